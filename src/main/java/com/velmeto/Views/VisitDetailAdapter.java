package com.velmeto.Views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.Labels;

import net.dalveria.bxmm.R;

/**
 * Shows seven fixed rows for LookVisitDetalis.currentVisit, and the row index picks the field.
 * currentVisit must be set before this list binds.
 */
public final class VisitDetailAdapter extends BaseAdapter {
	final LookVisitDetalis activity;

	public VisitDetailAdapter(final LookVisitDetalis pack) {
		this.activity = pack;
	}

	@Override
	public final int getCount() {
		// Must match the cases in getView. An extra row would fall to default and keep whatever
		// text its recycled view held.
		return 7;
	}

	@Override
	public final Object getItem(final int i) {
		return Integer.valueOf(i);
	}

	@Override
	public final long getItemId(final int i) {
		return i;
	}

	@Override
	public final View getView(final int i, View view, final ViewGroup viewgroup) {
		if (view == null) {
			view = LayoutInflater.from(this.activity).inflate(
					R.layout.serch_lookvisit_detail_item, null);
		}
		String s = "";
		String s1;
		TextView textview;
		TextView textview1;
		char ac[];
		int j;
		int l;
		switch (i) {
		default:
			break;

		case 0:
			textview = (TextView) view.findViewById(R.id.mytext1);
			textview1 = (TextView) view.findViewById(R.id.mytext2);
			textview.setText("\u62DC\u8BBF\u65B9\u5F0F:");
			textview1.setText(Labels
					.channelLabel(LookVisitDetalis.currentVisit.visitType));
			break;

		case 1:
			textview = (TextView) view.findViewById(R.id.mytext1);
			textview1 = (TextView) view.findViewById(R.id.mytext2);
			textview.setText("\u62DC\u8BBF\u7ED3\u679C:");
			textview1
					.setText(Labels
							.refusalReasonLabel(LookVisitDetalis.currentVisit.result));
			break;

		case 2:
			textview = (TextView) view.findViewById(R.id.mytext1);
			textview1 = (TextView) view.findViewById(R.id.mytext2);
			textview.setText("\u62DC\u8BBF\u65F6\u95F4:");
			textview1
					.setText(DateUtil.formatDate(LookVisitDetalis.currentVisit.createTime));
			break;

		case 3:
			// visit details are the text before the first '&'
			ac = LookVisitDetalis.currentVisit.description.toCharArray();
			j = 0;
			s1 = "";
			// Copies up to the first '&'. With no '&' the whole text is shown, e.g. "abc&xyz"
			// gives "abc".
			while (j < ac.length && ac[j] != '&') {
				s1 = (new StringBuilder(String.valueOf(s1))).append(ac[j])
						.toString();
				j++;
			}
			textview = (TextView) view.findViewById(R.id.mytext1);
			textview1 = (TextView) view.findViewById(R.id.mytext2);
			textview.setText("\u62DC\u8BBF\u8BE6\u60C5:");
			textview1.setText(s1);
			break;

		case 4:
			textview = (TextView) view.findViewById(R.id.mytext1);
			textview1 = (TextView) view.findViewById(R.id.mytext2);
			textview.setText("\u9884\u7EA6\u7C7B\u578B:");
			textview1
					.setText(Labels
							.contactMethodLabel(LookVisitDetalis.currentVisit.orderType));
			break;

		case 5:
			textview = (TextView) view.findViewById(R.id.mytext1);
			textview1 = (TextView) view.findViewById(R.id.mytext2);
			textview.setText("\u9884\u7EA6\u65F6\u95F4:");
			textview1
					.setText(DateUtil.formatDate(LookVisitDetalis.currentVisit.orderTime));
			break;

		case 6:
			// appointment details are the text from the first '&' on
			ac = LookVisitDetalis.currentVisit.description.toCharArray();
			boolean flag = false;
			// Copies from the first '&' to the end, keeping the '&' itself so the replace below
			// can strip it with the label. With no '&' this row is empty.
			for (l = 0; l < ac.length; l++) {
				if (ac[l] == '&')
					flag = true;
				if (flag) {
					s = (new StringBuilder(String.valueOf(s))).append(ac[l])
							.toString();
				}
			}

			// Strips '&' plus the label prefix. If the text after '&' does not start with that
			// exact prefix, the '&' stays visible.
			s1 = s.replace("&\u9884\u7EA6\u8BE6\u60C5:", "");
			textview = (TextView) view.findViewById(R.id.mytext1);
			textview1 = (TextView) view.findViewById(R.id.mytext2);
			textview.setText("\u9884\u7EA6\u8BE6\u60C5:");
			textview1.setText(s1);
			break;
		}
		return view;
	}

}
