/*
 * Registration screen. The verify-code button calls requestVerifyCode, which sends a "getVer"
 * request with isRegister "1" and starts a countdown that ticks once a second. onResult splits
 * replies by request id. Request 1 (register) saves the returned login info and opens
 * MainTabActivity on success. Request 2 (verify code) shows msg and, on failure, cuts the
 * countdown short.
 */
package net.lorbenor.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import java.util.Timer;

import net.lorbenor.actMain.MainTabActivity;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.bxmm.R;
import net.dalveria.http.HttpRequester;
import net.dalveria.http.RequestParams;
import net.dalveria.http.ResultCallback;
import net.dalveria.util.ByteCipher;
import net.dalveria.util.LoginChecker;
import net.dalveria.util.ToastUtil;

/**
 * 注册活动
 */
public class Activity_regist extends BaseActivity implements ResultCallback {

	EditText nameField, phoneField, codeField, passField;
	private Button registButton;
	Button checkNumButton;
	Timer countdownTimer;
	Handler handler = new Handler();
	/**
	 * Seconds left before another code can be requested; reset to 60 per request and set to 1 on
	 * failure.
	 */
	int countdownSeconds = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_act_regist);

		initViews();

		registButton.setOnClickListener(new RegistSubmitClickListener(this));

	}

	private void initViews() {
		nameField = (EditText) findViewById(R.id.r_edit_name);
		phoneField = (EditText) findViewById(R.id.r_edit_phone);
		codeField = (EditText) findViewById(R.id.r_edit_checknum);
		passField = (EditText) findViewById(R.id.r_edit_pass);
		registButton = (Button) findViewById(R.id.btn_regist);

		checkNumButton = (Button) findViewById(R.id.r_btn_checkNum);

		checkNumButton.setOnClickListener(new RegistCheckNumClickListener(this));

	}

	
	void requestVerifyCode(String phoneNumber) {
		RequestParams params = new RequestParams();
		params.put("tel", phoneNumber);
		// "1" marks a registration code, where the reset screen sends "0".
		params.put("isRegister", "1");
		params.put("key",
				ByteCipher.encrypt(phoneNumber + "_" + "SALT_PLACEHOLDER", "CIPHER_KEY_PLACEHOLDER"));

		HttpRequester.request(this, this, 1, 2, "getVer", params, "获取验证码...");

		// 准备倒计时
		countdownSeconds = 60;
		// Replaced on each request; startCountdown schedules on this field, so it must be set
		// first.
		countdownTimer = new Timer();
		startCountdown();
	}

	void startCountdown() {
		// First tick after 1 s, then one tick per second.
		countdownTimer.scheduleAtFixedRate(new RegistCountdownTask(this), 1000, 1000);
	}

	@Override
	public void onResult(int request, RequestParams res, int resultCode,
	String msg, String extra) {


		if (res == null) {
			ToastUtil.show(msg, Activity_regist.this);
			return;
		}

		switch (request) {
			case 1:// 注册后直接登陆
				// A successful registration logs the user in directly, the same way a successful
				// login does.
				if (resultCode == 1) {
					LoginChecker.saveLoginInfo(res);
					startActivity(new Intent(this, MainTabActivity.class));
					finish();
				} else {
					ToastUtil.show(msg, Activity_regist.this);
				}
			break;
			case 2:
				// Setting 1 leaves a single second on the countdown instead of the full 60.
				if (resultCode != 1) {
					countdownSeconds = 1;
				}
				ToastUtil.show(msg, this);
			break;
			default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
