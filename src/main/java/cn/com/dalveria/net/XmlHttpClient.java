/*
 * Posts an XML string with fixed device headers and the msisdn given at construction, then parses
 * the reply into a DOM Document kept on the instance. postXml must succeed before getElementText
 * can return real text, and it fills the caller's ResponseInfo with status, declared length and
 * content type. Errors come back as a user-facing message string, with an empty string meaning
 * success.
 */
package cn.com.dalveria.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.UnsupportedCharsetException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class XmlHttpClient {
    String msisdn;
    Document document;
    
	public XmlHttpClient(String msisdn){
		this.msisdn=msisdn;
	}
	
	public String getElementText(String nodeName){
		// Returns Err if parsing never set document or lookup fails, an empty string when the tag
		// is absent, and otherwise the text of the first matching element only.
		String text = "Err";
		try{
			NodeList titleNodeList = document.getElementsByTagName(nodeName);
			if(titleNodeList!=null && titleNodeList.getLength()>0){
				text = titleNodeList.item(0).getTextContent();
			}else{
				text="";
			}
		}catch(Exception e){	
		}
		return text;
	}
	public String postXml(String url, String postContent,ResponseInfo info) {
		String errorMessage = "";
		DefaultHttpClient client = null;
		try {
			// Reset before the request so any early return leaves info marking failure.
			info.contentLength = 0;
			info.success = false;
			info.contentType = "";
			client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			StringEntity stringEntity;
			try {
				stringEntity = new StringEntity(postContent, "UTF-8");
			} catch (UnsupportedCharsetException e) {
				errorMessage = "编码错误！";
				return errorMessage;
			}
			httpPost.setEntity(stringEntity);			
			httpPost.addHeader("msisdn", msisdn);
			httpPost.addHeader("product", "9086");
			httpPost.addHeader("mcid", "9086");
			httpPost.addHeader("platform", "Android");

			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(20 * 1000));
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(30 * 1000));
			HttpResponse response = client.execute(httpPost);
			int resCode = response.getStatusLine().getStatusCode();
			if (resCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				final int size = (int) entity.getContentLength();
				Header contentType = entity.getContentType();
				info.contentType = contentType != null ? contentType.getValue() : "";
				info.contentLength = size;
				InputStream input = entity.getContent();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] data = new byte[2048];
				int len = 0;
				// Reads to end of stream regardless of the declared length, which is only reported
				// in info.
				while ((len = input.read(data, 0, data.length)) != -1) {
					out.write(data, 0, len);
				}
				input.close();
				String content = new String(out.toByteArray(), "UTF-8");
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// 不解析外部实体
				try {
					dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException e) {
				}
				// Feature flags the parser does not support are ignored above, so entity expansion
				// is also turned off here as a second guard.
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
			    document = db.parse(new InputSource(new StringReader(content)));
			    // success is set only after parsing succeeds; a parse error lands in the catch and
			    // keeps the previous document.
			    info.success = true;
			    errorMessage = "";
			} else {
				errorMessage = "网络电话服务器错误！";
			}
	   } catch (ClientProtocolException e) {
		   // Any failure, including malformed XML, reports the same network message.
		   errorMessage = "网络错误，可能是没有打开网络";
	   } catch (Exception e) {
		   errorMessage = "网络错误，可能是没有打开网络";
	   } finally {
		   // client is still null if something before its creation threw, so shutdown is skipped
		   // then.
		   if (client != null) {
			   client.getConnectionManager().shutdown();
		   }
	   }
	  return errorMessage;
   }
}
