/*
 * Sends the recharge card number and password with the session token, off the UI thread.
 */
package cn.com.dalveria.login;

import android.net.Uri;

import cn.com.dalveria.net.ResponseInfo;
import cn.com.dalveria.net.UebClient;

import net.dalveria.bxmmsvr.LoginHelper;
import net.dalveria.bxmmsvr.TokenResult;

final class PayRunnable implements Runnable {
	private final TokenResult result;
	final RechargeSubmitListener owner; 
	
	PayRunnable(RechargeSubmitListener owner, TokenResult result) {
		this.owner=owner;
		this.result = result;
	}
	public final void run() {
		String serverResultText;
		UebClient ueb=new UebClient();
		ResponseInfo ifo=new ResponseInfo();
		// Both fields are read from the EditTexts on this worker thread and URI-encoded into the
		// query string.
		serverResultText=UebClient.postForString(String.format("web.ashx?cmd=pay&id=%s&pass=%s", 
				Uri.encode(owner.activity.cardNumberBox.getText().toString()) , Uri.encode(owner.activity.passwordBox.getText().toString())),ifo,this.result.sessionToken);
		
		// Only SY_OK counts as success here; text/json does not. On success,
		// LoginHelper.loginWithSavedPass runs before CustomerInfoAdapter is posted. Otherwise the
		// server text goes to MainClickListener.
		if(ifo.contentType.indexOf("SY_OK")!=-1)
		{
			LoginHelper helper = new LoginHelper(owner.activity);
			helper.loginWithSavedPass();
			
			this.owner.activity.handler.post(new CustomerInfoAdapter(this));
		}else{
			this.owner.activity.handler.post(new MainClickListener(this, serverResultText));
		}
	}
	
}
