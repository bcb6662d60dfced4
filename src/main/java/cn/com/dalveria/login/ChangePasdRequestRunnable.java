/*
 * Sends the password change request off the UI thread and posts one of three outcome Runnables to
 * the activity's handler.
 */
package cn.com.dalveria.login;

import cn.com.dalveria.browser.CryptoUtil;
import cn.com.dalveria.net.ResponseInfo;
import cn.com.dalveria.net.UebClient;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

final class ChangePasdRequestRunnable implements Runnable {
final ChangePasdAct activity;

	ChangePasdRequestRunnable(ChangePasdAct activity, String password, String token) {
		this.activity=activity;
		this.password=password;
		this.token=token;
	}


	private final String token;
	private final String password;

	public final void run() {
		  
	UebClient ueb=new UebClient();
	 ResponseInfo ifo=new ResponseInfo();
	  
		// The password is not sent as typed; CryptoUtil turns it into a hex string first.
		String encryptedPassword = CryptoUtil.encryptToHex(this.password, "ENCRYPTION_KEY_PLACEHOLDER");
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("cmd","editPw"));
		params.add(new BasicNameValuePair("token", this.token));
		params.add(new BasicNameValuePair("password", encryptedPassword));
		String parm = "web.ashx?" + URLEncodedUtils.format(params, "UTF-8");
		// The token travels both in the query and as the postForString argument. The body lands in
		// activity.message so the failure Runnable can show it.
		activity.message = UebClient.postForString(parm, ifo, this.token);
		// SY_OK or text/json in the content type means success and SY_NOOK means rejection with
		// server text. Any other content type is reported as a network problem.
		if(ifo.contentType.indexOf("SY_OK")!=-1||ifo.contentType.indexOf("text/json")!=-1)
		{			
			this.activity.handler.post(new PasswordChangedRunnable(this));
		}else if(ifo.contentType.indexOf("SY_NOOK")!=-1)
		{
			this.activity.handler.post(new PasswordChangeFailRunnable(this));
		}else
		{
			this.activity.handler.post(new PasswordNetworkFailRunnable(this));
		}
	}
	}
