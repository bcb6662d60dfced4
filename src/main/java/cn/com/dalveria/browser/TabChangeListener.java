/*
 * Restyles the tab bar when the selection changes. The new tab gets its selected icon and a blue
 * title; the previously current tab gets its normal icon and a grey title.
 */
package cn.com.dalveria.browser;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TabHost;

public final class TabChangeListener implements TabHost.OnTabChangeListener {

    final TabManager owner;

    public TabChangeListener(TabManager tabManager) {
        owner = tabManager;
    }

    @Override
    public final void onTabChanged(String s) {
        // Tags come from TabManager as "tab" plus the list index, so "tab2" parses to 2 and
        // indexes owner.tabs directly.
        int tabIndex = Integer.parseInt(s.replace("tab", ""));

        // 选中状态
        SearchWatcher model = (SearchWatcher) owner.tabs.get(tabIndex);
        Resources res = owner.activity.getResources();
        Drawable drawable = res.getDrawable(model.selectedIcon);
        model.iconView.setImageDrawable(drawable);
        model.titleView.setTextColor(Color.parseColor("#8adafc"));

        // 未选中状态
        SearchWatcher old = (SearchWatcher) owner.tabs.get(owner.currentTab);
        Resources resources = owner.activity.getResources();
        Drawable nomalDrawable = resources.getDrawable(old.normalIcon);
        old.iconView.setImageDrawable(nomalDrawable);
        old.titleView.setTextColor(Color.parseColor("#cccccc"));

        // This is updated last because the old tab was looked up through currentTab above.
        owner.currentTab = tabIndex;
    }
}
