/*
 * Runs on the worker thread started by AsyncRequest. It encodes the key/value pairs into a query
 * string, fetches a session token and posts the request. It then stores the reply or the token
 * error on the shared AsyncRequest and hands control to ResponseTask through that object's
 * handler.
 */
package cn.com.dalveria.http;

import android.content.Context;

import cn.com.dalveria.net.ResponseInfo;
import cn.com.dalveria.net.UebClient;

import java.util.LinkedList;
import java.util.List;

import net.dalveria.bxmmsvr.TokenProvider;
import net.dalveria.bxmmsvr.TokenResult;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

final class RequestTask implements Runnable {
   final AsyncRequest request;
   private final Context context;
   private final String url;
   private final String[] values;
   private final String[] keys;
   private final int requestCode;
   
   RequestTask(AsyncRequest request, String[] keys, String[] values, String url, Context context, int requestCode) {
      this.request = request;
      this.keys = keys;
      this.values = values;
      this.url = url;
      this.context = context;
      this.requestCode = requestCode;
   }

   public final void run() {
      new UebClient();
      ResponseInfo response = new ResponseInfo();
      List<NameValuePair> params = new LinkedList<NameValuePair>();
      int i = 0;

      // Keys and values are paired by index, and the constructor checked that the lengths match;
      // no element may be null, because toString is called on each.
      while(i < this.keys.length) {
         params.add(new BasicNameValuePair(this.keys[i].toString(), this.values[i].toString()));
         ++i;
      }

      String paramStr = URLEncodedUtils.format(params, "UTF-8");
      // The query is appended as is: keys {a,b} with values {1,x y} give a=1&b=x+y, so url must
      // already end with its separator.
      String fullUrl = this.url + paramStr;
      TokenResult tk = TokenProvider.fetchToken(this.context);
      if(!tk.success) {
    	  request.errorMessage = tk.message;
      } else {
    	  request.result = UebClient.postForString(fullUrl, response, tk.sessionToken);
      }

      this.request.handler.post(new ResponseTask(this, this.context, this.requestCode));
   }
}
