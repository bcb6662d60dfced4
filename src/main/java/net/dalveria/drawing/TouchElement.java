/*
 * A drawable element that can receive touches and can serve as the position provider for child
 * elements, which are placed relative to its absolute top-left. The default handleTouch returns
 * false, so a parent panel passes the event on.
 */
package net.dalveria.drawing;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

public class TouchElement  extends DrawElement   implements PositionProvider {
	public OffsetListener listener;	
	
	public TouchElement(ContextProvider contextProvider,
			PositionProvider positionProvider,OffsetListener listener) {
		super(contextProvider, positionProvider);
			this.listener = listener;
	}
	 
	public void drawSelf(Canvas canvas){}
	
	public boolean handleTouch(MotionEvent event){
		return false;
		
	} 
	public Point getPosInWnd(){
		Point point=new Point();
		point.x=absX;
		point.y=absY;
		return point;		
	} 	
}
