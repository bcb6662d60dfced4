/*
 * Click handler that sends the dialog's current value to callPhone when clicked.
 */
package net.velmeto.CloudAst;

import android.view.View;

final class CusInfoSaveClickListener implements View.OnClickListener
{
	public final void onClick(View v)
	{
		this.dialog.callPhone(this.dialog.value);
	}

	private final EditCusInfoDialog1 dialog;

	CusInfoSaveClickListener(EditCusInfoDialog1 dialog)
	{
		this.dialog = dialog;
	}
}
