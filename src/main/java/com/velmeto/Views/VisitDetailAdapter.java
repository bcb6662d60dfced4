/*
 * Shows one visit's details as seven fixed label/value rows, all read from the static
 * LookVisitDetalis.currentVisit, which must be set before the list binds. Rows 0 to 2 show visit
 * type, result and creation time, and rows 4 and 5 show appointment type and time. Rows 3 and 6
 * split the description at its first '&'.
 */
package com.velmeto.Views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.Labels;

import net.dalveria.bxmm.R;

public final class VisitDetailAdapter extends BaseAdapter {
	final LookVisitDetalis activity;

	public VisitDetailAdapter(final LookVisitDetalis pack) {
		this.activity = pack;
	}

	@Override
	public final int getCount() {
		// The row count is fixed at 7, so only positions 0 to 6 are bound and the default branch
		// is not reached.
		return 7;
	}

	@Override
	public final Object getItem(final int i) {
		// Items carry no data of their own; the position stands in for both the item and its id.
		return Integer.valueOf(i);
	}

	@Override
	public final long getItemId(final int i) {
		return i;
	}

	@Override
	public final View getView(final int i, View view, final ViewGroup viewgroup) {
		// A recycled row is reused; each case sets both TextViews, so no text from another row
		// remains.
		if (view == null) {
			view = LayoutInflater.from(this.activity).inflate(
					R.layout.serch_lookvisit_detail_item, null);
		}
		String appointment = "";
		String text;
		TextView labelView;
		TextView valueView;
		char chars[];
		int j;
		int k;
		switch (i) {
		default:
			break;

		case 0:
			labelView = (TextView) view.findViewById(R.id.mytext1);
			valueView = (TextView) view.findViewById(R.id.mytext2);
			labelView.setText("\u62DC\u8BBF\u65B9\u5F0F:");
			valueView.setText(Labels
					.channelLabel(LookVisitDetalis.currentVisit.visitType));
			break;

		case 1:
			labelView = (TextView) view.findViewById(R.id.mytext1);
			valueView = (TextView) view.findViewById(R.id.mytext2);
			labelView.setText("\u62DC\u8BBF\u7ED3\u679C:");
			valueView
					.setText(Labels
							.refusalReasonLabel(LookVisitDetalis.currentVisit.result));
			break;

		case 2:
			labelView = (TextView) view.findViewById(R.id.mytext1);
			valueView = (TextView) view.findViewById(R.id.mytext2);
			labelView.setText("\u62DC\u8BBF\u65F6\u95F4:");
			valueView
					.setText(DateUtil.formatDate(LookVisitDetalis.currentVisit.createTime));
			break;

		case 3:
			// visit details are the text before the first '&'
			chars = LookVisitDetalis.currentVisit.description.toCharArray();
			j = 0;
			text = "";
			// Example: the description "abc&def" shows "abc" here, and a description without '&'
			// is shown whole.
			while (j < chars.length && chars[j] != '&') {
				text = (new StringBuilder(String.valueOf(text))).append(chars[j])
						.toString();
				j++;
			}
			labelView = (TextView) view.findViewById(R.id.mytext1);
			valueView = (TextView) view.findViewById(R.id.mytext2);
			labelView.setText("\u62DC\u8BBF\u8BE6\u60C5:");
			valueView.setText(text);
			break;

		case 4:
			labelView = (TextView) view.findViewById(R.id.mytext1);
			valueView = (TextView) view.findViewById(R.id.mytext2);
			labelView.setText("\u9884\u7EA6\u7C7B\u578B:");
			valueView
					.setText(Labels
							.contactMethodLabel(LookVisitDetalis.currentVisit.orderType));
			break;

		case 5:
			labelView = (TextView) view.findViewById(R.id.mytext1);
			valueView = (TextView) view.findViewById(R.id.mytext2);
			labelView.setText("\u9884\u7EA6\u65F6\u95F4:");
			valueView
					.setText(DateUtil.formatDate(LookVisitDetalis.currentVisit.orderTime));
			break;

		case 6:
			// appointment details are the text from the first '&' on
			chars = LookVisitDetalis.currentVisit.description.toCharArray();
			boolean found = false;
			// Once the first '&' is found, every later character is kept, including further '&'s.
			// So "abc&def" yields "&def", and a description without '&' leaves this row empty.
			for (k = 0; k < chars.length; k++) {
				if (chars[k] == '&')
					found = true;
				if (found) {
					appointment = (new StringBuilder(String.valueOf(appointment))).append(chars[k])
							.toString();
				}
			}

			// Removes the fixed '&'-led label wherever it occurs, leaving only the appointment
			// text that follows it.
			text = appointment.replace("&\u9884\u7EA6\u8BE6\u60C5:", "");
			labelView = (TextView) view.findViewById(R.id.mytext1);
			valueView = (TextView) view.findViewById(R.id.mytext2);
			labelView.setText("\u9884\u7EA6\u8BE6\u60C5:");
			valueView.setText(text);
			break;
		}
		return view;
	}

}
