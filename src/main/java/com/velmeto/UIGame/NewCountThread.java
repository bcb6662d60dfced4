/*
 * Asks the server in the background how many new results exist for this user. It posts
 * type=getNewCount with a fresh token, parses the JSON reply and sends NewCount in arg1 to
 * MainActivity's updateHandler, where NewCountHandler displays it.
 */
package com.velmeto.UIGame;

import android.os.Message;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import cn.com.dalveria.net.UebClient;
import net.dalveria.bxmmsvr.TokenProvider;
import net.dalveria.bxmmsvr.TokenResult;

final class NewCountThread extends Thread {
	final MainActivity activity;

	NewCountThread(MainActivity instance) {
		super();
		activity = instance;
	}

	@Override
	public final void run() {
		HttpClient client = new DefaultHttpClient();
		TokenResult token = TokenProvider.fetchToken(activity);
		HttpPost post = new HttpPost(UebClient.getBaseUrl() + "/SvrUeb/UpAndDownHandler.ashx?type=getNewCount&token=" + token.sessionToken);
		try {
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			// Reply bytes go into a 1024-byte array, and the string is built from the whole array.
			byte content[] = new byte[1024];
			int temp = 0;
			int i = 0;
			try {
			while ((temp = inputStream.read()) != -1) {
				content[i++] = (byte) temp;
			}
			} finally {
				inputStream.close();
			}
			String textContent = new String(content);
			JSONObject resultJson = new JSONObject(textContent);
			int result = resultJson.getInt("NewCount");
			Message m = new Message();
			m.arg1 = result;
			activity.updateHandler.sendMessage(m);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Shutting down in finally releases the connections on every path after the token
			// fetch.
			client.getConnectionManager().shutdown();
		}
	}
}
