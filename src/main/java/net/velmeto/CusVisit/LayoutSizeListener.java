/*
 * Measures the status bar height on a layout pass and gives the activity's image view the screen
 * height left below it, plus the full screen width.
 */
package net.velmeto.CusVisit;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

final class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final LookVistImage activity;

	LayoutSizeListener(LookVistImage activity) {
		this.activity = activity;
	}

	// 获取状态栏高度
	@Override
	public void onGlobalLayout() {
		// statusBarHeight starts at 0, so this work runs on the first layout pass and is skipped
		// on later ones once a nonzero top inset has been stored.
		if (activity.statusBarHeight == 0) {
			Rect r = new Rect();

			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

			activity.statusBarHeight = r.top;

			activity.imageView.setScreen_H(activity.screenHeight
					- activity.statusBarHeight);
			activity.imageView.setScreen_W(activity.screenWidth);
		}
	}
}
