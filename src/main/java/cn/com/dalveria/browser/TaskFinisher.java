/*
 * Runs on the handler's thread after the background work. It dismisses and clears the dialog,
 * shows toastMessage as a long toast when non-empty, then calls onFinished with the runner's
 * failed flag.
 */
package cn.com.dalveria.browser;

import android.widget.Toast;

final class TaskFinisher implements Runnable {
	final TaskRunnable runner;

	TaskFinisher(TaskRunnable r) {
		runner = r;
	}

	@Override
	public final void run() {
		BackgroundTask bt = runner.owner;

		// 关闭对话框
		if (bt.progressDialog != null) {
			bt.progressDialog.dismiss();
			bt.progressDialog = null;
		}

		// 显示气泡提示
		if (bt.toastMessage.length() > 0)
			Toast
					.makeText(bt.activity, bt.toastMessage, Toast.LENGTH_LONG)
					.show();

		// 执行后处理
		runner.owner.onFinished(runner.failed);
	}
}
