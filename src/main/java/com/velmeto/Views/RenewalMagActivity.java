/*
 * Shows insurance policies due for renewal in four tabs: all policies, the next three calendar
 * months, this month and today. The filters compare only the month and day of InsDate. Each tab
 * has its own RenewalListAdapter over an array from queryInsurances. dataLists and pagerAdapters
 * are kept in the same index order as the tab titles. When the static dataChanged flag is set,
 * onResume re-runs all four queries and swaps the new arrays into the existing adapters.
 */
package com.velmeto.Views;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.velmeto.CustomView.TabListPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.dao.InsuranceRecord;
import cn.com.dalveria.db.DbHelper;
import net.dalveria.bxmm.R;
import net.dalveria.cache.ObjectCache;

public class RenewalMagActivity extends Activity {
	TabListPager tabPager;
	
	int selectedTab = -1;
	// listView适配器列表
	List pagerAdapters = new ArrayList();
	
	List dataLists = new ArrayList();
	
	/**
	 * Checked and cleared in onResume, which then reloads every tab.
	 */
	public static boolean dataChanged;
	
	/**
	 * 查询续保
	 * @param type
	 * <br>	0-- 全部
	 * <br>	1-- 3个月
	 * <br>	2-- 本月
	 * <br>	3-- 今天
	 */
	private InsuranceRecord[] queryInsurances(int type){
		DbHelper dbHelper = new DbHelper(this);
		dbHelper.open();
		
		StringBuilder sbSql = new StringBuilder();
		
		sbSql.append("SELECT * FROM CRM_Insurance where 1=1 ");
		
		switch(type){
		case 0://全部
			break;
		case 1:{//3个月
			//3个月数组
			int[] mArray = new int[3]; 
			Date nowDate = new Date();
			// getMonth is 0-based, so 1 is added to get 1–12, matching strftime('%m').
			mArray[0] = nowDate.getMonth() + 1;
			// Fills in the following two months and wraps after December; November gives 11, 12,
			// 1, and the query uses '11', '12', '01'.
			for(int i=1;i<mArray.length;++i){
				if (mArray[i-1] == 12) {
					mArray[i] = 1;
				}else{
					mArray[i] = mArray[i-1] + 1;
				}
			}

			// %02d pads to two digits, because strftime returns "03", not "3".
			sbSql.append("and strftime('%m',InsDate) in ('"+
					String.format("%02d", mArray[0])+"','"+
					String.format("%02d", mArray[1])+"','"+
					String.format("%02d", mArray[2])+"')");
		}
			break;
		case 2://本月
			sbSql.append("and strftime('%m',InsDate)='"+
					String.format("%02d", new Date().getMonth()+1)+"'");
			break;
		case 3://今天
			// Today means the same month and day of the month (getDate) in any year.
			sbSql.append("and strftime('%m',InsDate)='"+
					String.format("%02d", new Date().getMonth()+1)+"' "
					+"and strftime('%d',InsDate)='"+
					String.format("%02d", new Date().getDate())+"'");
			System.out.println(sbSql);
			break;
		}
		
		// Sorts by month, then day, newest first, so December entries come before January ones
		// whatever their year.
		sbSql.append(" order by strftime('%m',InsDate) desc,strftime('%d',InsDate) desc");
		
		// SELECT * means the indexes below depend on the column order of CRM_Insurance; column 11
		// is not read.
		Cursor cursor = dbHelper.database.rawQuery(sbSql.toString(), null);
		
		// The array is sized from the row count and filled as moveToNext steps from before the
		// first row.
		InsuranceRecord[] datas = new InsuranceRecord[cursor.getCount()];
		int i = 0;
		while(cursor.moveToNext()){
			
			InsuranceRecord ir = new InsuranceRecord();
			ir.recordId = cursor.getLong(0);
			ir.customerId = cursor.getLong(1);
			ir.name = cursor.getString(2);
			ir.secondName = cursor.getString(3);
			ir.insuranceType = cursor.getString(4);
			ir.insuranceDate = DateUtil.parseDate(cursor.getString(5)); 
			ir.insuranceCost = cursor.getFloat(6);
			ir.lastFeeDate = DateUtil.parseDate(cursor.getString(7));
			ir.insuranceCompany = cursor.getString(8);
			ir.idNumber = cursor.getString(9);
			ir.description = cursor.getString(10);
			ir.bornTime = DateUtil.parseDate(cursor.getString(12));
			ir.timeLimit = cursor.getInt(13);
			ir.timeLimitType = cursor.getInt(14);
			datas[i] = ir;
			++i;
		}
		
		cursor.close();
		dbHelper.close();
		return datas;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.renewalmag_view);
		
		tabPager = (TabListPager) findViewById(R.id.tlp);
		
		((Button) findViewById(R.id.backbtn)).setOnClickListener(new RenewalBackListener(this));
		
		
		// Query order must match the titles list below: all, three months, this month, today.
		dataLists.add(queryInsurances(0));
		dataLists.add(queryInsurances(1));
		dataLists.add(queryInsurances(2));
		dataLists.add(queryInsurances(3));
		
		InsuranceRecord[] d1 = (InsuranceRecord[]) dataLists.get(0);
		InsuranceRecord[] d2 = (InsuranceRecord[]) dataLists.get(1);
		InsuranceRecord[] d3 = (InsuranceRecord[]) dataLists.get(2);
		InsuranceRecord[] d4 = (InsuranceRecord[]) dataLists.get(3);

		RenewalListAdapter adapter = new RenewalListAdapter(this,d1);
		pagerAdapters.add(adapter);
		adapter = new RenewalListAdapter(this,d2);
		pagerAdapters.add(adapter);
		adapter = new RenewalListAdapter(this,d3);
		pagerAdapters.add(adapter);
		adapter = new RenewalListAdapter(this,d4);
		pagerAdapters.add(adapter);
		
		tabPager.setListAdapters(pagerAdapters);
		List titles = new ArrayList();
		titles.add("全部");
		titles.add("三个月");
		titles.add("本月");
		titles.add("今天");
		tabPager.setListTitles(titles);
		tabPager.setBackgroundColor(Color.WHITE);
		
		List clickListeners = new ArrayList();
		// A single listener instance serves all four tabs.
		RenewalItemClickListener clickListener = new RenewalItemClickListener(this);
		clickListeners.add(clickListener);
		clickListeners.add(clickListener);
		clickListeners.add(clickListener);
		clickListeners.add(clickListener);
		tabPager.setListItemOnClickListeners(clickListeners);
		
		//短信续保
		((Button) findViewById(R.id.sendSms)).setOnClickListener(new RenewalSmsClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the "renData" entry from the shared cache when this screen is destroyed.
		ObjectCache.getInstance().remove("renData");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared first, then all four tabs are reloaded in the same order as in
		// onCreate.
		if(dataChanged){
			dataChanged = false;
			dataLists.clear();
			dataLists.add(queryInsurances(0));
			dataLists.add(queryInsurances(1));
			dataLists.add(queryInsurances(2));
			dataLists.add(queryInsurances(3));
			
			int i = 0;
			for(Object o:pagerAdapters){
				RenewalListAdapter adapter = (RenewalListAdapter) o;
				adapter.items = (InsuranceRecord[]) dataLists.get(i);
				adapter.notifyDataSetChanged();
				++i;
			}
		}
	}
}
