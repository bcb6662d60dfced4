/*
 * Shows a birthday reminder for customers whose stored birth month and day match one or two target
 * dates. onCreate reads up to two day offsets from the "remind" settings and turns each into a
 * month and day counted from today. For each one it calls queryBirthdays, which appends matching
 * CRM_Customer rows to the shared customers list; if no offset is set, today's date is used. If
 * nothing matches, the activity finishes at once. Otherwise it sets up the snooze spinner, the
 * detail list and the button listeners, and the detail list always renders the record at index
 * selectedPosition.
 */
package net.lorbenor.crmPushView;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dalveria.bxmm.R;
import net.dalveria.uiUtil.CornerListView;
import net.dalveria.db.DbHelper2;
import net.dalveria.db.SqlQuery;
import net.dalveria.util.DateUtil;
import net.dalveria.util.ToastUtil;

public class BirthdayAct extends Activity {
	/**
	 * Filled only by queryBirthdays during onCreate; each query appends without clearing earlier
	 * matches, so the list holds the results of every target date in query order.
	 */
	List<BirthdayRecord> customers=new ArrayList<BirthdayRecord>();
	BirthdayDetailAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brithday_act);
		
		// The previous and next listeners are each given both navigation buttons, so either
		// listener can change the visibility of the other.
		final Button btn_next=(Button) findViewById(R.id.btn_Next);
		final Button btn_befor=(Button) findViewById(R.id.btn_Befor);
		btn_befor.setOnClickListener(new BirthdayPrevClickListener(BirthdayAct.this,btn_befor, btn_next));
		btn_next.setOnClickListener(new BirthdayNextClickListener(BirthdayAct.this,btn_befor, btn_next));
		final Button msbntBtn=(Button) findViewById(R.id.smsbtn1);
		final Button callbntBtn=(Button) findViewById(R.id.callbtn1);
		final Button curdetalsbtn=(Button) findViewById(R.id.curdetalsbtn);
		msbntBtn.setOnClickListener(new BirthdaySmsClickListener(this));
		callbntBtn.setOnClickListener(new BirthdayCallClickListener(BirthdayAct.this));
		curdetalsbtn.setOnClickListener(new BirthdayDetailsClickListener(this));
		
		// The calendar starts at now. Each offset block adds its offset, reads the date, then
		// resets to now, so the second offset counts from today rather than from the first target.
		// With offsets 1 and 3 on the 10th, the queries are for the 11th and 13th; without the
		// reset the second would be the 14th.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		DbHelper2 db=new DbHelper2(BirthdayAct.this);
		db.open();
		String BirPolicyDay1=ToastUtil.getSetting("remind", "BirPolicyDay1", db);
		String BirPolicyDay2=ToastUtil.getSetting("remind", "BirPolicyDay2", db);
		// Stays true only when neither offset produced a query, which makes the last block fall
		// back to today's month and day.
		boolean nd=true;
		if(BirPolicyDay1.length()>0){
			calendar.add(Calendar.DATE, Integer.parseInt(BirPolicyDay1));
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;//从0开始 计算技术的时候需要加一
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			calendar.setTime(new Date());//再设置回去
			nd=false;
			queryBirthdays(year,month, day,db);
		}
		// The second offset is skipped when it equals the first, so the same date is not queried
		// twice and its rows are not added twice.
		if(BirPolicyDay2.length()>0&&BirPolicyDay1.equals(BirPolicyDay2)==false){
			calendar.add(Calendar.DATE, Integer.parseInt(BirPolicyDay2));
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;//从0开始 计算技术的时候需要加一
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			calendar.setTime(new Date());//再设置回去
	        nd=false;
			queryBirthdays(year,month, day,db);
		}
		if(nd){
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;//从0开始 计算技术的时候需要加一
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			queryBirthdays(year, month, day,db);
		}
		// All needed data has been copied into customers by now, so the connection can be closed
		// before any view is built.
		db.close();
			// With no matches the activity finishes and the rest of the setup is skipped, so the
			// adapter below is only created when customers has at least one entry.
			if(customers.size()==0)
				finish();
			else{if(customers.size()==1){
				 // A single record leaves nothing to page to, so both navigation buttons are
				 // hidden.
				 btn_befor.setVisibility(View.INVISIBLE);
				 btn_next.setVisibility(View.INVISIBLE);
			}
		
		
			// There are seven snooze choices. The save listener receives the spinner itself, so
			// the meaning of the selected index is applied there.
			final String[]  mItems={"不再提醒","五分钟后再提醒","十五分钟后再提醒","三十分钟后再提醒","一小时后再提醒","三小时后再提醒","一天后提再醒"};
	        Spinner mySpinner=(Spinner)findViewById(R.id.spinner1);
	        ArrayAdapter<String> adapter=new ArrayAdapter<String>(BirthdayAct.this, android.R.layout.simple_spinner_item, mItems);
	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        mySpinner.setAdapter(adapter);
	        
	     
	        // The local ArrayAdapter named adapter shadows the field, so this.adapter is needed to
	        // store the detail adapter in the field.
	        this.adapter=new BirthdayDetailAdapter();
	        final CornerListView cornerListView = (CornerListView) findViewById(R.id.cornerListView1);
			cornerListView.setAdapter(this.adapter);
				final Button savebtn=(Button)findViewById(R.id.savebtn);
				final Button clearbtn=(Button)findViewById(R.id.clearbtn);
				savebtn.setOnClickListener(new BirthdaySaveClickListener(BirthdayAct.this, mySpinner));
				clearbtn.setOnClickListener(new BirthdayClearClickListener(BirthdayAct.this));
			}
	}
	
	/**
	 * Matches born_time by zero-padded month and day through SQLite strftime, ignoring the year;
	 * month 3 and day 7 become '03' and '07'. Rows with born_time not after 1900-01-01 are
	 * excluded. Cursor indexes follow the select order: 0 ID0, 1 born_time, 2 name0, 3 tel0, 4
	 * order_time, 5 QQ0.
	 */
	private void queryBirthdays(int year, int month, int day,DbHelper2 db){
		Calendar calendar=Calendar.getInstance();
		String str_sql ="strftime('%m',born_time)='"+String.format("%02d", month)	+"'" +
				 " and strftime('%d',born_time)='"+String.format("%02d", day)+"'" +
				 " and born_time >'1900-01-01 00:00:00'";//过滤不正确的出生日期
		Cursor cr= db.query(new SqlQuery("select  [ID0],[born_time] ,[name0],[tel0],[order_time],[QQ0] from CRM_Customer where "+str_sql,true));
		while (cr.moveToNext()) {
			BirthdayRecord cus=new BirthdayRecord();
			cus.customerId=cr.getLong(0);cus.name=cr.getString(2);cus.phone=cr.getString(3);cus.birthday=DateUtil.parseDate(cr.getString(1));cus.qq=cr.getString(5);cus.appointmentTime=cr.getString(4);
			calendar.setTime(cus.birthday);
			// Age is the target date's year minus the birth year, which is the age reached on that
			// birthday; a birth year 40 less than the target year gives 40.
			cus.age=year-calendar.get(Calendar.YEAR);
			customers.add(cus);
		}
		cr.close();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Index into customers of the record shown by BirthdayDetailAdapter; it starts at the first
	 * match.
	 */
	int selectedPosition=0;
	public class BirthdayDetailAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// There are six fixed rows, one per field. Position 5, and anything past it, falls
			// through to the QQ row.
			return 6;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		 
			View view=convertView;
			if(view==null){
				view=LayoutInflater.from(BirthdayAct.this).inflate(R.layout.show_day_detils_item, null);
			}
			// Every row reads the same record. This relies on customers being non-empty, which
			// onCreate guarantees by finishing before creating the adapter when it is empty.
			BirthdayRecord cus=customers.get(selectedPosition);
			TextView mtext1=(TextView)view.findViewById(R.id.mytext1);
			TextView mtext2=(TextView)view.findViewById(R.id.mytext2);
		if(position==0){mtext1.setText("客户姓名:");mtext2.setText(cus.name);}
		else if(position==1){mtext1.setText("出生日期:");mtext2.setText(DateUtil.formatDate(cus.birthday));}
		else if(position==2){mtext1.setText("年龄:");mtext2.setText(cus.age+"岁");}
		else if(position==3){mtext1.setText("电话:");mtext2.setText(cus.phone);}
		else if(position==4){mtext1.setText("预约:");mtext2.setText(cus.appointmentTime);}
            else{mtext1.setText("QQ:");mtext2.setText(cus.qq);}
			return view;
		}
	}
	/**
	 * All fields except age are read from a CRM_Customer row; age is computed in queryBirthdays
	 * relative to the target year.
	 */
	public class BirthdayRecord{long customerId;String name;Date birthday;int age;String phone;String appointmentTime;String qq;}
}
