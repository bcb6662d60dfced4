/*
 * Calls finish on ActShowFunSet and nothing more, so no pending setting is written on the way out.
 */
package com.velmeto.main;

import android.view.View;

// 返回按钮，关闭当前页面
final class SetCloseClickListener implements View.OnClickListener {
	final ActShowFunSet activity;

	SetCloseClickListener(ActShowFunSet activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
