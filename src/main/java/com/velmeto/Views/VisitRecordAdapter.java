/*
 * Lists the visits in the static LookVisitRecord.visits array. Each row shows one visit's
 * appointment time, result label and description, and a null array shows no rows.
 */
package com.velmeto.Views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.Labels;

import net.dalveria.bxmm.R;

public final class VisitRecordAdapter extends BaseAdapter {
	final LookVisitRecord activity;

	public VisitRecordAdapter(final LookVisitRecord looksaleactivity) {
		this.activity = looksaleactivity;
	}

	@Override
	public final int getCount() {
		return LookVisitRecord.visits == null ? 0
				: LookVisitRecord.visits.length;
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
		if (view == null)
		{
			view = LayoutInflater.from(this.activity).inflate(
					R.layout.serch_lookvisitact_item, null);
		}
		TextView timeText = (TextView) view.findViewById(R.id.t1);
		TextView resultText = (TextView) view.findViewById(R.id.t2);
		TextView descriptionText = (TextView) view.findViewById(R.id.t3);
		Button button = (Button) view.findViewById(R.id.delbtn);
		// A new delete listener is set on each bind. The tag is the visit's orderId as a Long,
		// which VisitDeleteClickListener turns into the id string used for deletion.
		button.setOnClickListener(new VisitDeleteClickListener(this.activity));
		button.setTag(Long
				.valueOf(LookVisitRecord.visits[i].orderId));
		
		timeText.setText(DateUtil.formatDate(LookVisitRecord.visits[i]
				.orderTime));
		resultText.setText(Labels
				.refusalReasonLabel(LookVisitRecord.visits[i].result));
		// The fixed '&'-led label is replaced by a space, so both parts of the description show on
		// one line.
		descriptionText.setText(LookVisitRecord.visits[i].description.replace(
				"&\u9884\u7EA6\u8BE6\u60C5:", " "));
		return view;
	}

}
