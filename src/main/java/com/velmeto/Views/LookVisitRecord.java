/*
 * Lists the follow-up visits of the customer in CustomerMainAct.selectedCustomerId. onResume runs
 * loadVisits each time the screen comes to the front. loadVisits re-queries CRM_CusVisit and
 * rebuilds the static visits array in cursor order. LookVisitDetalis later reads an element of
 * visits by index, so the array order has to stay the same as the list rows.
 */
package com.velmeto.Views;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.dao.OrderRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import com.velmeto.bridge.AgentBridge;
import net.dalveria.bxmm.R;
import net.velmeto.CloudAst.CustomerMainAct;

public class LookVisitRecord extends Activity {
	TextView emptyView;
	Cursor cursor;
	
	public static OrderRecord[] visits;
	
	/**
	 * The column order of the select fixes the cursor indexes used below, from 0 (ID0) to 9
	 * (create_time).
	 */
	public final void loadVisits(){
		long id = CustomerMainAct.selectedCustomerId;
		DbHelper dbHelper = new DbHelper(this);
		dbHelper.open();
		cursor = dbHelper
				.query(new SqlStatement(
						"select [ID0],[cus_id],[order_time],[order_type],"
								+ "[wf_stage1],[result0],[visit_type],[desc0],"
								+ "[luyin_id],[create_time] "
								+ "from CRM_CusVisit where cus_id=" + id,
								true));
		
		
		// On an empty result, visits becomes an empty array and the list adapter is
		// removed.
		if(cursor.getCount()==0){
			emptyView.setVisibility(View.VISIBLE);
			visits = new OrderRecord[0];
			((ListView)findViewById(R.id.listview)).setAdapter(null);
			cursor.close();
			dbHelper.close();
			return;
		}
		
		// The cursor starts before the first row, so it is moved to row 0 and then advanced once
		// per loop pass. Count rows give count records.
		cursor.moveToFirst();
		visits = new OrderRecord[cursor.getCount()];
		
		
		
		for(int i=0;i<cursor.getCount();i++){
			visits[i] = new OrderRecord();
			visits[i].orderId = cursor.getLong(0);
			visits[i].customerId = cursor.getLong(1);
			// Both dates are stored as text and turned into Date objects by DateUtil.
			visits[i].orderTime = DateUtil.parseDate(cursor.getString(2));
			visits[i].orderType = cursor.getInt(3);
			visits[i].workflowStage = cursor.getInt(4);
			visits[i].result = cursor.getInt(5);
			visits[i].visitType = cursor.getInt(6);
			visits[i].description = cursor.getString(7);
			visits[i].recordingId = cursor.getLong(8);
			visits[i].createTime = DateUtil.parseDate(cursor.getString(9));
			cursor.moveToNext();
		}
		
		cursor.close();
		dbHelper.close();
		
		emptyView.setVisibility(View.INVISIBLE);
		
		ListView lv = (ListView)findViewById(R.id.listview);
		lv.setAdapter(new VisitRecordAdapter(this));
		lv.setOnItemClickListener(new VisitRecordItemClickListener(this));
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serch_lookvisitact);
		Button myButton=(Button)findViewById(R.id.addjl);
		// Agent builds show the add button. Other builds first make it invisible, and the check
		// below then sets GONE so it also takes no space.
		if(AgentBridge.isAgentVersion()){
			myButton.setVisibility(Button.VISIBLE);
		}else{
			myButton.setVisibility(Button.INVISIBLE);
		}

		// Must be assigned here, because onResume, which always follows onCreate, calls
		// loadVisits, and loadVisits uses it on every path.
		emptyView = (TextView) findViewById(R.id.tsview);
		
		((Button) findViewById(R.id.backbtn)).setOnClickListener(new LookVisitBackListener(this));
		myButton.setOnClickListener(new LookVisitAddClickListener(this));
		
		if(!AgentBridge.isAgentVersion()){
			myButton.setVisibility(Button.GONE);
		}
	}
	
	protected void onResume() {
		super.onResume();
		
		loadVisits();
	}
	
}
