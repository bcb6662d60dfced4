/*
 * Handles a tap on a received result. It stores the result taken by position from the activity's
 * results list, loads its selections by row id and the detail lists into GameConfig, and opens
 * RecordItemActivity. When that activity returns, ReceiveActivity resets the session.
 */
package com.velmeto.UIGame;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqliteDataAccess;
import cn.com.dalveria.model.ExamResultSel;

final class ReceiveItemClickListener implements AdapterView.OnItemClickListener {
	
	final ReceiveActivity activity;
	ReceiveItemClickListener(ReceiveActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position;
		GameConfig.setCurrentResult(this.activity.results.get(index));
		DbHelper db = new DbHelper(this.activity);
		db.open();		
		ExamResultSel[] sels = GameConfig.loadSelections(db, id);
		db.close();
		GameConfig.setSelections(sels);
		
		SqliteDataAccess sql = new SqliteDataAccess();
		sql.open();
		
		GameConfig.loadDetailLists(sql);
		
		sql.close();
		
		Intent intent = new Intent(this.activity, RecordItemActivity.class);
		this.activity.startActivityForResult(intent, 0);
	}	
}
