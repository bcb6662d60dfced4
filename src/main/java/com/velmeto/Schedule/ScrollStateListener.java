/*
 * When scrolling stops, records whether the list rests at its first or last item in the activity's
 * atTop and atBottom flags. onScroll does nothing.
 */
package com.velmeto.Schedule;

import android.widget.AbsListView;

final class ScrollStateListener
    implements android.widget.AbsListView.OnScrollListener
{
    final ScheduleMainAcitvity activity;

    ScrollStateListener(ScheduleMainAcitvity sleepingtimesettingactivity)
    {
        super();
        activity = sleepingtimesettingactivity;
    }
    
    
    public final void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	

    public final void onScrollStateChanged(AbsListView absListView, int scrollState)
    {
        // 0 is SCROLL_STATE_IDLE, so the flags are updated only once the list is at rest, not
        // during a fling.
        if (scrollState != 0)
        {
            return;
        }
        if (absListView.getFirstVisiblePosition() == 0)
        {
            activity.atTop = true;
        } else
        {
            activity.atTop = false;
        }
        // atBottom is true only when the last adapter position is on screen.
        if (absListView.getLastVisiblePosition() == absListView.getCount() - 1)
        {
            activity.atBottom = true;
        } else
        {
            activity.atBottom = false;
        }
        return;
    }
}
