/*
 * Opens EditCusInfoDialog1 for the customer's grade when the grade field is tapped, passing the
 * current value as a string. The result comes back to AddCusActivity under request code 16, which
 * matches the "i" extra.
 */
package net.velmeto.CloudAst;

import android.content.Intent;
import android.view.View;
import android.text.InputType;

// Opens the customer grade edit dialog
final class LevelClickListener implements View.OnClickListener
{
	final AddCusActivity activity;

	LevelClickListener(AddCusActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.gradeEdit.setInputType(InputType.TYPE_NULL);
		Intent intent = new Intent(activity, EditCusInfoDialog1.class);
		intent.putExtra("i", 16);
		intent.putExtra("proName", "\u7b49\u7ea7");
		intent.putExtra("proValue", String.valueOf(activity.customer.grade));
		activity.startActivityForResult(intent, 16);
	}
}
