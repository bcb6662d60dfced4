/*
 * Requests an SMS code off the UI thread and maps the JSON info field of the reply to a UI
 * Runnable.
 */
package cn.com.dalveria.login;

import android.widget.Button;

import cn.com.dalveria.net.ResponseInfo;
import cn.com.dalveria.net.UebClient;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class SendCodeRunnable implements Runnable {

	final   BindingVelmetoAct activity;
	
	SendCodeRunnable(BindingVelmetoAct activity,String phone, Button button) {
		this.activity = activity;
		this.phone = phone;
		this.button = button;
	}

	private final Button button;
	private final String phone;

	public final void run() {
		UebClient ueb=new UebClient();
		ResponseInfo ifo=new ResponseInfo();		
		List<NameValuePair> params = new LinkedList<NameValuePair>();		
	    params.add(new BasicNameValuePair("cmd", "getVer"));	
		params.add(new BasicNameValuePair("nValue",this.phone));		
		String parm = "web.ashx?" + URLEncodedUtils.format(params, "UTF-8");
		String message = UebClient.postForString(parm, ifo, "");
		 // info 1 starts the countdown, -1 reports failure and re-enables the button, and 2
		 // reports the daily limit. Any other value posts nothing, so the button stays disabled.
		 try {
			JSONObject jsonObject = new JSONObject(message);	
			int info = jsonObject.getInt("info");
			if (info==1) {
				this.activity.handler.post(new CodeSentRunnable(this));
			} else if (info==-1) {
				this.activity.handler.post(new CodeFailRunnable(this, this.button));
			} else if (info==2) {
				this.activity.handler.post(new CodeLimitRunnable(this));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.activity.handler.post(new CodeFailRunnable(this, this.button));
		}
		// Checked apart from the JSON result, so a successful content type also posts NoopRunnable
		// after the outcome above.
		if(ifo.contentType.indexOf("SY_OK")!=-1||ifo.contentType.indexOf("text/json")!=-1){

			this.activity.handler.post(new NoopRunnable(this));			
		}
	
	
	}
}
