/*
 * Closes the birthday screen by finishing its activity when the attached view is clicked.
 */
package net.velmeto.pushView;

import android.view.View;

final class BirthdayCloseListener implements View.OnClickListener
{
	final BirthdayAct activity;

	BirthdayCloseListener(BirthdayAct activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		activity.finish();
	}
}
