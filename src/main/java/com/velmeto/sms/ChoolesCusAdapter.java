/*
 * Binds the activity's customers array to a striped list of rows, each with a check mark. A row
 * with recordId -1 is drawn as a section header. The checked state comes from the static
 * ChoolesCusAct.selectedIds list, which the select-all, clear and toggle listeners change before
 * calling notifyDataSetChanged.
 */
package com.velmeto.sms;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.dalveria.bxmm.R;

public final class ChoolesCusAdapter extends BaseAdapter {
	final ChoolesCusAct activity;

	public ChoolesCusAdapter(ChoolesCusAct act) {
		this.activity = act;
	}

	/**
	 * Called by the list each time it lays out. It also switches the "no customer" text and caches
	 * customerCount, which the clear and toggle listeners read. When customers is null it returns
	 * 0.
	 */
	@Override
	public final int getCount() {
		if (this.activity.customers == null) {
			this.activity.noCustomerText.setVisibility(View.VISIBLE);
		} else {
			this.activity.noCustomerText.setVisibility(View.INVISIBLE);
			this.activity.customerCount = this.activity.customers.length;
			return this.activity.customerCount;
		}
		return 0;
	}

	/**
	 * Returns the position itself, because rows are read straight from
	 * activity.customers[position].
	 */
	@Override
	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Recycled views keep their earlier padding, visibility and icon, so every branch below resets
	 * each of these properties.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(this.activity).inflate(
					R.layout.sms_cusact_item, null);
		}
		// The stripes alternate by row index: rows 0, 2 and 4 get a translucent grey, and rows 1
		// and 3 stay transparent.
		if (position % 2 == 0)
			convertView.setBackgroundColor(Color.parseColor("#30cccccc"));
		else {
			convertView.setBackgroundColor(Color.parseColor("#00000000"));
		}
		Long customerId = Long.valueOf(this.activity.customers[position].recordId);
		TextView titleText = (TextView) convertView
				.findViewById(R.id.titlestxtview);
		TextView nameText = (TextView) convertView
				.findViewById(R.id.stextview);
		ImageView checkImage = (ImageView) convertView
				.findViewById(R.id.imageview);
		// an id of -1 marks a section header row
		if (customerId.longValue() == -1L) {
			convertView.setPadding(0, 0, 0, 0);
			checkImage.setVisibility(View.GONE);
			nameText.setVisibility(View.INVISIBLE);
			titleText.setVisibility(View.VISIBLE);
			titleText
					.setText(this.activity.customers[position].name);
			titleText.setTextSize(16F);
			titleText.setBackgroundColor(Color.parseColor("#8adafc"));
			// Header rows override the stripe set above so that only the title's own blue
			// background shows.
			convertView.setBackgroundColor(Color.parseColor("#00000000"));
		} else {
			nameText.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.INVISIBLE);
			convertView.setPadding(10, 12, 10, 12);
			checkImage.setVisibility(View.VISIBLE);
			// Starts from the unselected icon so that a recycled view cannot keep a check mark
			// from the row it last showed.
			checkImage.setImageDrawable(this.activity.getResources()
					.getDrawable(R.drawable.chools));
			nameText
					.setText(this.activity.customers[position].name);
			nameText.setTextSize(20F);
		}
		long customersId = this.activity.customers[position].recordId;
		// Linear scan of selectedIds. A match swaps in the selected icon and stops the loop.
		for (int i = 0; i < ChoolesCusAct.selectedIds.size(); i++) {
			if (customersId == ((Long) ChoolesCusAct.selectedIds
					.get(i)).longValue()) {
				checkImage.setImageDrawable(this.activity.getResources()
						.getDrawable(R.drawable.chools_sel));
				break;
			}
		}
		return convertView;
	}
}
