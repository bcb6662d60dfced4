/*
 * Lists the results whose sendID matches the current user, newest test_time first, and keeps that
 * list current while results download. With a network and a positive newCount extra, it starts
 * DownResultService and a poll thread; otherwise it starts a count thread. Background threads
 * request a reload by sending message 1 to handler, which runs refresh on the main thread.
 * newCount is shared with those threads.
 */
package com.velmeto.UIGame;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.ExamResult;
import cn.com.dalveria.model.ExamResultDao;
import net.dalveria.bxmm.R;

public class ReceiveActivity extends VolumeKeyActivity {
	ListView listView;
	ReceiveAdapter adapter;
	int newCount = 0;
	List<ExamResult> results = new ArrayList<ExamResult>();
	
	Handler handler = new ReceiveHandler(this);
	
	public void back(View v) {
		finish();
	}
	
	@Override
	public void finish() {
		// A negative newCount ends the poll thread's loop and stops it from scheduling the next
		// wait, so no thread restarts after the screen closes.
		newCount = -1;
		super.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_receive);
		listView = (ListView)findViewById(R.id.LVreceive);
		adapter = new ReceiveAdapter(this, this, results);
		listView.setAdapter(adapter);
		this.refresh();
		// The download state is reset to -1 before any thread starts, so the poll loop ignores a
		// state left over from an earlier download.
		DownResultService.downloadState = -1;
		
		newCount = getIntent().getIntExtra("newCount", 0);
		if(GameConfig.isNetworkAvailable()) {
			if(newCount>0) {
				this.startService(new Intent(this, DownResultService.class));
				this.startPolling();			
			}
			else {
				this.startWaiting();		
			}
		}
		
		listView.setOnItemClickListener(new ReceiveItemClickListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from a result's detail view clears the session that the item click loaded into
		// GameConfig.
		GameConfig.resetSession();
	}
	
	final void startPolling() {
		Thread pollingThread = new ReceivePollThread(this);	
		pollingThread.start();		
	}
	
	final void startWaiting() {
		Thread pollingThread = new ReceiveCountThread(this);
		pollingThread.start();
	}
	
	void refresh() {
		results.clear();
		DbHelper db = new DbHelper(this);
		db.open();	
		ExamResult[] rz = ExamResultDao.query(db, new SqlStatement("sendID='" + GameConfig.getUserId() + "'", false), "test_time desc");
		db.close();
		
		// When the query returns null, the list stays empty.
		if (rz != null) 
			for (ExamResult r : rz) {
				results.add(r);
			}

		// results is the adapter's own backing list, cleared and refilled in place, so notifying
		// the adapter is enough to redraw it.
		adapter.notifyDataSetChanged();
		
	}
}
