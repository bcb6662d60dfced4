package com.velmeto.UIGame;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;

import org.json.JSONObject;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.model.ExamResult;
import cn.com.dalveria.model.ExamResultDao;
import cn.com.dalveria.model.ExamResultSel;
import net.dalveria.bxmmsvr.TokenResult;

/**
 * Sends stored exam results from a background thread.
 */
public class UpResultService extends Service {
	
	/**
	 * -1 means no result loaded yet.
	 */
	long resultId = -1;
	long[] resultIds;
	JSONObject resultJson;
	TokenResult resultInfo;
	
	Handler handler = new UpResultHandler(this);

	/**
	 * Reads the result and its selections, closes the database, builds the JSON, and only then
	 * starts the upload thread.
	 */
	public final void loadResult(long resultId) {
		this.resultId = resultId;
		DbHelper db = new DbHelper(this);
		db.open();
		ExamResult result = ExamResultDao.getById(db, resultId);
		ExamResultSel[] sels = GameConfig.loadSelections(db, resultId);
		db.close();
		resultJson = GameConfig.buildResultJson(result, sels);
		
		Thread t = new UpResultThread(this);
		t.start();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		// A missing extra gives -1, as does the null intent of a sticky restart. Any id of 0 or
		// below triggers a search for new results.
		resultId = intent == null ? -1 : intent.getLongExtra("resultId", -1);
		if(resultId<=0) {
			// no id given: look for new results that have a receiver
			DbHelper db = new DbHelper(this);
			db.open();
			// Only new results with a non-empty sendID count.
			Cursor cur = db.database.rawQuery("select id0 from InsExamResult where is_new=1 and sendID is not null and length(sendID)>0", null);
			// Sized from the cursor count and filled in cursor order.
			resultIds = new long[cur.getCount()];
			
			int i = 0;
			while(cur.moveToNext()) {
				resultIds[i++] = cur.getLong(0);
			}
			
			cur.close();
			db.close();
			
			// Only the first id is loaded here. With none found, nothing is sent.
			if(resultIds.length > 0)
				loadResult(resultIds[0]);
		}
		else {
			loadResult(resultId);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Null: clients cannot bind; the service only runs through start.
		return null;
	}
}
