/*
 * Grade selection screen. It shows the stored best score of each unlocked grade, offers an account
 * binding dialog when the network is up, and opens PrepareActivity for the chosen grade. When that
 * activity returns anything but RESULT_CANCELED, onActivityResult starts GameActivity with the
 * same grade and closes this screen. Scores and the binding flag come from the "set" shared
 * preferences.
 */
package com.velmeto.UIGame;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.dalveria.bxmm.R;

import cn.com.dalveria.util.AppUtils;
import android.content.Context;

public class GradeActivity extends VolumeKeyActivity {

	ProgressDialog progressDialog;
	private AlertDialog.Builder dialogBuilder;
	
	Handler handler = new BindHandler(this);
	
	int userGrade;
	/**
	 * 显示每个年级的最高分
	 * @param grade 年级
	 */
	private void setGradeScore(int grade){
		
		// Reads the key grade<N>_max_score, 0 when unset, and finds the score text and the frame
		// by building their resource names from the grade number.
		int max_score = getSharedPreferences("set", Context.MODE_PRIVATE).getInt("grade"+grade+"_max_score", 0);
		int id1 = getResources().getIdentifier("TVgrade"+grade+"maxscore", "id", "net.dalveria.bxmm");
		TextView grade1_score = (TextView)findViewById(id1);
		grade1_score.setText("最高分："+max_score);
		int id2 = getResources().getIdentifier("flGrade"+grade, "id", "net.dalveria.bxmm");
		FrameLayout layout = (FrameLayout)findViewById(id2);
		layout.setBackgroundResource(R.drawable.btn_bg_sel);
		
		
	}
	
	final void showBindDialog(){
		int id = getSharedPreferences("set", Context.MODE_PRIVATE).getInt("setSendId", 1);
		String pid = "";
		try {
			pid = AppUtils.getStoredValue("game", "pid", this);
		} catch (Exception e) {
		}
		// Prompts only while setSendId is 1, which is also its default, and no pid is stored; a
		// failed lookup leaves pid empty, so the account still counts as unbound.
		if(id == 1&&pid.length()<=0){//尚未绑定帐号时提示绑定
			this.dialogBuilder = new AlertDialog.Builder(this);
			View v = LayoutInflater.from(this).inflate(R.layout.my_dialog, null);
			CheckBox cb = (CheckBox)v.findViewById(R.id.CBsetSendId);
			cb.setOnCheckedChangeListener(new SetSendIdCheckListener(this,v));
			dialogBuilder.setTitle("您可以绑定一个帐号，将您的闯关成绩分享给他！");
			dialogBuilder.setView(v);
			dialogBuilder.setPositiveButton("绑定",new GradeBindClickListener(this,v));
			dialogBuilder.setNegativeButton("取消",new CheckBoxClickListener(this,cb));
			dialogBuilder.create().show();
		}
	}
	
	public void back(View v){
		SoundManager.playNegative();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode!=RESULT_CANCELED){
			Intent i = new Intent(this, GameActivity.class);
			// The request code is the grade given to startActivityForResult below; any other code
			// starts the game with no extra, which GameActivity reads as grade 1.
			switch (requestCode) {
			case 1:
				i.putExtra("grade", 1);
				break;
			case 2:
				i.putExtra("grade", 2);
				break;
			case 3:
				i.putExtra("grade", 3);
				break;

			default:
				break;
			}
			startActivity(i);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTheme(R.style.AppTheme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_grade);
		progressDialog = new ProgressDialog(this);
		userGrade = getSharedPreferences("set", Context.MODE_PRIVATE).getInt("user_grade", 1);
		// Cases fall through, so userGrade 3 fills grades 3, 2 and 1, userGrade 2 fills 2 and 1,
		// and values outside 1 to 3 fill none.
		switch (userGrade) {
		case 3:
			this.setGradeScore(3);
		case 2:
			this.setGradeScore(2);
		case 1:
			this.setGradeScore(1);
			break;
		default:
			break;
		}
		if(GameConfig.isNetworkAvailable())showBindDialog();
	}
	
	public void startGameBygrade1(View v){
		// Grade 1 opens for any positive GameConfig.userGrade, grade 2 needs at least 2 and grade
		// 3 at least 3, and a locked grade only plays the positive sound. level must be set before
		// launching, since GameActivity loads questions only when level equals the grade extra.
		if(GameConfig.userGrade<=0){
			SoundManager.playPositive();
			return;
		}
		GameConfig.level = 1;
		SoundManager.playNegative();
		Intent i = new Intent(this, PrepareActivity.class);
		i.putExtra("grade", 1);
		this.startActivityForResult(i,1);
	}
	public void startGameBygrade2(View v){
		if(GameConfig.userGrade<2){
			SoundManager.playPositive();
			return;
		}
		GameConfig.level = 2;
		SoundManager.playNegative();
		Intent i = new Intent(this, PrepareActivity.class);
		i.putExtra("grade", 2);
		this.startActivityForResult(i,2);
	}
	public void startGameBygrade3(View v){
		if(GameConfig.userGrade<3){
			SoundManager.playPositive();
			return;
		}
		GameConfig.level = 3;
		SoundManager.playNegative();
		Intent i = new Intent(this, PrepareActivity.class);
		i.putExtra("grade", 3);
		this.startActivityForResult(i,3);
	}
	
}
