/*
 * Shows the login form, prefilled with the last account, and handles the outcome of a login
 * attempt. The login and register buttons and the forgot-password text get listener classes built
 * with this activity. Once the loginResult field is set, onLoginResult reads it and shows an error
 * toast, enters MainTabActivity, or first offers phone binding. The Back key is turned into a jump
 * to the home screen, so it does not finish this activity.
 */
package com.velmeto.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

import cn.com.dalveria.db.ConfigStore;

import net.dalveria.bxmm.R;
import net.dalveria.bxmmsvr.LoginHelper;
import net.dalveria.bxmmsvr.LoginResult;
import net.dalveria.bxmmsvr.SettingItem;

public class LoginActivity extends Activity {

	LoginResult loginResult;
	ProgressDialog progressDialog;
	String validateCode, userName, passWord;
	EditText usernameInput, passwordInput;
	EditText validationInput;
	Handler handler = new Handler();

	final void onLoginResult() {
		// A null result or status 2 is reported as a network failure, any status other than 1
		// shows the server's message, and status 1 is a success.
		if (loginResult == null || loginResult.status == 2) {
			showToast("连接服务器失败,检测你的网络.");
		} else if (loginResult.status != 1) {
			showToast(loginResult.message);
		} else {
			if (loginResult.verifyType == 1) {
				// NOLogin is reset to "0" before entering the main tabs on both success paths.
				new ConfigStore(this).setVersion("NOLogin", "0");
				Intent intent = new Intent(LoginActivity.this,
						MainTabActivity.class);
				startActivity(intent);
				finish();

			}
			// 手机需要绑定 判断系统时间秒是否为30或59，如果是即提示绑定手机
			else if (loginResult.verifyType == 0 || loginResult.verifyType == 8 || loginResult.verifyType == 9) {
				Calendar c = Calendar.getInstance();
				c.setTime(new Date());
				int secondNum = c.get(Calendar.SECOND);
				if (secondNum == 30 || secondNum == 59) {
					new AlertDialog.Builder(LoginActivity.this)
							.setTitle("账号未绑定手机,绑定后可以通过短信找回密码。")
							.setMessage("是否去绑定？")
							.setPositiveButton("去绑定",
									new BindAccountListener(LoginActivity.this))
							.setNegativeButton("进入保险妈妈",new LoginNoLoginClickListener(LoginActivity.this)).show();
				} else {
					new ConfigStore(this).setVersion("NOLogin", "0");
					Intent intent = new Intent(LoginActivity.this,
							MainTabActivity.class);
					startActivity(intent);
					finish();

				}
			}

		}

	}

	final void showToast(String txt) {
		Toast toast = Toast.makeText(this, txt, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 16, 50);
		toast.show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_view);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		((Button) findViewById(R.id.loginbtn))
				.setOnClickListener(loginClickListener);

		((Button) findViewById(R.id.regbtn))
				.setOnClickListener(registerClickListener);

		usernameInput = (EditText) findViewById(R.id.username);
		passwordInput = (EditText) findViewById(R.id.password);
		validationInput = (EditText) findViewById(R.id.validation);

		LoginHelper lh = new LoginHelper(this);
		SettingItem si = lh.loadLoginInfo();
		// Only the account is restored; the password field stays empty.
		String lastAccount = si.primaryValue;
		usernameInput.setText(lastAccount);

		final TextView txt = (TextView) findViewById(R.id.textView1);
		txt.setOnClickListener(new ForgotPasswordListener(this));

	}



	/**
	 * Field initializers run during construction, before onCreate attaches these listeners to the
	 * buttons.
	 */
	final View.OnClickListener registerClickListener = new OpenRegisterListener(
			this);

	final View.OnClickListener loginClickListener = new LoginClickListener(
			this);

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			PackageManager packageManager = this.getPackageManager();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			// Resolves the current home activity and then launches it as a new task, which sends
			// this app to the background instead of leaving the login screen.
			ResolveInfo resolveInfo = packageManager.resolveActivity(intent,
					0);
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Intent homeIntent = new Intent(Intent.ACTION_MAIN);
				homeIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				ComponentName cn = new ComponentName(
						resolveInfo.activityInfo.packageName,
						resolveInfo.activityInfo.name);
				homeIntent.setComponent(cn);
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				try {
					startActivity(homeIntent); // 转到系统中对应的home程序
				} catch (ActivityNotFoundException e) {

					// A failed launch only shows a short toast, and the key is still consumed.
					Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
				} catch (SecurityException e) {
					Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
				}

			} else {
				super.onKeyDown(keyCode, event);
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

}
