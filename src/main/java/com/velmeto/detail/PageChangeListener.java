/*
 * Keeps ActDetailShow in step with the pager. On each page selection it stores the new index in
 * position and rewrites the counter, page number and type label; the scroll callbacks do nothing.
 */
package com.velmeto.detail;

import android.support.v4.view.ViewPager;

import cn.com.dalveria.model.ServiceRecord;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ActDetailShow owner;

	PageChangeListener(ActDetailShow actDetailShow) {
		owner = actDetailShow;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	// 选中页面
	@Override
	public void onPageSelected(int i) {
		// DeleteClickListener and the arrow buttons act on this index.
		owner.position = i;

		owner.indexText.setText((i + 1) + "/" + owner.beans.size());
		owner.indexText2.setText((i + 1) + "");
		ServiceRecord bean_ = owner.beans.get(i);
		int type = bean_.type;
		switch (type) {
		case 6:
			owner.typeText.setText("拜访");
			break;
		case 7:
			owner.typeText.setText("电话");
			break;
		case 2:
			owner.typeText.setText("短信");
			break;
		}
	}
}
