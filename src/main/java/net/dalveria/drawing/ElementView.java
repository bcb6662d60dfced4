/*
 * An Android View that hosts a tree of drawing elements rooted at a CompositePanel. The view
 * serves as the root's Context source, position source (always the origin) and offset listener.
 * onLayout sizes the root to the full view at the current offset and invalidates; onDraw paints
 * the root and then the drawSelf hook for subclasses. Touches go to touchTarget when it is set,
 * otherwise to the root.
 */
package net.dalveria.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ElementView extends View 
	implements Renderable,OffsetListener,PositionProvider,ContextProvider {
	protected int offset;
	public Context context;
	int width;
	int height;
	protected CompositePanel root=null; 
	/**
	 * When non-null, this receives every touch event in place of the root.
	 */
	TouchElement touchTarget=null;
	boolean clicked=false;
	public ElementView(Context context) {
		super(context);
		this.context = context;
		this.initRoot();
	}
	public ElementView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initRoot();
	}
	public ElementView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initRoot();
	}
	private void initRoot(){
		root =new CompositePanel(this, this,this);
	}
    public final void onOffsetChanged(int offset){ 
    }	
	public void drawSelf(Canvas canvas){}
    /**
     * Invalidates only when a source is given; null is ignored.
     */
    public final void redraw(Renderable source){    
    	Log.v("Ctrl","ReDraw");
        if (source != null)
        {
            this.invalidate();
        }                
    }
	/**
	 * Moves only the root vertically; children keep the positions they last computed from it.
	 */
	public final void setOffset(int offset){ 
		this.offset = offset;
		this.root.setOffsetY(offset);
	}  
    @Override
    public Context getContext0(){
    	return this.context;
    }    
    public Point getPosInWnd(){
		 return new Point(0,0);   	
    }    
    public Rect getRect(){
		 return new Rect(
		 0, 
		 0, 
		 this.get_Width(), 
		 this.get_Height());		 
    }    
    public int get_Height(){
		 return this.height;   	
    }
    public int get_Width(){
		 return this.width;   	
    }
	@Override
	public void onDraw(Canvas canvas) {
	    if (this.root != null)
        {
            this.root.drawSelf(canvas);
        }
        this.drawSelf(canvas);   
    }
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		this.width = right-left;
		this.height = bottom-top;
		this.root.setLayout(offset, this.width, this.height);
		this.redraw(this);		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    if (this.touchTarget != null)
        {
            touchTarget.handleTouch(event);
        }
        else if (this.root != null)
        {
        	this.root.handleTouch(event);
        }
    	// clicked is set on finger lift and is never cleared here.
    	if (event.getAction() == MotionEvent.ACTION_UP){
            this.clicked = true;
    	}    
		// Consumes every event so the whole gesture reaches this view.
		return true;
	}
    /**
     * Neither background setter invalidates; the new background appears on the next draw.
     */
    public void setBgBitmapID(int id){
        this.root.bgBitmapId = id;
        this.root.bgMode = 2;
    }
    
    public void setBgColor(int color) 
    {
        this.root.bgColor = color;       
        this.root.bgMode = 1;
    }
}
