package net.velmeto.CloudAst;

import android.view.View;

final class CusInfoBackClickListener implements View.OnClickListener
{
	/**
	 * Hands the back button to the dialog's back method.
	 */
	public final void onClick(View paramView)
	{
		dialog.back();
	}

	private final EditCusInfoDialog1 dialog;

	CusInfoBackClickListener(EditCusInfoDialog1 dialog)
	{
		this.dialog = dialog;
	}
}
