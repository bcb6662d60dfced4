/*
 * Opens the same income dialog as the tap handler, but only when the field gains focus; losing
 * focus does nothing. The result comes back under request code 9.
 */
package net.velmeto.CloudAst;

import android.content.Intent;
import android.view.View;
import android.text.InputType;

// Opens the income edit dialog
final class IncomeFocusListener implements View.OnFocusChangeListener
{
	final AddCusActivity activity;

	IncomeFocusListener(AddCusActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus)
		{
			// TYPE_NULL stops the field from taking typed input, because the value is edited in
			// the dialog.
			activity.incomeEdit.setInputType(InputType.TYPE_NULL);
			Intent intent = new Intent(activity, EditCusInfoDialog1.class);
			intent.putExtra("i", 9);
			intent.putExtra("proName", "\u6536\u5165");
			intent.putExtra("proValue", String.valueOf(activity.customer.income));
			activity.startActivityForResult(intent, 9);
		}
	}
}
