/*
 * Lists up to 300 recent calls from the phone's call log, newest first. Each call shows the name
 * of a stored customer whose first phone matches, or else the name cached in the call log. A
 * phone-to-name map is built from the customer table first, and then each call row becomes a
 * CallRecord in the list.
 */
package net.velmeto.CloudAst;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.util.Log;
import android.widget.Button;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.dalveria.bxmm.R;
import cn.com.dalveria.db.DbHelper;

public class CallRecordAct extends Activity
{
	CallRecordAdapter adapter;
	List records=new ArrayList();
	/**
	 * After the loop, holds the date of the last kept row, which with descending order is the
	 * oldest one.
	 */
	long lastDate;
	HashMap nameByPhone;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_record_act);
		((Button)findViewById(R.id.back_btn)).setOnClickListener(new BackClickListener(this));
		ListView lv=(ListView)findViewById(R.id.callView);
		lv.setOnScrollListener(new CallLogScrollListener(this));
		records.removeAll(records);
		
		nameByPhone = new HashMap();
		
		DbHelper db = new DbHelper(this);
		db.open();
		Cursor c = db.database.rawQuery("select tel0,name0 from CRM_Customer",null);
		while(c.moveToNext()){
			// Keys and names are trimmed; a phone stored twice keeps the name of the last row
			// read.
			nameByPhone.put(c.getString(0).trim(),c.getString(1).trim());
		}
		c.close();
		db.close();
		
		// The limit is carried in the sort string, which caps the query at 300 rows.
		Cursor cursor = getContentResolver().query(
									CallLog.Calls.CONTENT_URI,
									null,
									null,
									null,
									"date DESC limit 300");
		if(cursor.moveToFirst())
		{	
			do{
				String phone = cursor.getString(cursor.getColumnIndex("number"));
				
				int typeNum = -1;
				if(phone.length() < 5){
					// In a do-while, continue jumps to the moveToNext test, so numbers under five
					// characters are skipped without being added.
					continue;
				}
				String date = "";
				try
				{
					lastDate = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
					Date d = new Date(lastDate);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					date = sdf.format(d);
				}catch(Exception ex){
					Log.v("1","2");
				}
				
				// The call log number is looked up as it is, untrimmed, against the trimmed keys.
				String name = (String)nameByPhone.get(phone);
				if(name == null || name.length() == 0){
					name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
				}
				
				String time = cursor.getString(cursor.getColumnIndexOrThrow("duration"));
				String typeName;
	            // Incoming, outgoing and missed calls map to 1, 2 and 3; any other type keeps -1.
	            switch(Integer.parseInt(cursor.getString(cursor.getColumnIndex("type"))))
	            {
	                case CallLog.Calls.INCOMING_TYPE:
	                    typeNum = 1;
	                	typeName = "呼入";
	                    break;
	                case CallLog.Calls.OUTGOING_TYPE:
	                	typeNum = 2;
	                	typeName = "呼出";
	                	break;
	                case CallLog.Calls.MISSED_TYPE:
	                	typeNum = 3;
	                	typeName = "未接";
	                	break;
	                default:
	                    typeName = "挂断";
	            }
	            
				CallRecord r = new CallRecord(this);
				r.name = name;
				r.date = time;
				r.time = date;
				if(phone.length()<=2)
				{
					r.name = "私人号码";
					r.tel = "0000";
				}
				else
				{
					r.tel = phone;
				}
				r.type = typeNum;
				r.duration = typeName;
				
				records.add(r);
			}while(cursor.moveToNext());
			
		}
		cursor.close();
		
		// The adapter is created once and afterwards only told that the data changed.
		if(adapter == null)
		{
			adapter = new CallRecordAdapter(this);
			lv.setAdapter(adapter);
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
	}
}
