/*
 * List adapter for LookCallRecordActivity that shows one plain TextView per record. Each row holds
 * the target name, length and display time separated by spaces. The count comes from recordCount,
 * not the list size, so recordCount must not exceed the size of records.
 */
package com.velmeto.Views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dalveria.model.UploadRecord;

final class VisitRecordListAdapter extends BaseAdapter {
	final LookCallRecordActivity activity;

	VisitRecordListAdapter(LookCallRecordActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is unused; this constructor only forwards to the one above.
	 */
	VisitRecordListAdapter(LookCallRecordActivity activity, byte ignored) {
		this(activity);
	}

	public final int getCount() {
		return this.activity.recordCount;
	}

	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View view = convertView;
		// Rows are bare TextViews built in code, so a reused view can be cast back directly.
		if (view == null) {
			view = new TextView(this.activity);
		}
		// 复用的行也要显示当前记录
		UploadRecord record = (UploadRecord) this.activity.records
				.get(position);
		TextView textView = (TextView) view;
		// Example: name "A" and length 30 give "A   30    " followed by the display time.
		textView.setText(record.targetName + "   "
				+ record.length + "    "
				+ record.displayTime);

		return view;
	}
}
