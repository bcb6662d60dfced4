package com.velmeto.Views;

import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;

/**
 * Row views of ContactListAdapter; each holder formats its row's time to the minute.
 */
final class ViewHolder {
	TextView typeView;
	TextView contentView;
	TextView dateView;
	TextView nameView;
	ImageView deleteView;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	ViewHolder(ContactListAdapter adapter) {
		this.adapter = adapter;
	}

	final ContactListAdapter adapter;
}
