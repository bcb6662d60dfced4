/*
 * Switches the pager to the clicked tab, found by comparing the clicked view with each entry of
 * tabLayouts by reference.
 */
package com.velmeto.CustomView;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final TabBuildHandler tabHandler;

    TabClickListener(TabBuildHandler tabHandler) {
        this.tabHandler = tabHandler;
    }

    @Override
    public final void onClick(View v) {
        int i = 0;

        while (true) {
            if (i < tabHandler.pager.tabLayouts.size()) {
                if (v != tabHandler.pager.tabLayouts.get(i)) {
                    ++i;
                    continue;
                }

                // A tab's index in tabLayouts is its page index, and the page change restyles the
                // tabs through TabPageChangeListener. A view that is not in the list changes
                // nothing.
                tabHandler.pager.viewPager.setCurrentItem(i);
            }

            return;
        }
    }

}
