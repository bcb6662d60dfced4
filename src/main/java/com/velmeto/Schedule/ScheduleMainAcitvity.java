/*
 * Calendar screen with three modes held in viewMode: 0 month, 1 day and 2 week. Horizontal swipes
 * cycle the modes through mainFlipper. Vertical swipes move currentDate by a month, day or week
 * inside monthFlipper, dayFlipper or weekFlipper. Touches reach handleTouch by two paths:
 * MyFrameLayout calls interceptTouch, and DayListView calls dispatchTouch through the static
 * instance. Each mode keeps two views plus a flag that picks which one receives a new date.
 * restoreDate and onBackPressed share backDataPending and backReverse so the back key can undo a
 * restore swipe.
 */
package com.velmeto.Schedule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.com.dalveria.browser.DateUtil;

import com.velmeto.Views.ViewCalMonth;
import com.velmeto.Views.WeekViewGrid;
import com.velmeto.main.MainTabActivity;

import java.util.Calendar;
import java.util.Date;

import net.dalveria.bxmm.R;

/***
 * 主日历活动
 */
@SuppressLint("NewApi")
public class ScheduleMainAcitvity extends Activity  implements
		CompoundButton.OnCheckedChangeListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the layout is inflated, so DayListView can reach dispatchTouch and
		// setScrollEdges through the static field.
		instance = this;
		setContentView(R.layout.week_schedule);

		titleView = (TextView) findViewById(R.id.titleView);
		Button addbtn = (Button) findViewById(R.id.addScheduleBtn);
		addbtn.setOnClickListener(new OpenAddScheduleListener(this));
		// 初始状态，每一种日程都显示
		ScheduleMainAcitvity.showCal = true;
		// The flags are static, so this resets any values left by an earlier instance.
		ScheduleMainAcitvity.showOrder = true;
		ScheduleMainAcitvity.showBirthday = true;
		ScheduleMainAcitvity.showIns = true;

		 
		CheckBox calCheck;
		calCheck = (CheckBox) findViewById(R.id.chkCal);
		// All four boxes share this activity as their listener; onCheckedChanged tells them apart
		// by view id.
		calCheck.setOnCheckedChangeListener(this);

		 
		calCheck = (CheckBox) findViewById(R.id.chkBirthday);
		calCheck.setOnCheckedChangeListener(this);

	 
		calCheck = (CheckBox) findViewById(R.id.chkIns);
		calCheck.setOnCheckedChangeListener(this);

		 
		calCheck = (CheckBox) findViewById(R.id.chkOrder);
		calCheck.setOnCheckedChangeListener(this);

		findViewById(R.id.pView);

		
		calMonthView = (ViewCalMonth) findViewById(R.id.viewCalMonth1);
		calMonthViewAlt = (ViewCalMonth) findViewById(R.id.viewCalMonth2);
		weekGridView1 = (WeekViewGrid) findViewById(R.id.weekViewGrid1);
		weekGridView2 = (WeekViewGrid) findViewById(R.id.weekViewGrid2);

		 
		mainFlipper = (ViewFlipper) findViewById(R.id.flipper);

		monthFlipper = (ViewFlipper) findViewById(R.id.flipper1);
		dayFlipper = (ViewFlipper) findViewById(R.id.flipper2);
		weekFlipper = (ViewFlipper) findViewById(R.id.flipper3);

		dayListView2 = (DayListView) findViewById(R.id.listview2);
		dayListView1 = (DayListView) findViewById(R.id.listview1);
		dayListView1.setOnScrollListener(new ScrollStateListener(this));
		// The screen opens in month mode for today, because viewMode starts at 0 and currentDate
		// at new Date().
		refreshMonthView(false);
		updateTitle();

		final LinearLayout ls = (LinearLayout) findViewById(R.id.szview);

		// 设置
		ls.setVisibility(View.INVISIBLE);
		ls.setOnClickListener(new HideOnClickListener(this));
		Button xzb = (Button) findViewById(R.id.xzbtn);
		xzb.setOnClickListener(new ShowLayoutOnClickListener(this,ls));

	}

	 
	/**
	 * Redraws the page of the current mode without toggling its buffer flag, so the visible view
	 * is refilled in place. A viewMode outside 0 to 2 does nothing.
	 */
	private void refreshCurrentView() {
		switch (viewMode) {
		case 0:
			refreshMonthView(false);
			break;
		case 1:
			refreshDayView(false);
			break;
		case 2:
			refreshWeekView(false);
			break;
		}
	}

	 
	/**
	 * With turnMonth true, monthShown flips first, so the new date goes into the other month view.
	 * With false, the same view is refilled. Example: with monthShown true, a page turn makes it
	 * false and calMonthViewAlt receives currentDate.
	 */
	private void refreshMonthView(boolean turnMonth) {
		if (turnMonth) {
			monthShown = !monthShown;
		}

		ViewCalMonth targetCalMonthView = (monthShown ? this.calMonthView
				: this.calMonthViewAlt);

		targetCalMonthView.setDate(currentDate);
	}

	/***
	 * 日历切换动画
	 */
	private void swipeToNext() {
		Log.v("Cal", "toLeft");
		// Cycles 0, 1, 2 and back to 0. The target page is filled before showNext, so the incoming
		// view already shows currentDate.
		viewMode = viewMode + 1;
		if (viewMode == 3) {
			viewMode = 0;
		}

		 
		if (viewMode == 0) {
			refreshMonthView(false);
		} else if (viewMode == 2) {
			refreshWeekView(false);
		} else {
			refreshDayView(false);
		}
		updateTitle();
		mainFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		mainFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));

		mainFlipper.showNext();
	}

	private void refreshWeekView(boolean turnMonth) {
		if (turnMonth) {
			weekShown = !weekShown;
		}

		WeekViewGrid weekView = (weekShown ? this.weekGridView1
				: this.weekGridView2);

		 
		// The week grid receives the current pixel size of the pView frame along with the date.
		FrameLayout fl = (FrameLayout) findViewById(R.id.pView);
		int w = fl.getWidth();
		int h = fl.getHeight();
		weekView.setWeek(currentDate, w, h);
	}

	// 切到上一个
	private void swipeToPrevious() {
		Log.v("Cal", "toRight");
		// Cycles backwards: 0, then 2, then 1, then 0. Mirrors swipeToNext, using right-hand
		// animations and showPrevious.
		viewMode = viewMode - 1;
		if (viewMode == -1) {
			viewMode = 2;
		}

		if (viewMode == 0) {
			refreshMonthView(false);
		} else if (viewMode == 2) {
			refreshWeekView(false);
		} else {
			refreshDayView(false);
		}
		updateTitle();

		mainFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_in));
		mainFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_out));

		mainFlipper.showPrevious();
	}

	 
	/**
	 * Uses the same buffer toggle as refreshMonthView, between dayListView1 and dayListView2.
	 * setDate builds a new DayAdapter for the day.
	 */
	private void refreshDayView(boolean turnMonth) {
		if (turnMonth) {
			dayShown = !dayShown;
		}

		DayListView dayView = (dayShown ? this.dayListView1 : this.dayListView2);
		dayView.setDate(currentDate);
	}

	/**
	 * Recognises a swipe from an ACTION_DOWN and the ACTION_UP that follows, and returns true only
	 * when it acted on one. lastEventTime moves only after a handled gesture. So when
	 * MyFrameLayout and DayListView both pass in the same ACTION_UP, the second call fails time >
	 * lastEventTime and the swipe is not applied twice.
	 */
	private boolean handleTouch(MotionEvent ev) {
		boolean retVal = false;
		long time = ev.getEventTime();
		if (time > lastEventTime) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 当手指按下的时候
				downX = (int) ev.getX();
				downY = (int) ev.getY();
				// touching ensures an ACTION_UP is used only after a DOWN has been seen, and only
				// once.
				touching = true;
				break;
			case MotionEvent.ACTION_UP:
				if (touching) {
					touching = false;
					int upY = (int) ev.getY();

					int deltaY = downY - upY;
					int deltaYAbs = Math.abs(deltaY);

					int upX = (int) ev.getX();
					int deltaX = downX - upX;
					int deltaXAbs = Math.abs(deltaX);

					// A vertical swipe needs more than 8 pixels of travel and over twice the
					// horizontal travel. Example: down at (100, 300) and up at (110, 200) give
					// deltaY 100 and deltaXAbs 10; 100 > 8 and 100 > 20, so slideUp runs. The
					// horizontal test below mirrors this, so both tests can never pass for one
					// gesture.
					if ((deltaYAbs > 8) && (deltaYAbs > (deltaXAbs * 2))) {

						// In day mode the list scrolls on its own. A vertical swipe changes the
						// day only at the edges reported by setScrollEdges: at the top for a
						// downward drag, at the bottom for an upward one.
						if (viewMode == 1) {
							if ((deltaY < 0) && atTop) {
								this.slideDown();
								retVal = true;
							}

							else if ((deltaY > 0) && atBottom) {
								this.slideUp();
								retVal = true;
							}
						} else {

							if (deltaY < 0) {
								this.slideDown();
								retVal = true;
							} else if (deltaY > 0) {
								this.slideUp();
								retVal = true;
							}
						}
					}

					if ((deltaXAbs > 8) && (deltaXAbs > (deltaYAbs * 2))) {
						// A negative deltaX means the finger moved right, which goes to the
						// previous mode.
						if (deltaX < 0) {
							this.swipeToPrevious();
							retVal = true;
						} else if (deltaX > 0) {
							this.swipeToNext();
							retVal = true;
						}
					}
				}
				break;
			default:
				break;
			}
			if (retVal) {
				lastEventTime = time;
			}
		}
		return retVal;
	}

	/***
	 * 向底部滑动
	 */
	private void slideDown() {
		Log.v("Cal", "toButtom");
		// A downward drag goes back in time by one month, one day or seven days. The new page is
		// filled into the other buffer view, and the flipper then shows it with bottom animations.
		switch (viewMode) {
		case 0:
			currentDate = DateUtil.addMonths(currentDate, -1);
			refreshMonthView(true);
			monthFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_bottom_in));
			monthFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_bottom_out));
			monthFlipper.showPrevious();
			break;
		case 1:
			currentDate = DateUtil.addDays(currentDate, -1);
			refreshDayView(true);
			dayFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_bottom_in));
			dayFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_bottom_out));
			dayFlipper.showPrevious();
			break;
		case 2:
			currentDate = DateUtil.addDays(currentDate, -7);
			refreshWeekView(true);
			weekFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_bottom_in));
			weekFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_bottom_out));
			weekFlipper.showPrevious();
			break;
		}

		updateTitle();
	}

	/***
	 * 向顶部滑动
	 */
	private void slideUp() {
		Log.v("Cal", "toTop");
		// Mirror of slideDown: moves forward one month, one day or seven days, with top animations
		// and showNext.
		switch (viewMode) {
		case 0:
			currentDate = DateUtil.addMonths(currentDate, 1);
			refreshMonthView(true);
			monthFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_top_in));
			monthFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_top_out));
			monthFlipper.showNext();
			break;
		case 1:
			currentDate = DateUtil.addDays(currentDate, 1);
			refreshDayView(true);
			dayFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_top_in));
			dayFlipper.setOutAnimation(AnimationUtils
					.loadAnimation(this, R.anim.push_top_out));
			dayFlipper.showNext();
			break;
		case 2:
			currentDate = DateUtil.addDays(currentDate, 7);
			refreshWeekView(true);
			weekFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_top_in));
			weekFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_top_out));
			weekFlipper.showNext();
			break;
		}

		updateTitle();
	}

	/***
	 * 更新标题栏（日期）
	 */
	private void updateTitle() {
		// Every title refresh clears backDataPending, so after an ordinary swipe the back key no
		// longer undoes an earlier restoreDate.
		backDataPending = false;
		switch (viewMode) {
		case 0:
			titleView.setText(DateUtil.formatDate(currentDate, "yyyy年MM月"));
			break;

		case 1:

			titleView.setText(DateUtil.formatDate(currentDate, "yyyy年MM月dd"));
			break;
		case 2:
			Calendar calm = Calendar.getInstance();
			calm.setTime(currentDate);
			// WEEK_OF_MONTH follows the default locale's first-day-of-week rule, so the same date
			// can give a different week number under another locale.
			int currentweeksOfMonth = calm.get(Calendar.WEEK_OF_MONTH);
			titleView.setText(DateUtil.formatDate(currentDate, "yyyy年MM月") + " 第" + currentweeksOfMonth + "周");
			break;
		}
	}
	/**
	 * 背景数据
	 */
	public final void restoreDate(Date d, int turnright) {

		Log.v("Cal", "backData");
		// Jumps to d, then swipes one mode forward when turnright is 0, or back for any other
		// value. backReverse records the direction so onBackPressed can swipe the other way.
		// Example: from month mode, restoreDate(d, 0) swipes to day mode showing d, and back then
		// returns to month mode.
		currentDate = d;
		refreshDayView(false);
		if (turnright == 0) {
			ScheduleMainAcitvity.backReverse = false;
			swipeToNext();
		} else {
			ScheduleMainAcitvity.backReverse = true;
			swipeToPrevious();
		}

		updateTitle();

		// Must come after updateTitle, which clears this flag.
		backDataPending = true;

	}
	/**
	 * 设置边缘
	 */
	public final void setScrollEdges(boolean atTop2, boolean atBottom2) {
		// Written by DayListView on its first touch after each setDate, and read by handleTouch in
		// day mode.
		atTop = atTop2;
		atBottom = atBottom2;
	}

	public final boolean interceptTouch(MotionEvent ev) {
		// Returning true makes MyFrameLayout intercept the gesture, taking the rest of it away
		// from child views.
		boolean flipperTouched = handleTouch(ev);
		return flipperTouched;
	}

	public final boolean dispatchTouch(MotionEvent ev) {
		// Returns false; DayListView ignores the result and passes the event on to ListView
		// anyway.
		handleTouch(ev);
		return false;
	}

	@Override
	protected void onDestroy() {
		// Cleared only while it still points at this activity, so a newer instance that has
		// already replaced it stays reachable.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 refreshes only on RESULT_OK; codes 2 and 3 refresh whatever the result.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			refreshCurrentView();
		} else if (requestCode == 2) {
			this.refreshCurrentView();
		} else if (requestCode == 3) {
			this.refreshCurrentView();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton checked, boolean isChecked) {
		int res = checked.getId();
		// Each box updates its matching static filter, and then the current page is redrawn in
		// place.
		if (res == R.id.chkCal) {
			showCal = checked.isChecked();
		} else if (res == R.id.chkOrder) {
			showOrder = checked.isChecked();
		} else if (res == R.id.chkBirthday) {
			showBirthday = checked.isChecked();
		} else if (res == R.id.chkIns) {
			showIns = checked.isChecked();
		}
		this.refreshCurrentView();// 刷新视图
	}

	/**
	 * back键处理
	 */
	@Override
	public void onBackPressed() {

		// While a restore swipe is pending, back swipes opposite to that swipe instead of leaving.
		// The flag is then cleared, and the swipe's updateTitle clears it too, so only the first
		// back press is used this way.
		if (backDataPending) {
			if (backReverse) {
				backReverse = false;
				swipeToNext();
			} else {
				backReverse = true;
				swipeToPrevious();
			}
		} else {
			 
			super.onBackPressed();
		}
		backDataPending = false;
	}
	TextView titleView;
	ViewFlipper mainFlipper;

	ViewFlipper monthFlipper;

	ViewFlipper dayFlipper;
	ViewFlipper weekFlipper;

	ViewCalMonth calMonthView;

	ViewCalMonth calMonthViewAlt;

	WeekViewGrid weekGridView1;
	WeekViewGrid weekGridView2;

	DayListView dayListView1;

	DayListView dayListView2;
	int downX;

	int downY;

	/**
	 * The date that every mode displays. Slides move it by a month, a day or seven days.
	 */
	Date currentDate = new Date();

	/**
	 * Buffer flags: true selects the first view of each pair (calMonthView, weekGridView1,
	 * dayListView1), false the second.
	 */
	Boolean monthShown = true;
	boolean flag = true;

	Boolean weekShown = true;

	boolean atTop = true;

	boolean atBottom = true;

	/***
	 * 设置视图模式当前应该显示的是什么模式
	 */
	int viewMode = 0;

	boolean dayShown = true;

	boolean touching = false;

	/**
	 * Event time of the last touch that triggered a swipe. handleTouch ignores events that are not
	 * newer than this.
	 */
	long lastEventTime = 0;

	 
	public static ScheduleMainAcitvity instance;

	 
	int backPressCount = 0;

	public static boolean showCal = true;

	public static boolean showOrder = true;

	public static boolean showBirthday = true;

	public static boolean showIns = true;

	/**
	 * Set by restoreDate and cleared by updateTitle and onBackPressed. While it is true, back
	 * undoes the restore swipe.
	 */
	public static boolean backDataPending = false;

	/**
	 * True means the restore swipe went backwards, so back should swipe forward.
	 */
	public static boolean backReverse = false;

	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here unless restoreDate left a swipe pending; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !backDataPending) {
			// When MainTabActivity.loggedIn is set, the first press finishes. Otherwise the first
			// press shows a toast and the second counted press finishes.
			if (MainTabActivity.loggedIn) {
				finish();
			} else {
				backPressCount++;
				if (backPressCount == 2) {
					finish();
				} else {
					Toast.makeText(this.getApplicationContext(), "再按一次退出保险妈妈",
							Toast.LENGTH_SHORT).show();
				}
				new Thread(new DelayResetRunnable(this)).start();
			}
			// Returning true without calling super keeps this press from reaching onBackPressed.
			// When backDataPending is set, the key goes to super instead, which leads on to
			// onBackPressed.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
