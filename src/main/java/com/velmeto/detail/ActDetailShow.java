/*
 * Shows service records (visits, calls, SMS), one record per page in a ViewPager, taking the list
 * from ObjectCache under "beans" and removing it there. The field position tracks the current
 * page, and RecordPagerAdapter and the listeners read and change beans, position, adapter and the
 * text views directly. Records deleted on this screen collect in deletedBeans. When the screen
 * closes they are handed back through ObjectCache under "removeBeans", with result code 1.
 */
package com.velmeto.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.com.dalveria.model.ServiceRecord;

import java.util.ArrayList;
import java.util.List;

import net.dalveria.bxmm.R;
import net.dalveria.cache.ObjectCache;

/**
 *         客户资料浏览类, 在滑屏中浏览客户记录。
 *         这里的记录包括联系记录，拜访记录,短信。
 */
public class ActDetailShow extends Activity {

	/**
	 * The single list that the adapter and listeners index by page number; a delete shrinks it in
	 * place.
	 */
	List<ServiceRecord> beans = null;
	List<ServiceRecord> deletedBeans = new ArrayList<ServiceRecord>();

	public void back(View v) {
		finish();
	}

	public void delete(View v) {
		new AlertDialog.Builder(ActDetailShow.this).setNegativeButton("取消",
				null).setPositiveButton("确定", new DeleteClickListener(this))
				.setTitle("删除记录").setMessage("你确定要删除该条记录吗？").create().show();
	}

	@Override
	public void finish() {
		// A result is set only when at least one record was deleted, so the caller can tell
		// whether to read "removeBeans".
		if (deletedBeans.size() > 0) {
			setResult(1);
			ObjectCache.getInstance().put("removeBeans", deletedBeans);
		}
		super.finish();
	}

	/**
	 *         当前页
	 */
	int position = 0;

	/**
	 *         当前页的索引
	 */
	TextView indexText;
	TextView typeText;
	TextView indexText2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_detail_show);
		pager = (ViewPager) findViewById(R.id.vp);
		beans = (List<ServiceRecord>) ObjectCache.getInstance().get("beans");
		ObjectCache.getInstance().remove("beans");
		// Extra "i" is the page to open first; it is 0 when absent.
		int i = getIntent().getIntExtra("i", 0);
		position = i;
		// A missing or empty list closes the screen at once, without building the pager.
		if (beans == null || beans.size() == 0) {
			finish();
		} else {
			indexText = (TextView) findViewById(R.id.tvIndex);
			typeText = (TextView) findViewById(R.id.tvType);
			indexText2 = (TextView) findViewById(R.id.tvIndex2);
			// For example, i = 2 with 5 records shows "3/5".
			indexText.setText((i + 1) + "/" + beans.size());
			indexText2.setText((i + 1) + "");
			ServiceRecord bean_ = beans.get(i);
			int type = bean_.type;
			switch (type) {
			case 6:
				typeText.setText("拜访");
				break;
			case 7:
				typeText.setText("电话");
				break;
			case 2:
				typeText.setText("短信");
				break;
			}
			// The adapter sizes its view cache from beans, so beans must be loaded before it is
			// created.
			adapter = new RecordPagerAdapter(this);
			pager.setAdapter(adapter);
			pager.setCurrentItem(i);
			pager.setOnPageChangeListener(new PageChangeListener(this));
		}
	}

	public void leftpager(View v) {
		// These buttons only ask the pager to move one page; PageChangeListener then updates
		// position and the labels.
		if (position > 0) {
			pager.setCurrentItem(position - 1);
		}
	}

	public void rightpager(View v) {
		if (position + 1 < beans.size()) {
			pager.setCurrentItem(position + 1);
		}
	}

	ViewPager pager;

	RecordPagerAdapter adapter;

}
