/*
 * Forwards a click on the navigation bar's forward button to the activity's goForward, ignoring
 * whether it moved.
 */
package cn.com.dalveria.browser;

import android.view.View;

/** 导航栏“前进操作”处理类 */
public final class ForwardClickListener implements View.OnClickListener {
	final BrowserActivity activity;

	public ForwardClickListener(BrowserActivity a) {
		activity = a;
	}

	@Override
	public final void onClick(View v) {
		activity.goForward();
	}
}
