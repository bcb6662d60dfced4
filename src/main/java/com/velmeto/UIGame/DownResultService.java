/*
 * Service that starts worker threads to fetch exam results and writes them into the local
 * database. A start request launches DownCountThread unless downloadState is positive. saveResult
 * stores one result and its selections in a single transaction, then sends message 1 to the
 * handler. down starts DownloadResultThread.
 */
package com.velmeto.UIGame;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.model.ExamResult;
import cn.com.dalveria.model.ExamResultDao;
import cn.com.dalveria.model.ExamResultSel;
import cn.com.dalveria.model.ExamResultSelDao;

public class DownResultService extends Service{
	
	/**
	 * Static, so every instance sees it; a positive value makes onStartCommand skip a new sync,
	 * while the initial -1 lets one start.
	 */
	public static int downloadState=-1;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	
	Handler handler = new DownCountHandler(this);
		
	final void startSyncTask(){
		new DownCountThread(this).start();
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Returning 0 ends this request without starting another count thread.
		if (DownResultService.downloadState>0) {
			return 0;
		}else{
			startSyncTask();
			return super.onStartCommand(intent, flags, startId);
		}
		
	}
	
	final void saveResult(JSONObject json){
		try {
			ExamResult record = new ExamResult();
			JSONObject object = json.getJSONObject("result");
			record.fromJson(object);
			// The id is reset to 0 so the insert makes a new row; the row id it returns is then
			// linked to every selection.
			record.id=0;
			JSONArray opArray = json.getJSONArray("sels");
			int count = opArray.length();
			ExamResultSel options[] = new ExamResultSel[count];
			
			DbHelper dbHelper = new DbHelper(this);
			dbHelper.open();
			dbHelper.beginTransaction();
			long recordId = ExamResultDao.insert(dbHelper, record);
			// Every selection is parsed before any is inserted, so a malformed entry throws before
			// any selection insert runs.
			for (int i = 0; i < count; i++) {
				JSONObject jsonObj = opArray.getJSONObject(i);
				ExamResultSel ex = new ExamResultSel();
				ex.fromJson(jsonObj);
				ex.id=0;
				ex.exaId = recordId;
				options[i]=ex;
			}
			for (ExamResultSel examResultSel : options) {
				ExamResultSelDao.insert(dbHelper, examResultSel);
			}
			dbHelper.endTransaction();
			dbHelper.close();
			handler.sendEmptyMessage(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	void down(){
		new DownloadResultThread(this).start();
	}

}
