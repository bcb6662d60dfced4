/*
 * Draws count stars in a row, the first current of them with the selected image, and sets current
 * from the touch position, reporting it to the listener on release. Star size and spacing come
 * from the laid-out width and height, so onLayout recomputes them after setup.
 */
package net.dalveria.basCtrl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import net.dalveria.bxmm.R;

public class StartBar extends View {
	Context context;
	int width, height, count = 5, current = 0, padding, starSize = 20, spacing, tag;
	float density = 0;
	boolean touched = false;
	OnStarChangeListener listener = null;
	
	public StartBar(Context context) {
		super(context);
		this.context = context;
	}
	
	public StartBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public StartBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public void setup(int count, OnStarChangeListener l, int tag) {
		this.tag = tag;
		listener = l;
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		padding = (int) (5 * density);
		this.count = count;
		// count + 1 equal gaps share the width left after padding and stars.
		spacing = (width - padding * 2 - starSize * this.count) / (this.count + 1);
	}
	
	@SuppressLint("WrongCall")
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		width = right - left;
		height = bottom - top;
		starSize = (int) (0.8 * height);
		// density starts at 0, so a layout before setup fetches it here.
		if (density < 0.5) {
			DisplayMetrics metrics = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
			density = metrics.density;
		}
		padding = (int) (5 * density);
		// At density 1, width 300 and height 40, starSize is 32 and spacing (300 - 10 - 160) / 6 =
		// 21, so stars start at x 26, 79, 132 and so on.
		spacing = (width - padding * 2 - starSize * count) / (this.count + 1);
	}
	
	public void setStart(int cur) {
		current = cur;
		invalidate();
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		// Starting 10% down centres the 80%-tall stars vertically.
		int y = (int) (height * 0.1);
		for (int i = 0; i < current; i++) drawStar(canvas, R.drawable.star_sel, padding + (i + 1) * spacing + starSize * i, y, starSize, starSize);
		for (int i = current; i < count; i++) drawStar(canvas, R.drawable.star_nosel, padding + (i + 1) * spacing + starSize * i, y, starSize, starSize);
	}
	
	public void drawStar(Canvas c, int drawable, int x, int y, int w, int h) {
		Drawable d = context.getResources().getDrawable(drawable);
		d.setBounds(x, y, x + w, y + h);
		d.draw(c);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int X = (int) event.getX();
		int starX = padding + spacing;
		int cur;
		if (X < starX) cur = 0;
		else {
			// A touch left of the first star gives 0; otherwise, in the example above, x 100 gives
			// (100 - 26 - 10) / 53 + 1 = 2, clamped to 1 through count.
			cur = (X - starX - spacing / 2) / (starSize + spacing) + 1;
			if (cur < 1) cur = 1;
			if (cur > count) cur = count;
		}
		if (cur != current) {
			current = cur;
			invalidate();
		}
		// The stars redraw whenever the value changes, but the listener hears only the value at
		// release.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (listener != null) listener.onStarChanged(current, tag);
		}
		return true;
	}
}
