/*
 * Serves the pager's ListViews as ViewPager pages, using each ListView itself as the page's key
 * object.
 */
package com.velmeto.CustomView;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class TabPagerAdapter extends PagerAdapter {
    final TabListPager pager;

    TabPagerAdapter(TabListPager pager) {
        super();
        this.pager = pager;
    }

    @Override
    public final int getCount() {
        return pager.listViews.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the same ListView it adds.
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view by position from listViews; that is the same view instantiateItem
        // returned as the object.
        container.removeView((View)pager.listViews.get(position));
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // A ListView is attached to the container only while its page is instantiated; destroyItem
        // detaches it again.
        container.addView((View)pager.listViews.get(position));
        return pager.listViews.get(position);
    }

}
