/*
 * Binds a phone number to a user id using an SMS code. onCreate reads uid and tel from the
 * launching intent, pre-fills the phone box and wires the button listeners. The code request and
 * the binding submit run on worker threads. Their outcomes come back as Runnables posted through
 * the shared handler, which read and write this activity's message, countdown and countdownTimer
 * fields. The countdown timer exists only after a code has been sent, and onDestroy cancels it.
 */
package cn.com.dalveria.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import cn.com.dalveria.net.ResponseInfo;
import cn.com.dalveria.net.UebClient;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import net.dalveria.bxmm.R;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class BindingVelmetoAct extends Activity{
 Button sendCodeButton;
 Timer countdownTimer;
 /**
  * Created with the activity, so posted Runnables run on the UI thread.
  */
 Handler handler = new Handler();
 String message;
 /**
  * Seconds left before the send-code button is re-enabled. Each send-code click resets it to 60
  * and each timer tick takes one off.
  */
 int countdown=60;

/**
 * countdownTimer must be assigned before this call, as CodeSentRunnable does. The first tick comes
 * after one second and then one tick follows every second.
 */
final void startCountdown(){
    this.countdownTimer.scheduleAtFixedRate(new CountdownTask(this), 1000L, 1000L);
  }

final void requestCode(String phone, Button btn)
{
new Thread(new SendCodeRunnable(this, phone, btn)).start();
}
 
 
 /**
  * Blocks on the network, so it must run off the UI thread; RegisterRequestRunnable calls it. The
  * response body is kept in message for BindingErrorRunnable to show.
  */
 final void submitBinding(String token, String tel, String uid, Button button)
 {
	  	    	
	 UebClient ueb=new UebClient();
		ResponseInfo ifo=new ResponseInfo();		
		List<NameValuePair> params = new LinkedList<NameValuePair>();		
	    params.add(new BasicNameValuePair("cmd","chkVer"));		
		params.add(new BasicNameValuePair("strVer",token));		
		params.add(new BasicNameValuePair("tel",tel));
		params.add(new BasicNameValuePair("uid", uid));		
		String parm = "web.ashx?" + URLEncodedUtils.format(params, "UTF-8");
		message= UebClient.postForString(parm, ifo, "");		
		// A content type containing SY_OK or text/json counts as success and SY_NOOK as a
		// rejection with server text. Anything else is reported as a network failure.
		if(ifo.contentType.indexOf("SY_OK")!=-1||ifo.contentType.indexOf("text/json")!=-1)
		{			
		handler.post(new BindingSuccessRunnable(this, tel));
		}else if(ifo.contentType.indexOf("SY_NOOK")!=-1)
		{
			handler.post(new BindingErrorRunnable(this, button));
		}else
		{
			handler.post(new RegisterFailRunnable(this, button));
		}			
  }
 
    	protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  
		  setContentView(R.layout.binding_act);
		  Button button = (Button) findViewById(R.id.backbtn);
		  button.setOnClickListener(new BindingBackListener(this));
		  // getExtras() must not be null here, so the launching intent has to carry the uid and
		  // tel extras.
		  String uid = getIntent().getExtras().getString("uid");
		  String tel = getIntent().getExtras().getString("tel");
		  EditText userBox = (EditText)findViewById(R.id.userBox);
		  userBox.setText(tel);
		  EditText codeBox = (EditText)findViewById(R.id.yzmBox);
		  sendCodeButton = (Button)findViewById(R.id.yzmBtn);
		  sendCodeButton.setOnClickListener(new SendCodeListener(this, userBox));
		  Button registerButton = (Button)findViewById(R.id.btnReg);
		  registerButton.setOnClickListener(new RegisterClickListener(this, userBox, codeBox, registerButton, uid));
    	  
    	}
    	protected void onDestroy() {
			super.onDestroy();
			// Cancelling here stops ticks that would otherwise keep posting label updates after
			// the activity is gone.
			if (countdownTimer != null) {
			countdownTimer.cancel();
		    this.countdownTimer = null;
			}
		 }
     
}
