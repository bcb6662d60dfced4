/*
 * Background thread body: runs runInBackground, sets failed and logs on any Exception, then posts
 * a TaskFinisher to the owner's handler in every case.
 */
package cn.com.dalveria.browser;

import android.util.Log;

final class TaskRunnable implements Runnable {
	boolean failed;
	final BackgroundTask owner;

	TaskRunnable(BackgroundTask o) {
		owner = o;
	}

	@Override
	public final void run() {
		// 在后台执行任务
		try {
			owner.runInBackground();
		} catch (Exception ex) {
			failed = true;
			Log.v("Err", "处理失败！" + ex.toString());
		}

		// 在UI线程执行完成后的处理
		owner.handler.post(new TaskFinisher(this));
	}
}
