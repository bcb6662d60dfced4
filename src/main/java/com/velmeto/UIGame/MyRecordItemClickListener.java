/*
 * Opens the detail screen for a tapped record row. It stores the chosen result in GameConfig,
 * loads that result's selections from the result database and the detail lists from the question
 * database, and then starts RecordItemActivity for a result.
 */
package com.velmeto.UIGame;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqliteDataAccess;
import cn.com.dalveria.model.ExamResult;
import cn.com.dalveria.model.ExamResultSel;

final class MyRecordItemClickListener implements AdapterView.OnItemClickListener {
	final MyRecordActivity activity;
	private final ExamResult[] records;
	MyRecordItemClickListener(MyRecordActivity activity, ExamResult[] records) {
		this.activity = activity;
		this.records = records;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position;
		GameConfig.setCurrentResult(this.records[index]);
		DbHelper db = new DbHelper(activity);
		db.open();		
		// The selections are looked up by the adapter's row id, while the result itself is taken
		// by position from records, so the two must refer to the same row.
		ExamResultSel[] sels = GameConfig.loadSelections(db, id);
		db.close();
		GameConfig.setSelections(sels);
		
		SqliteDataAccess sql = new SqliteDataAccess();
		sql.open();		
		GameConfig.loadDetailLists(sql);
		sql.close();
		
		Intent intent = new Intent(activity, RecordItemActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
