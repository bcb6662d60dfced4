/*
 * Asks the server on a background thread whether a receiver id is valid, then reports the answer
 * to the settings screen's handler. When the server answers 1, the id is stored in GameConfig.pid
 * before the message is sent, so the handler can persist it.
 */
package com.velmeto.UIGame;

import android.net.Uri;

import java.io.InputStream;

import net.dalveria.bxmmsvr.TokenProvider;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

import cn.com.dalveria.net.UebClient;

final class CheckPidThread extends Thread {
	final BindDialogListener parent;

	private final String pid;

	CheckPidThread(BindDialogListener parent, String Pid) {
		this.parent = parent;
		this.pid = Pid;
	}

	public final void run() {
		// Stays 0 unless the server's isOK value is read, so any network or parse failure is
		// reported to the handler as failure.
		int isOK = 0;
		BasicHttpParams para = new BasicHttpParams();
		// Short timeouts (1.5 s to connect, 2 s per read) keep a dead connection from holding back
		// the result for long.
		HttpConnectionParams.setConnectionTimeout(para, 1500);
		HttpConnectionParams.setSoTimeout(para, 2000);
		HttpClient httpClient = new DefaultHttpClient(para);
		String token = TokenProvider.fetchToken(parent.activity).sessionToken;
		// The id is URL-encoded because it is user input; the token is appended as it comes back
		// from the provider.
		String url = UebClient.getBaseUrl() + "SvrUeb/UpAndDownHandler.ashx?type=checkPid&pid=" + Uri.encode(pid) + "&token=" + token;
		HttpPost httpPost = new HttpPost(url);
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream inputStream = httpEntity.getContent();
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
			isOK = json.getInt("isOK");
			if (isOK == 1) {
				GameConfig.pid = pid;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
			// Sent from finally so the handler is told the outcome even when the request threw.
			parent.activity.handler.sendEmptyMessage(isOK);
		}
	}
}
