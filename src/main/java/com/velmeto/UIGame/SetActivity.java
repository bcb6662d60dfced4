/*
 * Settings screen with three jobs: music and sound switches, binding an account id that results
 * are shared with, and clearing saved data. Each tap is handled by a helper listener, for the
 * switches, the bind button and each dialog button. A BindResultHandler is kept in handler.
 * refresh redraws the switches and the bind row from GameConfig, and onCreate calls it before the
 * bind listener is attached.
 */
package com.velmeto.UIGame;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import net.dalveria.bxmm.R;
import android.content.Context;

public class SetActivity extends VolumeKeyActivity {
	ImageView musicSwitch;
	ImageView soundSwitch;
	TextView bindButton;
	TextView sendIdView;
	AlertDialog.Builder dialogBuilder;
	
	private View.OnClickListener switchListener = new SoundSwitchListener(this);
	Handler handler = new BindResultHandler(this);
	
	
	/**
	 * Confirm dialog for unbinding; only the positive button acts, through ClearBindListener.
	 */
	final void showUnbindDialog() {
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle("解除绑定后将不会对外分享您的闯关成绩，您确定要解除吗？");
		dialogBuilder.setPositiveButton("解绑", new ClearBindListener(this));
		dialogBuilder.setNegativeButton("取消", null);
		dialogBuilder.show();
	}
	
	final void showBindDialog() {
		SharedPreferences sp = getSharedPreferences("set", Context.MODE_PRIVATE);
		// setSendId defaults to 1 when it was never stored. The bind dialog opens only while it is
		// 1 or no pid is stored; otherwise this method does nothing.
		int sendId = sp.getInt("setSendId", 1);
		String pid="";
		// A failed read leaves pid as the empty string, which counts as unbound.
		try {
			pid=cn.com.dalveria.util.AppUtils.getStoredValue("game", "pid", this);
		} catch (Exception e) {}
		
		if(sendId == 1 || pid.length()<=0) {
			dialogBuilder = new AlertDialog.Builder(this);
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.my_dialog, null);
			CheckBox checkBox = (CheckBox)view.findViewById(R.id.CBsetSendId);
			// The checkbox listener and the bind button listener both receive the inflated view,
			// so they can read the dialog's fields.
			checkBox.setOnCheckedChangeListener(new SendIdCheckListener(this, view));
			
			dialogBuilder.setTitle("您可以绑定一个帐号，将您的闯关成绩分享给他！");
			dialogBuilder.setView(view);
			dialogBuilder.setPositiveButton("绑定", new BindDialogListener(this, view));
			// Cancel is not a plain dismiss: it runs SendIdSaveListener with the checkbox.
			dialogBuilder.setNegativeButton("取消", new SendIdSaveListener(this, checkBox));
			dialogBuilder.create().show();
		}
	}
	
	public void back(View v) {
		finish();
	}
	
	public void clearData(View v) {
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle("所有档案将会清除且不可恢复，你确定要清除吗？");
		// Nothing is cleared until the positive button is pressed; cancel just closes the dialog.
		dialogBuilder.setPositiveButton("确定", new ClearDataListener(this));
		dialogBuilder.setNegativeButton("取消", null);
		dialogBuilder.create().show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set);
		musicSwitch = (ImageView)findViewById(R.id.IVmusic);
		soundSwitch = (ImageView)findViewById(R.id.IVsound);
		bindButton = (TextView)findViewById(R.id.TVbindbtn);
		sendIdView = (TextView)findViewById(R.id.TVsendID);
		musicSwitch.setOnClickListener(switchListener);
		soundSwitch.setOnClickListener(switchListener);
		this.refresh();
		bindButton.setOnClickListener(new BindClickListener(this));
	}
	
	void refresh() {
		// reflect the current switch states
		if(GameConfig.musicEnabled==1)
			musicSwitch.setImageResource(R.drawable.music_switch_1);
		else
			musicSwitch.setImageResource(R.drawable.music_switch_0);
		
		if(GameConfig.effectEnabled==1)
			soundSwitch.setImageResource(R.drawable.sound_switch_1);
		else
			soundSwitch.setImageResource(R.drawable.sound_switch_0);
		
		// setFlags replaces all of the paint's flags with the underline flag alone.
		this.bindButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// A null or empty pid means unbound: offer binding and show a dash.
		if(GameConfig.pid==null || GameConfig.pid.length()<=0) {
			this.bindButton.setText("点击绑定");
			this.sendIdView.setText(" — ");
		}
		else {
			this.bindButton.setText("解除绑定");
			this.sendIdView.setText(" " + GameConfig.pid + " ");
		}
	}

}
