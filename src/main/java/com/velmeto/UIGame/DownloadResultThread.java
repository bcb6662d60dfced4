/*
 * Fetches a result from the server for DownResultService. It requests type=down with a fresh
 * token; if the reply has isOK 1, it sends type=setHasDown with the returned ID0 and a second
 * token. The first reply is passed to service.saveResult only when that acknowledgement also
 * reports isOK 1.
 */
package com.velmeto.UIGame;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

import cn.com.dalveria.net.UebClient;
import net.dalveria.bxmmsvr.TokenProvider;
import net.dalveria.bxmmsvr.TokenResult;

final class DownloadResultThread extends Thread {
	final DownResultService service;

	DownloadResultThread(DownResultService s0) {
		super();
		service = s0;
	}

	@Override
	public final void run() {
		InputStream inputStream = null;
		try {
			TokenResult token = TokenProvider.fetchToken(service);
			int getCount = 0;
			String url = UebClient.getBaseUrl() + "SvrUeb/UpAndDownHandler.ashx?token=" + token.sessionToken + "&type=down";
			URL cUrl = new URL(url);
			URLConnection connection = cUrl.openConnection();
			inputStream = connection.getInputStream();
			byte bf[] = new byte[1024];
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int b = 0;
			// The first reply is copied in 1024-byte chunks into a growing buffer, so its length
			// is not bounded by the chunk size.
			while ((b = inputStream.read(bf)) >= 0) {
				out.write(bf, 0, b);
			}
			String content = new String(out.toByteArray());
			JSONObject result = new JSONObject(content);
			if (result.getInt("isOK") == 1) {
				String ID0 = result.getString("ID0").trim();
				TokenResult tokenResult = TokenProvider.fetchToken(service);
				url = UebClient.getBaseUrl() + "SvrUeb/UpAndDownHandler.ashx?token="+tokenResult.sessionToken +"&type=setHasDown&id0=" + ID0;
				URL setUrl = new URL(url);
				URLConnection setConnection = setUrl.openConnection();
				// The first stream is closed before the variable is reused for the
				// acknowledgement, and the finally block then closes whichever stream is current.
				inputStream.close();
				inputStream = setConnection.getInputStream();
				int temp;
				byte bfs[] = new byte[1024];
				// The acknowledgement is read one byte at a time into a 1024-byte array, and
				// getCount limits the string to the bytes actually read.
				while ((temp = inputStream.read()) >= 0) {
					bfs[getCount++] = (byte) temp;
				}
				String setStr = new String(bfs, 0, getCount);
				JSONObject jb2 = new JSONObject(setStr);
				if (jb2.getInt("isOK") == 1) {
					service.saveResult(result);
				}

			}
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}

	}
}
