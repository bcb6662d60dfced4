/*
 * Supplies the Android Context that elements use to load drawable resources.
 */
package net.dalveria.drawing;

import android.content.Context;

public interface ContextProvider {
	public Context getContext0();
}
