/*
 * Lists the current user's stored exam results, newest first by test_time, through RecordAdapter,
 * and gives MyRecordItemClickListener the same array for item taps. The database is open only for
 * the query in onCreate, and returning from any activity launched here resets the game session.
 */
package com.velmeto.UIGame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import net.dalveria.bxmm.R;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.ExamResult;
import cn.com.dalveria.model.ExamResultDao;

public class MyRecordActivity extends VolumeKeyActivity {

	public void back(View v){
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GameConfig.resetSession();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTheme(R.style.AppTheme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myrecord);
		
		DbHelper dbHelper = new DbHelper(this);
		dbHelper.open();
		// Selects the rows whose myID equals GameConfig.getUserId().
		SqlStatement sql = new SqlStatement("myID='"+GameConfig.getUserId()+"'", false);
		ExamResult[] result = ExamResultDao.query(dbHelper, sql, "test_time desc");
		// The helper is closed before the list is built, since the adapter works from the returned
		// array.
		dbHelper.close();
		
		// A null or empty result leaves the list without an adapter or click listener.
		if(result==null || result.length<=0)return;
		
		RecordAdapter adapter = new RecordAdapter(this, result);
		ListView lv = (ListView)findViewById(R.id.LVmyrecord);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new MyRecordItemClickListener(this,result));
		
	}

}
