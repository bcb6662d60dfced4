/*
 * Asks the server through a POST, with the account escaped by Uri.encode, whether the entered
 * account is valid. It then sends the isOK value to GradeActivity's handler, where BindHandler
 * acts on it. On success GameConfig.pid is set before the message goes out, so the handler sees
 * the new value.
 */
package com.velmeto.UIGame;

import android.net.Uri;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import cn.com.dalveria.net.UebClient;
import net.dalveria.bxmmsvr.TokenProvider;
import net.dalveria.bxmmsvr.TokenResult;

final class GradeCheckPidThread extends Thread {
	final GradeBindClickListener listener;
	private final String pid;

	GradeCheckPidThread(GradeBindClickListener instance, String pid) {
		super();
		listener = instance;
		this.pid = pid;
	}

	@Override
	public final void run() {
		// Starts at 0, so an exception or a reply without isOK reaches the handler as a failure.
		int result = 0;
		HttpClient client = new DefaultHttpClient();
		TokenResult token = TokenProvider.fetchToken(listener.activity);
		HttpPost post = new HttpPost(UebClient.getBaseUrl() + "SvrUeb/UpAndDownHandler.ashx?type=checkPid&pid=" + Uri.encode(pid) + "&token=" + token.sessionToken);
		try {
			HttpResponse response = client.execute(post);
			response.getEntity();
			InputStream inputStream = response.getEntity().getContent();
			byte content[] = new byte[1024];
			int temp = 0;
			int getCount = 0;
			try {
			// The reply is copied one byte at a time into a 1024-byte array, and the string is
			// built from the whole array.
			while ((temp = inputStream.read()) != -1) {
				content[getCount++] = (byte) temp;
			}
			} finally {
				inputStream.close();
			}
			String textContent = new String(content);

			JSONObject text = new JSONObject(textContent);
			result = text.getInt("isOK");
			// GameConfig.pid is set only when isOK is 1; only BindHandler's
			// message 1 branch stores it.
			if (result == 1) {
				GameConfig.pid = pid;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// For any outcome inside the try, the connection manager is shut down and exactly one
			// message is sent.
			client.getConnectionManager().shutdown();
			listener.activity.handler.sendEmptyMessage(result);
		}
	}
}
