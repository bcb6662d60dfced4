/*
 * Shows a modal progress dialog for one file download and runs the transfer on a DownloadThread.
 * configure stores the source, target path, callback and index, and must come before show; show
 * builds the dialog and then starts the thread. The thread writes progress and reads cancelled on
 * its own thread, while DownloadHandler updates the dialog from its messages.
 */
package cn.com.dalveria.controls;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import net.dalveria.bxmm.R;

/***
 * 文件下载对话框
 * **/
public final class DownloadDialog {
	Context context;
	String filePath;
	String url;
	DownloadCallback callback;
	int progress;
	boolean cancelled = false;
	int index = -1;
	Dialog dialog;
	ProgressBar progressBar;
	int retryCount = 0;
	
	/**
	 * Handler() binds to the creating thread's looper, so this object must be built on a thread
	 * that has one, such as the UI thread.
	 */
	Handler handler = new DownloadHandler(this);
	@SuppressLint("Instantiatable")
	public final DownloadDialog configure(Context context, String filePath,
			String url, DownloadCallback callback, int index) {
		this.context = context;
		this.filePath = filePath;
		this.url = url;
		this.callback = callback;
		this.index = index;

		return this;
	}

	/**
	 * 显示下载进度
	 */
	public final void show() {

		AlertDialog.Builder loginDialog = new AlertDialog.Builder(context);
		loginDialog.setTitle("正在下载...");

		LayoutInflater inflater = LayoutInflater.from(context);
		View loginView = inflater.inflate(R.layout.upload_view, null);
		progressBar = (ProgressBar) loginView.findViewById(R.id.progress01);
		loginDialog.setView(loginView);

		loginDialog.setNegativeButton("取消", new CancelClickListener(this));

		dialog = loginDialog.create();
		dialog.show();

		// 开始下载
		new DownloadThread(this).start();
	}
}
