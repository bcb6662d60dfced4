/*
 * Login screen. It pre-fills the stored login phone and wires the login, register and
 * forgot-password controls to their listeners. onResult handles the login reply: resultCode 1
 * saves the login info, opens MainTabActivity and closes this screen, and any other result shows
 * msg.
 */
package net.lorbenor.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.lorbenor.actMain.MainTabActivity;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.bxmm.R;
import net.dalveria.http.RequestParams;
import net.dalveria.http.ResultCallback;
import net.dalveria.util.LoginChecker;
import net.dalveria.util.ToastUtil;

/**
 * 登录活动
 */
public class Activity_login extends BaseActivity implements ResultCallback {

	EditText phoneField, passField;
	private Button loginButton;
	private TextView registLink,forgetPassLink;
	/**
	 * Set in each onCreate and never cleared here, so it refers to the most recently created login
	 * screen.
	 */
	public static Activity_login instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.login_act_login);
		instance = this;
		initViews();
		

		loginButton.setOnClickListener(new LoginClickListener(this));
		registLink.setOnClickListener(new RegistLinkClickListener(this));
		forgetPassLink.setOnClickListener(new ForgetPassLinkClickListener(this));

		

	}

	private void initViews() {
		
		phoneField = (EditText) findViewById(R.id.edit_phone);
		passField = (EditText) findViewById(R.id.edit_pass);
		loginButton = (Button) findViewById(R.id.btn_login);
		registLink = (TextView) findViewById(R.id.txt_regist);
		forgetPassLink = (TextView) findViewById(R.id.txt_forgetPass);
		
		
		// Pre-filled so a returning user only has to type the password.
		phoneField.setText(LoginChecker.getLoginPhone());
		
	}

	//*http interface implementation**********************************************************

	@Override
	public void onResult(int request, RequestParams res, int resultCode,
			String msg, String extra) {
		if (res == null) {
			ToastUtil.show(msg, Activity_login.this);
			return;
		}
		// Success is judged by resultCode, not by a field in the body as on the reset screen.
		if(resultCode==1){
			//save login info, start main act, close itself
			LoginChecker.saveLoginInfo(res);
			
			// Started only after the login info is saved, so the main screen can read it.
			startActivity(new Intent(this, MainTabActivity.class));
			finish();
		}
		else{
			ToastUtil.show(msg, Activity_login.this);
		}
		
		
		
	}

	
	//*system method************************************************************
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes at once; super still gets the key event.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
