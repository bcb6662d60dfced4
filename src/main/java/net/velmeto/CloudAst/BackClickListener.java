package net.velmeto.CloudAst;

import android.view.View;

/**
 * Handles the back button.
 */
final class BackClickListener implements View.OnClickListener
{
	/** Owning activity */
	final CallRecordAct activity;

	/**
	 * Creates a {@link BackClickListener}.
	 * 
	 * @param userInfoAct
	 *            owning activity
	 */
	BackClickListener(CallRecordAct userInfoAct)
	{
		activity = userInfoAct;
	}

	/*
	 * Closes the activity.
	 */
	@Override
	public final void onClick(View v)
	{
		// finish closes only this activity, so the previous one in the back stack is shown again.
		activity.finish();
	}
}
