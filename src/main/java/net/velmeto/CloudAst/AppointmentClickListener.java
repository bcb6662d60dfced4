/*
 * Handles a tap on the appointment-time field by opening EditCusInfoDialog1 with the current
 * appointment time. The result comes back to AddCusActivity under request code 15, which matches
 * the "i" extra.
 */
package net.velmeto.CloudAst;

import android.content.Intent;
import android.view.View;
import android.text.InputType;

// Opens the appointment time edit dialog
final class AppointmentClickListener implements View.OnClickListener
{
	final AddCusActivity activity;

	AppointmentClickListener(AddCusActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.orderTimeEdit.setInputType(InputType.TYPE_NULL);
		Intent intent = new Intent(activity, EditCusInfoDialog1.class);
		intent.putExtra("i", 15);
		intent.putExtra("proName", "\u9884\u7ea6\u65f6\u95f4");
		// getTime gives epoch milliseconds, which are passed to the dialog as a decimal string.
		intent.putExtra("proValue", String.valueOf(activity.customer.orderTime.getTime()));
		activity.startActivityForResult(intent, 15);
	}
}
