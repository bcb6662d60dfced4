/*
 * Performs the download off the UI thread and reports every outcome to the dialog's handler as a
 * message code. It gets a session token, posts to the url with the token as a header, and treats
 * the response's content type as a server state. A not-logged-in state triggers a saved-password
 * login and a rerun; a no-file state or a short body gives code 5; any other non-binary type or a
 * failure gives code 4. A binary body is streamed to filePath with progress updates until it ends
 * or the dialog is cancelled.
 */
package cn.com.dalveria.controls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import net.dalveria.bxmmsvr.LoginHelper;
import net.dalveria.bxmmsvr.TokenProvider;
import net.dalveria.bxmmsvr.TokenResult;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 文件下载线程
 * 
 */
final class DownloadThread extends Thread {
	final DownloadDialog owner;
	DownloadThread(DownloadDialog owner){
		
		this.owner = owner;
	}
	public final void run() {
		TokenResult tr = TokenProvider.fetchToken(owner.context);
		if(!tr.success){
			// Code 6 means the token could not be fetched, so no request is made.
			owner.handler.sendEmptyMessage(6);
			return;
		}

		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 120000);
		try {
			// A url without "http" anywhere in it is not requested and reports code 4.
			if(owner.url.contains("http")){
				HttpPost httpPost = new HttpPost(owner.url);
				httpPost.addHeader("token", tr.sessionToken);

	            HttpResponse response = httpClient.execute(httpPost); 

	            // 获取服务器返回的相应标头，用于判断服务端的返回状态。 
	            // 获得服务器回复状态行 
	            int responseCode = response.getStatusLine().getStatusCode();
	            //如果请求成功 
	            if(responseCode == HttpStatus.SC_OK) {
	            	HttpEntity entity = response.getEntity();
	        		String serverState = "";
	        		Header he = entity.getContentType();
	            	if(null != he){
	            		serverState = he.getValue();
	            	}

	        		if(serverState.equals("sy_no_login")){
	        			// retryCount lives on the dialog, so it keeps counting across nested
	        			// reruns; on the fourth not-logged-in reply the thread stops with code 5.
	        			owner.retryCount++;
	        			if(owner.retryCount ==4){
	        				owner.handler.sendEmptyMessage(5);
	        			}else{
	        				LoginHelper lh = new LoginHelper(owner.context);
	        				lh.loginWithSavedPass();
	    	            	
	    	            	// Rerunning on the same thread repeats the whole method, fetching a
	    	            	// fresh token and opening a new request; this call's client is shut
	    	            	// down only when this call returns.
	    	            	this.run();
	        			}
	            	}
	        		else if(serverState.equals("no_file")){
						owner.handler.sendEmptyMessage(5);
	            	}else if(!serverState.equals("application/octet-stream")){
						owner.handler.sendEmptyMessage(4);
	            	}else{           					
	                	Long contentLength = entity.getContentLength();
	                	// Bodies under 200 bytes, or of unknown length (-1), are reported as code
	                	// 5.
	                	if(contentLength>=200){
		                	InputStream is = entity.getContent();                	
		        			//获取文件目录
		        			int i = owner.filePath.lastIndexOf("/");
		        			String filePathDir = owner.filePath.substring(0,i);
		        			//创建文件夹
		        			File file = new File(filePathDir);
		        			if (!file.exists()) {file.mkdir();}
		        			
		        			file = new File(owner.filePath);
		        			file.createNewFile();
		        			
		        			FileOutputStream fos = new FileOutputStream(file);
		        			try {
		        			byte[] buf = new byte[1024];
		        			int ch = -1;
		        			int count = 0;
		        			while((ch = is.read(buf)) > 0){
		        				count += ch;
		        				// Percent done from the bytes read so far, e.g. 512 of 2048 bytes
		        				// gives 25.
		        				owner.progress = (int)((float)count / (float)contentLength * 100);
		        				owner.handler.sendEmptyMessage(1);
		        				
		        				fos.write(buf, 0, ch);
		        				if(owner.cancelled)
		        					break;
		        			}
		        			// 读完才算下载完成，取消时不发送完成消息
		        			if(ch <= 0){
		        				owner.handler.sendEmptyMessage(2);
		        			}
		        			} finally {
		        				fos.close();
		        				is.close();
		        			}
		                				        	
	                	}else{
	        				owner.handler.sendEmptyMessage(5);
	                	}
	            	}
	            }else{
	            	owner.handler.sendEmptyMessage(4);
	            }
			}
			else{
				owner.handler.sendEmptyMessage(4);
			}
		} catch (ClientProtocolException e) {
			// 请求错误
			owner.handler.sendEmptyMessage(4);
			e.printStackTrace();
		} catch (Exception e) {
			owner.handler.sendEmptyMessage(4);
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}    
}
