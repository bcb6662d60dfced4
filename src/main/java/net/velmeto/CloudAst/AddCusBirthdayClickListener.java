package net.velmeto.CloudAst;

import android.content.Intent;
import android.text.InputType;
import android.view.View;

final class AddCusBirthdayClickListener implements View.OnClickListener
{

	public final void onClick(View paramView)
	{
		// TYPE_NULL keeps the keyboard away, so the birthday comes only from the dialog.
		this.activity.bornTimeEdit.setInputType(InputType.TYPE_NULL);
		Intent localIntent = new Intent(this.activity, EditCusInfoDialog1.class);
		// Opens mode 3 with the current birth time as epoch milliseconds. The result returns with
		// request code 3.
		localIntent.putExtra("i", 3);
		localIntent.putExtra("proName", "出生日期");
		localIntent.putExtra("proValue", this.activity.customer.birthTime.getTime() + "");
		this.activity.startActivityForResult(localIntent, 3);
	}

	private final AddCusActivity activity;

	AddCusBirthdayClickListener(AddCusActivity paramAddCusActivity)
	{
		this.activity = paramAddCusActivity;
	}

}
