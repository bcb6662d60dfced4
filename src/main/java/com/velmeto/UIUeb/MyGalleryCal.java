/*
 * Gallery used with a calendar-style ViewFlipper that turns its own fling off and sorts
 * single-finger drags by direction. A mostly vertical drag longer than about 40 dp flips the
 * static ViewFlipperAdapter.flipper: upward shows the next view, downward the previous one. A
 * mostly horizontal drag is intercepted so the Gallery can scroll it. The static touching and
 * swiped flags record gesture state for other code, and up or cancel clears both.
 */
package com.velmeto.UIUeb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Gallery;
import android.widget.ViewFlipper;

import com.velmeto.Views.ViewFlipperAdapter;
import net.dalveria.bxmm.R;

public class MyGalleryCal extends Gallery {
	private float downX;
	private float downY;
	/**
	 * Set when a horizontal drag is taken and cleared on up or cancel; static, so all instances
	 * share it.
	 */
	public static boolean swiped = false;
	/**
	 * True from the down event until up or cancel; shared by all instances.
	 */
	public static boolean touching = false;
	private int swipeThreshold = 0;
	private int pressCount = 0;
	/**
	 * Kept for loading the flip animations while touch events are handled.
	 */
	Context context;

	public MyGalleryCal(Context context) {
		super(context);
		this.context = context;
		initSwipeThreshold(context);
	}

	public MyGalleryCal(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initSwipeThreshold(context);
	}

	public MyGalleryCal(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initSwipeThreshold(context);
	}

	/**
	 * At density 1.5 this gives (int)(60 + 0.5) = 60 pixels.
	 */
	private void initSwipeThreshold(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		this.swipeThreshold = ((int) (density * 40.0F + 0.5F));
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Returning false without calling super turns off the Gallery's own fling.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Two or more pointers are never intercepted.
		if (event.getPointerCount() > 1)
			return false;
		boolean swtch = false;
		boolean tched = touching;
		switch (event.getAction()) {
		// ACTION_DOWN records the start point and passes the event to the Gallery so it can track
		// the press.
		case 0:
			this.downX = event.getX();
			this.downY = event.getY();
			this.pressCount = 0;
			touching = true;
			super.onTouchEvent(event);
			break;
		// ACTION_UP and ACTION_CANCEL end the gesture and reset both static flags.
		case 1:
		case 3:
			touching = false;
			swiped = false;
			break;
		case 2:
			float curX = event.getX() - this.downX;
			float curY = event.getY() - this.downY;
			// Mostly vertical drags flip the shared ViewFlipper
			if (Math.abs(curY) * 2.0F >= Math.abs(curX)) {
				// Shorter than the threshold it is no swipe yet, and the gesture is left alone.
				if (Math.abs(curY) < this.swipeThreshold)
					break;
				// The flipper is static and may be null; the gesture is then still intercepted,
				// but nothing flips.
				ViewFlipper flipper = ViewFlipperAdapter.flipper;
				Animation inAnimation;
				Animation outAnimation;
				// For example, with a threshold of 60, dy = -70 and dx = 20 pass the vertical test
				// (140 >= 20) and the length test, so showNext runs with the push_left animations.
				if (curY < 0F) {
					if (flipper != null) {
						inAnimation = AnimationUtils.loadAnimation(this.context, R.anim.push_left_in);
						outAnimation = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
						flipper.setInAnimation(inAnimation);
						flipper.setOutAnimation(outAnimation);
						flipper.showNext();
					}
				} else {
					if (flipper != null) {
						inAnimation = AnimationUtils.loadAnimation(this.context, R.anim.push_right_in);
						outAnimation = AnimationUtils.loadAnimation(this.context, R.anim.push_right_out);
						flipper.setInAnimation(inAnimation);
						flipper.setOutAnimation(outAnimation);
						flipper.showPrevious();
					}
				}
				swtch = true;
				break;
			}
			// A drag that is mostly horizontal is taken by this gallery and marked as swiped.
			if (curX < 0F) {
				swiped = true;
				swtch = true;
			} else if (curX > 0F) {
				swiped = true;
				swtch = true;
			}
			break;
		}
		return swtch;
	}
}
