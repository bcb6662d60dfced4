/*
 * Downloads a zip archive to a folder on external storage, unzips it there and reports to the
 * start screen's handler. Progress goes out as a percentage, 101 after extraction, -1 when storage
 * is not mounted and -3 on any exception.
 */
package com.velmeto.UIGame;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.com.dalveria.util.AppUtils;

final class ExamDownloadTask implements Runnable {
	final StartActivity activity;

	ExamDownloadTask(StartActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				URL url = new URL("http://downloads.example/apk/exam.zip");
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				try {
				connection.connect();
				int length = connection.getContentLength();
				InputStream is = connection.getInputStream();
				try {
				// The target folder is created first so the archive file can be made inside it.
				String path = Environment.getExternalStorageDirectory().getPath() + "/bxmm/";
				File file = new File(path);
				if (!file.exists()) {
					file.mkdirs();
				}
				File ApkFile = new File(Environment.getExternalStorageDirectory().getPath() + "/bxmm/exam.zip");
				ApkFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(ApkFile);
				try {
				byte[] buf = new byte[1024];
				int total = 0, numread;
				do {
					numread = is.read(buf);
					total += numread;
					// Percentage of the declared content length, for example 51200 of 102400 bytes
					// gives 50.
					int progress = (int) (((float) total / length) * 100);
					activity.handler.sendEmptyMessage(progress);
					// End of stream (read returns -1) triggers extraction, deletion of the archive
					// and the 101 message; the loop then stops after this pass.
					if (numread <= 0) {
						AppUtils.unzip(ApkFile,
								Environment.getExternalStorageDirectory().getPath() + "/bxmm/");
						if (ApkFile.isFile()) {
							ApkFile.delete();
						}
						activity.handler.sendEmptyMessage(101);
					}
					// Guards the write because the last read returns -1.
					if (numread >= 0) {
						fos.write(buf, 0, numread);
					}
				} while (numread >= 0);
				} finally {
					fos.close();
				}
				} finally {
					is.close();
				}
				} finally {
					connection.disconnect();
				}
			} else {
				activity.handler.sendEmptyMessage(-1);
			}
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(-3);
			e.printStackTrace();
		}
	}
}
