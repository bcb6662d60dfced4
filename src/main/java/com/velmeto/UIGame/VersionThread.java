/*
 * Fetches the question bank version over HTTP with a fresh token and sends it as the message code
 * to MainActivity's soundHandler, where StartHandler compares it with the stored version. On any
 * failure after the thread starts it sends 0 instead, so the handler always gets exactly one
 * message.
 */
package com.velmeto.UIGame;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import cn.com.dalveria.net.UebClient;
import net.dalveria.bxmmsvr.TokenProvider;
import net.dalveria.bxmmsvr.TokenResult;

final class VersionThread extends Thread {
	final MainActivity activity;

	VersionThread(MainActivity instance) {
		super();
		activity = instance;
	}

	@Override
	public final void run() {
		try {
			new DefaultHttpClient();

			TokenResult token = TokenProvider.fetchToken(activity);

			String url = UebClient.getBaseUrl() + "/SvrUeb/UpAndDownHandler.ashx?type=Version&token=" + token.sessionToken;

			URL cuUrl = new URL(url);
			InputStream stream = cuUrl.openConnection().getInputStream();
			// The whole version reply is read before it is parsed.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The reply is collected in 24-byte chunks into a growing buffer.
			byte bf[] = new byte[24];
			try {
				int n;
				while ((n = stream.read(bf)) != -1)
					out.write(bf, 0, n);
			} finally {
				stream.close();
			}
			String content = new String(out.toByteArray());
			JSONObject resultJson = new JSONObject(content);
			long res = resultJson.getLong("Version");
			// The long is cast to int, so a version above Integer.MAX_VALUE would wrap around.
			activity.soundHandler.sendEmptyMessage((int) res);// 获得题库版本号
		} catch (Exception e) {
			activity.soundHandler.sendEmptyMessage(0);
			e.printStackTrace();
		}
	}

}
