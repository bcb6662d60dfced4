/*
 * A container element that paints its background and then its children in list order, so later
 * children appear on top. Touches go to children in reverse order and stop at the first that
 * returns true. bgMode 1 fills bgColor over the bounds, 2 stretches the bgBitmapId drawable over
 * them, and any other value draws no background.
 */
package net.dalveria.drawing;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;

public final class CompositePanel extends TouchElement {
	
	ArrayList children;
	int bgColor;	 
	int bgBitmapId;  
	int bgMode=0; 
	
	public CompositePanel(ContextProvider contextProvider,
			PositionProvider positionProvider,OffsetListener listener) {
		super(contextProvider, positionProvider,listener);
		children=new ArrayList();
	}
	@Override
	public final void drawSelf(Canvas canvas){    
		drawBackground(canvas);
		for (int i = 0; i <this.children.size(); i++)
		{
			TouchElement li = (TouchElement)this.children.get(i);
            li.drawSelf(canvas);
		}
	}
	@Override
	public final boolean handleTouch(MotionEvent event){    
		boolean handled=false;
		for (int i = this.children.size()-1; i>=0; i--)
		{
			TouchElement li = (TouchElement)this.children.get(i);
			if(li.handleTouch(event)){
				handled=true;
				break;
			}
		}
		return handled;
	}
	public final void drawBackground(Canvas canvas){   
		
		if (bgMode == 1){
			this.fillRect(canvas, bgColor, 0, 0, this.width, this.height);
		}
		else if (bgMode == 2)
		{
			this.drawDrawable(canvas, bgBitmapId);
		}
	}
}
