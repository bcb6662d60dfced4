/*
 * Reviews the missed questions in GameConfig.resultList one page at a time after a game, then
 * moves on to the score screen. It uses the same layout and QuizPagerAdapter as the record view,
 * with FalsePageListener for page changes. ok starts ResultActivity and finishes this screen, so
 * back from the scores does not return here.
 */
package com.velmeto.UIGame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dalveria.bxmm.R;

public class ShowFalseActivity  extends VolumeKeyActivity {
	ViewPager pager;
	LinearLayout container;
	TextView indexView;
	int pageIndex = 0;
	int direction = 1;
	
	public void nextPager(View v) {
		// With more than one page, it steps forward when direction is 1 and back otherwise, from
		// pageIndex; with one page or none it does nothing.
		if(GameConfig.resultList.size() > 1) {
			if(direction == 1) 
				pager.setCurrentItem(pageIndex + 1);
			else
				pager.setCurrentItem(pageIndex - 1);		
		}
	}
	
	public void ok(View v) {
		Intent intent = new Intent(this, ResultActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_showfalse);
		container = (LinearLayout)findViewById(R.id.myLinearLayout);
		indexView = (TextView)findViewById(R.id.TVindex);
		indexView.setText("1/" + GameConfig.resultList.size());
		pager = (ViewPager)findViewById(R.id.myPager);
		QuizPagerAdapter qPagerAdapter = new QuizPagerAdapter(this);
		pager.setAdapter(qPagerAdapter);

        pager.setOnPageChangeListener(new FalsePageListener(this));
	}

}
