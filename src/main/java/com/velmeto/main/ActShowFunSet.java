/*
 * Shows the settings screen as two groups of entries and carries out the one picked. onCreate
 * builds group 0 for account items and group 1 for reminders, contact sync and call recording. It
 * registers this activity as the list's OffsetListener, so onOffsetChanged gets each entry's id.
 * Some entries open other screens or web pages, and some open dialogs whose buttons are handled by
 * the listener classes. Id 110 toggles a stored flag and relabels its own entry in place, and a
 * password change reported back through onActivityResult closes this screen with the same result.
 */
package com.velmeto.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.dalveria.act_base.PayLauncher;
import cn.com.dalveria.db.ConfigStore;
import cn.com.dalveria.login.ChangePasdAct;
import cn.com.dalveria.util.AppUtils;

import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.bxmm.R;
import net.dalveria.bxmmsvr.LoginResult;
import net.dalveria.drawing.OffsetListener;
import net.velmeto.Calendar.SetingActivity;
import net.velmeto.CloudAst.MeDetilsAct;

public class ActShowFunSet extends Activity implements OffsetListener {
	CtrlGroupList groupList;

	Handler handler = new Handler();

	/**
	 * Set only by the id 0 branch; no method of this class dismisses it.
	 */
	ProgressDialog progressDialog = null;

	String pendingText = "";
	@Override
	public final void onOffsetChanged(int id) {

		switch (id) {
		case 0: {
			Thread thread = new Thread(new SetLoadRunnable(this));
			// The dialog is shown and stored in the field before the thread starts, so the field
			// is already set when the loading work, which holds this activity, begins.
			progressDialog = ProgressDialog.show(this, null, "加载中...");
			thread.start();
		}
			break;

		case 1:

			PayLauncher.openWebView(this, "/UserL/EditUserInfoP.aspx?hidebar=1", true, "修改个人信息",
					false, "");
			break;
		case 13: {
			Intent intent = new Intent();
			intent.setClass(this, ChangePasdAct.class);
			// Request code 1 is what onActivityResult checks to recognise the return from this
			// password screen.
			startActivityForResult(intent, 1);
		}
			break;
		case 108:
			new AlertDialog.Builder(ActShowFunSet.this)
					.setTitle("同步通讯录")
					.setMessage("1-3分钟完成同步,在此过程中,可以继续使用保险妈妈.")
					.setPositiveButton("确定", 
							new SyncClickListener(this))
					.setNegativeButton("取消", new SetEmptyClickListener(this))
					.show();
			break;
		case 109:
			View textEntryView = LayoutInflater.from(ActShowFunSet.this)
					.inflate(R.layout.more_popview, null);
			RadioGroup r = (RadioGroup) textEntryView
					.findViewById(R.id.radioGroup);
			r.setOnCheckedChangeListener(new RecordPeriodCheckListener(this));
			// 获取上次设置，显示上次设置
			String lastTXLSyncTime = AppUtils.getStoredValue("updata",
					"txlTime", this);
			// Maps the stored interval to a radio button: "1" checks r_1, "2" or an empty value
			// checks r_2, and "3", "7", "30" and "1000" check r_3 to r_6. For example, a stored
			// "7" checks r_4, while any other value leaves every button unchecked.
			if (lastTXLSyncTime.equals("1"))
				((RadioButton) textEntryView.findViewById(R.id.r_1))
						.setChecked(true);
			else if (lastTXLSyncTime.equals("2")
					|| lastTXLSyncTime.equals(""))
				((RadioButton) textEntryView.findViewById(R.id.r_2))
						.setChecked(true);
			else if (lastTXLSyncTime.equals("3"))
				((RadioButton) textEntryView.findViewById(R.id.r_3))
						.setChecked(true);
			else if (lastTXLSyncTime.equals("7"))
				((RadioButton) textEntryView.findViewById(R.id.r_4))
						.setChecked(true);
			else if (lastTXLSyncTime.equals("30"))
				((RadioButton) textEntryView.findViewById(R.id.r_5))
						.setChecked(true);
			else if (lastTXLSyncTime.equals("1000"))
				((RadioButton) textEntryView.findViewById(R.id.r_6))
						.setChecked(true);

			new AlertDialog.Builder(this).setTitle("").setView(textEntryView)
					.setPositiveButton("确定", new TxlTimeClickListener(this))
					.setNegativeButton("取消", new SetCancelClickListener(this))
					.show();

			break;
		case 110:
			ConfigStore config= new ConfigStore(this);
			String recordiName ="" ;
			// Any stored value other than "1" counts as off, so one tap turns recording on and a
			// second tap turns it off again.
			if (config.getVersion("isRecord").equals("1")){
				config.setVersion("isRecord", "0");
				recordiName="通话自动录音           "+"关闭";
			}
			else{
					config.setVersion("isRecord", "1");//1为录音，0为不录音
					recordiName="通话自动录音          "+"开启";
			}
			
			// Position 3 of group 1 is the recording entry, after 118, 108 and 109 added in
			// onCreate. setItem therefore replaces that entry with the new label, and redraw
			// repaints it.
			groupList.setItem(1, 3, 110, Integer.valueOf(0), R.drawable.dianhua, recordiName);
			groupList.redraw(groupList);
			break;
		case 118: {
			Intent it = new Intent();
			it.setClass(this, SetingActivity.class);
			startActivity(it);
		}
			break;
		}
	}
	
	
	

	final void openUserDetail(LoginResult loginResult, int verifyFlag) {
		String uid, userName, idNo, verifyType, tel, account;
		// Only a flag of 1 opens the detail screen; any other flag does nothing. The numeric
		// verifyType is turned into a String by the + "" before it is passed on.
		if (verifyFlag == 1) {
			uid = loginResult.uid;
			userName = loginResult.userName;
			idNo = loginResult.idNo;
			verifyType = loginResult.verifyType + "";
			tel = loginResult.boundPhone;
			account = loginResult.account;
			Intent intent = new Intent();

			intent.putExtra("uid", uid);
			intent.putExtra("uName", userName);
			intent.putExtra("IDNO", idNo);
			intent.putExtra("verifyType", verifyType);
			intent.putExtra("tel0", tel);
			intent.putExtra("account", account);
			intent.setClass(this, MeDetilsAct.class);
			startActivity(intent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_video_type_list);
		((Button) findViewById(R.id.backbtn)).setOnClickListener(new SetCloseClickListener(this));
		((TextView) findViewById(R.id.txt_titleBarTitle)).setText("设置");
		groupList = ((CtrlGroupList) findViewById(R.id.ctrlGroupList1));
		groupList.initGroups(2, this);
		groupList.setBgBitmapID(R.drawable.newbg);
		groupList.addItem(0, 0, "", R.drawable.user_info, "我的账号信息");
		groupList.addItem(0, 13, "", R.drawable.xgmm, "修改密码");
		groupList.addItem(1, 118, "", R.drawable.game_set_0, "提醒设置");
		groupList.addItem(1, 108, "", R.drawable.sdtxl, "一键同步通讯录");
		groupList.addItem(1, 109, "", R.drawable.zddrtxl, "自动同步通讯录");
		// The initial label reads the same isRecord flag that id 110 toggles, so the entry shows
		// the state stored on an earlier run.
		String recordiName;
		if(new ConfigStore(this).getVersion("isRecord").equals("1"))
			recordiName="通话自动录音        "+"开启";
		else
			recordiName="通话自动录音         "+"关闭";
		groupList.addItem(1, 110, "", R.drawable.dianhua, recordiName);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 修改密码成功（结果1）时把结果交给"我"页面，由它退出登录。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == 1) {
			setResult(1);
			finish();
		}
	}
	
}
