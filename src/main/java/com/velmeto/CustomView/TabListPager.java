/*
 * Vertical layout that shows a swipeable set of ListViews, with an optional tab bar above them.
 * setListAdapters creates one ListView per adapter and backs the ViewPager with them through
 * TabPagerAdapter, and setListItemOnClickListeners attaches per-page item listeners. setListTitles
 * shows the bar and divider, then starts TabWidthWaiter, which waits until the view has a width
 * and signals TabBuildHandler to build the tabs. Adapters must be set before titles, because both
 * the title check and the tab count depend on them.
 */
package com.velmeto.CustomView;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class TabListPager extends LinearLayout {
    LinearLayout tabBar;
    ViewPager viewPager;
    /**
     * Raw list of ListAdapter objects, one per page; its size sets the number of tabs.
     */
    List adapters;
    /**
     * One ListView per adapter, in adapter order; these are the pages TabPagerAdapter serves.
     */
    List listViews = new ArrayList();
    View divider;
    List titles;
    boolean titlesSet = false;
    /**
     * ARGB colours: selectedColor marks the active tab's indicator and text, and unselectedColor
     * is the background of inactive tabs.
     */
    int selectedColor = 0xFF22CC00;
    int unselectedColor = 0xFFEEEEEE;
    List tabLayouts = new ArrayList();
    /**
     * Set by TabWidthWaiter once getWidth() is positive; TabBuildHandler divides it among the
     * tabs.
     */
    int width;
    /**
     * Created during construction, so its messages run on the constructing thread's looper.
     */
    Handler tabHandler = new TabBuildHandler(this);
    PagerAdapter pagerAdapter = new TabPagerAdapter(this);

    public TabListPager(Context context, AttributeSet xAttrs) {
        super(context, xAttrs);
        setOrientation(LinearLayout.VERTICAL);
        tabBar = new LinearLayout(context);
        // The tab bar and divider start hidden and are shown only by setListTitles.
        tabBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dipToPx(context, 40)));
        tabBar.setOrientation(HORIZONTAL);
        tabBar.setVisibility(GONE);
        addView(tabBar);
        divider = new View(getContext());
        LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(0x55CCCCCC);
        divider.setVisibility(GONE);
        addView(divider);
        viewPager = new ViewPager(context);
        // Zero height with weight 1 lets the pager take all the height left under the bar and
        // divider.
        LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F);
        viewPager.setLayoutParams(pagerParams);
        addView(viewPager);
    }

    public static int dipToPx(Context context, float dip) {
        // Rounds to the nearest pixel. For example, 35 dp at density 1.5 gives 52.5 + 0.5 = 53.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dip * scale + 0.5F);
    }

    public final ListView getListView(int index) {
        // An index at or past the count returns null; a negative index reaches List.get, which
        // throws.
        if (index >= listViews.size()) {
            return null;
        }
        return (ListView)listViews.get(index);
    }

    public int getCurrentItem() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        return -1;
    }

    /**
     * adapters must be non-null, and each entry must be a ListAdapter, since entries are cast when
     * assigned.
     */
    public void setListAdapters(List adapters) {
        this.adapters = adapters;
        int size = adapters.size();
        int i = 0;
        while (i < size) {
            ListView listView = new ListView(getContext());
            listView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listViews.add(listView);
            i += 1;
        }
        // The pager adapter is attached after the ListViews exist, so getCount reports the full
        // count from the start.
        viewPager.setAdapter(pagerAdapter);
        int j = 0;
        while (j < size) {
            ((ListView)listViews.get(j)).setAdapter((ListAdapter)adapters.get(j));
            j += 1;
        }
    }

    public void setListItemOnClickListeners(List itemOnClickListeners) {
        int i = 0;
        while (i < itemOnClickListeners.size()) {
            // Listeners beyond the number of ListViews are ignored, and a shorter list leaves the
            // remaining lists without one.
            if (listViews.size() == i) {
                return;
            }
            ((ListView)listViews.get(i)).setOnItemClickListener((AdapterView.OnItemClickListener)itemOnClickListeners.get(i));
            i += 1;
        }
    }

    public void setListTitles(List titles) {
        // Titles need at least one entry per ListView. A null or shorter list only logs a warning
        // and leaves the bar hidden.
        if (titles != null && titles.size() >= listViews.size()) {
            this.titles = titles;
            titlesSet = true;
            divider.setVisibility(VISIBLE);
            tabBar.setVisibility(VISIBLE);
            // Tab widths depend on this view's width, which may still be 0 before layout, so a
            // thread polls for it instead of the tabs being built here.
            new TabWidthWaiter(this).start();
            return;
        }
        Log.w("", "请检查TabPager.setListTitles方法传递的参数是否正确，设置标题失败");
    }
}
