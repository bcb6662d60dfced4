/*
 * Draws a horizontal scale with one tick per label and lets the user choose a start and an end
 * tick, highlighting the segment between them. setup stores the labels, colours and listener and
 * derives sizes from density, while onLayout recomputes the tick spacing once the width is known.
 * A touch down snaps to the nearest tick and moves one end of the range, and the listener gets the
 * range on release.
 */
package net.dalveria.basCtrl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import net.dalveria.bxmm.R;

public class SectionBar extends View {
	Context context;
	/**
	 * Label indices of the range ends; the touch code keeps startIndex no greater than endIndex
	 * when that already holds.
	 */
	int width, height, startIndex = 0, endIndex = 1;
	float density;
	int normalColor, selectedColor, arrowMargin, lineY, padding, segmentWidth;
	String[] labels = null;
	boolean touched = false;
	OnSectionChangeListener listener = null;
	int tag;
	
	public SectionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public SectionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public SectionBar(Context context) {
		super(context);
		this.context = context;
	}
	
	public void setup(int startIndex, int endIndex, int normalColor, int selectedColor, String[] labels, OnSectionChangeListener l, int tag) {
		this.labels = labels;
		this.tag = tag;
		listener = l;
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.normalColor = normalColor;
		this.selectedColor = selectedColor;
		arrowMargin = (int) (18 * density);
		lineY = (int) (30 * density / 2);
		listener = l;
		padding = (int) (5 * density);
		// width is still 0 if this runs before the first layout, which is why onLayout recomputes
		// segmentWidth.
		segmentWidth = (width - padding * 2 - arrowMargin * 2) / (this.labels.length - 1);
	}
	
	@SuppressLint("WrongCall")
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		width = right - left;
		height = bottom - top;
		if (labels != null) {
			padding = (int) (5 * density);
			segmentWidth = (width - padding * 2 - arrowMargin * 2) / (labels.length - 1);
		}
	}
	
	public void setRange(int start, int end) {
		startIndex = start;
		endIndex = end;
		invalidate();
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		if (labels != null) {
			Paint styleP = new Paint(Paint.ANTI_ALIAS_FLAG);
			styleP.setStrokeWidth(density * 2);
			styleP.setColor(normalColor);
			// Ticks run from startLeft to endRight, between the two arrow images, with tick i at
			// startLeft + i * segmentWidth.
			int startLeft = arrowMargin + padding, endRight = width - padding - arrowMargin;
			drawIcon(canvas, R.drawable.sectionbarleft, padding, 0, (int) (18 * density), (int) (30 * density));
			drawIcon(canvas, R.drawable.sectionbarright, width - padding - arrowMargin, 0, (int) (18 * density), (int) (30 * density));
			drawIcon(canvas, R.drawable.sectionbarbg, startLeft, 0, endRight - startLeft, (int) (30 * density));
			canvas.drawLine(startLeft, lineY, endRight, lineY, styleP);
			int halfScaleH = (int) (5 * density);
			for (int i = 0; i < labels.length; i++) {
				int x = startLeft + (segmentWidth) * i;
				canvas.drawLine(x, lineY - halfScaleH, x, lineY + halfScaleH, styleP);
			}
			styleP.setColor(selectedColor);
			canvas.drawLine(startLeft + startIndex * segmentWidth, lineY, startLeft + endIndex * segmentWidth, lineY, styleP);
			// Ticks from startIndex up to but not including endIndex are redrawn in the selected
			// colour.
			for (int i = startIndex; i < endIndex; i++) {
				int x = startLeft + (segmentWidth) * i;
				canvas.drawLine(x, lineY - halfScaleH, x, lineY + halfScaleH, styleP);
			}
			// Handles are 14dp wide and shifted left by 7dp so each is centred on its tick.
			drawIcon(canvas, R.drawable.sectionbarbtn, (int) (startLeft + segmentWidth * startIndex - 7 * density), 0, (int) (14 * density), (int) (30 * density));
			drawIcon(canvas, R.drawable.sectionbarbtn1, (int) (startLeft + segmentWidth * endIndex - 7 * density), 0, (int) (14 * density), (int) (30 * density));
		}
	}
	
	public void drawText(Canvas canvas, String t, int x, int y, int color, int size) {
		Paint strPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strPaint.setTextSize(size);
		strPaint.setColor(color);
		canvas.drawText(t, x, y + size / 2, strPaint);
	}
	
	public void drawIcon(Canvas c, int drawable, int x, int y, int w, int h) {
		Drawable d = context.getResources().getDrawable(drawable);
		d.setBounds(x, y, x + w, y + h);
		d.draw(c);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = 0;
		if (labels != null) {
			// Adding half a segment rounds to the nearest tick: at density 1, width 300 and five
			// labels, segmentWidth is 254 / 4 = 63, so x 100 gives (100 - 23 + 31) / 63 = 1.
			index = ((int) event.getX() - arrowMargin - padding + segmentWidth / 2) / (segmentWidth);
			if (index < 0) index = 0;
			if (index >= labels.length) index = labels.length - 1;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				int oldStart = startIndex, oldEnd = endIndex;
				// A tap strictly inside the range collapses it to that tick; a tap at or before
				// the start moves the start, and any other tap moves the end.
				if (index > startIndex && index < endIndex) {
					endIndex = index;
					startIndex = index;
				} else if (index <= startIndex) {
					startIndex = index;
				} else {
					endIndex = index;
				}
				if (oldStart != startIndex || oldEnd != endIndex) invalidate();
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (listener != null) listener.onSectionChanged(startIndex, endIndex, tag);
			}
			return true;
		}
		// Without labels the event is not consumed.
		return false;
	}
}
