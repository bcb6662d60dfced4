/*
 * On a click, hides the clicked view itself. INVISIBLE keeps the space the view takes in its
 * layout, unlike GONE.
 */
package com.velmeto.Schedule;

import android.view.View;

final class HideOnClickListener
implements android.view.View.OnClickListener
{
	
final ScheduleMainAcitvity activity;

	
HideOnClickListener(ScheduleMainAcitvity sleepingtimesettingactivity)
{
	super();
	activity = sleepingtimesettingactivity;
}


public final void onClick(View view)
{
	view.setVisibility(View.INVISIBLE);
}
}
