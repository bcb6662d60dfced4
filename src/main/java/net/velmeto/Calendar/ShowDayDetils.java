/*
 * Pager that shows one day's entries in detail. onCreate takes the list from ObjectCache under
 * "beans", opens a DbHelper kept for the activity's life, installs DayPagerAdapter and
 * DayPageChangeListener on the ViewPager and jumps to the "index" extra; finish removes the cache
 * entry and closes the database. The title follows the first entry's dayType, while the edit and
 * delete buttons follow the current entry: both for type 2, delete only for type 5, neither
 * otherwise.
 */
package net.velmeto.Calendar;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.dalveria.db.DbHelper;

import net.dalveria.bxmm.R;
import net.dalveria.cache.ObjectCache;

public class ShowDayDetils extends Activity {
	
	/**
	 * DayListClass objects shared through ObjectCache; when absent, onCreate returns right after
	 * opening the database, leaving only the layout.
	 */
	List dayList;
	DbHelper db;
	ViewPager viewPager;
	TextView tvTitle,tvIndex,tvType,tvIndex2;
	Button delbtn,editbtn;
	/**
	 * Starts from the intent's "index" and is read by the arrow handlers and onResume.
	 */
	int currentIndex;
	
	DayPagerAdapter pagerAdapter;
	
	/**
	 * Page views kept by position; onResume takes out the current one and clears its slot.
	 */
	List pageViews=new ArrayList();
	
	public void back(View view){
		finish();
	}
	/**
	 * Dropping "beans" here limits the cached list to this screen's lifetime; db was opened before
	 * onCreate's early return, so close always has an object.
	 */
	@Override
	public void finish() {
		ObjectCache.getInstance().remove("beans");
		db.close();
		super.finish();
	}
	/**
	 * Moves one page back and stops at page 0.
	 */
	public void leftpager(View view){
		if(currentIndex>0)
			viewPager.setCurrentItem(currentIndex-1);
	}
	/**
	 * Moves one page forward unless already on the last one, e.g. index 2 of a 3-item list stays.
	 */
	public void rightpager(View view){
		if((currentIndex+1)<dayList.size())
			viewPager.setCurrentItem(currentIndex+1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.show_day_detils);
		db=new DbHelper(this);
		db.open();
		dayList=(List) ObjectCache.getInstance().get("beans");
		if(dayList==null)
			return;
		
		tvTitle=(TextView) findViewById(R.id.tvTitle);
		delbtn=(Button) findViewById(R.id.delrcbtn);
		editbtn=(Button) findViewById(R.id.xgrcbtn);
		tvIndex=(TextView) findViewById(R.id.tvIndex);
		tvType=(TextView) findViewById(R.id.tvType);
		tvIndex2=(TextView) findViewById(R.id.tvIndex2);
		tvIndex.setText((currentIndex+1)+"/"+dayList.size());
		tvIndex2.setText((currentIndex+1)+"");
		pagerAdapter=new DayPagerAdapter(this);
		viewPager=(ViewPager) findViewById(R.id.vp);
		Bundle bundle=getIntent().getExtras();
		currentIndex=bundle.getInt("index");
	
		
		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(new DayPageChangeListener(this));
		// The title uses the first entry's type, not the current one.
		DayListClass day=(DayListClass)dayList.get(0);
		// 1 预约, 2 日程, 3 生日, 4 续收, 5 速记
		switch (day.dayType) {
		case 2:
			tvTitle.setText("日程");
			editbtn.setVisibility(View.VISIBLE);
			delbtn.setVisibility(View.VISIBLE);
			break;
		case 5:
			tvTitle.setText("速记");
			delbtn.setVisibility(View.VISIBLE);
			break;
		case 1:
			tvTitle.setText("预约");
			editbtn.setVisibility(View.GONE);
			delbtn.setVisibility(View.GONE);
			break;	
		case 3:
			tvTitle.setText("生日");
			editbtn.setVisibility(View.GONE);
			delbtn.setVisibility(View.GONE);
			break;
		case 4:
			tvTitle.setText("续收");
			editbtn.setVisibility(View.GONE);
			delbtn.setVisibility(View.GONE);
			break;
		}
	
		editbtn.setOnClickListener(new EditScheduleClickListener(this));
		delbtn.setOnClickListener(new DeleteEntryClickListener(this));
		viewPager.setCurrentItem(currentIndex);
		// This second switch overrides the visibility set by the first, so types 1, 3 and 4 hide
		// both buttons and type 5 hides edit.
		DayListClass daylist=(DayListClass)dayList.get(currentIndex);
		switch (daylist.dayType) {
		case 5:
			editbtn.setVisibility(View.GONE);
			delbtn.setVisibility(View.VISIBLE);
			break;
		case 2:
			editbtn.setVisibility(View.VISIBLE);
			delbtn.setVisibility(View.VISIBLE);
			break;
		default:
			editbtn.setVisibility(View.GONE);
			delbtn.setVisibility(View.GONE);
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// If the adapter has an entry for the current item, that page's view is handed to the
		// adapter as currentView and its slot set to null, then the adapter is told the data
		// changed.
		if(pagerAdapter!=null&&pagerAdapter.adapters!=null){
			if(pagerAdapter.adapters.get(viewPager.getCurrentItem())==null){
			}
			else{
				pagerAdapter.currentView=(View) pageViews.get(currentIndex);
				pageViews.set(currentIndex, null);
				pagerAdapter.notifyDataSetChanged();
			}
		}
	}
	
}
