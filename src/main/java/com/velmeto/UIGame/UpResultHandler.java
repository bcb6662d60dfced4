/*
 * Handles upload replies on the main thread. On what 1 it marks the uploaded result as no longer
 * new in the database and, when a list of ids is pending, loads the next one, so uploads run one
 * after another.
 */
package com.velmeto.UIGame;

import android.os.Handler;
import android.os.Message;

import cn.com.dalveria.db.DbHelper;

/**
 * 更新结果的处理器
 */
final class UpResultHandler extends Handler {
	final UpResultService service;

	UpResultHandler(UpResultService service) {
		this.service = service;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			DbHelper dbHelper = new DbHelper(service);
			dbHelper.open();
			dbHelper.executeRaw("update InsExamResult set is_new=0 where ID0=" + service.resultId);
			// Back on the menu no level is chosen (-1) and there is no round to mark.
			if (GameConfig.level > 0)
				GameConfig.getCurrentResult().isNew = 0;
			dbHelper.close();
			if (service.resultIds != null) {
				for (int i = 0; i < service.resultIds.length; i++) {
					// Finds the current id and loads its successor; the last id in the array ends
					// the chain.
					if (service.resultIds[i] == service.resultId) {
						if (i + 1 < service.resultIds.length) {
							service.loadResult(service.resultIds[i + 1]);
						}
						break;
					}
				}
			}
		}
	}
}
