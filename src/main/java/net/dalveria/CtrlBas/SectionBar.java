/*
 * A horizontal range selector: a bar with one tick per section label, a highlighted segment
 * between a start tick and an end tick, and a handle drawn at each end. setup supplies the colors,
 * labels, listener and tag, and converts dp sizes using the display density. onLayout records the
 * view size and recomputes the tick spacing, which setup cannot compute correctly before the view
 * has been laid out. Touches snap to the nearest tick and move one end of the range, and lifting
 * the finger reports the range to the listener.
 */
package net.dalveria.CtrlBas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import net.dalveria.bxmm.R;

public class SectionBar extends View {
	/**
	 * Passed back unchanged in every onRangeSelected call, so one listener can tell several bars
	 * apart.
	 */
	int groupTag;
	/**
	 * Pixel distance between neighbouring ticks; it depends on width, so it is only meaningful
	 * after onLayout.
	 */
	int itemSpacing;
	int padding;
	int lineColor;
	int selectedColor;
	/**
	 * The selected range as tick indices; the touch logic keeps startIndex <= endIndex.
	 */
	int startIndex=0;
	int endIndex=1;
	/**
	 * The vertical centre of the 30dp bar (15dp), where the line and ticks are drawn.
	 */
	int lineY;
	int width;
	int height; 
	int sideMargin;
	Context context;
	float density;
	String[] sections=null;
	boolean dragging=false;
	RangeSelectListener listener=null;
	
	public SectionBar(Context context) {
		super(context);
		this.context = context;
	}

	public SectionBar(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		this.context = context;
	}

	public SectionBar(Context context, AttributeSet attrs, int defStyle) {
		
		super(context, attrs, defStyle);
		this.context = context;
	}

	private void drawResource(Canvas canvas,int resId,int left,int width,int height){
		Drawable d=context.getResources().getDrawable(resId);
		d.setBounds(left,0,left+width,0+height);
		d.draw(canvas);
	}
	public final void reset(){
		this.startIndex=0;
		this.endIndex=0;
		this.invalidate();
	}
	public final void setup(int lineColor,int selectedColor,String[] sections,RangeSelectListener listener,int tag){
		this.sections=sections;
		this.groupTag=tag;
		this.listener=listener;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		Display d = windowManager.getDefaultDisplay();
		d.getMetrics(dm);
		density=dm.density;
		this.startIndex=0;
		this.endIndex=0;
		this.lineColor=lineColor;
		this.selectedColor=selectedColor;
		this.sideMargin=(int) (18*density);
		this.lineY=(int) (30*density/2);
		this.listener=listener;
		padding=(int) (5*density);
		// The ticks span the width minus both paddings and both side margins, split into length-1
		// gaps. For example, width 500 and density 2 give (500-20-72)/4 = 102. Before layout,
		// width is still 0, so onLayout must recompute this.
		this.itemSpacing=(width-padding*2-this.sideMargin*2)/(this.sections.length-1);
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
    	if(this.sections==null)
    		return;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(2*density);
		paint.setColor(this.lineColor);
		// The first and last tick x positions; the middle background is stretched between them.
		int startX=this.sideMargin +padding;
		int endX=width-padding-this.sideMargin ;
		//draw background
		
		this.drawResource(canvas,R.drawable.sectionbarleft, padding, (int)(18*this.density), (int)(30*this.density));
		this.drawResource(canvas,R.drawable.sectionbarright, width-padding-this.sideMargin, (int)(18*this.density), (int)(30*this.density));
		this.drawResource(canvas,R.drawable.sectionbarbg, startX, endX-startX, (int) (30*this.density));
		colorBar(paint,canvas, this.sections.length, startX, endX);
	}
	private void colorBar(Paint paint,Canvas canvas,int step,int startX,int endX){
		int splitery=(lineY);
		int counts=step;
		//draw base line
		int satartX=startX;
		int stepWidth=this.itemSpacing;
		paint.setColor(this.lineColor);
		canvas.drawLine(startX,splitery,endX, splitery,paint );
		int pSize= (int) (5*density);
		// Base ticks, one per section, each reaching 5dp above and below the line.
		for(int i=0;i<counts;i++){
			canvas.drawLine(satartX+stepWidth*i, splitery-pSize, satartX+stepWidth*i, splitery+pSize, paint);			
		}
		//draw color line	
		satartX=startX;
		stepWidth=this.itemSpacing;
		paint.setColor(this.selectedColor);	
		canvas.drawLine(satartX+this.startIndex*stepWidth,splitery, satartX+this.endIndex*stepWidth,splitery,paint);
		// Ticks from startIndex up to, but not including, endIndex are redrawn in the selected
		// color.
		for(int i=this.startIndex;i<this.endIndex;i++){
			canvas.drawLine(satartX+stepWidth*i, splitery-pSize, satartX+stepWidth*i, splitery+pSize, paint);			
		}
		//draw start end place
		this.drawResource(canvas,R.drawable.sectionbarbtn, (int) (satartX+stepWidth*this.startIndex-(7*density)),(int)(14*density), (int) (30*density));
		this.drawResource(canvas,R.drawable.sectionbarbtn1, (int) (satartX+stepWidth*this.endIndex-(7*density)),(int)(14*density), (int) (30*density));

	}
	@SuppressLint("WrongCall")
	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		width=right-left;
		height=bottom-top;
		if(this.sections!=null){
			padding=(int) (5*density);
			this.itemSpacing=(width-padding*2-this.sideMargin*2)/(this.sections.length-1);
		}
	}	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(this.sections==null)
			return false;
    	// Snaps x to the nearest tick by adding half a spacing before the integer division. With
    	// spacing 102 and startX 46, x=200 gives (154+51)/102 = 2. Results outside the bar are
    	// clamped to the first or last index.
    	int itemIndex = ((((int) event.getX()-this.sideMargin-padding)+itemSpacing/2) / itemSpacing);
    	if(itemIndex<0)
    		itemIndex=0;
    	if(itemIndex>=this.sections.length)
    		itemIndex=this.sections.length-1;
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		int startIndex=this.startIndex;
    		int endIndex=this.endIndex;
    		// Touching strictly inside the range collapses it to that tick. Touching at or left of
    		// start moves the start; otherwise (at or beyond end) the end moves. Each branch keeps
    		// startIndex <= endIndex.
    		if(itemIndex>this.startIndex&&itemIndex<this.endIndex){
    			this.endIndex=itemIndex;
    			this.startIndex=itemIndex;
    		}else if(itemIndex<=this.startIndex){
    			this.startIndex=itemIndex;
    		}else{
    			this.endIndex=itemIndex;
    		}
    		// Redraws only when the range actually changed.
    		if(startIndex!=this.startIndex||endIndex!=this.endIndex)
    			this.invalidate();
    	}
    	
    	// The range is reported only on finger lift; moves are not handled, so dragging does not
    	// change the selection.
    	if (event.getAction() == MotionEvent.ACTION_UP&&this.listener!=null) {
    			this.listener.onRangeSelected(this.startIndex, this.endIndex,this.groupTag);
        }
    	// Returning true consumes ACTION_DOWN, which this view needs in order to receive the later
    	// ACTION_UP.
    	return true;
	}
}
