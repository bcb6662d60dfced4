/*
 * On layouts while position is still 0, reads the window's visible top into position. It then
 * sizes the image view to the screen height minus that top, with the full screen width.
 */
package com.velmeto.Views;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

final class DetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final LookImageDetail detail;

	DetailLayoutListener(LookImageDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onGlobalLayout() {
		// Example: a top of 48 on a 1280-high screen gives a height of 1232. If the top is 0, this
		// block runs again on every layout.
		if (detail.position == 0) {
			Rect frame = new Rect();
			detail.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			detail.position = frame.top;
			detail.imageView.setScreen_H(detail.screenHeight - detail.position);
			detail.imageView.setScreen_W(detail.screenWidth);
		}
	}
}
