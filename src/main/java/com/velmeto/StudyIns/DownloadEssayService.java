package com.velmeto.StudyIns;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import cn.com.dalveria.browser.FileUtil;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.model.DocDownStore;
import cn.com.dalveria.model.DocDownloadRecord;
import cn.com.dalveria.net.ServerResponse;
import cn.com.dalveria.net.UebClient;
import net.dalveria.bxmmsvr.TokenProvider;

/**
 * Queues essay downloads ("keys"/"values" extras, e.g. tp=down, ftp=type, id=id) and fetches them
 * one at a time on a DownloadServiceThread. Each finished file becomes a row of SY_UebDocDown.
 */
public class DownloadEssayService extends Service {

	/**
	 * Static, so DownEssayActivity can list the queue; the head is the item being downloaded.
	 */
	static List<DownloadItem> queue = new Vector<DownloadItem>();
	Thread thread;
	/** Bytes of the current file read so far, and its length (-1 or 0 when unknown). */
	static long done;
	static long total;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String[] keys = intent.getStringArrayExtra("keys");
		String[] values = intent.getStringArrayExtra("values");
		DownloadItem item = new DownloadItem(this);
		item.record = new DocDownloadRecord();
		item.title = "";
		// Keys and values pair by position into the query segments, e.g. "ftp=2".
		item.segments = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			item.segments[i] = keys[i] + "=" + values[i];
			if (keys[i].equals("ftp")) {
				item.record.fileType = Integer.parseInt(values[i]);
			}
			else if (keys[i].equals("id")) {
				item.record.downId = Long.parseLong(values[i]);
			}
		}
		queue.add(item);
		if (thread == null) {
			thread = new DownloadServiceThread(this);
			thread.start();
		}
		return START_NOT_STICKY;
	}

	/**
	 * Percent of the current file, e.g. 12.3456; 0 while its length is unknown.
	 */
	static float progress() {
		if (total <= 0) {
			return 0;
		}
		return done * 100f / total;
	}

	/**
	 * Asks the server for the document's row (name and file address), fetches the file into the
	 * essay folder and records it. Done or failed, the head then leaves the queue.
	 */
	void downloadNext() {
		DownloadItem item = queue.get(0);
		DocDownloadRecord record = item.record;
		long downId = record.downId;
		int fileType = record.fileType;
		done = 0;
		total = 0;
		try {
			String query = "";
			for (int i = 0; i < item.segments.length; i++) {
				query += (i == 0 ? "" : "&") + item.segments[i];
			}
			ServerResponse res = UebClient.postJson(null, query, TokenProvider.fetchToken(this).sessionToken);
			if (res != null && res.ok) {
				record.fromJson(res.getJSONObject("content"));
				item.title = record.fileName;
				String fileUrl = record.fileUrl;
				if (fileUrl.indexOf("http") != 0) {
					fileUrl = UebClient.getBaseUrl() + fileUrl;
				}
				int dot = fileUrl.lastIndexOf('.');
				String path = FileUtil.getDir("essay") + fileType + "_" + downId
						+ (dot > fileUrl.lastIndexOf('/') ? fileUrl.substring(dot) : ".html");

				URLConnection conn = new URL(fileUrl).openConnection();
				InputStream in = conn.getInputStream();
				try {
					total = conn.getContentLength();
					FileOutputStream out = new FileOutputStream(path);
					try {
						byte[] buffer = new byte[1024];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
							done += len;
						}
					}
					finally {
						out.close();
					}
				}
				finally {
					in.close();
				}

				// The row keeps the local file, and the id and type it was asked for.
				record.fileUrl = path;
				record.downId = downId;
				record.fileType = fileType;
				record.createTime = new Date();
				DbHelper helper = new DbHelper(this);
				helper.open();
				DocDownStore.addDocDown(helper, record);
				helper.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		queue.remove(0);
	}
}
