/*
 * Downloads the update APK on a background thread into the Download folder of external storage. It
 * reports through the checker's handler: 1 for progress, 2 when the stream ends, 3 when storage is
 * not mounted, and 4 on any exception. The URL depends on MainTabActivity.loggedIn, and the file
 * name carries the new version code.
 */
package cn.com.dalveria.net;

import android.os.Environment;

import com.velmeto.main.MainTabActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadThread extends Thread {
	final UpdateChecker updater; 
	DownloadThread(UpdateChecker updater){
		this.updater=updater;
	}
	public final void run() {
		try {
			// 判断SD卡是否已挂载
			String storageState = Environment.getExternalStorageState();
			if (storageState.equals(Environment.MEDIA_MOUNTED)) {
				String storagePath = Environment.getExternalStorageDirectory()
						+ "/";
				updater.savePath = storagePath + "Download";
				URL url;
			   if (MainTabActivity.loggedIn) {
				url = new URL("http://downloads.example/apk/app_t.apk");
			   }else{
                url = new URL("http://downloads.example/apk/app.apk");				
			   }
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				// 获取文件大小
				int length = conn.getContentLength();
				// 创建输入流
				InputStream is = conn.getInputStream();
				// The nested try blocks close the file stream and then the input stream even when
				// a read or write throws.
				try {

				File newdir = new File(updater.savePath);
				// 判断文件目录是否存在
				if (!newdir.exists()) {
					// mkdir creates only the last folder, which works because the storage root
					// already exists when mounted.
					newdir.mkdir();
				}
				File file = new File(updater.savePath, "app"+UpdateChecker.newVersionCode+".apk");
				file.createNewFile();
				FileOutputStream apkfos = new FileOutputStream(file);
				try {

				int count = 0;
				// 每次读个1k
				byte buf[] = new byte[1024];
				do {
					int numread = is.read(buf);
					// For example, with length 2048 and two 1024-byte reads, progress is 50 and
					// then 100.
					count += numread;
					// 更新进度
					updater.progress = (int) (((float) count / length) * 100);
					// 更新进度
					updater.handler.sendEmptyMessage(1);
					// A read of zero or less ends the loop and asks for installation. The
					// cancelled flag is checked only after a chunk has been written.
					if (numread <= 0) {
						// 下载完成通知安装
						updater.handler.sendEmptyMessage(2);
						break;
					}
					apkfos.write(buf, 0, numread);
				} while (!updater.cancelled); // 标志置位时停止下载
				} finally {
					apkfos.close();
				}
				} finally {
					is.close();
				}
			} else {
				updater.handler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			updater.handler.sendEmptyMessage(4);
			e.printStackTrace();
		}
		//取消下载对话框显示
		updater.downloadDialog.dismiss();
	}
}
