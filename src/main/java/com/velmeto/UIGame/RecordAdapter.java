/*
 * Shows an array of ExamResult records in a list view, one row per record, with the time, score,
 * grade, correct and wrong counts.
 */
package com.velmeto.UIGame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import net.dalveria.bxmm.R;

import cn.com.dalveria.model.ExamResult;

public final class RecordAdapter extends BaseAdapter {
	ExamResult[] records;
	LayoutInflater inflater;
	/**
	 * Shared fields that each getView call overwrites with the current row's views.
	 */
	TextView dateView, trueView, scoreView, gradeView, falseView;

	public RecordAdapter(Context context, ExamResult[] records) {
		this.records = records;
		inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		return records.length;
	}

	public final Object getItem(int position) {
		return records[position];
	}

	public final long getItemId(int position) {
		// The record's own id serves as the row id.
		return records[position].id;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// A layout is inflated only when no recycled row is passed in.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.record_list_item, null);
		}
		dateView = (TextView) convertView.findViewById(R.id.TVdate);
		scoreView = (TextView) convertView.findViewById(R.id.TVscore);
		gradeView = (TextView) convertView.findViewById(R.id.TVgrade);
		trueView = (TextView) convertView.findViewById(R.id.TVtrue);
		falseView = (TextView) convertView.findViewById(R.id.TVfalse);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		dateView.setText(format.format(records[position].testTime));
		scoreView.setText(records[position].score + "");
		// A gradeId of 1 or 2 gets its own label, and any other value shows the third.
		if (records[position].gradeId == 1) {
			gradeView.setText("初级");
		} else if (records[position].gradeId == 2) {
			gradeView.setText("中级");
		} else {
			gradeView.setText("高级");
		}
		trueView.setText(records[position].trueCount + "");
		// Wrong count is examCount minus trueCount, for example 10 and 7 give 3.
		falseView.setText((records[position].examCount - records[position].trueCount) + "");
		return convertView;
	}
}
