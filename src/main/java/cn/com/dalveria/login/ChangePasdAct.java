/*
 * Password change screen. The submit listener checks the two entries and fetches a session token,
 * then calls submitPassword. submitPassword runs the request on a new thread, whose result
 * Runnables report back on the UI thread through handler and message.
 */
package cn.com.dalveria.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import net.dalveria.bxmm.R;

public class ChangePasdAct extends Activity {
	 Handler handler = new Handler();
	 /**
	  * Holds the server response body for PasswordChangeFailRunnable to display.
	  */
	 String message = "";

	 final void submitPassword(String token, String password)
	 {
	 new Thread(new ChangePasdRequestRunnable(this, password, token)).start();
	 }

    	protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.change_pasd);
		  Button button = (Button) findViewById(R.id.clearbtn); 
		  button.setOnClickListener(new ChangePasdBackListener(this));
		  EditText paswd1 = (EditText)findViewById(R.id.paswd1); 
		  EditText paswd2 = (EditText)findViewById(R.id.paswd2); 
		  Button submitButton = (Button) findViewById(R.id.enterBtn);  
		  submitButton.setOnClickListener(new ChangePasdSubmitListener(this, paswd1, paswd2));
    	}
		
}
