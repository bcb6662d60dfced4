/*
 * Opens the same grade dialog as the tap handler, but only when the field gains focus; losing
 * focus does nothing. The result comes back under request code 16.
 */
package net.velmeto.CloudAst;

import android.content.Intent;
import android.view.View;
import android.text.InputType;

// Opens the customer grade edit dialog
final class LevelFocusListener implements View.OnFocusChangeListener
{
	final AddCusActivity activity;

	LevelFocusListener(AddCusActivity activity)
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
			activity.gradeEdit.setInputType(InputType.TYPE_NULL);
			Intent intent = new Intent(activity, EditCusInfoDialog1.class);
			intent.putExtra("i", 16);
			intent.putExtra("proName", "\u7b49\u7ea7");
			intent.putExtra("proValue", String.valueOf(activity.customer.grade));
			activity.startActivityForResult(intent, 16);
		}
	}
}
