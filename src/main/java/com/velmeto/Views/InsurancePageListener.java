/*
 * Keeps ShowInsuranceInfo's page counter in step with the pager. Each page change stores the
 * zero-based index in currentIndex and shows it one-based; for example, page 2 of 5 records shows
 * "3/5" and "3".
 */
package com.velmeto.Views;

final class InsurancePageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final ShowInsuranceInfo info;

	InsurancePageListener(final ShowInsuranceInfo showinsuranceinfo) {
		this.info = showinsuranceinfo;
	}

	@Override
	public final void onPageSelected(final int i) {
		this.info.currentIndex = i;
		this.info.indexText.setText((new StringBuilder(
				String.valueOf(i + 1))).append("/").append(
				this.info.insurances.length).toString());
		this.info.indexText2.setText((new StringBuilder(
				String.valueOf(i + 1))).toString());
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

}
