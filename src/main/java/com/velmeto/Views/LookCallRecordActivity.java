/*
 * Activity that lists the call-log rows whose tgID equals the customer id passed as the "id0"
 * string extra. Each row is read into an UploadRecord holding name, disconnect time, length, file
 * name and direction, and added to records. The list is then shown through VisitRecordListAdapter,
 * and CallRecordPlayListener handles taps on items.
 */
package com.velmeto.Views;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.UploadRecord;
import net.dalveria.bxmm.R;

public class LookCallRecordActivity extends Activity {
	/**
	 * Set to the cursor's row count once rows are found; it stays 0 when there are none.
	 */
	int recordCount;
	List records = new ArrayList();

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serch_callrecord);
        Bundle bundle = this.getIntent().getExtras();
        String cusID = bundle.getString("id0");
        DbHelper dbh =  new DbHelper(this);
        dbh.open();
        SqlStatement sql = new SqlStatement("select [ID0],[tgID],[tg_name],[b_time],[cnt_time],[dis_time],[len],[fileName],[up_type],[status0],[tel0],[in_out],[edit_type] from SY_CallTelLog where tgID=?", true);
        // The string extra is trimmed and parsed as a long, so a non-numeric id throws
        // NumberFormatException.
        sql.addArg(Long.parseLong(cusID.trim()));
        Cursor c = dbh.query(sql);
        // With no matching rows the activity returns before the list view gets an adapter or click
        // listener.
        if(c.getCount()==0){
        	c.close();
        	dbh.close();
        	return;
        }
        dbh.close();
        c.moveToFirst();
        recordCount = c.getCount();
        // Indexes follow the select list: 2 is tg_name, 5 dis_time, 6 len, 7 fileName and 11
        // in_out.
        for(int i=0; i<c.getCount(); i++){
        	UploadRecord re = new UploadRecord();
        	re.targetName = c.getString(2).toString();
        	re.displayTime = DateUtil.parseDate(c.getString(5));
        	re.length = c.getInt(6);
        	re.fileName = c.getString(7);
        	re.inOut = c.getInt(11);
        	records.add(re);
        	c.moveToNext();
        }
        c.close();
        
        ListView listview = (ListView) findViewById(R.id.callListview);
        listview.setAdapter( new VisitRecordListAdapter(this));
        
        listview.setOnItemClickListener(new CallRecordPlayListener(this));
        
    }
}
