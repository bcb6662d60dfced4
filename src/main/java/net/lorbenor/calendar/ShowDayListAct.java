/*
 * Builds a one-day agenda from five local database tables and shows it in a list. Calendar
 * entries, visits and note records are matched by a timestamp on the given day, while customers
 * and insurance records are matched by month and day in any year. loadDayItems fills the static
 * dayItems list from the "dates" extra, DayAdapter draws it, and the item click handler reads the
 * same list by position. Each entry's type code (1 to 5) chooses both its icon and the screen a
 * tap opens. A rightward fling or the back button closes the screen.
 */
package net.lorbenor.calendar;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dalveria.bxmm.R;
import net.dalveria.common.BooleanFormatter;
import net.dalveria.db.DbHelper2;
import net.dalveria.db.SqlQuery;
import net.dalveria.crm.CustomerDao;
import net.dalveria.util.DateUtil;

public class ShowDayListAct extends Activity {

	/**
	 * Static and replaced by loadDayItems on every onCreate; the adapter and the click handler
	 * both index into it, so it must not change between a redraw and a tap.
	 */
	public static List<DayListClass> dayItems;
	DayAdapter adapter;
	GestureDetector gestureDetector;//手势
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_day_list);
		gestureDetector = new GestureDetector(this, new FlingListener());//声明手势区别类
		TextView switchdate=(TextView)findViewById(R.id.textView1);
		// The activity needs a "dates" extra; getExtras() returns null when the intent carries
		// none, and this line then throws.
		String dates=getIntent().getExtras().getString("dates");
		switchdate.setText(dates);
		// Must run before the adapter is attached, because getCount reads dayItems.size().
		loadDayItems(dates);
		adapter=new DayAdapter();
		ListView listview=(ListView)findViewById(R.id.myListView1);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has no headers, so the position is the index into dayItems.
				DayListClass dic=dayItems.get(position);
				// Types 1 and 2 pass the row's own ID0 as "id". Types 3 and 4 pass a customer id
				// as "cusid": for type 3 that is the customer row itself, and for type 4 it is the
				// insurance row's cus_id.
				if(dic.type==1)
				{
					Intent intent=new Intent(ShowDayListAct.this,VisitEditActivity.class);
					intent.putExtra("id", dic.id+"");
					startActivity(intent);
				}else if(dic.type==2)
				{
					Intent intent=  new Intent(ShowDayListAct.this,BXJavaActivity.class);
					intent.putExtra("id", dic.id+"");
			        startActivity(intent);
				}else if(dic.type==3)
				{
					Intent intent=new Intent(ShowDayListAct.this,CrmCustomerListEditAct.class);
					intent.putExtra("cusid", dic.id+"");
					startActivity(intent);
				}else if(dic.type==4)
				{
					Intent intent=new Intent(ShowDayListAct.this,CrmCustomerListEditAct.class);
					intent.putExtra("cusid", dic.cusId+"");
					startActivity(intent);
				}else if(dic.type==5)
				{
					Intent intent=new Intent(ShowDayListAct.this,SY_NoteRecordListAct.class);
					Uri mUri = Uri.parse(SyncUtil.NOTE_RECORD_URL);
					// The note's ID0 is appended as the last path segment of NOTE_RECORD_URL, so
					// id 42 gives that URL followed by "/42".
					Uri uri = ContentUris.withAppendedId(mUri, dic.id);
					intent.putExtra("uri", uri.toString());
					startActivity(intent);
				}
			}
		});
		Button buttonBack=(Button)findViewById(R.id.backbtn);
		buttonBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btnAdd=(Button)findViewById(R.id.sendSms);
		btnAdd.setVisibility(View.INVISIBLE);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so a day with no entries closes at once.
		// Returning from an editor does not reload the list; it only redraws the entries already
		// loaded.
		if (dayItems.size()==0) {
				finish();
		}else {
			adapter.notifyDataSetChanged();
		}
	}
	private void loadDayItems(String dates) {
		dayItems=new ArrayList<DayListClass>();
		DbHelper2 dh=new DbHelper2(this);
		dh.open();
		try {
		String sql="";
		// Bounds are inclusive and compared as text, so the stored order_time must begin with the
		// same date form as the extra.
		String dwhere="(order_time>='"+dates+" 00:00:00' and order_time<='"+dates+" 23:59:59')";
		sql="select [ID0],[cus_id],[order_time] from CRM_CusVisit  where "+dwhere;
		Cursor c=dh.query(new SqlQuery(sql, true));
		while (c.moveToNext()) {
			DayListClass dic=new DayListClass();
			dic.type=1;
			dic.id=c.getLong(0);
			dic.cusId=c.getLong(1);
			dic.time=c.getString(2);
			try {
				// If the customer lookup throws, the title stays null but the visit is still
				// listed.
				dic.title=CustomerDao.findById(dh, dic.cusId).name;
			} catch (Exception e) {
			}
			dayItems.add(dic);
		}
		
		c.close();
		dwhere="(begin_time>='"+dates+" 00:00:00' and begin_time<='"+dates+" 23:59:59')";
		sql="select [ID0],[title0],[begin_time] from SY_WKCalendar  where "+dwhere;
		c=dh.query(new SqlQuery(sql, true));
		while (c.moveToNext()) {
			DayListClass dic=new DayListClass();
			dic.type=2;
			dic.id=c.getLong(0);
			dic.title=c.getString(1);
			dic.time=c.getString(2);
			dayItems.add(dic);
		}
	
		c.close();
		// The date is parsed only to get the month and day for the two yearly anniversary queries
		// below.
		Date nowDate = DateUtil.parse(dates+" 00:00:00");

		Calendar ca = Calendar.getInstance();
		ca.setTime(nowDate);
		
		 // Calendar.MONTH is zero-based, hence +1, and %02d pads to match strftime output: month
		 // index 2 becomes "03". The last condition drops rows whose born_time sorts at or before
		 // that value.
		 dwhere="strftime('%m',born_time)='"+String.format("%02d",ca.get(Calendar.MONTH) + 1)+"'" +
		 		" and strftime('%d',born_time)='"+String.format("%02d",ca.get(Calendar.DAY_OF_MONTH))+"'" +
		 				" and born_time >'1900-01-01 00:00:00'";
		sql="select [ID0],[name0],[born_time] from CRM_Customer  where "+dwhere;
		c=dh.query(new SqlQuery(sql, true));
		while (c.moveToNext()) {
			DayListClass dic=new DayListClass();
			dic.type=3;
			dic.id=c.getLong(0);
			// id and cusId both hold the customer's ID0, so a click can use either.
			dic.cusId=c.getLong(0);
			dic.title=c.getString(1);
			dic.time=c.getString(2);
			dayItems.add(dic);
		}
		c.close();
		 dwhere="strftime('%m',InsDate)='"+String.format("%02d",ca.get(Calendar.MONTH) + 1)+"'" +
			 		" and strftime('%d',InsDate)='"+String.format("%02d",ca.get(Calendar.DAY_OF_MONTH))+"'" +
			 				" and InsDate >'1900-01-01 00:00:00'";
		sql="select [ID0],[name0],[InsDate],[cus_id] from CRM_Insurance  where "+dwhere;
		c=dh.query(new SqlQuery(sql, true));
		while (c.moveToNext()) {
			DayListClass dic=new DayListClass();
			dic.type=4;
			dic.id=c.getLong(0);
			dic.title=c.getString(1);
			dic.time=c.getString(2);
			dic.cusId=c.getLong(3);
			dayItems.add(dic);
		}
		
		c.close();
		dwhere="(create_time>='"+dates+" 00:00:00' and create_time<='"+dates+" 23:59:59')";
		// For notes the title carries type0, which getView later parses as an int.
		sql="select [ID0],[type0],[create_time] from SY_NoteRecord  where "+dwhere;
		c=dh.query(new SqlQuery(sql, true));
		while (c.moveToNext()) {
			DayListClass dic=new DayListClass();
			dic.type=5;
			dic.id=c.getLong(0);
			dic.title=c.getString(1);
			dic.time=c.getString(2);
			dayItems.add(dic);
		}
		c.close();
		} finally {
			// Runs even when a query throws, so the helper is always closed.
			dh.close();
		}
	}
	
	private class DayAdapter extends BaseAdapter{
		public DayAdapter() {
		}
		@Override
		public int getCount() {
			return dayItems.size();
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
			// Rows are recycled, so text and image are set on every call for types 1 to 5.
			if (convertView==null) {
				convertView=LayoutInflater.from(ShowDayListAct.this).inflate(R.layout.show_day_list_item, null);
			}
			TextView textview1=(TextView)convertView.findViewById(R.id.textview1);
			TextView textview2=(TextView)convertView.findViewById(R.id.textview2);
			ImageView imageview=(ImageView)convertView.findViewById(R.id.imageview);
			DayListClass dic=dayItems.get(position);
			textview1.setText(dic.title);
			textview2.setText(dic.time);
			switch (dic.type) {
			case 1:
				imageview.setImageResource(R.drawable.yuyue);
				break;
			case 2:
				imageview.setImageResource(R.drawable.richeng);
				break;
			case 3:
				imageview.setImageResource(R.drawable.shengri1);
				break;
			case 4:
				imageview.setImageResource(R.drawable.c2);
				break;
			case 5:
				// type0 must be numeric; Integer.parseInt throws NumberFormatException otherwise.
				textview1.setText(BooleanFormatter.noteTypeName(Integer.parseInt(dic.title)));
				imageview.setImageResource(R.drawable.suji);
				break;
			}
			return convertView;
		}
		
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every touch before the ListView consumes it, so a fling over the list
		// still works. Its result is ignored, so normal dispatch always continues.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child consumed reach here.
		return gestureDetector.onTouchEvent(event);
	}
	class FlingListener extends SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.v("1", "2");
			return false;
		}
		@Override
		public void onLongPress(MotionEvent e) {
			Log.v("1", "2");
		}
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Only a left-to-right drag of more than 100 px closes the screen. A touch going down
			// at x=50 and up at x=180 gives 130, so it closes; leftward or shorter flings do
			// nothing.
			if (e2.getX() - e1.getX() > 100) {
				ShowDayListAct.this.finish();
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}
}
