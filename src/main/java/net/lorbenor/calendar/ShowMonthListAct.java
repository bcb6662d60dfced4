/*
 * Shows one month of entries of a single category, chosen by the "tag" extra, and lets the user
 * step to the previous or next month. loadItems runs one query per category. Visits, calendar
 * entries and notes are bounded from the first day to the last day of the month; birthdays match
 * born_time's month in any year; insurance records match InsDate's month and a last_fee_date on or
 * after the month start. The fields year, month, dayCount, listType, items and hasNoteItems are
 * shared by onCreate, the step buttons, onResume and MonthAdapter. Whenever month changes,
 * dayCount must be recomputed before loadItems runs, and adapter.notifyDataSetChanged must follow
 * each reassignment of items. When the first loaded entry is a note, the adapter builds each row
 * from the full note record instead of the plain item layout.
 */
package net.lorbenor.calendar;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import net.dalveria.bxmm.R;
import net.dalveria.common.BooleanFormatter;
import net.dalveria.db.DbHelper2;
import net.dalveria.db.SqlQuery;
import net.dalveria.note.NoteDao;
import net.dalveria.note.NoteRecord;
import net.dalveria.crm.CustomerDao;
import net.dalveria.util.DateUtil;
import net.dalveria.util.ToastUtil;

public class ShowMonthListAct extends Activity {
	/**
	 * Reassigned on each load; MonthAdapter reads the field on every call, so notifyDataSetChanged
	 * after a reassignment shows the new list.
	 */
	ArrayList<DayListClass> items;
	MonthAdapter adapter;
	TextView emptyText;
	/**
	 * Set by loadItems when the first loaded entry has type 5; it switches getView to the note
	 * layout, and onCreate then removes the list divider.
	 */
	boolean hasNoteItems;
	
	/**
	 * listType stays fixed for the life of the activity, while year and month change with the step
	 * buttons and dayCount is their day count.
	 */
	int year,month,dayCount,listType;//1:客户预约 2:全局备忘 3:客户生日 4:寿险到期 5:速记
	
	GestureDetector gestureDetector;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_day_list);
		gestureDetector = new GestureDetector(this, new FlingListener());
		year=getIntent().getExtras().getInt("year");
		month=getIntent().getExtras().getInt("month");
		dayCount=daysInMonth(year, month);
		// "tag" is zero-based, so tag 0 becomes listType 1.
		listType=getIntent().getExtras().getInt("tag")+1;
		// This first load decides hasNoteItems before the divider check below; onResume loads the
		// list again right afterwards.
		items=loadItems(year,month,dayCount,listType);

		emptyText=(TextView)findViewById(R.id.markText);
		if (items.size()==0) {
			emptyText.setVisibility(View.VISIBLE);
		}else {
			emptyText.setVisibility(View.GONE);
		}
		
		final TextView switchdate=(TextView)findViewById(R.id.textView1);
		switchdate.setText(year+"年"+month+"月"+" "+BooleanFormatter.listTypeName(listType));
		ListView listview=(ListView)findViewById(R.id.myListView1);
		adapter=new MonthAdapter();
		listview.setAdapter(adapter);

		if(hasNoteItems){
			listview.setDivider(null);
		}

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DayListClass dic=items.get(position);
				if(dic.type==1)//预约
				{
					Intent intent=new Intent(ShowMonthListAct.this,VisitEditActivity.class);
					intent.putExtra("id", dic.id+"");
					startActivity(intent);
				}else if(dic.type==2)//日程管理
				{
					Intent intent=  new Intent(ShowMonthListAct.this,BXJavaActivity.class);
					intent.putExtra("id", dic.id+"");
			        startActivity(intent);
				}else if(dic.type==3||dic.type==4)//生日  寿险到期
				{
					Intent intent=new Intent(ShowMonthListAct.this,CrmCustomerListEditAct.class);
					intent.putExtra("cusid", dic.cusId+"");
					startActivity(intent);
				}else if(dic.type==5)//速记
				{
					Intent intent=new Intent(ShowMonthListAct.this,SY_NoteRecordListAct.class);
					Uri mUri = Uri.parse(SyncUtil.NOTE_RECORD_URL);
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
		// Types 1, 2 and 5 start hidden, and 2 and 5 are shown again below with their own
		// handlers. Types 3 and 4 keep the button visible with the empty listener, so a tap does
		// nothing.
		if (listType==1||listType==2||listType==5)
			btnAdd.setVisibility(View.INVISIBLE);
		btnAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});		
		
		if (listType==2) { //日历
			btnAdd.setVisibility(View.VISIBLE);
			btnAdd.setText("添加");
			btnAdd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShowMonthListAct.this, BXJavaActivity.class);
					startActivity(intent);
					// Opening a new calendar entry closes this list; for notes the list stays
					// open, and onResume reloads it on return.
					finish();
				}
			});	
		}
		
		if(listType==5){//速记
			btnAdd.setVisibility(View.VISIBLE);
			btnAdd.setText("添加");
			btnAdd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShowMonthListAct.this, SY_NoteEditAct.class);
					startActivity(intent);
				}
			});	
		}	
		
		Button btnLeft=(Button)findViewById(R.id.btn_Befor);
		btnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Month 0 wraps to December of the previous year: year Y, month 1 steps to Y-1,
				// month 12.
				month--;
				if (month==0) {
					year--;
					month=12;
				}
				// Recomputed before loadItems, which uses it as the last day of the range.
				dayCount=daysInMonth(year, month);
				items=loadItems(year,month,dayCount,listType);
				switchdate.setText(year+"年"+month+"月"+" "+BooleanFormatter.listTypeName(listType));
				adapter.notifyDataSetChanged();
				emptyText.setVisibility(items.size()==0?View.VISIBLE:View.GONE);
			}
		});
		Button btnRight=(Button)findViewById(R.id.btn_Next);
		btnRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				month++;
				// Month 13 wraps to January of the next year.
				if (month>12) {
					year++;
					month=1;
				}
				dayCount=daysInMonth(year, month);
				items=loadItems(year,month,dayCount,listType);
				switchdate.setText(year+"年"+month+"月"+" "+BooleanFormatter.listTypeName(listType));
				adapter.notifyDataSetChanged();
				emptyText.setVisibility(items.size()==0?View.VISIBLE:View.GONE);
			}
		});
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		// Reloads on each resume so that edits made in the screens opened from here appear.
		items=loadItems(year,month,dayCount,listType);
		if (items.size()==0) {
			emptyText.setVisibility(View.VISIBLE);
		}else {
			emptyText.setVisibility(View.INVISIBLE);
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * day is the last day of the month. Case 4 reads the fields this.year and this.month, which
	 * equal the arguments at every call here.
	 */
	ArrayList<DayListClass> loadItems(int year,int month,int day,int type){
		ArrayList<DayListClass> items=new ArrayList<DayListClass>();
		items.retainAll(items);
		DbHelper2 dh=new DbHelper2(this);
		dh.open();
		String sql="";
		switch (type){
		case 1: //客户预约
			// For month 2 with day 28 the bounds are year+"-02-01 00:00:00" and year+"-02-28
			// 23:59:59", inclusive.
			String dwhere="(order_time>='"+year+"-"+String.format("%02d",month)+"-01 00:00:00' and order_time<='"+
					year+"-"+String.format("%02d",month)+"-"+String.format("%02d",day)+" 23:59:59')";
			sql="select [ID0],[cus_id],[order_time],status0 from CRM_CusVisit  where "+dwhere+" order by order_time desc";
			Cursor c=dh.query(new SqlQuery(sql, true));
			while (c.moveToNext()) {
				DayListClass dic=new DayListClass();
				dic.type=1;
				dic.id=c.getLong(0);
				dic.cusId=c.getLong(1);
				dic.time=c.getString(2);
				int status=c.getInt(3);
				// Status 1 maps to state 0 and any other status to 1; getView marks state 1 with a
				// red icon and a label.
				if(status == 1)
					dic.state = 0;
				else
					dic.state = 1;
				try {
					dic.title=CustomerDao.findById(dh, dic.cusId).name;
				} catch (Exception e) {
				}
				items.add(dic);
			}
			c.close();
			break;
		case 2: //全局备忘
			dwhere="(begin_time>='"+year+"-"+String.format("%02d",month)+"-01 00:00:00' and begin_time<='"+
					year+"-"+String.format("%02d",month)+"-"+String.format("%02d",day)+" 23:59:59')";
			sql="select [ID0],[title0],[begin_time],is_out from SY_WKCalendar  where "+dwhere+" order by begin_time desc";
			c=dh.query(new SqlQuery(sql, true));
			while (c.moveToNext()) {
				DayListClass dic=new DayListClass();
				dic.type=2;
				dic.id=c.getLong(0);
				dic.title=c.getString(1);
				dic.time=c.getString(2);
				// is_out is kept as state; getView adds a label when it is 1.
				dic.state = c.getInt(3);
				items.add(dic);
			}
			c.close();
			break;
		case 3: //客户生日
			// Matches the month in any year and orders by day of month, so birthdays run through
			// the month in order.
			dwhere="strftime('%m',born_time)='"+String.format("%02d",month)+"'" +" and born_time >'1900-01-01 00:00:00'";
			sql="select [ID0],[name0],[born_time] from CRM_Customer  where "+dwhere+" order by strftime('%d',born_time)";
			c=dh.query(new SqlQuery(sql, true));
			while (c.moveToNext()) {
				DayListClass dic=new DayListClass();
				dic.type=3;
				dic.id=c.getLong(0);
				dic.cusId=c.getLong(0);
				dic.title=c.getString(1);
				dic.time=c.getString(2);
				items.add(dic);
			}
			c.close();
			break;
		case 4: //寿险到期
			// The month of InsDate must match, and last_fee_date must be on or after the first day
			// of the shown month.
			dwhere="strftime('%m',InsDate)='"+String.format("%02d",month)+"'" +
			 		" and last_fee_date>='"+this.year+"-"+String.format("%02d",this.month)+"-01 00:00:00'";
			sql="select [ID0],[name0],[InsDate],[cus_id] from CRM_Insurance "
			+"  where "+dwhere+"  order by strftime('%d',InsDate)";
			c=dh.query(new SqlQuery(sql, true));
			while (c.moveToNext()) {
				DayListClass dic=new DayListClass();
				dic.type=4;
				dic.id=c.getLong(0);
				dic.title=c.getString(1);
				dic.time=c.getString(2);
				dic.cusId=c.getLong(3);
				items.add(dic);
			}
			c.close();
			break;
		case 5: //速记
			dwhere="(create_time>='"+year+"-"+String.format("%02d",month)+"-01 00:00:00' and create_time<='"+
					year+"-"+String.format("%02d",month)+"-"+String.format("%02d",day)+" 23:59:59')";
			sql="select [ID0],[type0],[create_time] from SY_NoteRecord  where "+dwhere+"order by create_time desc";
			c=dh.query(new SqlQuery(sql, true));
			while (c.moveToNext()) {
				DayListClass dic=new DayListClass();
				dic.type=5;
				dic.id=c.getLong(0);
				dic.title=c.getString(1);
				dic.time=c.getString(2);
				items.add(dic);
			}
			c.close();
			break;
		}
		dh.close();
		
		// Only the first entry is checked, because a single call loads one type only.
		if (items==null||items.size()<=0) {
			
		}else if(items.get(0).type==5){
			hasNoteItems=true;
		}
		// An empty list is returned when nothing matches or the type is outside 1 to 5.
		return items;
	}
	
	class MonthAdapter extends BaseAdapter{
		Context context=ShowMonthListAct.this;
		@Override
		public int getCount() {
			return items.size();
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
			// Note rows are inflated anew on each call, because children are appended with addView
			// and a reused row would collect them. Each row also opens its own DbHelper2 to load
			// the full NoteRecord by id.
			if(hasNoteItems){
				convertView=LayoutInflater.from(context).inflate(R.layout.show_day_list_item2, null);
				LinearLayout view=(LinearLayout)convertView.findViewById(R.id.rlContent);
				DayListClass dic=items.get(position);		
				DbHelper2 dh=new DbHelper2(context);
				dh.open();
				NoteRecord nr = NoteDao.findById(dh, dic.id);
				// Type 0 adds the text, type 1 a bitmap decoded from imageData, and type 2 a fixed
				// icon; any other value adds only the date line.
				switch (nr.type) {
				case 0://文字
					TextView itemView2=new TextView(context);
					itemView2.setText(nr.content);
					view.addView(itemView2);
					break;
				case 1://图片
					ImageView itemView1=new ImageView(context);
					itemView1.setImageBitmap(ToastUtil.toBitmap(nr.imageData));
					view.addView(itemView1);
					break;
				case 2://录音
					ImageView itemView=new ImageView(context);
					itemView.setImageResource(R.drawable.visitvoid);
					view.addView(itemView);
					break;
				default:
					break;
				}
				TextView dateview=new TextView(context);
				dateview.setText(DateUtil.format(nr.createTime));
				view.addView(dateview);
				dh.close();
			}else {
				if (convertView==null) {
					convertView=LayoutInflater.from(ShowMonthListAct.this).inflate(R.layout.show_day_list_item, null);
				}
				TextView textview1=(TextView)convertView.findViewById(R.id.textview1);
				TextView textview2=(TextView)convertView.findViewById(R.id.textview2);
				ImageView imageview=(ImageView)convertView.findViewById(R.id.imageview);
				TextView textview3=(TextView)convertView.findViewById(R.id.textview3);
				DayListClass dic=items.get(position);
				textview1.setText(dic.title);
				// Removes text built from today's date and then the current year followed by "-",
				// so matching times lose those prefixes. If more than three characters remain, the
				// last three are cut: "10:15:30" becomes "10:15".
				DateUtil d=new DateUtil(new Date());
				String year = d.getYear()+"-";
				String c="";
				c=d.getYear()+"-"+d.getMonth()+"-"+d.getDay()+" ";
				String aa = dic.time.replace(c, "").replace(year, "");
				if(aa.length() > 3){
					aa = aa.substring(0, aa.length()-3);
				}
				textview2.setText(aa);
				switch (dic.type) {
				case 1:
					String state = "";
					int imgId = R.drawable.yuyue;
					// Only state 1 shows the label and the red icon; any other state clears the
					// label.
					if(dic.state == 1){
						state = "未拜访";
						imgId = R.drawable.yuyue_red;
					}
					textview3.setText(state);
					imageview.setImageResource(imgId);
					break;
				case 2:
					// Set on every call because recycled rows may still hold a previous label.
					if(dic.state == 1)
						textview3.setText("要外出");
					else 
						textview3.setText("");
					imageview.setImageResource(R.drawable.richeng);
					break;
				case 3:
					imageview.setImageResource(R.drawable.shengri1);
					break;
				case 4:
					imageview.setImageResource(R.drawable.c2);
					break;
				case 5:
					textview1.setText(BooleanFormatter.noteTypeName(Integer.parseInt(dic.title)));
					imageview.setImageResource(R.drawable.suji);
					break;
				}
			}

			return convertView;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {		
		// Feeds every touch to the detector first, so a fling over the list is seen; dispatch then
		// proceeds as normal.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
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
			// A left-to-right drag longer than 100 px closes the screen, as in the day list.
			if (e2.getX() - e1.getX() > 100) {
				ShowMonthListAct.this.finish();
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}
	
	/**
	 * Returns 0 for any m outside 1 to 12. February gets 29 when y is divisible by 4 but not by
	 * 100, or divisible by 400: a century year not divisible by 400 gets 28.
	 */
	public int daysInMonth(int y, int m) {
		int days = 0;
		switch (m) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			days = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			days = 30;
			break;
		case 2: {
			days = ((y % 4 == 0) && (y % 100 != 0)) || (y % 400 == 0) ? 29 : 28;
			break;
		}
		default:
			break;
		}
		return days;
	}
}
