/*
 * Base class for elements drawn onto a shared canvas. Each element stores its size and its offset
 * relative to its PositionProvider, and caches absolute coordinates from that provider's
 * getPosInWnd plus the offsets. Every drawing helper takes element-relative coordinates and adds
 * absX/absY. The absolute values are computed only in setLayout and setOffsetY, so moving the
 * provider later does not move this element until one of them is called again.
 */
package net.dalveria.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class DrawElement implements Renderable{
	protected ContextProvider contextProvider;
	protected PositionProvider positionProvider;
	protected int width;
	protected int height;
	protected int offsetY;
	protected int baseX;
	protected int absX;
	protected int absY;	
	protected int absRight;
	protected int absBottom;
	
	public final int getHeight(){
		return this.height;
	}  

	/**
	 * Updates only the vertical position; absX and absRight keep their last values.
	 */
	public final void setOffsetY(int offset){ 
		this.offsetY = offset;
        Point pointWithWnd =this.positionProvider.getPosInWnd();        
        this.absY = pointWithWnd.y + this.offsetY;
        this.absBottom = this.absY + this.height;
	}
	public final void setLayout(int offsetY, int width, int height){ 
		this.baseX = 0;
		this.offsetY = offsetY;
		this.width = width;
		this.height = height;
		Point pointWithWnd =this.positionProvider.getPosInWnd();  
		this.absX = pointWithWnd.x + this.baseX;
		this.absY = pointWithWnd.y + this.offsetY;
		this.absRight = this.absX + this.width;
		this.absBottom = this.absY + this.height;
	}
	public void drawSelf(Canvas canvas){
	}
	/**
	 * Stretches the drawable over the element's whole bounds.
	 */
	public final void drawDrawable(Canvas canvas,int drawableId){	
    	Drawable d = this.contextProvider.getContext0().getResources().getDrawable(drawableId);
    	d.setBounds(this.absX, this.absY, this.absRight, this.absBottom);
    	d.draw(canvas);
	}
	public final void drawDrawableAt(Canvas canvas,int drawableId,int x,int y,int width, int height){
    	Drawable d = this.contextProvider.getContext0().getResources().getDrawable(drawableId);
    	d.setBounds(this.absX+x, this.absY+y, this.absX+x+width, this.absY+y+height);
    	d.draw(canvas);
	}
	public final void drawRoundRect(Canvas canvas,int color,int left,int top,int width, int height,float rx,float ry){    
		Paint paint;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		RectF rectF = new RectF();
		rectF.left=this.absX+left;
		rectF.right=this.absX+left+width;
		rectF.top=this.absY+top;
		rectF.bottom=this.absY+top+height;
		canvas.drawRoundRect(rectF,rx, ry, paint);
	}
	public final void drawLine(Canvas canvas,int x0,int y0,int x1, int y1,int color,int strokeWidth){
		int x00=absX+x0;
		int  x01=absX+x1;
		int y00=absY+y0;
		int  y01=absY+y1;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(color);
		canvas.drawLine(x00, y00, x01, y01, paint);
	}	
	/**
	 * Fills the outer rounded rect with color0, then an inset of border pixels with color1, so
	 * color0 shows as the border; both use the same radii.
	 */
	public final void drawRoundRectWithBorder(Canvas canvas,int color0,int border,int color1,int left,int top,int width, int height,float rx,float ry){
		Paint paint;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color0);
		RectF rectF = new RectF();
		rectF.left=this.absX+left;
		rectF.right=this.absX+left+width;
		rectF.top=this.absY+top;
		rectF.bottom=this.absY+top+height;
		canvas.drawRoundRect(rectF,rx, ry, paint);
		paint.setColor(color1);
		rectF.left+=border;
		rectF.right-=border;
		rectF.top+=border;
		rectF.bottom-=border;
		canvas.drawRoundRect(rectF,rx, ry, paint);
	}
    /**
     * The source rect is the top-left width x height region of the bitmap, drawn unscaled at
     * (left, top) relative to the element.
     */
    public final void drawBitmap(Canvas canvas, Bitmap bitmap, int left, int top, int width, int height)
    {          
        left = this.absX + left;
        top = this.absY + top;
        Rect SrcRect=new Rect();
        Rect DestRect=new Rect();
        SrcRect.left=0;
        SrcRect.top=0;
        SrcRect.right=width;
        SrcRect.bottom=height;
        DestRect.left=left;
        DestRect.top=top;
        DestRect.right=left+width;
        DestRect.bottom=top+height;
        canvas.drawBitmap(bitmap, SrcRect, DestRect, null);
    }
    public final void drawText(Canvas canvas,String text,int left, int top, int color, int fontSize){       
    	Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
    	paint.setTextSize(fontSize);
    	paint.setColor(color);
    	// The baseline is placed fontSize/2 below top; for example, top 20 and fontSize 30 give a
    	// baseline at absY+35.
    	canvas.drawText(text, this.absX + left, this.absY +top+fontSize/2,paint );
    }   
    /**
     * Uses a plain Paint, so edges are not anti-aliased, unlike the other helpers.
     */
    public final void fillRect(Canvas canvas,int color, int left, int top, int width, int height){          
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(this.absX+left, this.absY+top, this.absX+left+width, this.absY+top+height, paint);
    }
    public DrawElement(ContextProvider contextProvider,
    		PositionProvider positionProvider)
    {
        this.contextProvider = contextProvider;
        this.positionProvider = positionProvider;
        // setLayout reads positionProvider.getPosInWnd, so the provider must be non-null and
        // already assigned before this call.
        this.setLayout(0, 0, 0);
    }
    
}
