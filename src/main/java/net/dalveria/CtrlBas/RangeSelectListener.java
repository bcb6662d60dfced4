/*
 * Callback that receives the chosen start and end section indices, plus the caller's tag.
 */
package net.dalveria.CtrlBas;

public interface RangeSelectListener {
	public void onRangeSelected(int startIndex,int endIndex,int tag);
}
