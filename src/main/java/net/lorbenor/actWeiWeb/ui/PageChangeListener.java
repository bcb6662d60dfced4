package net.lorbenor.actWeiWeb.ui;

import android.support.v4.view.ViewPager;

// 翻页时更新页码和选择框
final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ActLocalAlbumDetail activity;

	PageChangeListener(ActLocalAlbumDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.countView.setText((position + 1) + "/" + activity.photos.size());
		// The tag is set before setChecked, so the check callback acts on this page's photo.
		activity.checkBox.setTag(activity.photos.get(position));
		activity.checkBox.setChecked(activity.selectedPhotos.contains(activity.photos.get(position)));
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
