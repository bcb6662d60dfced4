/*
 * Hides the main activity's letter grid whenever the customer list's scroll state changes. Once
 * scrolling stops, it saves the list's scroll offsets in the activity's scrollX and scrollY
 * fields.
 */
package net.velmeto.CloudAst;

import android.view.View;
import android.widget.AbsListView;

/**
 * 客户列表滚动响应类
 *
 */
final class CustomerListScrollListener implements AbsListView.OnScrollListener {

	final CustomerMainAct mainActivity;

	CustomerListScrollListener(CustomerMainAct activity) {
		mainActivity = activity;
	}

	/**
	 * Per-frame scroll updates are ignored; only state changes matter.
	 */
	@Override
	public final void onScroll(AbsListView aView, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	/**
	 * 当滚动列表时，隐藏字母表
	 */
	@Override
	public final void onScrollStateChanged(AbsListView aView, int state) {
		// The grid may not exist yet, so it is checked for null. It is hidden on every state
		// change, including the stop.
		if (mainActivity.letterGrid != null)
			mainActivity.letterGrid.setVisibility(View.INVISIBLE);

		if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 如果这次滚动已经结束，记下滚动条的X、Y坐标
			mainActivity.scrollX = mainActivity.listView.getScrollX();
			mainActivity.scrollY = mainActivity.listView.getScrollY();
		}
	}
}
