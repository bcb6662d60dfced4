/*
 * Keeps a list scrolled to its last row whenever it shrinks by more than 100 pixels between
 * layouts, for example from 1200 to 700.
 */
package net.velmeto.Calendar;

import android.view.ViewTreeObserver;

final class ScrollToBottomListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	int lastHeight;
	final NoteRecordAct activity;
	
	ScrollToBottomListener(NoteRecordAct activity){
		this.activity = activity;
		// If read before layout this height is 0, so the first pass cannot scroll.
		lastHeight = activity.listView.getHeight();
	}
	
	@Override
	public final void onGlobalLayout(){
		if((lastHeight - activity.listView.getHeight()) > 100){
			activity.listView.setSelectionFromTop(activity.listView.getCount() - 1, 0);
		}
		lastHeight = activity.listView.getHeight();
	}
}
