/*
 * Pages through GameConfig.resultList for a saved record, using a ViewPager fed by
 * QuizPagerAdapter with a 1/N counter above it. Page changes go to RecordPageListener. Tapping the
 * next button moves one page via nextPager.
 */
package com.velmeto.UIGame;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.dalveria.bxmm.R;

public class RecordItemActivity extends VolumeKeyActivity {

	ViewPager pager;
	TextView indexView;
	int pageIndex = 0;
	int startIndex = 0;
	int direction = 1;
	
	public void nextPager(View v) {
		// With one page or none, the tap does nothing. Otherwise it steps forward when direction
		// is 1 and back for any other value, counting from pageIndex.
		if(GameConfig.resultList.size() > 1) {
			if(direction == 1) 
				pager.setCurrentItem(pageIndex + 1);
			else
				pager.setCurrentItem(pageIndex - 1);	
		}
	}
	
	public void ok(View v) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_showfalse);
		indexView = (TextView)findViewById(R.id.TVindex);
		indexView.setText("1/" + GameConfig.resultList.size());
		
		pager = (ViewPager)findViewById(R.id.myPager);
		QuizPagerAdapter qPagerAdapter = new QuizPagerAdapter(this);
		pager.setAdapter(qPagerAdapter);

        pager.setOnPageChangeListener(new RecordPageListener(this));
	}
}
