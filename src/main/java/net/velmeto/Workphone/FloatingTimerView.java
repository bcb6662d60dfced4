/*
 * Floating call timer drawn over other apps. show inflates a layout into a system window at the
 * top of the screen, full display width and 140 dp high. It also starts a Timer whose TickTask
 * sends a rising second count once a second to TimerHandler, which writes it as HH:mm:ss into the
 * static time text. All fields except touch coordinates are static, and show calls dismiss first,
 * so a new window replaces any earlier one. Touch handling on an instance moves that view by
 * changing the shared window parameters.
 */
package net.velmeto.Workphone;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import net.dalveria.bxmm.R;
import net.dalveria.bxmmsvr.CallPopupView;
import net.dalveria.bxmmsvr.ConfigLoader;

public final class FloatingTimerView extends View {
	public static Context appContext;
	static Timer timer;
	/**
	 * The no-argument Handler binds to the Looper of the thread that loads the class, so that
	 * thread needs a Looper.
	 */
	static Handler tickHandler = new TimerHandler();
	static TextView timeText;
	static String text = "";
	private float rawX;
	private float rawY;
	static WindowManager windowManager = null;
	public static WindowManager.LayoutParams mWindowParams = new WindowManager.LayoutParams();
	public static CallPopupView mFloatLayout = null;
	public static View mFloatContentView=null;

	private float downX;

	private float downY;

	public FloatingTimerView(Context context) {
		super(context);
	}

	/**
	 * Splits a second count into hours, minutes and seconds and formats them through a Date. For
	 * example, 3725 gives 1, 2 and 5, shown as 01:02:05; hours roll over at 24 because of the HH
	 * pattern.
	 */
	static String toTimestampDate(int seconds) {
		int hour = seconds / 3600;
		int minute = (seconds % 3600) / 60;
		int second = (seconds % 3600) % 60;
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		return format.format(new Date(2000, 1, 1, hour, minute, second));
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		rawX = event.getRawX();
		rawY = event.getRawY() - 25f;
		Log.i("currP", "currX" + rawX + "====currY" + rawY);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The touch point inside the view is kept as a grab offset, so the view stays under
			// the finger while it moves.
			downX = event.getX();
			downY = event.getY();
			Log.i("startP", "startX" + downX + "====startY" + downY);
			break;
		case MotionEvent.ACTION_MOVE:
			updateLayout();
			break;
		case MotionEvent.ACTION_UP:
			updateLayout();
			downY = 0f;
			downX = 0f;
			break;
		}
		// Every touch event is consumed, so move and up events keep reaching this view after down.
		return true;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back resets the config loader and dismisses the window; false is still returned, so the
		// key is reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.v("1", "3");
			ConfigLoader.reset();
			FloatingTimerView.dismiss();
		}
		return false;
	}

	private void updateLayout() {
		// The window position is the finger's screen position minus the grab offset. For example,
		// raw 300,400 with offset 20,30 puts the window at 280,370.
		mWindowParams.x = (int) (rawX - downX);
		mWindowParams.y = (int) (rawY - downY);
		windowManager.updateViewLayout(this, mWindowParams);
	}

	/**
	 * Stops the timer and removes each window that exists, nulling its field so a repeat call
	 * skips it.
	 */
	public static void dismiss() {
		try {
			timer.cancel();
			if (mFloatLayout != null) {
				windowManager.removeView(mFloatLayout);
				mFloatLayout = null;
			}
			if (mFloatContentView != null) {
				windowManager.removeView(mFloatContentView);
				mFloatContentView = null;
			}
		} catch (Exception e) {
		}
	}

	public static void show(Context context) {
		appContext=context;
		dismiss();
		// The window overlays other apps. NOT_TOUCH_MODAL lets touches outside it reach windows
		// behind, and NOT_FOCUSABLE keeps key input away from it.
		mWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		mWindowParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		mWindowParams.x = 0;
		mWindowParams.y = 0;
		LayoutInflater inflater = LayoutInflater.from(context);
		windowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outSize = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outSize);
		int width = outSize.widthPixels;
		int height = outSize.heightPixels;
		mFloatContentView = inflater.inflate(R.layout.cove_view, null);
		Button mFloatView=(Button) mFloatContentView.findViewById(R.id.closeButton);
		timeText = (TextView) mFloatContentView.findViewById(R.id.tvTalkTime);
		timer=new Timer();
		// Zero delay and a 1000 ms period, so 00:00:00 appears at once and the display then rises
		// by one each second.
		timer.schedule(new TickTask(), 0, 1000);
		mFloatView.setOnClickListener(new CloseClickListener());
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		float density = metrics.density;
		mWindowParams.width = width;
		// Height scales with screen density; at density 2, 140 becomes 280 pixels.
		mWindowParams.height = (int)(140 * density);
		windowManager.addView(mFloatContentView, mWindowParams);
	}

}
