/*
 * Lists stored contact records newest first in four TabListPager tabs: every record, then records
 * with type0 6, 7 and 2. dataLists, adapters, the titles and the scroll listeners all share tab
 * index 0 to 3, and loadMore and removeBean rely on that alignment. Each tab starts with up to 200
 * rows. loadMore appends older pages, and removeBean drops records handed over through
 * ObjectCache.
 */
package com.velmeto.Views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.velmeto.CustomView.TabListPager;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.CusContactDao;
import cn.com.dalveria.model.ServiceRecord;
import net.dalveria.cache.ObjectCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.dalveria.bxmm.R;

public class ActCusContactList extends Activity{
	TabListPager tabPager;
	/**
	 * Per-tab BaseAdapter, at the same index as that tab's row list in dataLists.
	 */
	List adapters;
	List dataLists = new ArrayList();
	long lastQueryTime=0;
	/**
	 * Removes the record with bean1's recordId from every tab and notifies each changed tab's
	 * adapter. The break only ends the inner scan, so a record listed under both the all tab and a
	 * type tab leaves both.
	 */
	public void removeBean(ServiceRecord bean1){
		for (int i = 0; i < dataLists.size(); i++) {
			List beans=(List)dataLists.get(i);
			for (int j = 0; j < beans.size(); j++) {
				ServiceRecord b=(ServiceRecord)beans.get(j);
				if(b.recordId==bean1.recordId){
					beans.remove(j);
					((BaseAdapter)adapters.get(i)).notifyDataSetChanged();
					break;
				}
			}
		}
	}
	/**
	 * Fetches the next page for tab currIndex: up to 200 rows strictly older than the tab's last
	 * row, newest first. Returns true only when the query returns null, and false after appending
	 * rows and refreshing that tab. The tab's list must be non-empty, because an empty list makes
	 * get(size-1) ask for index -1.
	 */
	boolean loadMore(int currIndex){
		DbHelper dbHelper=new DbHelper(this);
		dbHelper.open();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SqlStatement stm=null;
		// The cutoff uses a fixed-width, zero-padded format, whose text order matches time order
		// for the date_time comparison.
		String lastTime=sdf.format(((ServiceRecord)((List)dataLists.get(currIndex)).get(((List)dataLists.get(currIndex)).size()-1)).dateTime);
		// Each case applies the same type0 filter that its tab got in onCreate.
		switch (currIndex) {
		case 0:
			stm=new SqlStatement("date_time<'"+lastTime+"'", false);
			break;
		case 1:
			stm=new SqlStatement("type0=6 and  date_time<'"+lastTime+"'", false);
			break;
		case 2:
			stm=new SqlStatement("type0=7 and  date_time<'"+lastTime+"'", false);
			break;
		case 3:
			stm=new SqlStatement("type0=2 and  date_time<'"+lastTime+"'", false);
			break;
		}

		ServiceRecord[] rds=CusContactDao.query(dbHelper, stm, " date_time desc  limit 200");
		if(rds!=null){
			for (ServiceRecord ab : rds) {
				((List)dataLists.get(currIndex)).add(ab);
			}
			((BaseAdapter)adapters.get(currIndex)).notifyDataSetChanged();
			dbHelper.close();
			return false;
		}else{
			dbHelper.close();
			return true;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 means a list of removed records was left in ObjectCache under removeBeans.
		// The key is cleared before use so it cannot be applied twice, and the list must be
		// present, because a null list fails in the for loop.
		if(resultCode==1){
			List<ServiceRecord> removedBeans=(List<ServiceRecord>) ObjectCache.getInstance().get("removeBeans");
			ObjectCache.getInstance().remove("removeBeans");
			for (ServiceRecord serviceRecord : removedBeans) {
				removeBean(serviceRecord);
			}
			((BaseAdapter)adapters.get(tabPager.getCurrentItem())).notifyDataSetChanged();
			
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme and the no-title feature are set before setContentView, which
		// requestWindowFeature requires.
		this.setTheme(R.style.AppTheme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_cus_contact_list);
		
		System.out.println(findViewById(R.id.tabListPager));
		this.getIntent().getExtras();
		adapters=new ArrayList();
		List lst_titles=new ArrayList();
		tabPager=(TabListPager)findViewById(R.id.tabListPager);

		DbHelper dbHelper=new DbHelper(this);
		dbHelper.open();
		// The tab 0 query passes no SqlStatement, and the other tabs pass a type0 condition. A
		// null result leaves that tab with an empty list.
		ServiceRecord[] rds=CusContactDao.query(dbHelper,null, " date_time desc  limit 200");
		List<ServiceRecord>rds1= new ArrayList<ServiceRecord>();
		
		if(rds!=null)
		for (ServiceRecord ab : rds) {
			rds1.add(ab);
		}
		ContactListAdapter lm = new ContactListAdapter(this,
				rds1, 1);
		dataLists.add(rds1);
		rds=CusContactDao.query(dbHelper, new SqlStatement("type0=6", false), " date_time desc  limit 200");
		rds1= new ArrayList<ServiceRecord>();
		
		if(rds!=null)
		for (ServiceRecord ab : rds) {
			rds1.add(ab);
		}
		ContactListAdapter lm1 = new ContactListAdapter(this,
				rds1, 2);
		dataLists.add(rds1);
		
		rds=CusContactDao.query(dbHelper, new SqlStatement("type0=7", false), " date_time desc  limit 200");
		rds1= new ArrayList<ServiceRecord>();
		
		if(rds!=null)
		for (ServiceRecord ab : rds) {
			rds1.add(ab);
		}
		ContactListAdapter lm2 = new ContactListAdapter(this,
				rds1, 3);
		dataLists.add(rds1);
		
		rds=CusContactDao.query(dbHelper, new SqlStatement("type0=2", false), " date_time desc  limit 200");
		dbHelper.close();
		rds1= new ArrayList<ServiceRecord>();
		
		if(rds!=null)
		for (ServiceRecord ab : rds) {
			rds1.add(ab);
		}
		ContactListAdapter lm3 = new ContactListAdapter(this,
				rds1, 4);
		dataLists.add(rds1);
		adapters.add(lm);
		lst_titles.add("全部");

		adapters.add(lm1);
		lst_titles.add("拜访");
	
		adapters.add(lm2);
		lst_titles.add("电话");
		
		adapters.add(lm3);
		lst_titles.add("短信");
		
	
		this.tabPager.setListAdapters(adapters);
		this.tabPager.setListTitles(lst_titles);
		// One shared item click listener serves all four tabs.
		ContactItemClickListener cod = new ContactItemClickListener(this);
		List ls = new ArrayList();
		ls.add(cod);
		ls.add(cod);
		ls.add(cod);
		ls.add(cod);
		tabPager.setListItemOnClickListeners(ls);
		// Each list view's scroll listener carries its own tab index, the same index that loadMore
		// takes.
		tabPager.getListView(0).setOnScrollListener(new ScrollListener(this,0));
		tabPager.getListView(1).setOnScrollListener(new ScrollListener(this,1));
		tabPager.getListView(2).setOnScrollListener(new ScrollListener(this,2));
		tabPager.getListView(3).setOnScrollListener(new ScrollListener(this,3));

		
		((Button)findViewById(R.id.ivVoiceBtn)).setOnClickListener(new VoiceButtonListener(this));

	}
}
