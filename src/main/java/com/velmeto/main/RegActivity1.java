/*
 * Runs the registration screen: onCreate binds the phone, name, SMS code, password, confirmation
 * and referral fields and hands the register, code and close buttons to listener classes.
 * submitRegistration checks the form locally before passing the work to RegSubmitRunnable on a
 * worker thread, sendVerifyCode runs RegGetCodeRunnable the same way, and startCountdown schedules
 * RegCountdownTask every second.
 */
package com.velmeto.main;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Timer;

import net.dalveria.bxmm.R;

public class RegActivity1 extends Activity {

	Handler handler = new Handler();

	EditText phoneBox, nameBox, smsCodeBox, passwordBox,
      confirmPasswordBox, recommendBox;

	Button verifyCodeButton;
	/**
	 * Must be assigned before startCountdown runs; onDestroy cancels it and sets it to null.
	 */
	Timer countdownTimer;
	String phoneNumber;
	int countdownSeconds = 60;

	final void startCountdown() {
		// The first tick comes after one second, then every second; fixed-rate scheduling fires
		// late ticks in a burst to catch up.
		countdownTimer.scheduleAtFixedRate(new RegCountdownTask(this), 1000, 1000);
	}

  /**
   * Only phone length, password length and password match are checked. Messages accumulate, each
   * later one starting with a line break, so a 10-digit phone and the password "abc" show two
   * lines in one toast.
   */
  final void submitRegistration(Button button) {
    String errors = "";
   
    if (phoneBox.getText().toString().length() != 11) {
      errors += "用户名是手机号码！";
    }

    String pass1 = passwordBox.getText().toString();
    if (pass1.length() < 6) {
      errors += "\r\n密码至少6位";
    }

    String pass2 = confirmPasswordBox.getText().toString();
    if (!pass2.equals(pass1)) {
      errors += "\r\n两次密码不相同！";
    }

    if (errors.length() > 0) {
      Toast.makeText(this, errors, Toast.LENGTH_LONG).show();
    } else {
      // The button is disabled before the worker starts, so a second tap cannot submit twice; this
      // method never re-enables it.
      button.setEnabled(false);
      Thread thread = new Thread(new RegSubmitRunnable(this, button));
      
      thread.start();
    }
  }
	
	final void sendVerifyCode(String code) {
		 
		Thread thread = new Thread(new RegGetCodeRunnable(this, code));
		thread.start();
	}
  
  

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		this.setContentView(R.layout.reg_view1);

		phoneBox = (EditText)RegActivity1.this.findViewById(R.id.boxRegID01);
		passwordBox = (EditText)RegActivity1.this.findViewById(R.id.rpassword1);
		confirmPasswordBox = (EditText)RegActivity1.this.findViewById(R.id.rpassword2);
		recommendBox = (EditText)RegActivity1.this.findViewById(R.id.recommend);
		smsCodeBox = (EditText)RegActivity1.this.findViewById(R.id.smsbox01);
		nameBox = (EditText)RegActivity1.this.findViewById(R.id.boxRegName);
		
		Button submitButton = (Button)RegActivity1.this.findViewById(R.id.btnReg);
		submitButton.setOnClickListener(new RegSendCodeClickListener(this, submitButton));
		
		verifyCodeButton = (Button)RegActivity1.this.findViewById(R.id.yzmBtn);
		verifyCodeButton.setOnClickListener(new RegPhoneClickListener(this));
		
		Button ctrlCloseBut = (Button)RegActivity1.this.findViewById(R.id.backbtn);
		ctrlCloseBut.setOnClickListener(new RegCloseClickListener(this));
	}

	
	protected void onDestroy(){
		super.onDestroy();
		
		// Cancelling stops the countdown task from firing after the activity is gone.
		if(countdownTimer != null){
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}
}
