/*
 * Lets the owning ScheduleMainAcitvity decide, through handleTouch, whether touches are taken from
 * the child views. When it returns true, the gesture goes to this layout instead of its children.
 */
package net.lorbenor.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MyFrameLayout extends FrameLayout {

	Context context;

	public MyFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public MyFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MyFrameLayout(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) { 
		// The context must be a ScheduleMainAcitvity; any other context makes this cast throw.
		ScheduleMainAcitvity c = (ScheduleMainAcitvity) context;
		return c.handleTouch(ev);
	}

}
