/*
 * Supplies the absolute top-left that child elements offset their coordinates from.
 */
package net.dalveria.drawing;

import android.graphics.Point;

public interface PositionProvider { 
	public Point getPosInWnd();
}
