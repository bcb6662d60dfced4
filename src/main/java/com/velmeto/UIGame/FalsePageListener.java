package com.velmeto.UIGame;

import android.support.v4.view.az;

/**
 * 翻页的监听器
 */
final class FalsePageListener implements az {
	final ShowFalseActivity activity;

	FalsePageListener(ShowFalseActivity activity) {
		this.activity = activity;
	}

	public final void a() {
	}

	public final void a(int position) {
		activity.pageIndex = position;
		activity.indexView.setText((position + 1) + "/" + GameConfig.resultList.size());
		if (position == GameConfig.resultList.size() - 1) {
			activity.direction = 0;
		} else if (position == 0) {
			activity.direction = 1;
		}
	}
}
