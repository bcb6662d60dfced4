/*
 * Shows a long toast. It re-enables the given button only when one was passed, and it finishes
 * RegActivity1 only when done is true.
 */
package com.velmeto.main;

import android.widget.Button;
import android.widget.Toast;

// 显示注册页面后台请求的结果
final class RegResultRunnable implements Runnable {
	final RegActivity1 activity;
	private final String text;
	private final Button button;
	private final boolean done;

	RegResultRunnable(RegActivity1 activity, String text, Button button, boolean done) {
		this.activity = activity;
		this.text = text;
		this.button = button;
		this.done = done;
	}

	@Override
	public final void run() {
		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
		if (button != null) {
			button.setEnabled(true);
		}
		if (done) {
			activity.finish();
		}
	}
}
