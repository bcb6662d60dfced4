/*
 * Click handler that hands the click to the dialog's back method and does nothing else.
 */
package net.velmeto.CloudAst;

import android.view.View;

final class CusInfoBackClickListener implements View.OnClickListener
{
	public final void onClick(View v)
	{
		dialog.back();
	}

	private final EditCusInfoDialog1 dialog;

	CusInfoBackClickListener(EditCusInfoDialog1 dialog)
	{
		this.dialog = dialog;
	}
}
