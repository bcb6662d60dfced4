/*
 * Builds a list of up to 300 recent phone calls from the system call log. Each call is labelled
 * with a customer name from the local CRM_Customer table when the number matches exactly, and
 * otherwise with the name the call log holds. onCreate wires the back button and scroll listener,
 * fills records through loadCallRecords, then attaches CallRecordAdapter. The adapter renders each
 * CallRecord row from the shared records list and passes itself to the SMS and call button
 * listeners. Records must be loaded before the adapter is attached, since getCount reads the list
 * directly.
 */
package net.lorbenor.crm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.dalveria.bxmm.R;
import net.dalveria.data.DbHelper2;
import net.dalveria.util.DateUtil;

public class CallRecordAct extends Activity {
	/**
	 * Shared between the loader and the adapter; the adapter indexes into it by row position.
	 */
	List<CallRecord> records=new ArrayList<CallRecord>();
	/**
	 * After loading, it holds the timestamp of the last row read, which under the default
	 * newest-first order is the oldest call kept.
	 */
	long lastCallTime;	
	HashMap<String, String> customerNames;
	CallRecordAdapter callRecords;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.call_record_act);
    	Button backBtn=(Button)this.findViewById(R.id.back_btn);
    	backBtn.setOnClickListener(new BackClickListener(this));
    	ListView callV=(ListView)this.findViewById(R.id.callView);
    	callV.setOnScrollListener(new ScrollListener(this));
    	// Runs before the adapter exists, so the first getCount already sees the loaded rows.
    	loadCallRecords();
    	if(callRecords==null){
    		callRecords=new CallRecordAdapter();
    		callV.setAdapter(callRecords);
    	}else{
    		callRecords.notifyDataSetChanged();
    	}
	}
	
	@SuppressLint("SimpleDateFormat")
	private void loadCallRecords(){
		records.removeAll(records);
		customerNames=new HashMap<String, String>();
	    DbHelper2 dbHelper=new DbHelper2(this);
	    dbHelper.open();
	    // Keys are trimmed phone numbers; a later customer with the same number overwrites the
	    // earlier name.
	    Cursor nameCursor = dbHelper.db.rawQuery("select tel0,name0 from CRM_Customer", null);  
	    while(nameCursor.moveToNext()){
	    	customerNames.put(nameCursor.getString(0).trim(),nameCursor.getString(1).trim());
	    }
	    nameCursor.close();
	    dbHelper.close();
	    // The limit is appended to the sort clause, capping the result at 300 rows, newest first.
	    Cursor cursor = this.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null,
		                           CallLog.Calls.DEFAULT_SORT_ORDER+ " limit 300");  
	  
		try {
		if (cursor.moveToFirst()) {  
		    do {  
		    	String mobile = cursor.getString(cursor.getColumnIndex("number")); 
		    	// Inside a do-while, continue jumps to the moveToNext condition, so numbers
		    	// shorter than five characters are dropped and iteration still advances.
		    	if(mobile.length()<5) continue;
		        String date = "";  
		        String calltime="";
		        try{
			        lastCallTime=cursor.getLong(cursor.getColumnIndexOrThrow("date"));  
			        Date nd=new Date(lastCallTime);
			        // The formatted date is always 19 characters, which the adapter relies on when
			        // shortening it for display.
			        SimpleDateFormat sformat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			        date=sformat.format(nd);  
			        
		        }catch(Exception e){
		        	Log.v("1", "2");
		        }
		        
		        // The lookup uses the untrimmed call log number, so a number stored with different
		        // spacing or prefix finds no customer.
		        String name=customerNames.get(mobile);
		        if(name==null || name.length()==0){
		        	name=cursor.getString(cursor.getColumnIndexOrThrow("name"));
		        }
		        calltime=cursor.getString(cursor.getColumnIndexOrThrow("duration")); 
		        String type="";
		        int itype=-1;
		        // itype 1, 2 and 3 select the row icon in the adapter; any other call type keeps
		        // -1 and gets the default icon.
		        switch (Integer.parseInt(cursor.getString(cursor.getColumnIndex("type")))) {  
			            case CallLog.Calls.INCOMING_TYPE:  
			                     type = "呼入";  
			                     itype=1;
			                     break;  
			            case CallLog.Calls.OUTGOING_TYPE:  
			                     type = "呼出";  
			                     itype=2;
			                     break;  
			            case CallLog.Calls.MISSED_TYPE:  
			                     type = "未接";  
			                     itype=3;
			                     break;  
			            default: type="挂断";
		        }
		        CallRecord cr=new CallRecord();
		        cr.name=name;
		        cr.duration=calltime;
		        cr.date=date;
		        cr.type=itype;
		        cr.typeName=type;
		        if(mobile.length()<=2){
		        	cr.name="私人号码";
		        	cr.number="0000";
		        }else{
		        	cr.number=mobile;
		        }
		        records.add(cr);
		    } while (cursor.moveToNext());    
		}   
		} finally {
		    cursor.close();
		}

	}
	public class CallRecordAdapter extends BaseAdapter {  
		  
        String currDate=null;	      
        public int getCount() {  
            return records.size();  
        }  
  
        public Object getItem(int position) {  
            return position;  
        }  
  
        public long getItemId(int position) {  
            return position;  
        }  
  
        public View getView(final int position, View convertView,ViewGroup parent) {  
        	if (convertView == null)  
                convertView = LayoutInflater.from(CallRecordAct.this).inflate(  
                          R.layout.call_record, null);  
        	TextView nameT=(TextView)convertView.findViewById(R.id.nameText);
        	TextView timeT =(TextView)convertView.findViewById(R.id.timeText);
        	TextView telT =(TextView)convertView.findViewById(R.id.telText);
        	TextView typeT =(TextView)convertView.findViewById(R.id.typeText);
        	Button smsBtn  =(Button)convertView.findViewById(R.id.smsbtn);
        	Button callBtn =(Button)convertView.findViewById(R.id.callbtn);
        	ImageView imgV =(ImageView)convertView.findViewById(R.id.imgview1); 
        	CallRecord cr=records.get(position);
        	// The tags carry the row position so the click listeners can find the matching record.
        	smsBtn.setTag(position);
        	callBtn.setTag(position);
        	String name=cr.name;
        	String tel=cr.number;
        	telT.setText(tel);
        	if(name==null) name=tel;
        	nameT.setText(name);
        	// today's date prefix, stripped from the call time of today's calls
        	if(currDate==null) currDate=DateUtil.format(new Date()).substring(0, 11);
        	String sTime=cr.date.replace(currDate, "");
        	// A remainder still longer than 10 characters means the prefix was not found, so
        	// substring(5) drops the year, turning "yyyy-MM-dd HH:mm:ss" into "MM-dd HH:mm:ss"; a
        	// matched date leaves only the 8-character time.
        	if(sTime.length()>10) sTime=sTime.substring(5);
        	timeT.setText(sTime);
        	typeT.setText(cr.typeName);
        	// Type 3 and -1 both fall through to the default image.
        	switch(cr.type){
        	case 1:imgV.setImageResource(R.drawable.callme);break;
        	case 2:imgV.setImageResource(R.drawable.callyou);break;
        	default:imgV.setImageResource(R.drawable.callno);
        	}
        	// New listeners are made on every bind and each gets the adapter; a recycled view
        	// simply has its old listeners replaced.
        	smsBtn.setOnClickListener(new SmsClickListener(this));
        	callBtn.setOnClickListener(new CallClickListener(this));
            return convertView;  
        }  
  
  
    }  
	/**
	 * Holder filled once per call log row; duration is the raw string from the log and date is the
	 * formatted string.
	 */
	public class CallRecord{
		String name;
		String number;
		String duration;
		String date;
		String typeName;
		int type;
	}
}
