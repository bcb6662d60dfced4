/*
 * ListView that, when a touch goes down on a row, swaps the selector drawable so the pressed
 * highlight's rounded corners match the row's place in the list; touch interception itself is left
 * to ListView.
 */
package cn.com.dalveria.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import net.dalveria.bxmm.R;

/**
 * 带圆角的ListView
 *
 */
public class CornerListView extends ListView {

	public CornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CornerListView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		int itemnum = pointToPosition(x, y);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:

			if (itemnum == AdapterView.INVALID_POSITION)
				break;
			else {
				// Row 0 of a one-row list is both first and last, so it gets the fully round
				// selector; with three rows, row 0 gets the top one, row 2 the bottom one and row
				// 1 the square shape.
				if (itemnum == 0) {
					if (itemnum == (getAdapter().getCount() - 1)) {
						setSelector(R.drawable.app_list_corner_round);
					} else {
						setSelector(R.drawable.app_list_corner_round_top);
					}
				} else if (itemnum == (getAdapter().getCount() - 1))
					setSelector(R.drawable.app_list_corner_round_bottom);
				else {
					setSelector(R.drawable.app_list_corner_shape);
				}
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
