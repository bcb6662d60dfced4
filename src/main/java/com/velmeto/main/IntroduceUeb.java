/*
 * Runs a five-page introduction that a timer advances on its own and that ends with a button
 * leading into the app. onCreate inflates the five page layouts into a list for IntroPagerAdapter
 * and wires the last page's button to OpenMainTabListener. It then finds the five indicator images
 * in the activity layout and starts a daemon Timer that runs AutoScrollTask every two seconds.
 * updateIndicators marks the current page among the indicators, and onDestroy cancels the timer so
 * the task stops with the activity.
 */
package com.velmeto.main;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.dalveria.bxmm.R;

public class IntroduceUeb extends Activity
{
	ViewPager pager;
	Timer timer;
	Handler handler=new Handler();
	ImageView indicator1,indicator2,indicator3,indicator4,indicator5;
	
	int currentPage;
	TimerTask timerTask=new AutoScrollTask(this);
	 
	
	final void updateIndicators(ImageView indicator1, ImageView indicator2,
			ImageView indicator3,ImageView indicator4, ImageView indicator5, int currentPage) {
		// Every indicator is reset to pitch1 first, so only the case below leaves one showing
		// pitch2.
		indicator1.setImageDrawable(getResources().getDrawable(R.drawable.pitch1));
		indicator2.setImageDrawable(getResources().getDrawable(R.drawable.pitch1));
		indicator3.setImageDrawable(getResources().getDrawable(R.drawable.pitch1));
		indicator4.setImageDrawable(getResources().getDrawable(R.drawable.pitch1));
		indicator5.setImageDrawable(getResources().getDrawable(R.drawable.pitch1));
		// The row hidden on the last page shows again on an earlier one. The timer's page count
		// runs past 4 while the last page stays shown, so the row stays hidden there.
		if (currentPage < 4) {
			indicator1.setVisibility(View.VISIBLE);
			indicator2.setVisibility(View.VISIBLE);
			indicator3.setVisibility(View.VISIBLE);
			indicator4.setVisibility(View.VISIBLE);
			indicator5.setVisibility(View.VISIBLE);
		}
		
		// Case n highlights indicator n+1; for example, page 2 gives indicator3 pitch2. Page 4
		// highlights indicator5 but then hides the whole row, so the last page shows no
		// indicators. A value above 4 matches no case and leaves all five at pitch1.
		switch(currentPage) {
		case 0:
			indicator1.setImageDrawable(getResources().getDrawable(R.drawable.pitch2));
			break;
			
		case 1:
			indicator2.setImageDrawable(getResources().getDrawable(R.drawable.pitch2));
			break;
			
		case 2:
			indicator3.setImageDrawable(getResources().getDrawable(R.drawable.pitch2));
			break;
		case 3:
				indicator4.setImageDrawable(getResources().getDrawable(R.drawable.pitch2));
		
			break;
		case 4:
				indicator5.setImageDrawable(getResources().getDrawable(R.drawable.pitch2));
				indicator1.setVisibility(View.INVISIBLE);
				indicator2.setVisibility(View.INVISIBLE);
				indicator3.setVisibility(View.INVISIBLE);
				indicator4.setVisibility(View.INVISIBLE);
				indicator5.setVisibility(View.INVISIBLE);
		}
		
		
	} 
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.introdus);

		pager=(ViewPager) findViewById(R.id.myPager); 
		List<View> list=new ArrayList<View>();
		
		View v1=getLayoutInflater().inflate(R.layout.layout1, null);
		list.add(v1);
		View v2=getLayoutInflater().inflate(R.layout.layout2, null); 
		list.add(v2);
		View v3=getLayoutInflater().inflate(R.layout.layout3, null);
		list.add(v3);
		View v4=getLayoutInflater().inflate(R.layout.layout4, null);
		list.add(v4);
		View v5=getLayoutInflater().inflate(R.layout.layout5, null);
		list.add(v5);
		
		// The button lives in the fifth page's own view, so it is looked up on v5 rather than on
		// the activity.
		Button btn=(Button) v5.findViewById(R.id.button1);
		btn.setOnClickListener(new OpenMainTabListener(this));
		
		// The indicators belong to the activity's introdus layout, outside the pages.
		indicator1 = (ImageView) findViewById(R.id.img1);  
		indicator2 = (ImageView) findViewById(R.id.img2);
		indicator3 = (ImageView) findViewById(R.id.img3);
		indicator4 = (ImageView) findViewById(R.id.img4);
		indicator5 = (ImageView) findViewById(R.id.img5);
		
		IntroPagerAdapter adapter=new IntroPagerAdapter(this, list);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new IntroPageChangeListener(this));
		//自动轮播 
		timer =new Timer(true);
		// The first step comes after two seconds and then every two seconds; a daemon timer does
		// not keep the process alive on its own.
		timer.schedule(timerTask, 2000,2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
		timer=null;
	}
	
	
}
