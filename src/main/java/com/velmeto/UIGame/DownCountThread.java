/*
 * Asks the server on a background thread how many new results are waiting and posts that count to
 * the service's handler. The message keeps the default what of 0, which the handler reads as a
 * count update with the number in arg1.
 */
package com.velmeto.UIGame;

import android.os.Message;

import java.io.InputStream;

import net.dalveria.bxmmsvr.TokenProvider;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import cn.com.dalveria.net.UebClient;

/**
 * 下载次数
 */
final class DownCountThread extends Thread {
	final DownResultService service;

	DownCountThread(DownResultService service) {
		this.service = service;
	}

	public final void run() {
		HttpClient httpClient = new DefaultHttpClient();
		String token = TokenProvider.fetchToken(service).sessionToken;
		// A token is fetched for each request and sent as a query parameter.
		String url = UebClient.getBaseUrl() + "/SvrUeb/UpAndDownHandler.ashx?type=getNewCount" + "&token=" + token;
		HttpPost httpPost = new HttpPost(url);
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			InputStream inputStream = httpResponse.getEntity().getContent();
			byte[] buf = new byte[1024];
			int i = 0;
			try {
			while (true) {
				int j = inputStream.read();
				if (j != -1) {
					buf[i] = (byte) j;
					i++;
				} else {
					break;
				}
			}
			} finally {
				inputStream.close();
			}
			String result = new String(buf);
			JSONObject json = new JSONObject(result);
			int count = json.getInt("NewCount");
			Message msg = new Message();
			msg.arg1 = count;
			service.handler.sendMessage(msg);
			// Success returns here. On any exception nothing is posted, so the service gets no
			// count for this run.
			return;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on both paths, including after the return above.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
