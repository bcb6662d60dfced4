/*
 * Holds one grid cell's image, name and time views, so reused cells skip findViewById.
 */
package com.velmeto.Views;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageGridViewHolder {
	final ImageGridAdapter adapter;
	ImageGridViewHolder(ImageGridAdapter adapter){
		this.adapter = adapter;
	}
	ImageView image;
	TextView name;
	TextView time;
}
