/*
 * Lists stored SMS records from SY_SySMS, filtered by send state. filterType picks the query in
 * loadSms, which refills smsList, and refreshList binds smsAdapter to the list view. The filter
 * radio group, the delete menu and the resend menu are all wired in onCreate. onCreate can
 * preselect the waiting filter from an intent extra before the first load.
 */
package com.velmeto.sms;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.SendRecord;
import net.dalveria.bxmm.R;

public class LookSmsSend extends Activity {

	/**
	 * Set to 0 whenever a load finds no rows.
	 */
	int listState = 0;
	int filterType = 0;
	/**
	 * Raw list of SendRecord objects; it is emptied at the start of each load and then refilled
	 * from the query.
	 */
	List smsList = new ArrayList();
	LookSmsAdapter smsAdapter = new LookSmsAdapter(this);
	private RadioGroup.OnCheckedChangeListener filterListener = new ListFilterCheckedListener(this);
	@SuppressWarnings("unchecked")
	public final void loadSms() {
		smsList.removeAll(smsList);
		DbHelper db = new DbHelper(this);
		db.open();
		SqlStatement stmt = null;
		// bSend: 2 = sent, 0 = waiting, 10 = send failed
		if (filterType == 0) {
			// Filter 0 binds all three known states, so rows whose bSend holds any other value
			// never appear, even under "all".
			stmt = new SqlStatement(
					"select "
							+ "[ID0],[bSend],[tgName],[cont],[sendTime]"
							+ " from SY_SySMS  where bSend=? or bSend=? or bSend=? order BY sendTime desc "
					, true);
			stmt.addArg(2);
			stmt.addArg(0);
			stmt.addArg(10);
		} else if (filterType == 1) {
			stmt = new SqlStatement(
					"select "
							+ "[ID0],[bSend],[tgName],[cont],[sendTime]"
							+ " from SY_SySMS where bSend=? order BY sendTime desc"
					, true);
			stmt.addArg(2);
		} else if (filterType == 2) {
			stmt = new SqlStatement(
					"select "
							+ "[ID0],[bSend],[tgName],[cont],[sendTime]"
							+ " from SY_SySMS where bSend=? order BY sendTime desc"
					, true);
			stmt.addArg(0);
		} else if (filterType == 3) {
			stmt = new SqlStatement(
					"select "
							+ "[ID0],[bSend],[tgName],[cont],[sendTime]"
							+ " from SY_SySMS where bSend=? order BY sendTime desc"
					, true);
			stmt.addArg(10);
		}
		Cursor cur = db.query(stmt);
		// Only an empty result calls refreshList from inside loadSms. Callers such as onCreate and
		// the filter listener still call it themselves afterwards.
		if (cur.getCount() == 0) {
			listState =0;
			this.refreshList();
		} else {
			while (cur.moveToNext()) {
				SendRecord record = new SendRecord();
				record.recordId = cur.getLong(0);
				record.sendFlag = cur.getInt(1);
				record.tagName = cur.getString(2);
				record.content = cur.getString(3);
				// sendTime is stored as text and parsed back to a date here.
				record.sendTime = DateUtil.parseDate(cur.getString(4));
				smsList.add(record);
			}
		}
		cur.close();
		db.close();
	}

	final void refreshList() {
		ListView smslistview = (ListView) findViewById(R.id.smslistview);

		smslistview.setAdapter(smsAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_looksms);
		Button returnBtn = (Button) findViewById(R.id.backbtn);
		returnBtn.setOnClickListener(new BackClickListener(this));

		RadioGroup lins = (RadioGroup) findViewById(R.id.lins);
		lins.setOnCheckedChangeListener(filterListener);
		
		RadioButton customerButton = (RadioButton)findViewById(R.id.waitingbtn);
		Bundle bundle = getIntent().getExtras();
		// An extra flage equal to 1 opens the list on the waiting filter. The group listener is
		// attached before setChecked, so the check itself already runs a filter-2 load. The
		// loadSms call below clears the list and repeats that load.
		if(bundle!=null&&bundle.getInt("flage")==1)
		{
			customerButton.setChecked(true);  
		   	filterType = 2;
		} 
		
		loadSms();
		
		refreshList();
		
		Button delBtn = (Button) findViewById(R.id.delbtn);
		delBtn.setOnClickListener(new DeleteMenuClickListener(this));

		Button xgBtn = (Button) findViewById(R.id.xgbtn);
		xgBtn.setOnClickListener(new ResendMenuClickListener(this));
	}


}
