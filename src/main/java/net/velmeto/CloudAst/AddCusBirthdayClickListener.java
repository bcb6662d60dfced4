/*
 * Opens the EditCusInfoDialog1 screen to edit the customer's date of birth (出生日期), passing the
 * current birth time as epoch milliseconds and waiting for a result under request code 3.
 */
package net.velmeto.CloudAst;

import android.content.Intent;
import android.text.InputType;
import android.view.View;

final class AddCusBirthdayClickListener implements View.OnClickListener
{

	public final void onClick(View v)
	{
		// TYPE_NULL keeps the soft keyboard from opening for this field, so the value changes only
		// through the dialog.
		this.activity.bornTimeEdit.setInputType(InputType.TYPE_NULL);
		Intent intent = new Intent(this.activity, EditCusInfoDialog1.class);
		intent.putExtra("i", 3);
		intent.putExtra("proName", "出生日期");
		intent.putExtra("proValue", this.activity.customer.birthTime.getTime() + "");
		this.activity.startActivityForResult(intent, 3);
	}

	private final AddCusActivity activity;

	AddCusBirthdayClickListener(AddCusActivity activity)
	{
		this.activity = activity;
	}

}
