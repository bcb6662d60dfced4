/*
 * Callback that receives an integer index when an item is selected.
 */
package net.velmeto.CloudAst;

public interface IndexCallback {
	public void onSelected(int i);
}
