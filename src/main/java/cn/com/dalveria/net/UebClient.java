/*
 * Posts JSON or raw bytes to server handlers under a base URL that switches to an internal address
 * for test accounts, and returns the JSON reply as a ServerResponse. postJson, postBytes and
 * postJsonWithToken all funnel into postBytesWithToken, which sends the token header with 20 s
 * connect and 30 s read timeouts and returns null on any failure. postForString instead fetches a
 * path through openStream, which records status, length and content type in a ResponseInfo and
 * hands back the open body stream.
 */
package cn.com.dalveria.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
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
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONObject;

public final class UebClient {
	public static BasicCookieStore cookieStore =null;

	static String baseUrl = "http://www.server.example/";

	public static ServerResponse postJson(JSONObject json, String queryString, String token) {
		byte[] data = null;
		// A null json posts the query string with no body.
		if(json!=null){
			String content = json.toString();
			try {
				data = content.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		return postBytes(data, queryString, token);
	}
	
	/**
	 * 通过其他jsp路径来访问
	 */
	public static ServerResponse postJsonWithToken(JSONObject json, String queryString, String jspName, String token) {
		byte[] data = null;
		if(json!=null){
			String content = json.toString();
			try {
				data = content.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		return postBytesWithToken(data, queryString, jspName, token);
	}

	public static ServerResponse postBytes(byte[] data, String queryString, String token) {
		// Uses the default UEB handler path; postBytesWithToken takes any other path.
		return postBytesWithToken(data, queryString, "SvrUeb/UEB.ashx", token);
	}
	
	/**
	 * 用其他地址提交数据
	 */
	public static ServerResponse postBytesWithToken(byte[] data, String queryString, String jspName, String token) {
		String url = getBaseUrl() + jspName;
		HttpPost httpPost = new HttpPost(url + "?" + queryString);
		if (data != null) {
			httpPost.setEntity(new ByteArrayEntity(data));
		}
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			httpPost.addHeader("token", token);
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(20 * 1000));
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(30 * 1000));
		
			HttpResponse response = client.execute(httpPost);
			final int resCode = response.getStatusLine().getStatusCode();
			if (resCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				// A reply is parsed only when it has both an entity and a content type header; a
				// 200 without a content type returns null.
				if(entity!=null){
					Header contentType = entity.getContentType();
					if(contentType!=null){
					  String contentTypeValue="";
					  contentTypeValue +=  contentType.getValue();
					  // sy_no_login as content type clears the global token, yet the body is still
					  // parsed and returned.
					  if(contentTypeValue.equals("sy_no_login")){
						  SvrMain.token = null;
					  }
				      InputStream input = entity.getContent();
				      // A null result means the body was shorter than its declared length.
				      byte[] contentData = readContent(input, entity.getContentLength());
					  input.close();
					  if (contentData != null) {
						  String content = new String(contentData, "UTF-8");
						  ServerResponse item = new ServerResponse(content);
						  // A missing err field throws, which the catch turns into a null return;
						  // ok needs the exact value OK.
						  item.error = item.getString("err");
						  item.ok = item.error.equals("OK");
						  return item;
					  }
					}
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

	/*
	 * 测试账号使用内网测试地址
	 */
	public static String getBaseUrl() {
		// Test accounts are routed to a fixed internal host; all others use baseUrl.
		if(SvrMain.isTestAccount){
			return "http://192.168.2.8:8002/";
		}else{
			return baseUrl;
		}
	}
	
	public static String postForString(String jspPath, ResponseInfo responseInfo, String token) {
		InputStream inputStream = openStream(jspPath, responseInfo, token);
		// openStream reports failure through responseInfo, so the stream is not used when success
		// is false.
		if (!responseInfo.success) {
			return "";
		}
		String content = "";
		try {
			// An unknown length arrives as -1, so readContent reads to end of stream; a truncated
			// body leaves content empty.
			int size = responseInfo.contentLength;
			byte[] data = readContent(inputStream, size);
			if (data != null) {
				content = new String(data, "UTF-8");
			}
		} catch (Exception e) {
			content = "";
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}
		return content;
	}

	/**
	 * Same logic as in the Imi client: read exactly size bytes, or to end of stream when negative;
	 * for size 5000 it reads 4096 then 904, and a shortfall returns null.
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

	/**
	 * 调用后，需要获得responseInfo的contentType来判断是什么类型是来，比如：判断是不是图片，判断有没有异常
	 */
	private static InputStream openStream(String path,
			ResponseInfo responseInfo, String token) {
		// Reset first so a caller sees failure and empty values on every path that returns null.
		responseInfo.contentLength = 0;
		responseInfo.success = false;
		responseInfo.contentType = "";
		DefaultHttpClient client = null;
		String url = UebClient.getBaseUrl() + path;
		HttpPost httpPost = new HttpPost(url);
		client = new DefaultHttpClient();
		try {
			httpPost.addHeader("token", token);
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(20000));
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					new Integer(30000));
			HttpResponse response = client.execute(httpPost);
			int resCode = response.getStatusLine().getStatusCode();
			if (resCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				final int size = (int) entity.getContentLength();
				responseInfo.success = true;
				Header contentType = entity.getContentType();
				responseInfo.contentType = contentType != null ? contentType
						.getValue() : "";
				responseInfo.contentLength = size;
				// The client is left open on success because the returned stream reads from its
				// connection; only failure paths reach the shutdown below.
				return entity.getContent();
			} else {
				Log.v("SySvr", "resCode1111 = " + resCode);
			}
		} catch (ClientProtocolException e) {
			Log.v("SySvr", "V99错误 0" + e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			Log.v("SySvr", "V88错误 0" + e.toString());
		}
		client.getConnectionManager().shutdown();
		return null;

	}
}
