/*
 * Renewal-management screen that lists insurance policies by their InsDate in four tabs: all, the
 * next three months, this month and today. loadInsurances(type) builds a month/day filter and
 * reads CRM_Insurance into an Insurance[]. insuranceLists and adapters keep the same index order,
 * matching the tab titles. onResume reloads all four lists only when the static needsRefresh flag
 * is set. A single item listener passes the tapped tab's whole array through DataStore under
 * "beans" and the row position as "i" to ShowInsuranceInfo.
 */
package net.lorbenor.crmAct1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.lorbenor.calendar.BirthdayCalendar;
import net.dalveria.basCtrl.TabListPager;
import net.dalveria.bxmm.R;
import net.dalveria.db.DbHelper;
import net.dalveria.model.Insurance;
import net.dalveria.util.DataStore;
import net.dalveria.util.DateUtil;

/**
 * 续期管理页面
 *
 */
public class RenewalMagActivity extends Activity {
	
	TabListPager tabPager;
	ListView listView;
	BirthdayCalendar calendarPanel;
	int selectedIndex=-1;
	
	/**
	 * Holds only InsuranceAdapter instances, in tab order 0–3, which is the same order as the type
	 * argument of loadInsurances.
	 */
	List<BaseAdapter> adapters=new ArrayList<BaseAdapter>();
	/**
	 * 缓存表
	 */
	List<Insurance[]> insuranceLists=new ArrayList<Insurance[]>();

	/**
	 * 是否在onResume中刷新
	 */
	public static boolean needsRefresh=false;


	@Override
	protected void onResume() {
		super.onResume();
		if(needsRefresh){
			needsRefresh=false;

			// The lists are cleared and re-added in type order so that index i still lines up with
			// adapter i in the loop below.
			insuranceLists.clear();
			insuranceLists.add(loadInsurances(0));
			insuranceLists.add(loadInsurances(1));
			insuranceLists.add(loadInsurances(2));
			insuranceLists.add(loadInsurances(3));

			int i=0;
			for (BaseAdapter adapter : adapters) {
				// The cast holds because onCreate adds only InsuranceAdapter objects.
				InsuranceAdapter ia=(InsuranceAdapter)adapter;
				ia.items=insuranceLists.get(i);
				ia.notifyDataSetChanged();
				i++;
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTheme(R.style.AppTheme);
		// requestWindowFeature must run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.renewalmag_view);
		tabPager=(TabListPager)findViewById(R.id.tlp);
		
		Button button=(Button)findViewById(R.id.backbtn);
		button.setOnClickListener(new RenewalBackClickListener(this));
		
		insuranceLists.add(loadInsurances(0));
		insuranceLists.add(loadInsurances(1));
		insuranceLists.add(loadInsurances(2));
		insuranceLists.add(loadInsurances(3));

		adapters.add(new InsuranceAdapter(insuranceLists.get(0)));
		adapters.add(new InsuranceAdapter(insuranceLists.get(1)));
		adapters.add(new InsuranceAdapter(insuranceLists.get(2)));
		adapters.add(new InsuranceAdapter(insuranceLists.get(3)));

		tabPager.setListAdapters(adapters);
		List<String> titles=new ArrayList<String>();
		titles.add("全部");
		titles.add("三个月");
		titles.add("本月");
		titles.add("今天");
		tabPager.setListTitles(titles);
		tabPager.setBackgroundColor(Color.WHITE);

		List<AdapterView.OnItemClickListener> listeners=new ArrayList<AdapterView.OnItemClickListener>();
		// One listener serves all four tabs; it reads the array from the clicked row's tag, so it
		// never needs to know which tab was tapped.
		InsuranceItemClickListener temp=new InsuranceItemClickListener();
		listeners.add(temp);
		listeners.add(temp);
		listeners.add(temp);
		listeners.add(temp);
		tabPager.setListItemOnClickListeners(listeners);
		
		Button sendSMSBtn=(Button)findViewById(R.id.sendSms);
		sendSMSBtn.setOnClickListener(new SendSmsClickListener(this));
	}

	class InsuranceItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long id) {
			// The tag is the adapter's whole items array, set in getView, and pos indexes into it.
			Insurance[] items=(Insurance[]) arg1.getTag();
			DataStore.getInstance().put("beans", items);
			Intent intent=new Intent(RenewalMagActivity.this,ShowInsuranceInfo.class)
			.putExtra("i", pos);
			startActivity(intent);
			
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataStore.getInstance().remove("renData");
	}

	/**
	 * 按投保日期加载保单
	 * 
	 * @param type 0全部,1三个月,2本月,3今天
	 */
	public Insurance[] loadInsurances(int type) {
		DbHelper dbHelper = new DbHelper(this);
		dbHelper.open();
		StringBuilder builder=new StringBuilder("SELECT * FROM CRM_Insurance where 1=1 ");
		switch (type) {
		case 1://三个月
			// The window is the current month plus the next two, wrapping after 12: November gives
			// 11, 12, 01. Date.getMonth() counts from 0, hence the +1.
			int months[]=new int[3];
			months[0]=new Date().getMonth()+1;
			for (int i = 1; i <months.length; i++) {
				if(months[i-1]==12)
					months[i]=1;
				else
					months[i]=months[i-1]+1;
			}
			// "%02d" makes the months match strftime('%m'), which yields zero-padded strings such
			// as '03'.
			builder.append("and strftime('%m',InsDate) in ('"+String.format("%02d",months[0] )+"','"+String.format("%02d",months[1] )+"','"+String.format("%02d",months[2] )+"')");
			break;
		case 2://本月
			builder.append("and strftime('%m',InsDate)='"+String.format("%02d",new Date().getMonth()+1 )+"'");
			break;
		case 3: //今天
			// The year is ignored, so "today" matches every policy whose month and day equal the
			// current ones, in any year.
			builder.append("and strftime('%m',InsDate)='"+String.format("%02d",new Date().getMonth()+1 )+"' and strftime('%d',InsDate)='"+String.format("%02d",new Date().getDate() )+"'");
			System.out.println(builder);
			break;
		default://全部
			break;
		}
		// Sorting uses month then day, both descending, regardless of year.
		builder.append(" order by strftime('%m',InsDate) desc," +
				"strftime('%d',InsDate) desc");
		Cursor cursor = dbHelper.database.rawQuery(builder.toString(),
				null);
		// The array is sized from the row count. moveToNext starts from before the first row, so
		// the loop fills slots 0 to count-1.
		Insurance[] tempinfos = new Insurance[cursor.getCount()];
		int i=0;
		while (cursor.moveToNext()) {
			Insurance ins=new Insurance();
			
			// Indexes follow the table's column order from SELECT *. Column 11 is not read, and
			// the renewal date comes from column 12.
			ins.id = cursor.getLong(0);
			ins.customerId=cursor.getLong(1);
			ins.name= cursor.getString(2);
			ins.policyNo= cursor.getString(3);
			ins.type= cursor.getString(4);
			
			ins.insDate=DateUtil.parseDate(cursor.getString(5));
			ins.premium=cursor.getFloat(6);
			ins.endDate=DateUtil.parseDate(cursor.getString(7));
			ins.company= cursor.getString(8);
			ins.remark= cursor.getString(9);
			ins.status = cursor.getString(10);
			ins.renewalDate=DateUtil.parseDate(cursor.getString(12));
			tempinfos[i] = ins;
			i++;
		}
		cursor.close();
		dbHelper.close();

		return tempinfos;
	}
	

	public class InsuranceAdapter extends BaseAdapter {
		Context context=RenewalMagActivity.this;
		Insurance[] items;
		
		public InsuranceAdapter(Insurance[] items){
			this.items=items;
		}
		
		@Override
		public int getCount() {
			// items must not be null; loadInsurances returns an empty array when no rows match.
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			// The policy id serves as the row id.
			return items[position].id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=LayoutInflater.from(RenewalMagActivity.this).inflate(R.layout.renewalmag_view_item, null);
			}
			TextView tvName=(TextView)convertView.findViewById(R.id.tvName);
			TextView tvDate=(TextView)convertView.findViewById(R.id.tvDate);
			TextView tvCo=(TextView)convertView.findViewById(R.id.tvCo);
			TextView tvType=(TextView)convertView.findViewById(R.id.tvType);
			
			tvName.setText(items[position].name);
			tvDate.setText(DateUtil.formatDate(items[position].insDate,"yyyy-MM-dd"));
			tvCo.setText(items[position].company);
			tvType.setText(items[position].type);
			// The whole array is stored on every row so the shared click listener can pass it on.
			convertView.setTag(items);
			
			return convertView;
		}
	
	}

}
