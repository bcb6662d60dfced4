/*
 * Tracks the selected record page: it stores the index, shows an "n/total" label over
 * GameConfig.resultList and sets direction 0 on the last page and 1 on the first.
 */
package com.velmeto.UIGame;

import android.support.v4.view.ViewPager;

/**
 * 比武记录的翻页监听器
 */
final class RecordPageListener implements ViewPager.OnPageChangeListener {
	final RecordItemActivity activity;

	RecordPageListener(RecordItemActivity activity) {
		this.activity = activity;
	}

	public final void onPageScrollStateChanged(int state) {
	}

	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	public final void onPageSelected(int position) {
		activity.pageIndex = position;
		// Position counts from zero, so page 2 of 4 shows 3/4.
		activity.indexView.setText((position + 1) + "/" + GameConfig.resultList.size());
		if (position == GameConfig.resultList.size() - 1) {
			activity.direction = 0;
		} else if (position == 0) {
			activity.direction = 1;
		}
	}
}
