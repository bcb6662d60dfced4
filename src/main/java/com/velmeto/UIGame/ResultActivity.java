/*
 * Shows the score breakdown of the current result: right and wrong answers and points for each of
 * the two question types, plus the stored total.
 */
package com.velmeto.UIGame;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.com.dalveria.model.ExamResult;
import net.dalveria.bxmm.R;

public class ResultActivity extends VolumeKeyActivity{

	ExamResult result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_result);
		
		result = GameConfig.getCurrentResult();
		
		TextView textView = (TextView)findViewById(R.id.TVtype0T);
		textView.setText("" + result.type0TrueCount);
		textView = (TextView)findViewById(R.id.TVtype0F);
		// Wrong counts are the type's question count minus its right answers, and type 1 right
		// answers are trueCount minus type0TrueCount. Example: trueCount 15, type0TrueCount 9, 10
		// fixed and 10 random questions give 9 right and 1 wrong, then 6 right and 4 wrong.
		textView.setText("" + (GameConfig.getFixedCount() - result.type0TrueCount));
		textView = (TextView)findViewById(R.id.TVtype1T);
		textView.setText("" + (result.trueCount - result.type0TrueCount));
		textView = (TextView)findViewById(R.id.TVtype1F);
		textView.setText("" + (GameConfig.getRandomCount() - (result.trueCount - result.type0TrueCount)));
		
		textView = (TextView)findViewById(R.id.TVtype0Score);
		// Points per type are the per-question score times that type's right answers; the total
		// shown below comes from result.score and is not this sum.
		textView.setText("" + (GameConfig.scoreA * result.type0TrueCount));
		textView = (TextView)findViewById(R.id.TVtype1Score);
		textView.setText("" + (GameConfig.scoreB * (result.trueCount - result.type0TrueCount)));
		textView = (TextView)findViewById(R.id.TVsumScore);
		textView.setText("总分：" + result.score);
	}
	
	/**
	 * Despite its name, this only closes the screen.
	 */
	public void showDialog(View v) {
		finish();
	}
	
}
