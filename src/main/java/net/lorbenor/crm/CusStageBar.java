/*
 * Draws a horizontal row of stage buttons joined by bar segments, lights the buttons and bars up
 * to the current stage, and reports taps to a StageListener. configure sets the stage, listener
 * and delete-button flag and should run before layout, because onLayout uses the flag to pick the
 * spacing. onDraw and onTouchEvent both depend on the sizes onLayout computes. setStage and taps
 * both redraw through invalidate.
 */
package net.lorbenor.crm;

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

public class CusStageBar extends View{
	int stage=0;
	int width;
	int height;
	int iconSize;
	int margin;
	int itemStep;
	float density;
	Context context;
	/**
	 * Receives every tap, including repeats of the current stage and -1 for touches that miss a
	 * button.
	 */
	StageListener listener=null;
	boolean hasDeleteButton;
	public CusStageBar(Context context) {
		super(context);
		this.context=context;
	}
	
	public CusStageBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		
	}
	
	public CusStageBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}
	public void configure(int stage,StageListener l,boolean hasDelBtn){
		this.stage=stage;
		this.listener=l;
		this.hasDeleteButton=hasDelBtn;
	}
	@SuppressLint("WrongCall")
	public void onLayout(boolean changed, int a, int b, int c, int d){
		width=c-a;
		height=d-b;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wmCfg = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wmCfg.getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		// The icon size and margin are 30 and 5 density-independent pixels converted to pixels.
		iconSize=(int)(30f*density);
		margin=(int)(5f*density);
		if(this.hasDeleteButton){
			// Distance between button left edges; for example, width 360 at density 1 without the
			// delete button gives (360-10-30)/5 = 64.
			itemStep=(width-margin*2-iconSize)/6;
		}else{
			itemStep=(width-margin*2-iconSize)/5;
		}
	}
	@SuppressLint("DrawAllocation")
	public void onDraw(Canvas canvas){
		int[] lgsOn =new int[]{
			R.drawable.cusstagebaroff,
			R.drawable.cusstagebaroff,
			R.drawable.cusstagebaroff,
			R.drawable.cusstagebaroff,
			R.drawable.cusstagebaroff
			};
			int[] btns =new int[]{
				R.drawable.cusstagebtnoff,
				R.drawable.cusstagebtnoff,
				R.drawable.cusstagebtnoff,
				R.drawable.cusstagebtnoff,
				R.drawable.cusstagebtnoff,
				R.drawable.cusstagebtndeloff,
				R.drawable.cusstagebtndeloff
				};
			int btnCount=6;
			int btnIdx=6;
		// With the flag, the sixth slot becomes a normal button and the seventh stays the delete
		// button; without it there are six buttons with the delete one last.
		if(this.hasDeleteButton){
			btns[btnIdx-1]=R.drawable.cusstagebtnoff;
			btnCount=7;
			btnIdx=btnCount;
		}
		
		int lgsNum=0;
		int btnsNum=0;
		if(this.hasDeleteButton){
			if(stage<0){
				lgsNum=-1;
				btnsNum=-1;
			}else if(stage==0){
				lgsNum=0;
				btnsNum=1;
			}else{
				lgsNum=stage-1;
				btnsNum=stage;
			}
		}else{
			// For example, stage 4 lights 2 bars and 3 buttons here; with the delete button, stage
			// 3 lights 2 bars and 3 buttons, and stage 0 lights only the first button.
			lgsNum=stage-2;
			btnsNum=stage-1;
		}
		
		// Any stage of 7 or more reaches this reset in both modes, so the bars stay off and only
		// the delete button lights.
		if(lgsNum>=(btnIdx-1)){
			lgsNum=0;
		}
		
		for(int i=0;i<lgsNum;i++){
			lgsOn[i]=R.drawable.cusstagebaron;
		}
		if(stage>=7){
			btns[btnIdx-1]=R.drawable.cusstagebtndelon;
		}else{
			for(int i=0;i<btnsNum;i++){
				btns[i]=R.drawable.cusstagebtnon;
			}
		}
		// Bars start at the centre of the first button, so each one spans between neighbouring
		// button centres.
		int left=iconSize/2+this.margin;
		for(int i=0;i<(btnCount-2);i++){
			drawIcon(canvas,lgsOn[i],left,0,itemStep,height);
			left+=itemStep;
		}
		left=this.margin;
		for(int i=0;i<btnCount;i++){
			drawIcon(canvas,btns[i],left,0,iconSize,height);
			left+=itemStep;
		}

	}
	public void drawIcon(Canvas canvas,int drawableId,int left,int top,int width,int height){
		// A drawable that fails to load or draw is skipped silently, leaving a gap in the row.
		try{
			Drawable d = context.getResources().getDrawable(drawableId);
			d.setBounds(left, top, left + width, top + height);
			d.draw(canvas);
		}catch(Exception e){
		}
	}
	public void setStage(int stage){
		this.stage=stage;
		invalidate();
	}
	public boolean onTouchEvent(MotionEvent event){
		// map the touch position to a stage; -1 when it falls between buttons
		int x=(int)event.getX();
		x-=margin;
		// For example, with margin 5, step 64 and icon 30, x=140 becomes 135, giving widx 2 and
		// remainder 7, so stage 4, or 3 with the delete button; in that mode widx 0 gives 0, so
		// stage 1 cannot be picked by touch.
		int widx=x/itemStep;
		int more= x%itemStep;
		int newStage=-1;
		if(more<=iconSize){
			if(this.hasDeleteButton){
				if(widx==0){
					newStage=0;
				}else{
					newStage= widx+1;
				}
			}else{
				newStage= widx+2;
			}
			
		}
		if(newStage!=stage){
			// The listener runs before stage is updated and before the redraw is requested.
			if(listener!=null)listener.onStageSelected(newStage);
			stage=newStage;
			invalidate();
		}else if(listener!=null){
			listener.onStageSelected(newStage);
		}
		// Returning false stops later events of the same gesture from reaching this view, so each
		// press acts once, on touch-down.
		return false;
	}
}
