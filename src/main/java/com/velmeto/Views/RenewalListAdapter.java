/*
 * Binds an InsuranceRecord array to renewal rows, showing each record's name, insurance date,
 * company and type.
 */
package com.velmeto.Views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.dao.InsuranceRecord;

import net.dalveria.bxmm.R;

public final class RenewalListAdapter extends BaseAdapter {
	final RenewalMagActivity activity;
	Context context;
	/**
	 * List positions map straight to array indexes, and getItemId returns each record's recordId.
	 */
	InsuranceRecord items[];

	public RenewalListAdapter(final RenewalMagActivity renewalmagactivity,
			final InsuranceRecord ainsurancerecord[]) {
		this.activity = renewalmagactivity;
		this.context = renewalmagactivity;
		this.items = ainsurancerecord;
	}

	@Override
	public final int getCount() {
		return items.length;
	}

	@Override
	public final Object getItem(final int i) {
		return items[i];
	}

	@Override
	public final long getItemId(final int i) {
		return items[i].recordId;
	}

	@Override
	public final View getView(final int i, View view, final ViewGroup viewgroup) {
		// A recycled row is reused as it is; all four fields are set again below, so no text from
		// another row remains.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.renewalmag_view_item, null);
		}
		TextView nameText = (TextView) view.findViewById(R.id.tvName);
		TextView dateText = (TextView) view.findViewById(R.id.tvDate);
		TextView companyText = (TextView) view.findViewById(R.id.tvCo);
		TextView typeText = (TextView) view.findViewById(R.id.tvType);
		nameText.setText(items[i].name);
		dateText.setText(DateUtil.formatDate(items[i].insuranceDate,
				"yyyy-MM-dd"));
		companyText.setText(items[i].insuranceCompany);
		typeText.setText(items[i].insuranceType);
		// Each row's tag is the whole array rather than its own record, so a click handler picks
		// the record by position.
		view.setTag(items);
		return view;
	}
}
