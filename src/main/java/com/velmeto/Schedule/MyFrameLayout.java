/*
 * Frame layout whose intercept step hands every touch to the schedule screen's swipe detection. It
 * takes over the gesture when a swipe is recognised.
 */
package com.velmeto.Schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MyFrameLayout extends FrameLayout {

	public MyFrameLayout(Context context) {
		super(context);
		this.context = context;
	}

	public MyFrameLayout(Context cnote, AttributeSet attr) {
		super(cnote, attr);
		context = cnote;
	}

	public MyFrameLayout(Context cnote, AttributeSet attr, int param) {
		super(cnote, attr, param);
		context = cnote;
	}

	// 拦截触屏事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// context must be a ScheduleMainAcitvity, or this cast throws ClassCastException.
		return ((ScheduleMainAcitvity) context).interceptTouch(ev);
	}

	Context context;
}
