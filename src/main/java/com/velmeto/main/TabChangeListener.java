/*
 * Keeps the bottom tab bar in step with the TabHost. On each change it first puts all four tabs'
 * icons and labels back to normal, then gives the chosen tab its selected icon and highlighted
 * label. The views come in through the constructor and belong to MainTabActivity, whose resources
 * supply the drawables.
 */
package com.velmeto.main;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import net.dalveria.bxmm.R;

/**
 * Shows the selected icon and highlighted label for the chosen tab, the normal ones for the rest.
 * tab04 has no views here, so choosing it only resets the other four.
 */
final class TabChangeListener implements TabHost.OnTabChangeListener {
	final MainTabActivity activity;
	private final ImageView image1;
	private final ImageView image2;
	private final ImageView image3;
	private final ImageView image5;
	private final TextView text1;
	private final TextView text2;
	private final TextView text3;
	private final TextView text5;

	TabChangeListener(MainTabActivity activity, ImageView image1, ImageView image2,
			ImageView image3, ImageView image5, TextView text1, TextView text2,
			TextView text3, TextView text5) {
		this.activity = activity;
		this.image1 = image1;
		this.image2 = image2;
		this.image3 = image3;
		this.image5 = image5;
		this.text1 = text1;
		this.text2 = text2;
		this.text3 = text3;
		this.text5 = text5;
	}

	@Override
	public final void onTabChanged(String tabId) {
		// 全部恢复为未选中状态
		image1.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab1));
		// The third tab's views use the tab4 pair of drawables (tab4 and tab44), not tab3.
		image2.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab2));
		image3.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab4));
		image5.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab5));
		// #cccccc is the grey of an unselected label and #8adafc the highlight. Each label keeps
		// one of these two colours.
		text1.setTextColor(Color.parseColor("#cccccc"));
		text2.setTextColor(Color.parseColor("#cccccc"));
		text3.setTextColor(Color.parseColor("#cccccc"));
		text5.setTextColor(Color.parseColor("#cccccc"));
		// 选中状态
		if (tabId.equals("tab01")) {
			// Resetting first means only one tab is lit. For example, going from tab01 to tab02
			// turns tab01 grey again, then gives image2 tab22. An id not in this chain leaves all
			// four in the normal state.
			image1.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab11));
			text1.setTextColor(Color.parseColor("#8adafc"));
		} else if (tabId.equals("tab02")) {
			image2.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab22));
			text2.setTextColor(Color.parseColor("#8adafc"));
		} else if (tabId.equals("tab03")) {
			image3.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab44));
			text3.setTextColor(Color.parseColor("#8adafc"));
		} else if (tabId.equals("tab05")) {
			image5.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab55));
			text5.setTextColor(Color.parseColor("#8adafc"));
		}
	}
}
