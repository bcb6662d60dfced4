/*
 * Briefing screen shown before a game. For the chosen grade it prints the level count, the two
 * question counts, the score per question of each type, and the two score thresholds. Its result
 * tells the caller what to do next: back returns RESULT_CANCELED and nextActivity returns
 * RESULT_FIRST_USER.
 */
package com.velmeto.UIGame;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.dalveria.bxmm.R;

public class PrepareActivity extends VolumeKeyActivity {
	TextView titleView;
	
	public void back(View v) {
		setResult(RESULT_CANCELED);
		finish();		
	}
	
	public void nextActivity(View v) {
		setResult(RESULT_FIRST_USER);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_prepare);
		
		titleView = (TextView)findViewById(R.id.TVtitle);
		// Grades 1 to 3 select index 0 to 2 of the GameConfig arrays. A missing extra counts as
		// grade 1, and any other value leaves the title text as the layout set it.
		switch (getIntent().getIntExtra("grade", 1)) {
		case 1:
			titleView.setText("总关卡数：" + GameConfig.totalCounts[0] + "，选择题数：" 
					+ GameConfig.fixedCounts[0] + "，判断题数：" 
					+ GameConfig.randomCounts[0] + "，选择题每题" 
					+ GameConfig.scoreA + "分，判断题每题" 
					+ GameConfig.scoreB + "分，总分：" 
					+ GameConfig.passScores[0] + "，及格分数：" 
					+ GameConfig.lowPassScores[0]);
			break;
		case 2:
			titleView.setText("总关卡数：" + GameConfig.totalCounts[1] + "，选择题数：" 
					+ GameConfig.fixedCounts[1] + "，判断题数：" 
					+ GameConfig.randomCounts[1] + "，选择题每题" 
					+ GameConfig.scoreA + "分，判断题每题"
					+ GameConfig.scoreB + "分，总分：" 
					+ GameConfig.passScores[1] + "，及格分数：" 
					+ GameConfig.lowPassScores[1]);
			break;
		case 3:
			titleView.setText("总关卡数：" + GameConfig.totalCounts[2] + "，选择题数：" 
					+ GameConfig.fixedCounts[2] + "，判断题数：" 
					+ GameConfig.randomCounts[2] + "，选择题每题" 
					+ GameConfig.scoreA + "分，判断题每题"
					+ GameConfig.scoreB + "分，总分：" 
					+ GameConfig.passScores[2] + "，及格分数：" 
					+ GameConfig.lowPassScores[2]);
			break;
		}
	}
}
