/*
 * Forwards a date picked in the custom date view to the activity's setPickedDate, passing 2 as the
 * second argument.
 */
package net.velmeto.CloudAst;

import java.util.Date;

import com.velmeto.CustomView.DateSelectedListener;

final class EditCusMsgDateListener implements DateSelectedListener
{
	@Override
	public final void onDateSelected(Date date)
	{
		this.activity.setPickedDate(date, 2);
	}
	
	final EditCusMsgAct activity;
	
	EditCusMsgDateListener(EditCusMsgAct activity)
	{
		this.activity = activity;
	}
}
