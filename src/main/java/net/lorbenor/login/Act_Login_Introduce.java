/*
 * Runs a five-page intro in a ViewPager with a row of five indicator dots, plus a daemon Timer
 * that runs autoScrollTask every two seconds. Page changes are reported to
 * IntroPageChangeListener, and updateIndicators redraws the dots for a given page index. The last
 * page holds the button that leaves the intro. onDestroy cancels the timer so the task stops
 * firing once the screen is gone.
 */
package net.lorbenor.login;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.bxmm.R;

/**
 * 软件功能说明或引导页Act
 */
public class Act_Login_Introduce extends BaseActivity {
	/**
	 * Created on the UI thread, so anything posted to it runs there rather than on the Timer
	 * thread.
	 */
	Handler handler = new Handler();
	ViewPager pager;
	ImageView dot1, dot2, dot3, dot4, dot5;
	int pageIndex;
	Timer timer;
	/**
	 * Built once at construction; a TimerTask can be scheduled only once, which matches the single
	 * schedule call in initViews.
	 */
	TimerTask autoScrollTask = new AutoScrollTaskusIntroduce(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.login_introdus);
		initViews();
	}

	private void initViews() {
		pager = (ViewPager) findViewById(R.id.myPager);
		// The order of adds fixes the page indices 0 to 4, which updateIndicators maps to dot1
		// through dot5.
		List<View> views = new ArrayList<View>();

		View view = getLayoutInflater().inflate(R.layout.login_introdus_layout1,
				null);
		views.add(view);

		View view2 = getLayoutInflater().inflate(R.layout.login_introdus_layout2,
				null);
		views.add(view2);

		View view3 = getLayoutInflater().inflate(R.layout.login_introdus_layout3,
				null);
		views.add(view3);

		View view4 = getLayoutInflater().inflate(R.layout.login_introdus_layout4,
				null);
		views.add(view4);

		View view5 = getLayoutInflater().inflate(R.layout.login_introdus_layout5,
				null);
		views.add(view5);

		// The finish button belongs to the last page's inflated view, so it is looked up there and
		// not in the activity layout.
		Button btn = (Button) view5.findViewById(R.id.button1);
		btn.setOnClickListener(new IntroFinishClickListener(this));

		dot1 = (ImageView) findViewById(R.id.img1);
		dot2 = (ImageView) findViewById(R.id.img2);
		dot3 = (ImageView) findViewById(R.id.img3);
		dot4 = (ImageView) findViewById(R.id.img4);
		dot5 = (ImageView) findViewById(R.id.img5);

		PagerAdapter adapter = new IntroPagerAdapter(views);

		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new IntroPageChangeListener(this));

		// 添加定时器，自动滚动
		timer = new Timer(true);
		// First run after 2000 ms, then one run every 2000 ms.
		timer.schedule(autoScrollTask, 2000, 2000);
	}

	/**
	 * 控制页面显示指示效果
	 */
	void updateIndicators(ImageView dot1, ImageView dot2, ImageView dot3,
			ImageView dot4, ImageView dot5, int po) {
		// Every dot is reset to pitch1 before one is highlighted, so only one dot shows pitch2 at
		// a time.
		dot1.setImageDrawable(getResources().getDrawable(R.drawable.pitch1));
		dot2.setImageDrawable(getResources().getDrawable(R.drawable.pitch1));
		dot3.setImageDrawable(getResources().getDrawable(R.drawable.pitch1));
		dot4.setImageDrawable(getResources().getDrawable(R.drawable.pitch1));
		dot5.setImageDrawable(getResources().getDrawable(R.drawable.pitch1));
		// For example, po 2 makes all dots visible and highlights dot3. Po 4 highlights dot5 but
		// then hides all five, so the last page shows no indicator. Any other value leaves every
		// dot as pitch1.
		if (po < 4) {
			dot1.setVisibility(View.VISIBLE);
			dot2.setVisibility(View.VISIBLE);
			dot3.setVisibility(View.VISIBLE);
			dot4.setVisibility(View.VISIBLE);
			dot5.setVisibility(View.VISIBLE);
		}

		switch (po) {
		case 0:
			dot1.setImageDrawable(getResources().getDrawable(R.drawable.pitch2));
			break;
		case 1:
			dot2.setImageDrawable(getResources().getDrawable(R.drawable.pitch2));
			break;
		case 2:
			dot3.setImageDrawable(getResources().getDrawable(R.drawable.pitch2));
			break;
		case 3:
			dot4.setImageDrawable(getResources().getDrawable(R.drawable.pitch2));
			break;
		case 4:
			dot5.setImageDrawable(getResources().getDrawable(R.drawable.pitch2));
			dot1.setVisibility(View.INVISIBLE);
			dot2.setVisibility(View.INVISIBLE);
			dot3.setVisibility(View.INVISIBLE);
			dot4.setVisibility(View.INVISIBLE);
			dot5.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Assumes initViews has run, since onCreate always calls it before any destroy.
		timer.cancel();
		timer=null;
	}
	
	/**
	 * Serves a fixed list of prebuilt views; instantiateItem adds the view itself and returns it
	 * as the page key.
	 */
	public class IntroPagerAdapter extends PagerAdapter {

		List<View> views;

		public IntroPagerAdapter(List<View> views2) {
			views = views2;
		}

		@Override
		public int getCount() {

			return views.size();
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(views.get(arg1));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			// The key is the view, so a plain identity check is enough.
			return arg0 == arg1;
		}
	}

}
