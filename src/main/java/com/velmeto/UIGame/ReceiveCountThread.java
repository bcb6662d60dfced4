/*
 * Polls the server every five seconds on a background thread for the number of new results. A
 * positive count starts the download service, starts the screen's polling and ends the thread; a
 * negative newCount also ends the loop.
 */
package com.velmeto.UIGame;

import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;

import net.dalveria.bxmmsvr.TokenProvider;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import cn.com.dalveria.net.UebClient;

/**
 * 接收线程
 */
final class ReceiveCountThread extends Thread {
	final ReceiveActivity activity;

	ReceiveCountThread(ReceiveActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// The condition reads activity.newCount, which this thread overwrites with each response,
		// so a negative count from the server also stops polling.
		while (activity.newCount >= 0) {
			HttpClient httpClient = new DefaultHttpClient();
			String token = TokenProvider.fetchToken(activity).sessionToken;
			String url = UebClient.getBaseUrl()
					+ "/SvrUeb/UpAndDownHandler.ashx?type=getNewCount"
					+ "&token=" + token;
			HttpPost httpPost = new HttpPost(url);
			InputStream inputStream = null;
			try {
				HttpResponse httpResponse = httpClient.execute(httpPost);
				inputStream = httpResponse.getEntity().getContent();
				byte[] buf = new byte[1024];
				int i = 0;
				while (true) {
					int b = inputStream.read();
					if (b != -1) {
						buf[i] = (byte) b;
						i++;
					} else {
						break;
					}
				}
				inputStream.close();
				String result = new String(buf);
				JSONObject json = new JSONObject(result);
				activity.newCount = json.getInt("NewCount");
				// Zero keeps the loop going. A positive count hands the work over and returns, and
				// the finally block still releases the client.
				if (activity.newCount > 0) {
					Intent intent = new Intent(activity, DownResultService.class);
					activity.startService(intent);
					activity.startPolling();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				httpClient.getConnectionManager().shutdown();
			}
			try {
				// The thread also sleeps after a failed request, so errors are retried at the same
				// five-second pace.
				sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
