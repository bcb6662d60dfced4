/*
 * On a click, makes the layout given to the constructor visible, whatever view was clicked.
 * HideOnClickListener hides the clicked view instead.
 */
package com.velmeto.Schedule;

import android.view.View;
import android.widget.LinearLayout;

final class ShowLayoutOnClickListener
    implements android.view.View.OnClickListener
{
    
	final ScheduleMainAcitvity activity;
	/**
	 * The layout to reveal, fixed when the listener is built.
	 */
	private final LinearLayout layout;
	
    ShowLayoutOnClickListener(ScheduleMainAcitvity sleepingtimesettingactivity, LinearLayout moreLayout_)
    {
        super();
        activity = sleepingtimesettingactivity;
        layout = moreLayout_;
    }

    
    public final void onClick(View view)
    {
        layout.setVisibility(View.VISIBLE);
    }
}
