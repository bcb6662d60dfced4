/*
 * Downloads a zipped fee database over HTTP into the bxmm folder on external storage, unpacks it
 * there and deletes the archive. onCreate starts a worker thread. downloadDb reports each stage to
 * handler by message code (1 progress, 2 done, 3 no storage, 4 error) and stops the service
 * whether it succeeds or fails. progress and statusMessage are static, so other screens such as
 * the search screen can read the download state without binding to the service.
 */
package cn.com.lorbenor.InsuranceFee;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.com.dalveria.util.AppUtils;

public class DownFileService extends Service {
	private boolean cancelled = false;
	private Handler handler = new cn.com.lorbenor.InsuranceFee.DownloadHandler(this);
	public static int progress;
	public static DownFileService instance = null;
	public static String statusMessage = "";
	// 文件存储
	String fileName = "feeDb.zip";

	/**
	 * Creates the bxmm folder if it is missing and returns the archive path inside it. mkdir makes
	 * only that one level, and the archive file itself is not created here.
	 */
	private File getZipFile() {
		String path = Environment.getExternalStorageDirectory().getPath();
		path += "/bxmm";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
		String filePath = path + "/" + fileName;

		File saveFile = new File(filePath);
		return saveFile;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		new cn.com.lorbenor.InsuranceFee.DownloadThread(this, (byte) 0).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	final void stopSelfNow() {
		this.stopSelf();
	}

	final void downloadDb() {
		try {
			String path = Environment.getExternalStorageDirectory().getPath();
			path += "/bxmm/";
			File dbFile = new File(path + "Db/" + "feeDb.db");
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				URL url = new URL("http://downloads.example/db/" + fileName);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				File zipFile = new File(getZipFile().getPath());
				FileOutputStream fos = null;
				// set only when the whole stream has been read
				boolean completed = false;
				try {
					zipFile.createNewFile();
					fos = new FileOutputStream(zipFile);
					int count = 0;
					byte buf[] = new byte[1024];
					do {

						int numread = is.read(buf);
						count += numread;

						// getContentLength gives -1 when the length is unknown, and then progress
						// keeps its last value. Example: 51200 of 102400 bytes read gives 50.
						if (length > 0)
							progress = (int) (((float) count / length) * 100);

						// Sent for each chunk, including the final empty read, so the last
						// percentage is published before the loop ends.
						handler.sendEmptyMessage(1);
						// read returns -1 at the end of the stream. Only this sets completed, so a
						// loop left through cancelled counts as incomplete.
						if (numread <= 0) {
							completed = true;
							break;
						}
						fos.write(buf, 0, numread);
					} while (!cancelled);

					fos.flush();
				} finally {
					try {
						if (fos != null) {
							fos.close();
						}
					} finally {
						// Closes the input stream even if closing the file threw, then deletes any
						// partial archive.
						is.close();
						if (!completed && zipFile.isFile()) {
							zipFile.delete();
						}
					}
				}

				// The old database is deleted only after a full download, so a failed transfer
				// keeps the previous copy usable.
				if (completed) {
					if (dbFile.exists()) {
						dbFile.delete();
					}
					AppUtils.unzip(getZipFile(), path);
					handler.sendEmptyMessage(2);
				}

				// Removes the archive after unpacking, so only the extracted files stay on disk.
				if (getZipFile().isFile()) {
					getZipFile().delete();
				}

			} else {
				handler.sendEmptyMessage(3);
			}
		} catch (Exception ex) {
			handler.sendEmptyMessage(4);
		} finally {
			this.stopSelfNow();
		}
	}

	/**
	 * 下载处理
	 */
	private class DownloadThread extends Thread {

		public DownloadThread() {
		}

		@Override
		public void run() {
			try {
				downloadDb();
			} catch (Exception ex) {
				Log.e("DOWN", "DOWN Error", ex);
				handler.sendEmptyMessage(0);
			} finally {
				stopSelfNow();
			}

		}
	}

	/**
	 * 事件处理
	 */
	private static class DownloadHandler extends Handler {
		private DownFileService context;

		public DownloadHandler(DownFileService context) {
			this.context = context;
		}

		/**
		 * Codes 0 to 3 become toasts or status text. Code 4 and any other code fall to default and
		 * are ignored.
		 */
		public void handleMessage(Message msg) {
			int cmd = msg.what;
			switch (cmd) {
			case 0:// 下载失败
				Toast.makeText(context.getApplicationContext(), "下载数据库失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;

			case 1:// 下载进度
				context.statusMessage = "正在下载 " + context.progress + "%...";
				break;
			case 2:// 下载完成
				// Set to null on completion, so anything reading the status must allow null.
				context.statusMessage = null;
				Toast.makeText(context.getApplicationContext(), "下载数据完成",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:// 下载失败
				Toast.makeText(context.getApplicationContext(), "找不到SDCard",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.stopSelf();

	}
}
