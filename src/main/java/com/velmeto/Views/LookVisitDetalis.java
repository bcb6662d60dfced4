/*
 * Shows the details of one follow-up visit picked by the "index" extra from
 * LookVisitRecord.visits. The record is held in the static currentVisit. onResume re-reads that
 * record from the database each time the screen comes to the front, copies the fresh values onto
 * the same object and rebuilds the list.
 */
package com.velmeto.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import cn.com.dalveria.dao.CusVisitDao;
import cn.com.dalveria.dao.OrderRecord;
import cn.com.dalveria.db.DbHelper;
import net.dalveria.bxmm.R;

@SuppressLint("CutPasteId")
public class LookVisitDetalis extends Activity {
	
	public static OrderRecord currentVisit;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serch_lookvisit_detail);

		((Button) findViewById(R.id.clearbtn)).setOnClickListener(new VisitDetailsFinishListener(this));
		((Button) findViewById(R.id.xgbutton1)).setOnClickListener(new EditVisitClickListener(this));
		((Button) findViewById(R.id.subbtn1)).setOnClickListener(new DeleteVisitClickListener(this));
		
		currentVisit = null;
		// The index must be within LookVisitRecord.visits or this throws.
		currentVisit = LookVisitRecord.visits[getIntent().getExtras().getInt("index")];
	}
	
	protected void onResume() {
		super.onResume();
		// If currentVisit is null when the screen resumes, the activity closes instead of
		// querying.
		if(currentVisit == null){
			finish();
		}else {
			//从数据库刷新跟进记录
			DbHelper dbHelper = new DbHelper(this);
			dbHelper.open();
			//执行数据库查询
			OrderRecord visit = CusVisitDao.queryCusVisitById(dbHelper, currentVisit.orderId);
			currentVisit.visitType = visit.visitType;
			currentVisit.result = visit.result;
			currentVisit.createTime = visit.createTime;
			currentVisit.description = visit.description;
			currentVisit.orderType = visit.orderType;
			currentVisit.orderType = visit.orderType;
			currentVisit.orderTime = visit.orderTime;
			currentVisit.description = visit.description;
			dbHelper.close();
			
			ListView lv = (ListView) findViewById(R.id.mylistviews);
			// A new adapter is set on every resume so the list shows the refreshed values.
			lv.setAdapter(new VisitDetailAdapter(LookVisitDetalis.this));
		}
		
	}
}
