/*
 * Click handler that has the EditCusInfoDialog1 save its value and close, through saveAndFinish.
 */
package net.velmeto.CloudAst;

import android.view.View;

final class CusInfoActionClickListener implements View.OnClickListener
{
	public final void onClick(View v)
	{
		this.dialog.saveAndFinish();
	}

	private final EditCusInfoDialog1 dialog;

	CusInfoActionClickListener(EditCusInfoDialog1 dialog)
	{
		this.dialog = dialog;
	}
}
