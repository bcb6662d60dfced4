/*
 * Shows an outgoing call for the number in the callTel extra. It names the caller from the local
 * customer table, shows the stored expiry and the number's location, and wires the network, local
 * and back buttons. A stored setting then either hands the number to the system dialler or starts
 * NetCallStarter, whose tasks report back through updateStatus.
 */
package net.velmeto.Workphone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.NumberLocation;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.util.AppUtils;

import net.dalveria.bxmm.R;
import net.dalveria.bxmmsvr.LoginHelper;
import net.dalveria.bxmmsvr.SettingItem;
import net.dalveria.bxmmsvr.SharedState;

public class MakingACallAct extends Activity {

	TextView statusView;
	boolean checked;
	Button velmetoCallButton;
	String phoneNumber = "";
	/**
	 * Only updateStatus sets this field. onKeyDown passes it to exitCall to decide whether back
	 * closes at once or asks for confirmation.
	 */
	boolean connected = false;
	Button localCallButton;
	FinishCallReceiver finishReceiver;
	TextView locationView;

	/**
	 * 更新活动的UI状态
	 * 
	 * @param state
	 */
	final void updateStatus(CallState state) {
		if (state.connected && state.done) {
			connected = true;
			statusView.setText("正在接通：     " + phoneNumber + "  ...");

			velmetoCallButton.setEnabled(true);
			velmetoCallButton.setText("");
			velmetoCallButton
					.setBackgroundResource(R.drawable.endcall);
			velmetoCallButton.setOnClickListener(new ReloadClickListener(this));
		} else {
			statusView.setText(state.message);
			// Re-enables the buttons that the network branch of onCreate disabled, so the user can
			// retry or call locally.
			velmetoCallButton.setEnabled(true);
			localCallButton.setEnabled(true);
		}
	}

	/**
	 * 弹出退出对话框
	 * 
	 * @param enabled
	 */

	final void exitCall(boolean enabled) {
		if (!enabled) {
			finish();
		} else {
			// 挂断确认框
			new AlertDialog.Builder(this).setTitle("挂断保险妈妈短话").setMessage("确定吗？")
					.setPositiveButton("挂断", new HangupListener(this))
					// 设置一个NegativeButton
					.setNegativeButton("取消", new KeepCallListener(this)).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_view);
		// set vertical
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// 获取电话号码
		Bundle bundle = this.getIntent().getExtras();
		// getExtras returns null when the intent has no extras, which makes this line throw, so
		// callers must supply callTel.
		String callTel = bundle.getString("callTel");
		
		DbHelper db = new DbHelper(this);
		db.open();
		SqlStatement ss = new SqlStatement("select  [name0]  from CRM_Customer  where tel0=? or tel1=? or tel2=?", true);
		ss.addArg(callTel);
		ss.addArg(callTel);
		ss.addArg(callTel);
		Cursor result = db.query(ss);
		phoneNumber = callTel;
		// Each matching row overwrites phoneNumber, so the last row's name wins. With rows named A
		// then B the screen shows B, and with no match it keeps the raw number.
		while (result.moveToNext())
			phoneNumber = result.getString(0);
		result.close();
		db.close();

		// 显示拨打的电话号码
		statusView = (TextView) findViewById(R.id.showText);
		statusView.setText(phoneNumber);

		// 显示到期时间
		TextView txtCrash = (TextView) findViewById(R.id.feetextview);
		String crashTime = AppUtils.getStoredValue("workphone", "date", this);

		// Values of four characters or fewer are ignored; longer ones are shown with dashes turned
		// into slashes.
		if (crashTime.length() > 4) {
			txtCrash.setText("" + crashTime.replace("-", "/"));
		}

		// 返回
		Button reBtn = (Button) findViewById(R.id.backbtn);

		reBtn.setOnClickListener(new RedialClickListener(this));

		// 网络拨打
		velmetoCallButton = (Button) findViewById(R.id.uebaocall);

		velmetoCallButton.setOnClickListener(new DialClickListener(this, callTel));

		// 立即查询地点
		locationView = (TextView) findViewById(R.id.tvNumberLocation);
		NumberLocation number = new NumberLocation();
		if (number.openDatabase()) {
			String location = number.queryLocation(callTel);
			locationView.setText(location);
		}

		// 本地拨打
		localCallButton = (Button) findViewById(R.id.bendicall);
		localCallButton.setOnClickListener(new DirectCallClickListener(this,
				callTel));

		ImageView chooseImageView = (ImageView) this.findViewById(R.id.choolImg);

		chooseImageView.setOnClickListener(new CheckToggleListener(this,
				chooseImageView));

		finishReceiver = new FinishCallReceiver(this);
		this.registerReceiver(finishReceiver, new IntentFilter(
				"finishMakerAct"));

		String directSetting = AppUtils.getStoredValue("set", "phone",
				MakingACallAct.this);

		LoginHelper helper = new LoginHelper(this);
		SettingItem ui = helper.loadLoginInfo();
		// Concatenating with "" turns a null note into the four-character text null, so only an
		// empty note counts as having no main phone.
		String mainTel = "" + ui.note;

		// Setting 2, or no main phone, dials through the system dialler and closes this screen at
		// once. Setting 1 starts a network call, and any other value leaves the screen waiting for
		// a button tap.
		if (directSetting.equals("2") || mainTel.length() == 0) {
			SharedState.enabled = true;
			String urlStr = "tel:" + callTel;
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse(urlStr));
			startActivity(intent);
			finish();
		} else if (directSetting.equals("1")) {// 网络
			// 不让继续拨打
			velmetoCallButton.setEnabled(false);
			localCallButton.setEnabled(false);

			statusView.setText("正在连线中.... ");
			CallState state = new CallState();
			new NetCallStarter(callTel, state, this);
		}

	}

	// 释放监听
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes back, so the default finish does not run; exitCall chooses
			// between finishing and the hang-up dialog.
			exitCall(connected);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
