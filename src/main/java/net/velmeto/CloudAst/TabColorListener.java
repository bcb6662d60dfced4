/*
 * Switches the customer message tabs, whose tags are the numbers 1, 2, 5 and 6: it hides all four
 * pages and greys all four labels, then shows the chosen page and highlights its label. Any tab
 * other than 1 first requires PermissionUtil.isPowerValid(1, activity). Without that permission a
 * purchase dialog appears and the host is sent back to tag "1".
 */
package net.velmeto.CloudAst;

import android.graphics.Color;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.dalveria.browser.PermissionUtil;

final class TabColorListener implements TabHost.OnTabChangeListener {

	private final View page1View;
	private final View page2View;
	private final View page5View;
	private final View page6View;
	final CusMsgTabActivity activity;
	private final TextView label1;
	private final TextView label2;
	private final TextView label5;
	private final TextView label6;

	TabColorListener(CusMsgTabActivity activity, View view0, View view1,
			View view2, View view3, TextView label1, TextView label2,
			TextView label5, TextView label6) {
		this.activity = activity;
		this.page1View = view0;
		this.page2View = view1;
		this.page5View = view2;
		this.page6View = view3;
		this.label1 = label1;
		this.label2 = label2;
		this.label5 = label5;
		this.label6 = label6;
	}

	@Override
	public final void onTabChanged(String s) {
		// Tab tags must be numeric text; a non-numeric tag throws NumberFormatException.
		int pg = Integer.parseInt(s);
		if (pg != 1 && !PermissionUtil.isPowerValid(1, activity)) {
			PermissionUtil.showPurchaseDialog(activity, 1);
			activity.tabHost.setCurrentTabByTag("1");
			// Returning here leaves page visibility and label colours untouched by this call.
			return;
		}
		page1View.setVisibility(View.GONE);
		page2View.setVisibility(View.GONE);
		page5View.setVisibility(View.GONE);
		page6View.setVisibility(View.GONE);
		label1.setTextColor(Color.parseColor("#cccccc"));
		label2.setTextColor(Color.parseColor("#cccccc"));
		label5.setTextColor(Color.parseColor("#cccccc"));
		label6.setTextColor(Color.parseColor("#cccccc"));
		// A tag other than 1, 2, 5 or 6 leaves every page hidden and every label grey.
		switch (pg) {
		case 1:
			page1View.setVisibility(View.VISIBLE);
			label1.setTextColor(Color.parseColor("#8adafc"));
			break;
		case 2:
			page2View.setVisibility(View.VISIBLE);
			label2.setTextColor(Color.parseColor("#8adafc"));
			break;
		case 5:
			page5View.setVisibility(View.VISIBLE);
			label5.setTextColor(Color.parseColor("#8adafc"));
			break;
		case 6:
			page6View.setVisibility(View.VISIBLE);
			label6.setTextColor(Color.parseColor("#8adafc"));
			break;
		}
	}

}
