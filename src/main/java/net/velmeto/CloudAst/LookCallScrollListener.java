/*
 * Saves the call list's scroll offsets into LookCallActivity whenever scrolling stops.
 * LookCallDeleteConfirm scrolls back to them after reloading the list.
 */
package net.velmeto.CloudAst;

import android.widget.AbsListView;

final class LookCallScrollListener implements AbsListView.OnScrollListener {

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Offsets are saved only when the list comes to rest.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

            activity.scrollX = activity.callListView.getScrollX();
            activity.scrollY = activity.callListView.getScrollY();
        }
    }

    /**
     * Intermediate scroll events are ignored; only the idle state matters here.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

    }

    LookCallScrollListener(LookCallActivity activity) {
        this.activity = activity;
    }

    final LookCallActivity activity;
}
