/*
 * Uploads the service's result JSON on a background thread and posts the server's isOK value to
 * the service's handler after one second. The request URL carries the token and the bound receiver
 * id from GameConfig.pid.
 */
package com.velmeto.UIGame;

import android.os.Message;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import net.dalveria.bxmmsvr.TokenProvider;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import cn.com.dalveria.net.UebClient;

/**
 * 上传结果的线程
 */
final class UpResultThread extends Thread {
	final UpResultService service;

	UpResultThread(UpResultService service) {
		this.service = service;
	}

	public final void run() {
		// The fetched token info is kept on the service instead of in a local variable.
		service.resultInfo = (TokenProvider.fetchToken(service));
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(
				UebClient.getBaseUrl() + "SvrUeb/UpAndDownHandler.ashx?token=" + service.resultInfo.sessionToken + "&type=up&pid="
						+ GameConfig.pid);
		StringEntity entity = null;
		try {
			// If the JSON cannot be encoded, the thread ends without posting anything.
			entity = new StringEntity(service.resultJson.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		httpPost.setEntity(entity);
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			InputStream inputStream = httpResponse.getEntity().getContent();
			byte[] buf = new byte[1024];
			int i = 0;
			try {
			while (true) {
				int b = inputStream.read();
				if (b != -1) {
					buf[i] = (byte) b;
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
			int isOk = json.getInt("isOK");
			Message msg = new Message();
			msg.what = isOk;
			// The handler acts only on what 1, so any other isOK value ends the upload chain.
			service.handler.sendMessageDelayed(msg, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Shuts the client down whether the upload worked or threw.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
