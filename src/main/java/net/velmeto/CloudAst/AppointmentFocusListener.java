/*
 * Opens the same appointment-time dialog as the tap handler, but only when the field gains focus;
 * losing focus does nothing. The result comes back to AddCusActivity under request code 15.
 */
package net.velmeto.CloudAst;

import android.content.Intent;
import android.view.View;
import android.text.InputType;

// Opens the appointment time edit dialog
final class AppointmentFocusListener implements View.OnFocusChangeListener
{
	final AddCusActivity activity;

	AppointmentFocusListener(AddCusActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus)
		{
			// TYPE_NULL stops the field from taking typed input, because the value is edited in
			// the dialog instead.
			activity.orderTimeEdit.setInputType(InputType.TYPE_NULL);
			Intent intent = new Intent(activity, EditCusInfoDialog1.class);
			intent.putExtra("i", 15);
			intent.putExtra("proName", "\u9884\u7ea6\u65f6\u95f4");
			intent.putExtra("proValue", String.valueOf(activity.customer.orderTime.getTime()));
			activity.startActivityForResult(intent, 15);
		}
	}
}
