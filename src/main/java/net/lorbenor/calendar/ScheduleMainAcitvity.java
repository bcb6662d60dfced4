/*
 * Hosts a calendar screen with three modes: month (viewMode 0), day (1) and week (2). Each mode
 * has two views that take turns, chosen by a toggle, so a flipper can animate from one to the
 * other. Touch events go through handleDebouncedTouch into processGesture. Horizontal swipes
 * change the mode through slideLeft or slideRight. Vertical swipes move selectedDate by a month, a
 * day or a week through slideTop or slideBottom, and every path refreshes the active view and then
 * calls updateTitle. Four public static filter flags are driven by check boxes, and restoreDate
 * with backPending and backward lets a later back press reverse a mode change.
 */
package net.lorbenor.calendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.Calendar;
import java.util.Date;

import net.lorbenor.crmAct1.ViewCalMonth;
import net.lorbenor.crmAct1.WeekViewGrid;
import net.dalveria.bxmm.R;
import net.dalveria.util.DateUtil;

@SuppressLint("NewApi")
public class ScheduleMainAcitvity extends Activity implements
		OnCheckedChangeListener {
	/**
	 * Outer flipper whose pages are the three modes; slideLeft and slideRight step it one child
	 * per viewMode change.
	 */
	private ViewFlipper pageFlipper;
	TextView titleView;
	/**
	 * monthToggle picks which of these two receives the date, so the flipper can slide between
	 * them.
	 */
	ViewCalMonth monthViewFirst, monthViewSecond;
	LinearLayout spareLayout1, spareLayout2;
	WeekViewGrid weekGridFirst, weekGridSecond;
	DayListView dayListFirst, dayListSecond;
	/**
	 * The single date that every mode shows; slides shift it and restoreDate replaces it.
	 */
	Date selectedDate=new Date();
	Boolean monthToggle=true;
	boolean unusedFlag=true;
	Boolean weekToggle=true;
	/**
	 * Read only in day mode (viewMode 1); set through setSwipeEnabled.
	 */
	boolean canSwipeDown=true;
	boolean canSwipeUp=true;
	/**
	 * 0 is month, 1 is day and 2 is week; slideLeft cycles 0→1→2→0 and slideRight runs the other
	 * way.
	 */
	int viewMode=0;
	boolean dayToggle = true;
	/**
	 * Set on ACTION_DOWN, so an ACTION_UP with no matching down is ignored.
	 */
	boolean touchTracking=false;
	/**
	 * Event time of the last gesture that was consumed; events at or before it are reported as
	 * consumed without being processed again.
	 */
	long lastTouchTime=0;
	public static ScheduleMainAcitvity instance;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 (add schedule) refreshes only on RESULT_OK, while codes 2 and 3 refresh
		// whatever the result.
		if (requestCode==1 && resultCode==Activity.RESULT_OK) {
			refreshView();
		}else if(requestCode==2){
			refreshView();
		}else if(requestCode==3){
			refreshView();
		}
	}

	/**
	 * Redraws the visible view of the current mode with no toggle flip, so the view updates in
	 * place without animation.
	 */
	void refreshView(){
		switch(viewMode){
		case 0:
			refreshMonth(false);
			break;
		case 1:
			refreshDay(false);
			break;
		case 2:
			refreshWeek(false);
			break;
		}
	}
	/**
	 * Position of ACTION_DOWN, used to work out the swipe deltas on ACTION_UP.
	 */
	int startX, startY;
	private ViewFlipper dayFlipper;
	private ViewFlipper weekFlipper;
	private ViewFlipper monthFlipper;
	public static boolean calFilterOn = true, orderFilterOn = true, birthdayFilterOn = true, insFilterOn = true;
	/**
	 * backPending is true from the end of restoreDate until the next updateTitle or back press;
	 * backward records which way restoreDate slid, so a back press can slide the opposite way.
	 */
	public static boolean backPending=false, backward=false;

	public class AddScheduleClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ScheduleMainAcitvity.this,
					CalAddScheduleAct.class);
			// Request code 1 links to the refresh-on-OK branch in onActivityResult.
			startActivityForResult(intent, 1);
		}

	}

	private static final int defaultRequestCode = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance=this;
		setContentView(R.layout.week_schedule);
		titleView=(TextView)findViewById(R.id.titleView);
		Button addScheduleBtn=(Button)findViewById(R.id.addScheduleBtn);
		addScheduleBtn.setOnClickListener(new AddScheduleClickListener());
		// Static flags outlive the activity, so each new instance starts with all filters on.
		calFilterOn = true;
		orderFilterOn = true;
		birthdayFilterOn = true;
		insFilterOn = true;
		CheckBox chkCal = (CheckBox) findViewById(R.id.chkCal);
		chkCal.setOnCheckedChangeListener(this);
		CheckBox chkBirthday = (CheckBox) findViewById(R.id.chkBirthday);
		chkBirthday.setOnCheckedChangeListener(this);
		CheckBox chkIns = (CheckBox) findViewById(R.id.chkIns);
		chkIns.setOnCheckedChangeListener(this);
		CheckBox chkOrder = (CheckBox) findViewById(R.id.chkOrder);
		chkOrder.setOnCheckedChangeListener(this);
		FrameLayout fl= (FrameLayout) this.findViewById(R.id.pView);
	    monthViewFirst=(ViewCalMonth) findViewById(R.id.viewCalMonth1);
		monthViewSecond=(ViewCalMonth) findViewById(R.id.viewCalMonth2);
		weekGridFirst=(WeekViewGrid) findViewById(R.id.weekViewGrid1);
		weekGridSecond=(WeekViewGrid) findViewById(R.id.weekViewGrid2);
		pageFlipper = (ViewFlipper) findViewById(R.id.flipper);
		dayFlipper = (ViewFlipper) findViewById(R.id.flipper1);
		weekFlipper = (ViewFlipper) findViewById(R.id.flipper2);
		monthFlipper = (ViewFlipper) findViewById(R.id.flipper3);
		dayListSecond=(DayListView)findViewById(R.id.listview2);
		dayListFirst=(DayListView)findViewById(R.id.listview1);
		dayListFirst.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// viewMode starts at 0, so the month view is filled first.
		refreshMonth(false);
		updateTitle();
		
		final LinearLayout szLayout=(LinearLayout)findViewById(R.id.szview);
		// Hidden until xzbtn is pressed; tapping the panel itself hides it again.
		szLayout.setVisibility(View.INVISIBLE);
		szLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				szLayout.setVisibility(View.INVISIBLE);
			}
		});
		Button xzbtn=(Button)findViewById(R.id.xzbtn);
		xzbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				szLayout.setVisibility(View.VISIBLE);
			}
		});
		
	}
	
	/**
	 * toTop sets canSwipeDown, which allows slideTop; toBottom sets canSwipeUp, which allows
	 * slideBottom.
	 */
	public void setSwipeEnabled(boolean toTop, boolean toBottom){
		canSwipeDown=toTop;
		canSwipeUp=toBottom;
	}
	
	public void refreshMonth(boolean fliped){
		// When flipping, the toggle changes first so the new month goes into the hidden view,
		// which the flipper then brings in.
		if(fliped) monthToggle= !monthToggle;
		(monthToggle?monthViewFirst:monthViewSecond).showMonth(selectedDate);
	}
	
	public void refreshWeek(boolean fliped){
		if(fliped) weekToggle= !weekToggle;
		WeekViewGrid gv= weekToggle?weekGridFirst:weekGridSecond;
		FrameLayout fl= (FrameLayout) this.findViewById(R.id.pView);
		// The grid is sized from pView's current width and height at the moment of the call.
		gv.setup(selectedDate, fl.getWidth(), fl.getHeight());
	}

	public void refreshDay(boolean flip){
		if(flip) dayToggle= !dayToggle;
		(dayToggle?dayListFirst:dayListSecond).setDate(selectedDate);
	}
	
	public boolean handleTouch(MotionEvent event) {
		return handleDebouncedTouch(event);
	}

	/**
	 * Runs the same handling as handleTouch but always reports the event as not consumed.
	 */
	public boolean dispatchTouch(MotionEvent event) {
		handleDebouncedTouch(event);
		return false;
	}
	
	// An event already handled at this time (e.g. seen from a child view) is treated as consumed
	boolean handleDebouncedTouch(MotionEvent event){
		long t=event.getEventTime();
		// For example, if a gesture was consumed at t=1000, a second delivery of that same event
		// at 1000 returns true at once. Non-consumed events such as ACTION_DOWN never advance
		// lastTouchTime.
		if(t<=lastTouchTime) return true;
		boolean b=processGesture(event);
		if(b) lastTouchTime=t;
		return b;
	}
	
	// Vertical swipes page within the current view, horizontal swipes switch between month/day/week
	boolean processGesture(MotionEvent event){
		boolean b=false;
		// Only DOWN and UP are handled, so a swipe is judged by its two end points and MOVE events
		// are ignored.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX= (int)event.getX();
			startY= (int)event.getY();
			touchTracking = true;
			break;

		case MotionEvent.ACTION_UP:
			if(!touchTracking) break;
			touchTracking = false;
			// Start minus end: a positive dX means the finger moved left, and a positive dY means
			// it moved up.
			int dX = startX - (int)event.getX();
			int aDX = Math.abs(dX);
			int dY = startY - (int)event.getY();
			int aDY = Math.abs(dY);
			
			// A vertical swipe needs more than 8 px and more than twice the horizontal distance.
			// For example, dY=-40 with dX=15 gives 40>30, so slideBottom runs.
			if(aDY > 8 && aDY >aDX*2){
				switch(viewMode){
					case 1:
						if(dY<0) {
							if(canSwipeUp){
								b=true;
								slideBottom();
							}
						}else if(dY>0){
							if(canSwipeDown){
								b=true;
								slideTop();
							}
						}
						break;
					default:
						if(dY<0) {
							b=true;
							slideBottom();
						}else if(dY>0){
							b=true;
							slideTop();
						}
				}
			}
			
			// Together with the vertical test, at most one of the two branches can fire, because
			// each one needs its axis to be more than twice the other.
			if(aDX > 8 && aDX > aDY*2){
				if(dX<0) {
					b=true;
					slideRight();
				}else if(dX>0){
					b=true;
					slideLeft();
				}
			}
			
		}
		return b;
	}

	public void slideLeft(){
		Log.v("Cal", "toLeft");
		// For example, from week (2), adding one gives 3, which wraps to 0, so the month view is
		// refreshed.
		viewMode++;
		if(viewMode==3) viewMode=0;
		// The incoming page is refreshed before showNext, so it appears already showing
		// selectedDate.
		if(viewMode == 0) refreshMonth(false);
		else if(viewMode == 2) refreshWeek(false);
		else refreshDay(false);
		updateTitle();
		pageFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		pageFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
		pageFlipper.showNext();
	}
	
	public void slideRight(){
		Log.v("Cal", "toRight");
		viewMode--;
		if(viewMode==-1) viewMode=2;
		if(viewMode == 0) refreshMonth(false);
		else if(viewMode == 2) refreshWeek(false);
		else refreshDay(false);
		updateTitle();
		pageFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
		pageFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
		pageFlipper.showPrevious();
	}

	void slideBottom(){
		Log.v("Cal", "toButtom");
		// Moves selectedDate back one unit: a month in mode 0, a day in mode 1 and 7 days in mode
		// 2. Each mode animates its own inner flipper: dayFlipper in mode 0, weekFlipper in mode 1
		// and monthFlipper in mode 2.
		switch(viewMode){
			case 0:
				selectedDate= DateUtil.addMonths(selectedDate, -1);
				// refresh(true) flips the toggle so the hidden view gets the new date before
				// showPrevious reveals it.
				refreshMonth(true);
				dayFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
				dayFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_out));
				dayFlipper.showPrevious();
				break;
			case 1:
				selectedDate= DateUtil.addDays(selectedDate, -1);
				refreshDay(true);
				weekFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
				weekFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_out));
				weekFlipper.showPrevious();
				break;
			case 2:
				selectedDate= DateUtil.addDays(selectedDate, -7);
				refreshWeek(true);
				monthFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
				monthFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_out));
				monthFlipper.showPrevious();
				break;
		}
		updateTitle();
	}

	public void slideTop(){
		Log.v("Cal", "toTop");
		// Mirrors slideBottom, moving forward by a month, a day or 7 days and calling showNext.
		switch(viewMode){
			case 0:
				selectedDate= DateUtil.addMonths(selectedDate, 1);
				refreshMonth(true);
				dayFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_top_in));
				dayFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_top_out));
				dayFlipper.showNext();
				break;
			case 1:
				selectedDate= DateUtil.addDays(selectedDate, 1);
				refreshDay(true);
				weekFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_top_in));
				weekFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_top_out));
				weekFlipper.showNext();
				break;
			case 2:
				selectedDate= DateUtil.addDays(selectedDate, 7);
				refreshWeek(true);
				monthFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_top_in));
				monthFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_top_out));
				monthFlipper.showNext();
				break;
		}
		updateTitle();
	}

	/**
	 * Loads the date into the day view, then slides: a backward value of 0 slides left, any other
	 * value slides right, and the direction is kept for onBackPressed.
	 */
	public void restoreDate(Date date, int backward){
		Log.v("Cal", "backData");
		selectedDate=date;
		refreshDay(false);
		if(backward== 0){
			this.backward=false;
			slideLeft();
		}
		else{
			this.backward=true;
			slideRight();
		}
		updateTitle();
		// Must come after updateTitle, because updateTitle clears backPending.
		backPending=true;
	}
	
	/**
	 * Clears backPending and then sets the title. The week title uses WEEK_OF_MONTH from the
	 * default Calendar, so the week number depends on the locale's first day of the week.
	 */
	void updateTitle(){
		backPending=false;
		switch(viewMode){
			case 0:
				String titleYear = DateUtil.format(selectedDate, "yyyy年MM月");
				titleView.setText(titleYear);
				break;
			case 1:
				String title = DateUtil.format(selectedDate, "yyyy年MM月dd");
				titleView.setText(title);
				break;
			case 2:
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(selectedDate);
				int week = calendar.get(Calendar.WEEK_OF_MONTH);
				String monthweek = DateUtil.format(selectedDate, "yyyy年MM月")+" 第"+week+"周";
				titleView.setText(monthweek);
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Takes the state from buttonView.isChecked(), which matches isChecked, and then redraws
		// the current mode.
		switch (buttonView.getId()) {
		case R.id.chkCal:
			calFilterOn = buttonView.isChecked();
			break;
		case R.id.chkOrder:
			orderFilterOn = buttonView.isChecked();
			break;
		case R.id.chkBirthday:
			birthdayFilterOn = buttonView.isChecked();
			break;
		case R.id.chkIns:
			insFilterOn = buttonView.isChecked();
			break;
		}
		refreshView();
	}
	
	@Override
	protected void onDestroy() {
		// Clears the static reference only if a newer instance has not already replaced it.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// When a reversal is pending, slides opposite to the last restoreDate and inverts
		// backward; otherwise uses the default back behaviour. backPending is cleared in both
		// cases.
		if(backPending){
			if(backward){
				backward= false;
				slideLeft();
			}else{
				backward=true;
				slideRight();
			}
		}else
			super.onBackPressed();
		backPending=false;
	}

	/**
	 * Resolves the home activity. The back key launches it in a new task and counts as consumed,
	 * while other keys fall through to the default onKeyDown.
	 */
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		boolean isConsumed = false;

		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo launcherInfo = getPackageManager().resolveActivity(
				mainIntent, 0);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityInfo activityInfo = launcherInfo.activityInfo;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(new ComponentName(activityInfo.packageName,
					activityInfo.name));
			startIntentSafely(intent);
			isConsumed = true;
		} else {
			isConsumed = super.onKeyDown(keyCode, event);
		}
		return isConsumed;
	}

	/**
	 * NEW_TASK is added before starting. A missing activity or a SecurityException shows a toast
	 * instead of being thrown.
	 */
	private void startIntentSafely(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException exc) {
			Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
		} catch (SecurityException exc) {
			Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Counts back presses; each press starts a thread that resets the count to 0 after 2 seconds.
	 */
	int backPressCount = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A pending reversal uses default handling and is not counted as an exit press.
			if (backPending) {
				return super.onKeyDown(keyCode, event);
			}
			backPressCount++;
			// For example, a press at 0 s gives count 1 and a toast, and a press at 1.5 s gives
			// count 2 and finishes the activity; after the 2-second sleep the count returns to 0.
			if (backPressCount == 2) {
				this.finish();
			} else {
				Toast.makeText(getApplicationContext(), "再按一次退出保险妈妈",
						Toast.LENGTH_SHORT).show();
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(2000);
						backPressCount = 0;
					} catch (Exception e) {
					}
				}
			}).start();
			return true;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}
	
}
