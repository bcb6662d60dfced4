/*
 * Builds a vertical layout of a hidden 40dp tab bar, a hidden 1px divider and a ViewPager taking
 * the remaining height, holding one ListView per adapter. setListAdapters should run first, since
 * it creates the ListViews that setListItemOnClickListeners and setListTitles check against.
 * setListTitles shows the bar and divider and starts a TabTitleThread with this pager.
 */
package net.dalveria.basCtrl;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右滑动的多标签页（Tab页中包含ListView）
 */
public class TabListPager extends LinearLayout {
	
	/**
	 * 构造方法，完成初始化控件工作
	 */
	@SuppressWarnings("deprecation")
	public TabListPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		// tab标签导航栏
		tabBar = new LinearLayout(context);
		tabBar.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, dpToPx(context, 40)));
		tabBar.setOrientation(LinearLayout.HORIZONTAL);
		tabBar.setVisibility(View.GONE);
		addView(tabBar);
		// 标题栏下方的分隔条
		divider = new View(getContext());
		divider.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 1));
		divider.setBackgroundColor(0x55cccccc);
		divider.setVisibility(View.GONE);
		addView(divider);
		// Tab页的Pager容器
		pager = new ViewPager(context);
		// Zero height with weight 1 makes the pager fill whatever space the bar and divider leave.
		LayoutParams plp = new LayoutParams(LayoutParams.FILL_PARENT, 0, 1f);
		pager.setLayoutParams(plp);
		addView(pager);
	}
	
	/**
	 * 所有tab页的列表
	 */
	List<ListView> listViews = new ArrayList<ListView>();
	
	/**
	 * 获取指定索引的列表
	 * 
	 * @param i 列表索引
	 */
	public ListView getListView(int i) {
		// Indices past the end give null.
		return i >= listViews.size() ? null : listViews.get(i);
	}
	
	/**
	 * 获取当前tab列表的索引
	 */
	public int getCurrentItem() {
		return pager != null ? pager.getCurrentItem() : -1;
	}
	
	/**
	 * 是否已设置Tab标题
	 */
	boolean titlesSet = false;
	/**
	 * Tab标题被选中时的颜色
	 */
	int selectedColor = 0xff22cc00;
	/**
	 * Tab标题正常的颜色
	 */
	int normalColor = 0xffeeeeee;
	/**
	 * Tab标题视图数组
	 */
	List<LinearLayout> tabViews = new ArrayList<LinearLayout>();
	List<String> titles;
	/**
	 * 导航栏
	 */
	LinearLayout tabBar;
	/**
	 * 标题栏下方的分隔条
	 */
	View divider;
	/**
	 * Tab页的ViewPager容器
	 */
	ViewPager pager;
	/**
	 * 各列表的适配器
	 */
	List<BaseAdapter> adapters;
	int tabIndex;
	/**
	 * Although declared after the constructor, these field initializers run right after
	 * super(context, attrs), before the constructor body builds the views.
	 */
	Handler handler = new TabHandler(this);
	PagerAdapter pagerAdapter = new TabPagerAdapter(this);
	
	/**
	 * 为每个列表设置OnItemClickListner
	 * 
	 * @param itemClickListeners 列表项单击监听器集合
	 */
	public void setListItemOnClickListeners(List<AdapterView.OnItemClickListener> itemClickListeners) {
		// Listeners are matched to lists by index; any beyond the last list are ignored.
		for (int i = 0; i < itemClickListeners.size(); i++) {
			if (listViews.size() == i) {
				break;
			}
			AdapterView.OnItemClickListener icl = itemClickListeners.get(i);
			ListView lv = listViews.get(i);
			lv.setOnItemClickListener(icl);
		}
	}
	
	/**
	 * 设置标题
	 * 
	 * @param list 标题集合
	 */
	public void setListTitles(List<String> list) {
		// With no titles, or fewer titles than lists, the bar stays hidden and only a warning is
		// logged.
		if (list == null || list.size() < listViews.size()) {
			Log.w("", "请检查TabPager.setListTitles方法传递的参数是否正确，设置标题失败");
			return;
		}
		titles = list;
		titlesSet = true;
		divider.setVisibility(View.VISIBLE);
		tabBar.setVisibility(View.VISIBLE);
		new TabTitleThread(this).start();
	}
	
	/**
	 * 为多个列表设置适配器
	 * 
	 * @param adapter 适配器集合
	 */
	public void setListAdapters(List<BaseAdapter> adapter) {
		this.adapters = adapter;
		int listViewCount = adapter.size();
		for (int i = 0; i < listViewCount; i++) {
			ListView listView = new ListView(getContext());
			LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			listView.setLayoutParams(lp);
			listViews.add(listView);
		}
		// The pager adapter is attached once all ListViews exist and before each gets its data
		// adapter.
		pager.setAdapter(pagerAdapter);
		for (int i = 0; i < listViewCount; i++) {
			ListView lv = listViews.get(i);
			BaseAdapter listAdapter = adapter.get(i);
			lv.setAdapter(listAdapter);
		}
	}
	
	/**
	 * 将dp值转换为像素值
	 * 
	 * @param dpi dp值
	 * @return 像素值
	 */
	public static int dpToPx(Context context, float dpi) {
		// Rounds to the nearest pixel: 1dp at density 1.5 gives 1.5 + 0.5 = 2.
		return (int) (context.getResources().getDisplayMetrics().density * dpi + 0.5f);
	}
}
