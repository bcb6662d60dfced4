/*
 * Opens ActDetailShow for a tapped day row. It passes the row index from the view tag as "index"
 * and the value 1 as "type".
 */
package com.velmeto.Schedule;

import android.content.Intent;
import android.view.View;

import com.velmeto.detail.ActDetailShow;

final class DayItemClickListener implements View.OnClickListener {

	DayItemClickListener(DayAdapter adapter) {
		this.adapter = adapter;
	}

	final DayAdapter adapter;

	@Override
	public final void onClick(View v) {
		// A missing tag becomes the string "null", which fails parsing, so the tap is ignored.
		String i = "" + v.getTag();
		int in;
		try {
			in = Integer.parseInt(i);
		} catch (Exception err) {
			return;
		}

		Intent intent = new Intent();

		intent.setClass(adapter.context, ActDetailShow.class);

		intent.putExtra("index", in);
		intent.putExtra("type", 1); // 从日历传入显示日程intent意图

		adapter.context.startActivity(intent);

	}
}
