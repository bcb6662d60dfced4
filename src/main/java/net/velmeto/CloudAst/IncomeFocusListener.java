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
	public final void onFocusChange(View paramView, boolean paramBoolean)
	{
		// Only gaining focus opens the dialog. The extras and request code 9 are the same as for a
		// click.
		if (paramBoolean)
		{
			activity.incomeEdit.setInputType(InputType.TYPE_NULL);
			Intent locaIntent = new Intent(activity, EditCusInfoDialog1.class);
			locaIntent.putExtra("i", 9);
			locaIntent.putExtra("proName", "\u6536\u5165");
			locaIntent.putExtra("proValue", String.valueOf(activity.customer.income));
			activity.startActivityForResult(locaIntent, 9);
		}
	}
}
