/*
 * Pause screen shown over a running game. It draws the music and sound switches from the
 * GameConfig flags and hands their taps to PauseSwitchClickListener. It also offers two ways out,
 * restart and return to the menu. Both exits first finish the activity held in GameConfig.context,
 * cast to Activity, and then finish the pause screen itself.
 */
package com.velmeto.UIGame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import net.dalveria.bxmm.R;

public class PauseActivity extends VolumeKeyActivity {
	ImageView musicSwitch;
	ImageView soundSwitch;
	
	public void back(View v) {
		finish();
	}
	
	private View.OnClickListener switchListener = new PauseSwitchClickListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pause);
		musicSwitch = (ImageView)findViewById(R.id.IVmusic);
		soundSwitch = (ImageView)findViewById(R.id.IVsound);
		musicSwitch.setOnClickListener(switchListener);
		soundSwitch.setOnClickListener(switchListener);

		// reflect the current switch states
		if(GameConfig.musicEnabled==1)
			musicSwitch.setImageResource(R.drawable.music_switch_1);
		else
			musicSwitch.setImageResource(R.drawable.music_switch_0);
		
		if(GameConfig.effectEnabled==1)
			soundSwitch.setImageResource(R.drawable.sound_switch_1);
		else
			soundSwitch.setImageResource(R.drawable.sound_switch_0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and opens a confirm dialog instead of closing the screen;
		// every other key goes to the superclass.
		boolean rz=true;
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			AlertDialog.Builder builder = null;
			builder = new AlertDialog.Builder(this);
			builder.setTitle("你确定要返回主菜单吗？");
			builder.setNegativeButton("取消", null);
			// Only the neutral button acts: it routes to toMain. Cancel just dismisses the dialog.
			builder.setNeutralButton("确定", new PauseExitDialogListener(this));
			builder.create().show();			
		}
		break;
		default:
			rz=super.onKeyDown(keyCode, event);
		}
		return rz;
	}
	
	public void restartGame(View v) {
		// The grade is read before the session reset and is sent as the "grade" extra, so the new
		// game starts at the same level as the one being left.
		int grade = GameConfig.getCurrentResult().gradeId;
		((Activity)GameConfig.context).finish();	
		GameConfig.resetSession();
		Intent intent = new Intent(this, GameActivity.class);
		intent.putExtra("grade", grade);
		startActivity(intent);
		finish();
	}
	
	public void toMain(View v) {
		((Activity)GameConfig.context).finish();
		finish();
	}
}
