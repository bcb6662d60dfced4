package net.velmeto.pushView;

import android.view.View;

/**
 * Closes the birthday screen.
 */
final class BirthdayCloseListener implements View.OnClickListener
{
	final BirthdayAct activity;

	BirthdayCloseListener(BirthdayAct paramBirthdayAct)
	{
		this.activity = paramBirthdayAct;
	}

	public final void onClick(View paramView)
	{
		activity.finish();
	}
}
