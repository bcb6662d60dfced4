/*
 * Moves the selected-tab styling when the ViewPager settles on a new page. The listener remembers
 * the last selected position, starting at 0 to match the tab TabBuildHandler pre-styles. It resets
 * that tab to the unselected background, a transparent line and grey text, then gives the new tab
 * a white background and selectedColor line and text. Each tab's line and title are reached
 * through the tag chain TabBuildHandler sets.
 */
package com.velmeto.CustomView;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final TabBuildHandler handler;
    /**
     * Index into tabLayouts of the tab currently styled as selected.
     */
    int currentPosition;

    TabPageChangeListener(TabBuildHandler handler) {
        this.handler = handler;
        this.currentPosition = 0;
    }

    @Override
    public final void onPageSelected(int position) {
        ((LinearLayout)handler.pager.tabLayouts.get(currentPosition)).setBackgroundColor(handler.pager.unselectedColor);
        ((View)((LinearLayout)handler.pager.tabLayouts.get(currentPosition)).getTag()).setBackgroundColor(Color.TRANSPARENT);
        ((TextView)((View)((LinearLayout)handler.pager.tabLayouts.get(currentPosition)).getTag()).getTag()).setTextColor(Color.GRAY);
        // Updated between the two blocks, so the reset uses the old index and the styling uses the
        // new one.
        currentPosition = position;
        ((LinearLayout)handler.pager.tabLayouts.get(position)).setBackgroundColor(Color.WHITE);
        ((View)((LinearLayout)handler.pager.tabLayouts.get(position)).getTag()).setBackgroundColor(handler.pager.selectedColor);
        ((TextView)((View)((LinearLayout)handler.pager.tabLayouts.get(position)).getTag()).getTag()).setTextColor(handler.pager.selectedColor);
    }

    /**
     * Scroll progress is not used; only the final selection restyles the tabs.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

}
