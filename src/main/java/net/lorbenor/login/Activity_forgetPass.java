/*
 * Password-reset screen. The verify-code button calls requestVerifyCode, which sends a "getVer"
 * request with isRegister "0" and starts a one-second countdown task. onResult receives the
 * replies. Request 1 reads result_code and message from the body and closes on "1". Request 2
 * reports the code request and, on failure, cuts the countdown short.
 */
package net.lorbenor.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import java.util.Timer;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.bxmm.R;
import net.dalveria.http.HttpRequester;
import net.dalveria.http.RequestParams;
import net.dalveria.http.ResultCallback;
import net.dalveria.util.ByteCipher;
import net.dalveria.util.LoginChecker;
import net.dalveria.util.ToastUtil;

/**
 * 忘记密码活动
 */
public class Activity_forgetPass extends BaseActivity implements ResultCallback {

	EditText phoneField, codeField, passField;
	private Button submitButton;
	Button checkNumButton;
	/**
	 * Replaced with a new Timer on each verify-code request.
	 */
	Timer countdownTimer;
	Handler handler = new Handler();
	/**
	 * Reset to 60 on each request and forced to 1 when the code request fails.
	 */
	int countdownSeconds = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_act_forgetpass);

		initViews();

		submitButton.setOnClickListener(new ForgetSubmitClickListener(this));

	}

	private void initViews() {
		phoneField = (EditText) findViewById(R.id.f_edit_phone);
		codeField = (EditText) findViewById(R.id.f_edit_checknum);
		passField = (EditText) findViewById(R.id.f_edit_pass);
		submitButton = (Button) findViewById(R.id.btn_forget);

		checkNumButton = (Button) findViewById(R.id.f_btn_checkNum);

		phoneField.setText(LoginChecker.getPhone());

		checkNumButton.setOnClickListener(new ForgetCheckNumClickListener(this));

	}

	
	void requestVerifyCode(String phoneNumber) {
		RequestParams params = new RequestParams();
		params.put("tel", phoneNumber);
		params.put("isRegister", "0");
		// The key is the phone number joined by "_" to a fixed suffix, encrypted with ByteCipher.
		params.put("key",
				ByteCipher.encrypt(phoneNumber + "_" + "SALT_PLACEHOLDER", "CIPHER_KEY_PLACEHOLDER"));

		HttpRequester.request(this, this, 1, 2, "getVer", params, "获取验证码");

		// 准备倒计时
		countdownSeconds = 60;
		// Must be assigned before startCountdown, which schedules on whatever this field holds.
		countdownTimer = new Timer();
		startCountdown();
	}

	void startCountdown() {
		// First tick after 1 s, then one tick per second at a fixed rate.
		countdownTimer.scheduleAtFixedRate(new ForgetCountdownTask(this), 1000, 1000);
	}

	// *http响应方法***************************************************************

	@Override
	public void onResult(int request, RequestParams res, int resultCode,
	String msg, String extra) {

		// A null res means no parsed reply, so only msg is shown.
		if (res == null) {
			ToastUtil.show(msg, Activity_forgetPass.this);
			return;
		}

		switch (request) {
		case 1:
			try {
				String result_code = res.getString("result_code");

				// Compared as the string "1"; a missing key throws an exception that the empty
				// catch swallows.
				if (result_code.equals("1")) {
					ToastUtil.show(res.getString("message"), Activity_forgetPass.this);
					finish();
				} else {
					ToastUtil.show(res.getString("message"),
							Activity_forgetPass.this);
				}
			} catch (Exception e) {
			}
			break;
		case 2:// 获取验证码
			try {
				if (resultCode != 1) {
					countdownSeconds = 1;
				}
				ToastUtil.show(msg, this);
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}

	}

	// *系统方法******************************************************************
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes at once; super still gets the key event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
