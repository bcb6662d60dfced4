/*
 * Only finishes RegActivity1; it touches no timer, field or pending request of that screen.
 */
package com.velmeto.main;

import android.view.View;

// 返回按钮，关闭当前页面
final class RegCloseClickListener implements View.OnClickListener {
	final RegActivity1 activity;

	RegCloseClickListener(RegActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
