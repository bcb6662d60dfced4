/*
 * Callback that receives the star rating chosen when the finger lifts.
 */
package net.dalveria.CtrlBas;

public interface StarSelectListener {
	public void onStarSelected(int startIndex);
}
