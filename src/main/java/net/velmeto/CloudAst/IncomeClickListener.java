/*
 * Opens EditCusInfoDialog1 for the customer's income when the income field is tapped, passing the
 * current value as a string. The result comes back to AddCusActivity under request code 9, which
 * matches the "i" extra.
 */
package net.velmeto.CloudAst;

import android.content.Intent;
import android.view.View;
import android.text.InputType;

// Opens the income edit dialog
final class IncomeClickListener implements View.OnClickListener
{
	final AddCusActivity activity;

	IncomeClickListener(AddCusActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.incomeEdit.setInputType(InputType.TYPE_NULL);
		Intent intent = new Intent(activity, EditCusInfoDialog1.class);
		intent.putExtra("i", 9);
		intent.putExtra("proName", "\u6536\u5165");
		intent.putExtra("proValue", String.valueOf(activity.customer.income));
		activity.startActivityForResult(intent, 9);
	}
}
