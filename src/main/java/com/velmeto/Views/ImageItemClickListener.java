/*
 * Forwards a tap on a grid item to LookImageActivity.openImage with the tapped position. The id
 * argument is not used.
 */
package com.velmeto.Views;

import android.view.View;
import android.widget.AdapterView;

public final class ImageItemClickListener implements AdapterView.OnItemClickListener {
	final LookImageActivity activity;
	public ImageItemClickListener(LookImageActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		this.activity.openImage(position);
	}
}
