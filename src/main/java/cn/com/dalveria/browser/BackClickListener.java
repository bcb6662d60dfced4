/*
 * Forwards a click on the navigation bar's back button to the activity's goBack, ignoring whether
 * it moved.
 */
package cn.com.dalveria.browser;

import android.view.View;

// ---------------------- 视图事件 ----------------------

/** 导航栏“返回操作”处理类 */
public final class BackClickListener implements View.OnClickListener {
	final BrowserActivity activity;

	public BackClickListener(BrowserActivity a) {
		activity = a;
	}

	@Override
	public final void onClick(View v) {
		activity.goBack();
	}
}
