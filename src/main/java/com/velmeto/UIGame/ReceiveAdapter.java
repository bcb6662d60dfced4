/*
 * Feeds a list of received exam results to a list view, one row per item, with the time, score,
 * grade, correct and wrong counts and the result's myId. Each item is cast to ExamResult, so the
 * list must hold only that type.
 */
package com.velmeto.UIGame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

import net.dalveria.bxmm.R;

import cn.com.dalveria.model.ExamResult;

/**
 * 接收的记录
 */
final class ReceiveAdapter extends BaseAdapter {
	final ReceiveActivity activity;
	List items;
	LayoutInflater inflater;
	/**
	 * Each getView call looks the row's views up into these shared fields, so they only ever hold
	 * the last row that was bound.
	 */
	TextView dateView, trueView, scoreView, gradeView, falseView, usernameView;

	public ReceiveAdapter(ReceiveActivity activity, Context context, List items) {
		this.activity = activity;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		// The result's own id serves as the row id.
		return ((ExamResult) items.get(position)).id;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// A layout is inflated only when no recycled row is passed in; a recycled row is simply
		// rebound below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.receive_item, null);
		}
		dateView = (TextView) convertView.findViewById(R.id.TVdate);
		scoreView = (TextView) convertView.findViewById(R.id.TVscore);
		gradeView = (TextView) convertView.findViewById(R.id.TVgrade);
		trueView = (TextView) convertView.findViewById(R.id.TVtrue);
		falseView = (TextView) convertView.findViewById(R.id.TVfalse);
		usernameView = (TextView) convertView.findViewById(R.id.tvUsername);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		dateView.setText(format.format(((ExamResult) items.get(position)).testTime));
		scoreView.setText(((ExamResult) items.get(position)).score + "");
		// A gradeId of 1 or 2 gets its own label, and any other value falls through to the third.
		if (((ExamResult) items.get(position)).gradeId == 1) {
			gradeView.setText("初级");
		} else if (((ExamResult) items.get(position)).gradeId == 2) {
			gradeView.setText("中级");
		} else {
			gradeView.setText("高级");
		}
		trueView.setText(((ExamResult) items.get(position)).trueCount + "");
		// The wrong count is derived: an examCount of 20 with a trueCount of 15 shows 5.
		falseView.setText((((ExamResult) items.get(position)).examCount - ((ExamResult) items.get(position)).trueCount ) + "");
		usernameView.setText(((ExamResult) items.get(position)).myId + "");
		return convertView;
	}
}
