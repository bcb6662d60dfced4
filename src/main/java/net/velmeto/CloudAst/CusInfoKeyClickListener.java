/*
 * Click handler that calls the dialog's sendSms with the string fixed at construction and the
 * dialog's value as read at click time.
 */
package net.velmeto.CloudAst;

import android.view.View;

final class CusInfoKeyClickListener implements View.OnClickListener
{
	public final void onClick(View v)
	{
		this.dialog.sendSms(this.value, this.dialog.value);
	}

	private final String value;

	private final EditCusInfoDialog1 dialog;

	CusInfoKeyClickListener(EditCusInfoDialog1 dialog,String value)
	{
		this.dialog = dialog;
		this.value = value;
	}
}
