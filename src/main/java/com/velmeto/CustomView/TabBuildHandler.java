/*
 * Builds the tab strip of a TabListPager once TabWidthWaiter sends message 0. The work runs on the
 * looper of the thread that constructed the pager. One tab is made per adapter: a vertical
 * LinearLayout holding a title TextView above a 5 dp indicator line, with each tab taking an equal
 * share of the pager's width. Tags link each tab to its line and each line to its title, so
 * TabPageChangeListener can restyle them starting from tabLayouts alone.
 */
package com.velmeto.CustomView;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class TabBuildHandler extends Handler {
    final TabListPager pager;

    TabBuildHandler(TabListPager pager) {
        super();
        this.pager = pager;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only message 0 is handled; any other message is ignored.
        if (msg.what == 0) {
            int i = 0;

            while (i < pager.adapters.size()) {
                LinearLayout tab = new LinearLayout(pager.getContext());
                pager.tabLayouts.add(tab);
                // Each tab gets width / count pixels and fills the bar's height, since -1 is
                // MATCH_PARENT. A width of 1080 px and 3 adapters give 360 px tabs.
                tab.setLayoutParams(new android.widget.LinearLayout.LayoutParams(pager.width / pager.adapters.size(), -1));
                tab.setBackgroundColor(pager.unselectedColor);
                tab.setOrientation(LinearLayout.VERTICAL);
                TextView tv = new TextView(pager.getContext());
                tv.setGravity(Gravity.CENTER);
                // titles needs at least as many entries as there are adapters. setListTitles
                // checks its size against listViews, which holds one ListView per adapter.
                tv.setText((CharSequence)pager.titles.get(i));
                tv.setTextSize(20.0F);
                tv.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, TabListPager.dipToPx(pager.getContext(), 35.0F)));
                tv.setTextColor(Color.GRAY);
                tab.addView((View)tv);
                View line = new View(pager.getContext());
                line.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, TabListPager.dipToPx(pager.getContext(), 5.0F)));
                line.setBackgroundColor(Color.TRANSPARENT);
                tab.addView(line);
                // The tab-to-line-to-title tag chain is what TabPageChangeListener walks.
                tab.setTag(line);
                line.setTag(tv);
                // Tab 0 starts styled as selected, matching the ViewPager's first page and
                // TabPageChangeListener's initial currentPosition of 0.
                if (i == 0) {
                    tab.setBackgroundColor(Color.WHITE);
                    tv.setTextColor(Color.GREEN);
                    line.setBackgroundColor(pager.selectedColor);
                }

                pager.tabBar.addView((View)tab);
                // Every tab gets a listener that finds the clicked tab by identity in tabLayouts.
                tab.setOnClickListener(new TabClickListener(this));
                ++i;
            }

            // The page listener is attached only after all tabs exist, because it indexes
            // tabLayouts by page position.
            pager.viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
        }

    }

}
