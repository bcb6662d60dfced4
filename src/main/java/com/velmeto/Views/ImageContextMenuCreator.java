/*
 * Builds the context menu for an image with the header "操作" and three items in group 0 with order
 * 0. Ids 0, 1 and 2 are open, rename and delete. The selection handler tells the items apart by
 * these ids.
 */
package com.velmeto.Views;

import android.view.ContextMenu;
import android.view.View;

final class ImageContextMenuCreator implements View.OnCreateContextMenuListener {
	final LookImageActivity activity;
	ImageContextMenuCreator(LookImageActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("操作");
		menu.add(0, 0, 0, "打开");
		menu.add(0, 1, 0, "重命名");
		menu.add(0, 2, 0, "删除");
	}
}
