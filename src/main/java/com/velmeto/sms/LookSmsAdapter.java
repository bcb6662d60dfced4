/*
 * Backs the sent-SMS list with the activity's smsList. An empty list shows a single "没有信息！" row.
 * getCount writes listState, and getView reads it to choose between that placeholder and real
 * records. Each real row gets a delete button whose tag holds the row's position;
 * LookSmsDeleteListener uses that tag.
 */
package com.velmeto.sms;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.dalveria.model.SendRecord;
import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.Labels;
import net.dalveria.bxmm.R;

public final class LookSmsAdapter extends BaseAdapter {
	final LookSmsSend activity;

	public LookSmsAdapter(LookSmsSend send) {
		this.activity = send;
	}

	/**
	 * Returns 1 for an empty list so that the placeholder row appears, and sets listState to 0 to
	 * tell getView to draw it. Otherwise listState holds the real size, so 3 records give 3.
	 */
	@Override
	public final int getCount() {
		if (this.activity.smsList.size() == 0) {
			this.activity.listState = 0;
			return 1;
		}
		this.activity.listState = this.activity.smsList.size();
		return this.activity.listState;
	}

	@Override
	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// The placeholder always gets a freshly inflated view so that hiding its delete button and
		// text4 does not touch a recycled record row.
		if ((convertView == null) || (this.activity.listState == 0)) {
			convertView = LayoutInflater.from(this.activity).inflate(
					R.layout.sms_looksms_item, null);
			convertView.setPadding(10, 12, 10, 12);
		}
		if (this.activity.listState == 0) {
			((TextView) convertView.findViewById(R.id.text1)).setText("没有信息！");
			((ImageButton) convertView.findViewById(R.id.deletebtn))
					.setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.text4)).setVisibility(View.GONE);
		} else {
			// Fills the title, the send-status label, the formatted send time and the content from
			// the SendRecord at this position.
			SendRecord record = (SendRecord) this.activity.smsList.get(position);
			((TextView) convertView.findViewById(R.id.text1))
					.setText(record.tagName);
			((TextView) convertView.findViewById(R.id.text2)).setText(Labels.sendStatusLabel(record.sendFlag));
			((TextView) convertView.findViewById(R.id.text3))
					.setText(DateUtil.formatDate(record.sendTime));
			((TextView) convertView.findViewById(R.id.text4))
					.setText(record.content);
			ImageButton deleteButton = (ImageButton) convertView
					.findViewById(R.id.deletebtn);
			// The tag stores the position at bind time. The delete listener parses it back to find
			// which entry of smsList to remove.
			deleteButton.setTag(Integer.valueOf(position));
			deleteButton.setOnClickListener(new LookSmsDeleteListener(this, deleteButton));
		}
		return convertView;
	}
}
