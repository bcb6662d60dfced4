/*
 * Callback for a change in vertical offset.
 */
package net.dalveria.drawing;

public interface OffsetListener {
	public void onOffsetChanged(int offset);
}
