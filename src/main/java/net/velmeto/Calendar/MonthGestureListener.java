/*
 * Gesture callbacks for the month list screen. A fling that ends more than 100 pixels to the right
 * of where it began finishes the activity; a long press or a single tap only writes a log line.
 */
package net.velmeto.Calendar;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class MonthGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ShowMonthListAct activity;

	MonthGestureListener(ShowMonthListAct act) {
		this.activity = act;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// Only the horizontal distance between the down and up events is checked; velocity and
		// vertical movement play no part in the decision.
		float getX = e2.getX() - e1.getX();
		if (getX > 100.0f)
			this.activity.finish();
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		Log.v("1", "2");
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		Log.v("1", "2");
		// Returning false leaves the tap unconsumed.
		return false;
	}
}
