package com.velmeto.Views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dalveria.model.UploadRecord;

/**
 * Shows each upload record as one text row of target name, length and display time.
 */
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
		// Must not exceed the size of records, since getView indexes records by position.
		return this.activity.recordCount;
	}

	public final Object getItem(int paramInt) {
		return Integer.valueOf(paramInt);
	}

	public final long getItemId(int paramInt) {
		return paramInt;
	}

	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		View localView = paramView;
		if (localView == null) {
			localView = new TextView(this.activity);
		}
		// 复用的行也要显示当前记录
		UploadRecord localUploadRecord = (UploadRecord) this.activity.records
				.get(paramInt);
		TextView localTextView = (TextView) localView;
		localTextView.setText(localUploadRecord.targetName + "   "
				+ localUploadRecord.length + "    "
				+ localUploadRecord.displayTime);

		return localView;
	}
}
