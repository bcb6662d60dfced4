/*
 * Lists customer birthdays in four tabs: all, this month, this week and today. Each tab comes from
 * BirthdayCalendar.findBirthdays over a date range. setupTabs fills birthdayLists in that order,
 * so list, adapter and title indices agree. Each BirthdayAdapter computes the days until each
 * birthday, sorts its array by that count in place, and derives the age about to be reached.
 * Tapping a row opens that customer's detail screen, and leaving this screen removes the "briList"
 * entry from DataStore.
 */
package net.lorbenor.crmAct1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.lorbenor.calendar.BirthdayCalendar;
import net.lorbenor.calendar.BirthdayCalendar.BirthdayItem;
import net.lorbenor.crmAdd.CrmCusShowDetilTabAct;
import net.dalveria.basCtrl.TabListPager;
import net.dalveria.bxmm.R;
import net.dalveria.c.DbHelper2;
import net.dalveria.h.Customer;
import net.dalveria.h.CustomerDao;
import net.dalveria.j.DataStore;
import net.dalveria.j.DateUtil;

public class BirthdayMagAct extends Activity {
	BirthdayCalendar calendar = new BirthdayCalendar();
	List<BaseAdapter> pagerAdapters;
	int anchorIndex = -1,anchorDay = -1;
	List<BirthdayItem []> birthdayLists = new ArrayList<BirthdayItem []>();
	TabListPager tabPager;

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//页面显示的数据
		DataStore.getInstance().remove("briList");
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.birthday_mag);
        
        tabPager = (TabListPager) findViewById(R.id.tlp);
        
        Button backbtn = (Button)findViewById(R.id.backbtn);//返回
        backbtn.setOnClickListener(new BirthdayBackClickListener(this));
        
        Button sendSmsbtn = (Button)findViewById(R.id.sendSms);//发送短信
        sendSmsbtn.setOnClickListener(new BirthdaySendSmsClickListener(this));

        setupTabs();
	}

	void setupTabs() {
		
		// Each call appends one array to birthdayLists, so this call order sets the tab order that
		// the adapters below read by index 0 to 3.
		loadAllBirthdays();
		loadMonthBirthdays();
		loadWeekBirthdays();
		loadTodayBirthdays();
		
		BirthdayAdapter ba = this.new BirthdayAdapter(birthdayLists.get(0));
        pagerAdapters = new ArrayList<BaseAdapter>();
        pagerAdapters.add(ba);
        ba = this.new BirthdayAdapter(birthdayLists.get(1));
        pagerAdapters.add(ba);
        ba = this.new BirthdayAdapter(birthdayLists.get(2));
        pagerAdapters.add(ba);
        ba = this.new BirthdayAdapter(birthdayLists.get(3));
        pagerAdapters.add(ba);
        List<String> titles = new ArrayList<String>();
        titles.add("全部");
        titles.add("本月");
        titles.add("本周");
        titles.add("今日");
        tabPager.setListAdapters(pagerAdapters);
        tabPager.setListTitles(titles);
        tabPager.setBackgroundColor(0xFFFFFFFF);
        // One listener serves all four tabs.
        OnItemClickListener oicl = new BirthdayItemClickListener();
        List<OnItemClickListener> oicls = new ArrayList<OnItemClickListener>();
        oicls.add(oicl);
        oicls.add(oicl);
        oicls.add(oicl);
        oicls.add(oicl);
        tabPager.setListItemOnClickListeners(oicls);

    }
	/**
	 * 添加全部联系人生日
	 */
	void loadAllBirthdays(){
		// The range runs from the epoch to now.
		BirthdayItem []briList = calendar.findBirthdays(new Date(0), new Date(), this,false,true);
		birthdayLists.add(briList);

	}
	
	/**
	 * 添加本月份过生日的人
	 */
	void loadMonthBirthdays(){
		BirthdayItem []briList ;
		Date d = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		int year = c.get(Calendar.YEAR);
		// Calendar months are 0-based, hence +1. Month 12 rolls to month 1 of the next year, so
		// the range runs from the first of this month to the first of the next.
		int month = c.get(Calendar.MONTH)+1;
		int yearNext = year;
		int monthNext = month+1;
		if(monthNext>12){
			yearNext = year+1;
			monthNext = 1;
		}
		String start = ""+year+"-"+String.format("%02d", month)+"-01 00:00:00";
		String end = ""+yearNext+"-"+String.format("%02d", monthNext)+"-01 00:00:00";
		Date dateStart  = DateUtil.parse(start);
		Date dateEnd = DateUtil.parse(end);
		briList = calendar.findBirthdays(dateStart, dateEnd, this,true,false);
		birthdayLists.add(briList);
	}

	/**
	 * 载入本周
	 */
	void loadWeekBirthdays(){
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		// DAY_OF_WEEK is 1 for Sunday, so stepping back diff days lands on this week's Sunday. For
		// example, Wednesday (4) steps back 3. The range ends seven days later.
		int day_of_week = c.get(Calendar.DAY_OF_WEEK);
		int diff = day_of_week - 1;
		c.add(Calendar.DAY_OF_MONTH, -diff);
		Date weekStart = c.getTime();
		c.add(Calendar.DAY_OF_MONTH, 7);
		Date weekEnd = c.getTime();
		c.setTime(weekStart);
		
		// Month and day are not zero-padded here, unlike in the month range.
		String start = ""+c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH)+1)+ "-"+c.get(Calendar.DATE)+" 00:00:00";
		c.setTime(weekEnd);
		String end = ""+c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH)+1)+ "-"+c.get(Calendar.DATE)+" 00:00:00";
		Date dateStart  = DateUtil.parse(start);
		Date dateEnd = DateUtil.parse(end);
		BirthdayItem [] briList = calendar.findBirthdays(dateStart, dateEnd, this,true,false);
		birthdayLists.add(briList);
	}

	/**
	 * 载入当天生日
	 */
	void loadTodayBirthdays(){
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		String start = ""+c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH)+1)+ "-"+c.get(Calendar.DATE)+" 00:00:00";
		// The range runs from today's midnight to tomorrow's; Calendar.add rolls the month and
		// year when needed.
		c.add(Calendar.DATE, 1);
		String end = ""+c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH)+1)+ "-"+c.get(Calendar.DATE)+" 00:00:00";
		Date dateStart  = DateUtil.parse(start);
		Date dateEnd = DateUtil.parse(end);
		
		BirthdayItem []briList = calendar.findBirthdays(dateStart, dateEnd, this,false,false);
		birthdayLists.add(briList);
	}
	
	class BirthdayItemClickListener implements OnItemClickListener{

		@SuppressWarnings("deprecation")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			DbHelper2 dbh = new DbHelper2(BirthdayMagAct.this);
			dbh.open();
			
			// id is the customer id that BirthdayAdapter.getItemId gives for the row.
			Customer cus = CustomerDao.findById(dbh, id);
						
			Intent intent = new Intent();
			intent.putExtra("CusID", id);
			intent.putExtra("CusName", cus.name);
			intent.setClass(BirthdayMagAct.this, CrmCusShowDetilTabAct.class);
			startActivity(intent);
			dbh.close();
		}
		
	}
	
	
	
	class BirthdayAdapter extends BaseAdapter {
		BirthdayItem []birthdays ;
		int remainingDays ;
		int []daysLeft;
		Context context = BirthdayMagAct.this;
		
		public BirthdayAdapter(BirthdayItem [] os) {
			// A null array becomes empty. Otherwise the same array is kept and reordered by
			// computeDaysLeft, so the array in birthdayLists ends up sorted too.
			birthdays = os==null?new BirthdayItem[0]:os;
			computeDaysLeft();
		}
		
		/**
		 * 计算距离生日的天数
		 * 并按从近到远排序
		 */
		void computeDaysLeft(){
			
			// Only hours and minutes are cleared, so the remaining seconds shift the day
			// differences below by a fraction.
			Date dateCurrent = new Date();
			dateCurrent.setHours(0);
			dateCurrent.setMinutes(0);
			daysLeft = new int[birthdays.length];
			for (int i = 0; i < birthdays.length; i++) {
				BirthdayItem bi = birthdays[i];
				
				// The birthday has already passed this year. Both dates are moved to a base year,
				// with the birthday one year later (Date year 0 is 1900 and 1 is 1901), and the
				// truncated day difference plus one is used. Example: today March 10, birthday
				// February 1: about 327.99 days truncates to 327, giving 328.
				if(dateCurrent.getMonth()> bi.birthday.getMonth()||
						(dateCurrent.getMonth()==bi.birthday.getMonth() && dateCurrent.getDate() > bi.birthday.getDate())){
					Date tmp = new Date(1,bi.birthday.getMonth(), bi.birthday.getDate());
					dateCurrent.setYear(0);
					
					int s = (int) ((tmp.getTime()-dateCurrent.getTime())/(24*3600*1000));
					daysLeft[i] = s+1;
				} else{
					// The birthday is still ahead or is today. A positive fraction rounds up, so
					// March 15 seen from March 10 gives 5. A birthday today gives a small negative
					// value that truncates to 0.
					Date tmp = new Date(0,bi.birthday.getMonth(), bi.birthday.getDate());
					dateCurrent.setYear(0);
					double  dd = ((tmp.getTime()-dateCurrent.getTime())/(24.0*3600.0*1000.0));
					int s = dd>0? ((int)dd+1):((int)dd);
					daysLeft[i] = s;
				}
			}
			//BUBBLE SORT
			for (int j = 0; j < daysLeft.length; j++) {
				for (int i = 0; i < daysLeft.length-j-1; i++) {
					// Sorts by days ascending and swaps the birthdays in step, so index i of both
					// arrays still describes the same person.
					if(daysLeft[i]>daysLeft[i+1]){
						int tmp = daysLeft[i];
						daysLeft[i] = daysLeft[i+1];
						daysLeft[i+1] = tmp;
						BirthdayItem ob = birthdays[i];
						birthdays[i] = birthdays[i+1];
						birthdays[i+1] = ob;
					}
				}
			}
			// Days until the January 1 after dateCurrent. Once the loop has run, dateCurrent is in
			// year 1900, so this counts from today's month and day. getView compares against it to
			// tell whether the next birthday falls in the next year.
			remainingDays = (int) ((new Date(dateCurrent.getYear()+1,0, 1).getTime()-dateCurrent.getTime())/(24.0*3600.0*1000.0));

		
		}
		
		@Override
		public int getCount() {
			return birthdays.length;
		}

		@Override
		public Object getItem(int idx) {
			return birthdays[idx] ;
		}

		@Override
		public long getItemId(int idx) {
			// Lets the click listener receive the customer id as the row id.
			return birthdays[idx].customerId;
		}

		@Override
		public View getView(final int index , View view, ViewGroup vg) {
			if(view==null){
				// Rows are reused without a holder, so the views are looked up on every bind.
				view = LayoutInflater.from(context).inflate(R.layout.birthday_mag_item, null);
			}
			TextView briText = (TextView)view.findViewById(R.id.britextview);
	        TextView dateText = (TextView)view.findViewById(R.id.datetextview);
	        TextView editDaysNext = (TextView)view.findViewById(R.id.tvCountDay);
	        editDaysNext.setText(""+daysLeft[index]);
	        String sss = DateUtil.format(birthdays[index].birthday);
	        // Shows the first 11 characters of DateUtil.format's text.
	        dateText.setText(sss.substring(0, 11));
	        // The title is shown with "生日" removed.
	        briText.setText(birthdays[index].title.replace("生日", ""));
	
	        //设置要申请过多少岁的生日
	        int years = 0;
	        // A day count beyond the rest of the year means the next birthday falls next year, so
	        // one is added. Example: born in year Y, now Y+30: 30 if the birthday is still ahead
	        // this year, 31 if it falls next year.
	        if(daysLeft[index]>remainingDays){
	        	years = (new Date()).getYear()-birthdays[index].birthday.getYear()+1;
	        }else{
	        	years = (new Date()).getYear()-birthdays[index].birthday.getYear();
	        }
	        TextView tvShowAge = (TextView)view.findViewById(R.id.tvShowAge);
	        tvShowAge.setText("后过"+years+"岁生日");
	        
	        ImageView ivPhone = (ImageView) view.findViewById(R.id.ivPhone);
	        ImageView ivSms = (ImageView) view.findViewById(R.id.ivSms);
	        // Each bind attaches new listeners holding this adapter and the row index.
	        ivPhone.setOnClickListener(new BirthdayPhoneClickListener(this,index));
	        ivSms.setOnClickListener(new BirthdaySmsClickListener(this,index));
	        return view;
		}
		
	}
}
