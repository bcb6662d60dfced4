/*
 * Runnable that runs NumberLocation.downloadDatabase on the thread that startDownloadIfMissing
 * creates.
 */
package cn.com.dalveria.db;

final class DownloadTask implements Runnable {

	public DownloadTask() {

	}

	@Override
	public void run() {

		NumberLocation.downloadDatabase();

	}

}
