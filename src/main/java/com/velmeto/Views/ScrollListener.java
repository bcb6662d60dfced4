package com.velmeto.Views;

import android.widget.AbsListView;

import java.util.List;

/**
 * Pages one tab of the contact list: when its last row comes on screen, loadMore appends the next
 * 200 older rows. Once loadMore reports no more rows, this tab stops loading.
 */
final class ScrollListener implements AbsListView.OnScrollListener {
	final ActCusContactList activity;
	final int index;
	boolean finished = false;

	ScrollListener(ActCusContactList activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		List rows = (List) activity.dataLists.get(index);
		// loadMore reads the last row, so an empty tab is never paged.
		if (finished || rows.size() == 0 || firstVisibleItem + visibleItemCount < rows.size()) {
			return;
		}
		finished = activity.loadMore(index);
	}
}
