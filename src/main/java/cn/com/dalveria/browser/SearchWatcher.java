/*
 * Per-tab record filled in by TabManager.addTab: the title, normal and selected icons, target
 * class, and the tab's icon and title views.
 */
package cn.com.dalveria.browser;

import android.widget.ImageView;
import android.widget.TextView;

final class SearchWatcher {
    public String title;
    public ImageView iconView;
    public int normalIcon;
    public int selectedIcon;
    public TextView titleView;
    public Class cls;
    final TabManager owner;

    SearchWatcher(TabManager tabManager) {
        owner = tabManager;
    }
}
