/*
 * Posts files or JSON to the Imi handler under a configurable base URL and turns a JSON reply into
 * a ServerResponse. Both post methods build the request, attach the token header and a shared
 * cookie store through attachHeaders, apply 20 s connect and 30 s read timeouts, and read the body
 * with readContent. Any non-200 status, transport or JSON error, or body shorter than its declared
 * length yields null, and the per-call client is always shut down.
 */
package cn.com.dalveria.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import net.dalveria.bxmmsvr.SvrMain;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONObject;

public final class ImiClient {
	/**
	 * Empty until setBaseUrl runs; getBaseUrl returns it unchanged and it is prefixed to every
	 * request path.
	 */
	static String baseUrl = "";
	/**
	 * Created lazily by attachHeaders and shared across all clients, so cookies set by one
	 * response are sent with later requests.
	 */
	public static BasicCookieStore cookieStore =null;// 提供会话中实现会话cookie的持久性存储


	public static ServerResponse postImiFile(String queryString,
			String filename, String token) {
		String url = getBaseUrl() + "SvrImi/Imi.ashx";

		HttpPost httpPost = new HttpPost(url + "?" + queryString);

		File file = new File(filename);
		// A missing or empty file leaves the request with no body, so the query string alone is
		// posted.
		if (file.length() > 0 && file.exists()) {
			FileEntity entity3gp = new FileEntity(file, "3gp");
			httpPost.setEntity(entity3gp);
		}
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			attachHeaders(httpPost, client, token);
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(20 * 1000));
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(30 * 1000));
		
			HttpResponse response = client.execute(httpPost);
			final int resCode = response.getStatusLine().getStatusCode();
			if (resCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				Header contentType = entity.getContentType();
				String contentTypeValue = contentType != null ? contentType.getValue() : "";
				// A content type of sy_no_login clears the global token; the body is still parsed
				// and returned.
				if(contentTypeValue.equals("sy_no_login")){
					SvrMain.token = null;
				}
				InputStream input = entity.getContent();
				byte[] data;
				try {
					// readContent returns null when fewer bytes arrive than the declared length,
					// which falls through to the null return.
					data = readContent(input, entity.getContentLength());
				} finally {
					input.close();
				}
				if (data != null) {
					String content = new String(data, "UTF-8");
					ServerResponse item = new ServerResponse(content);
					item.error = item.getString("err");
					// The err field must exist, or getString throws and the call returns null; ok
					// is true only for the exact value OK.
					item.ok = item.error.equals("OK");
					return item;
				}

			} else {
				Log.v("SySvr", "resCode = " + resCode);
			}
		} catch (ClientProtocolException e) {
			Log.v("SySvr", "V22错误" + e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			Log.v("SySvr", "V23错误" + e.toString());
		} finally {
			// Each call creates its own client, so shutting down its connection manager here
			// releases the connection on every path.
			client.getConnectionManager().shutdown();
		}
		return null;
	}
	
	public static ServerResponse postImiJson(JSONObject json, String queryString, String token) {
		byte[] data = null;
		String content = json.toString();
		try {
			// UTF-8 is always supported by Java, so data is set in practice; a null would post no
			// body.
			data = content.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return postImiBytes(data, queryString, token);
	}

	public static ServerResponse postImiBytes(byte[] data, String queryString, String token) {

		String url = getBaseUrl() + "SvrImi/Imi.ashx";
		HttpPost httpPost = new HttpPost(url + "?" + queryString);
		if (data != null) {
			httpPost.setEntity(new ByteArrayEntity(data));
		}
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			attachHeaders(httpPost, client, token);
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(20 * 1000));
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(30 * 1000));
		
			HttpResponse response = client.execute(httpPost);
			final int resCode = response.getStatusLine().getStatusCode();
			if (resCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				Header contentType = entity.getContentType();
				String contentTypeValue = contentType != null ? contentType.getValue() : "";
				if(contentTypeValue.equals("sy_no_login")){
					SvrMain.token = null;
				}
				InputStream input = entity.getContent();
				byte[] contentData;
				try {
					contentData = readContent(input, entity.getContentLength());
				} finally {
					input.close();
				}
				if (contentData != null) {
					String content = new String(contentData, "UTF-8");
					ServerResponse item = new ServerResponse(content);
					item.error = item.getString("err");
					item.ok = item.error.equals("OK");
					return item;
				}

			} else {
				Log.v("SySvr", "resCode = " + resCode);
			}
		} catch (ClientProtocolException e) {
			Log.v("SySvr", "V22错误" + e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			Log.v("SySvr", "V23错误" + e.toString());
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}
	
	public static String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * Reads exactly size bytes, or until end of stream when size is negative (unknown length). For
	 * size 10000 it requests 4096, 4096 and then 1808 bytes; if the stream ends at 9000, the
	 * length check returns null.
	 */
	private static byte[] readContent(InputStream input, long size) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (size < 0 || out.size() < size) {
			int count = size < 0 ? buffer.length : (int) Math.min(buffer.length, size - out.size());
			int len = input.read(buffer, 0, count);
			if (len == -1) {
				break;
			}
			out.write(buffer, 0, len);
		}
		if (size >= 0 && out.size() != size) {
			return null;
		}
		return out.toByteArray();
	}

	public static void setBaseUrl(String baseUrl) {
		ImiClient.baseUrl = baseUrl;
	}
	
	private static void attachHeaders(HttpPost httpPost,DefaultHttpClient client,String token){
		// Each request gets the token header and the one shared cookie store, created on first
		// use.
		httpPost.addHeader("token", token);
		if(cookieStore==null){
			cookieStore = new BasicCookieStore();
		}
		client.setCookieStore(cookieStore);
	}

}
