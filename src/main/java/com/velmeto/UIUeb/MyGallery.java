/*
 * Gallery that turns off its own fling and takes over only single-finger drags that are mostly
 * horizontal, and only in a direction whose flag in com.polites.android.h is set. The down event
 * is passed to the Gallery so it can start tracking. Up or cancel clears the static intercepted
 * flag.
 */
package com.velmeto.UIUeb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {
	private float downX;
	private float downY;
	/**
	 * Static, so every instance and any other class reading it share one value.
	 */
	public static boolean intercepted = false;
	private int swipeThreshold = 0;
	private int pressCount = 0;

	public MyGallery(Context context) {
		super(context);
		initSwipeThreshold(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSwipeThreshold(context);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSwipeThreshold(context);
	}

	/**
	 * Converts 40 dp to pixels with rounding; at density 2.0 this gives (int)(80 + 0.5) = 80.
	 */
	private void initSwipeThreshold(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		this.swipeThreshold = ((int) (density * 40.0F + 0.5F));
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Returning false without calling super stops the Gallery from flinging between items.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Multi-touch gestures are never intercepted, so pinches reach the children.
		if (event.getPointerCount() > 1)
			return false;
		boolean swtch = false;
		switch (event.getAction()) {
		// Action 0 is ACTION_DOWN, action 1 is UP, action 2 is MOVE and action 3 is CANCEL.
		case 0:
			this.downX = event.getX();
			this.downY = event.getY();
			this.pressCount = 0;
			super.onTouchEvent(event);
			break;
		case 1:
		case 3:
			intercepted = false;
			break;
		case 2:
			float curX = event.getX() - this.downX;
			float curY = event.getY() - this.downY;
			// Only mostly horizontal drags are intercepted, and only when the flag for that direction is set
			if (Math.abs(curY) * 2.0F >= Math.abs(curX))
				break;
			// A leftward drag (negative curX) is intercepted when h.a is true, and a rightward
			// drag when h.b is true.
			if ((curX >= 0F) || (!com.polites.android.h.a)) {
				if ((curX <= 0F) || (!com.polites.android.h.b))
					break;
				intercepted = true;
				swtch = true;
			} else {
				intercepted = true;
				swtch = true;
			}
			break;
		}
		return swtch;
	}
}
