/*
 * Back button that closes the web page.
 */
package com.velmeto.main;

import android.view.View;

// 返回按钮，关闭当前页面
final class WwwCloseClickListener implements View.OnClickListener {
	final ActShowFunWWW activity;

	WwwCloseClickListener(ActShowFunWWW activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
