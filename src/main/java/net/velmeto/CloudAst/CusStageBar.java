/*
 * Draws a row of stage buttons joined by arrow segments, and turns a tap into a stage number.
 * onLayout derives button size, padding and spacing from the width and screen density. onDraw
 * lights the buttons and arrows up to the selected stage. onTouchEvent maps the x position back to
 * a stage, reports it to the IndexCallback and redraws. onLayout reads withDelete, so setStage
 * should set it before layout; it decides whether six or seven buttons share the width, the last
 * being a delete button.
 */
package net.velmeto.CloudAst;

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

public class CusStageBar  extends View {
	
	/**
	 * Distance between the left edges of neighbouring buttons, which is also the length of each
	 * arrow; set in onLayout.
	 */
	int itemWidth;
	int padding; 
	int iconWidth;
	int width,height;
	float density;
	/**
	 * -1 means nothing is selected. With delete, the first button is 0; otherwise ordinary buttons
	 * are numbered 2 to 6, and the delete button is 7.
	 */
	int selected=0;
	IndexCallback listener;
	boolean withDelete;
	Context context;
	
	public CusStageBar(Context context) {
		super(context);
		listener=null;
		this.context=context;
	}

	public CusStageBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		listener=null;
		this.context=context;
	}


	public CusStageBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		listener=null;
		this.context=context;
	}
	
	/**
	 * Stretches the drawable over x to x+w and the top h pixels; any exception, such as an unknown
	 * resource, just leaves that icon undrawn.
	 */
	private void drawIcon(Canvas canvas,int resId,int x,int w,int h){
		try{
			Drawable drawable= context.getResources().getDrawable(resId);
			drawable.setBounds(x,0,x+w,0+h);
			drawable.draw(canvas);
		}
		catch(Exception e){

		}
	}
	
	public final void clearSelection(){
		this.selected=-1;
		this.invalidate();
	}
	
	public final void setStage(int selected,IndexCallback listener,boolean withDelete){
		this.selected=selected;
		this.listener=listener;
		this.withDelete=withDelete;
	}


    @SuppressLint("DrawAllocation")
	@Override
    public void onDraw(Canvas canvas) {
		int arrowIconSection=6;
		int[] stageArrowIcons={			
				R.drawable.cusstagebaroff,
				R.drawable.cusstagebaroff,
				R.drawable.cusstagebaroff,
				R.drawable.cusstagebaroff,
				R.drawable.cusstagebaroff
		};
		int[] stageIcons={
			R.drawable.cusstagebtnoff,
			R.drawable.cusstagebtnoff,
			R.drawable.cusstagebtnoff,
			R.drawable.cusstagebtnoff,
			R.drawable.cusstagebtnoff,
		    R.drawable.cusstagebtndeloff,
			R.drawable.cusstagebtndeloff,
		};
		int arrowSection;
		int stageCount;
		int totalCount;
		if (withDelete){
			stageIcons[5]=R.drawable.cusstagebtnoff;
		}
		if (withDelete){
			totalCount=7;
			arrowIconSection=totalCount-1;
		}
		else{
			totalCount=6;
			arrowIconSection=totalCount-1;
		}
		// Turns the stage into a count of lit arrows (arrowSection) and lit buttons (stageCount).
		// With delete, stage 3 lights 2 arrows and 3 buttons; without it, stage 3 lights 1 arrow
		// and 2 buttons, since numbering there starts at 2.
		if (withDelete){
			if (selected<0){
				arrowSection=-1;
				stageCount=-1;
			}
			else{
				if (selected==0){
					arrowSection=0;
					stageCount=1;
				}
				else{
					arrowSection=selected-1;
					stageCount=selected;
				}
			}
		}
		else{
			arrowSection=selected-2;
			stageCount=selected-1;
		}
		// The delete stage 7 reaches arrowIconSection, so it lights no arrows.
		if (arrowSection>=arrowIconSection){
			arrowSection=0;
		}
		for (int k=0;k<arrowSection;k++){
			stageArrowIcons[k]=R.drawable.cusstagebaron;
		}
		if (selected>=7){
			stageIcons[arrowIconSection]=R.drawable.cusstagebtndelon;
		}
		else{
			for (int k=0;k<stageCount;k++){
				stageIcons[k]=R.drawable.cusstagebtnon;
			}
		}
		int arrowStartX=this.iconWidth/2+this.padding;
		// Only the gaps between ordinary buttons get arrows. Each arrow starts half an icon in, so
		// it runs from one button's centre to the next.
		for (int k=0;k< totalCount-2;k++){
			drawIcon(canvas,stageArrowIcons[k],arrowStartX,itemWidth,height);
			arrowStartX+=itemWidth;
		}
		int btnStartX=this.padding;
		for (int k=0;k<totalCount;k++){
			drawIcon(canvas,stageIcons[k],btnStartX,iconWidth ,height);
			btnStartX+=itemWidth;
		}
	}
	
    @SuppressLint("WrongCall")
	@Override
	public void onLayout(boolean isChanged, int left, int top, int right,
			int bottom) {
		this.width=right-left;
		this.height=bottom-top;
		DisplayMetrics outMetrics = new DisplayMetrics();  
		WindowManager   wm   =   (WindowManager)   this.context.getSystemService(Context.WINDOW_SERVICE);  
		wm.getDefaultDisplay().getMetrics(outMetrics); 
		density=outMetrics.density;
		this.iconWidth=(int) (30*density);
		this.padding= (int) (5*density);
		// There is one gap fewer than there are buttons. Example: width 400 at density 2 gives
		// iconWidth 60, padding 10 and itemWidth (400-20-60)/6 = 53.
		if (withDelete){
			itemWidth=(this.width-this.padding*2-this.iconWidth)/6;
		}
		else{
			itemWidth=(this.width-this.padding*2-this.iconWidth)/5;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int X=(int) event.getX()-this.padding;
		int index=X/itemWidth;
		int selected=-1;
		int ret=X%itemWidth;
		// A remainder within iconWidth means the tap landed on a button rather than the gap after
		// it; a tap in a gap reports -1.
		if (ret<=this.iconWidth){
			if (withDelete){
				if (index==0){
					selected=0;
				}
				else{
					selected=index+1;
				}
			}
			else{
				selected=index+2;
			}
		}
		// The listener hears every tap, but the view redraws only when the stage changes.
		if (selected!=this.selected){
			if (this.listener!=null){
				this.listener.onSelected(selected);
			}
			this.selected=selected;                                     
			this.invalidate();
		}
		else{
			if (this.listener!=null){
				this.listener.onSelected(selected);
			}
		}
		// Returning false means no further events of the gesture arrive after ACTION_DOWN, so each
		// tap is reported once.
		return false;
	}

}
