/*
 * Builds a TabHost's tabs from a title, two icons and a target activity, keeping one SearchWatcher
 * per tab in tabs for TabChangeListener to restyle. The caller must set tabHost, activity,
 * layoutId, iconViewId and titleViewId before calling addTab. The first tab added is drawn
 * selected, which matches currentTab's default of 0.
 */
package cn.com.dalveria.browser;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * tab 的初始化及管理
 */
public final class TabManager {
    public TabHost tabHost;
    public Activity activity;
    public int currentTab;                // 当前 tab index
    public int layoutId;                  // 单个tab 视图布局文件ID
    public int iconViewId;                // tab 视图上图标ID
    public int titleViewId;               // tab 视图上标题ID
    ArrayList tabs;

    public TabManager() {
        // 初始化 tabs 列表
        tabs = new ArrayList();
    }

    public final void addTab(String title, int normalIcon, int selectIcon, Class target) {
        int icon;

        SearchWatcher model = new SearchWatcher(this);       // 创建一个tab对象
        model.title = title;
        model.normalIcon = normalIcon;
        model.selectedIcon = selectIcon;
        model.cls = target;

        // 第一个 tab 默认选中
        int count = tabs.size();
        // count, taken before adding, is both this tab's index in tabs and the number in its tag,
        // and TabChangeListener relies on that.
        if (count == 0) {
            icon = selectIcon;
        } else {
            icon = normalIcon;
        }

        // 设置tab视图布局文件
        LayoutInflater inflater = LayoutInflater.from(activity);
        View tabLayout = inflater.inflate(layoutId, null);

        // 设置图标
        ImageView imageView = tabLayout.findViewById(iconViewId);
        Resources resources = activity.getResources();
        Drawable drawable = resources.getDrawable(icon);
        imageView.setImageDrawable(drawable);

        // 设置标题
        TextView textView = tabLayout.findViewById(titleViewId);
        textView.setText(title);

        // Only later tabs get the grey colour; the first tab keeps the layout's own text colour.
        if (count != 0) {
            // 设置字体颜色
            textView.setTextColor(Color.parseColor("#cccccc"));
        }

        model.iconView = imageView;
        model.titleView = textView;

        // 将tab对象添加到集合
        tabs.add(model);

        // The record is already in tabs, so it stays there even if adding the tab spec below
        // fails, and the failure is ignored.
        try {
            TabHost.TabSpec spec = tabHost.newTabSpec("tab" + count);
            spec.setIndicator(tabLayout);
            Intent intent = new Intent(activity, target);
            spec.setContent(intent);
            tabHost.addTab(spec);
        } catch (Exception exception) {
            exception.toString();
        }
    }
}
