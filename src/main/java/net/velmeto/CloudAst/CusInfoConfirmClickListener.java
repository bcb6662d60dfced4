/*
 * Click handler that passes the dialog's value field, read at the moment of the click, to its
 * callPhone method.
 */
package net.velmeto.CloudAst;

import android.view.View;

final class CusInfoConfirmClickListener implements View.OnClickListener
{
	public final void onClick(View v)
	{
		this.dialog.callPhone(this.dialog.value);
	}

	private final EditCusInfoDialog1 dialog;

	CusInfoConfirmClickListener(EditCusInfoDialog1 dialog)
	{
		this.dialog = dialog;
	}
}
