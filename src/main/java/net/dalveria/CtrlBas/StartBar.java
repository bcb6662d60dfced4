/*
 * A five-star rating control. onLayout sizes each star at 80% of the view height and spreads the
 * stars with equal gaps across the width. onDraw paints the first rating stars as selected and the
 * rest as unselected. Every touch event maps x to a rating from 0 to 5 and redraws when it
 * changes, and the listener hears the final rating on ACTION_UP.
 */
package net.dalveria.CtrlBas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import net.dalveria.bxmm.R;

public class StartBar extends View {
	Context context;
	float density=0;
	StarSelectListener listener=null;
	int starSize;
	int width;
	int height;
	int starCount=5;
	int rating=0;
	int padding;
	int starSpacing;//spacing between items    
	boolean pressed=false;
	int initialized;
	public StartBar(Context context) {
		super(context);
		this.context = context;
		starSize=20;
	}

	public StartBar(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		this.context = context;
		starSize=20;
	}

	public StartBar(Context context, AttributeSet attrs, int defStyle) {
		
		super(context, attrs, defStyle);
		this.context = context;
		starSize=20;
	}

	private void drawStar(Canvas canvas,int drawableId,int left,int top,int width,int height){
		Drawable d=context.getResources().getDrawable(drawableId);
		d.setBounds(left,top, left+width,top+ height);
		d.draw(canvas);
	}

	public final void setup(StarSelectListener listener){
		this.initialized=1;
		this.listener=listener;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager =((WindowManager)context.getSystemService(Context.WINDOW_SERVICE));
		Display d = windowManager.getDefaultDisplay();
		d.getMetrics(dm);
		density=dm.density;
		padding=(int) (5*density);
		this.starCount=5;
		// Same formula as in onLayout; before layout, width is 0, so the value computed in
		// onLayout is the one that counts.
		this.starSpacing=(width-padding*2-this.starSize*this.starCount)/(this.starCount+1);
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		//draw Stars
		int Margin=(int)(this.height*0.1);
		for(int i=0;i<this.rating;i++){
			// Star i starts after the padding, i+1 gaps and i earlier stars.
			int left=padding+(i+1+0)*this.starSpacing+i*this.starSize;
			this.drawStar(canvas, R.drawable.star_sel, left, Margin, starSize,this.starSize);
			
		}
		for(int i=rating;i<this.starCount;i++){
			int left=padding+(i+1)*this.starSpacing+i*this.starSize;
			this.drawStar(canvas, R.drawable.star_nosel, left,Margin, starSize,this.starSize);			
		}
	}
	@SuppressLint("WrongCall")
	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		width=right-left;
		height=bottom-top;
		starSize=(int)(this.height*0.8);
		// A density still at 0 means setup has not run yet, so it is fetched here for the padding.
		if(density<0.5){
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager windowManager =((WindowManager)context.getSystemService(Context.WINDOW_SERVICE));
			Display d = windowManager.getDefaultDisplay();
			d.getMetrics(dm);
			density=dm.density;
		}
		padding=(int) (5*density);
		// Five stars leave six equal gaps, including one at each end. For example, width 400,
		// height 50 and density 2 give starSize 40, padding 10 and spacing (400-20-200)/6 = 30.
		this.starSpacing=(width-padding*2-starSize*starCount)/(starCount+1);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
    	int x = (int) event.getX();
    	int r=0;
    	// Anything left of the first star's left edge gives a rating of 0.
    	int r0=padding+starSpacing;
    	if(x<r0)
    		r=0;
    	else{
			// Half a gap is subtracted so each boundary sits mid-gap. With the numbers above,
			// x=100 gives (100-40-15)/70+1 = 1 and x=130 gives 2. The result is clamped to 1..5.
			r=(x-r0-starSpacing/2) / (this.starSize+this.starSpacing)+1;
			if(r<=0)
				r=1;
			if(r>starCount)
				r=starCount;
    	}
    	if (r!=rating) {
    		rating = r;
    		this.invalidate();
    	}
    	if (event.getAction() == MotionEvent.ACTION_UP&&this.listener!=null) {
			this.listener.onStarSelected(this.rating);
        }
    	return true;
	}
	/**
	 * Sets the shown rating without calling the listener and without a range check.
	 */
	public void setStart(int rating){
		this.rating=rating;
		this.invalidate();
	}
}
