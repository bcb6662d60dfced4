/*
 * List adapter with a fixed three rows, the last of which holds the ViewFlipper layout. When that
 * row is inflated, the flipper is published through the static flipper field so other classes can
 * reach it.
 */
package com.velmeto.Views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ViewFlipper;

import net.dalveria.bxmm.R;

/**
 * ViewFlipper 所在列表的适配器
 * 
 */
public final class ViewFlipperAdapter extends BaseAdapter {

	/**
	 * Null until row 2 is inflated; reassigned each time that row is inflated again.
	 */
	public static ViewFlipper flipper = null;

	Context context;

	@Override
	public final int getCount() {
		return 3;
	}

	@Override
	public final Object getItem(final int position) {
		// Each item is its position as text: "0", "1" or "2".
		return "" + position;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		// Row 2 inflates the flipper layout and other rows get an empty view, only when no view is recycled.
		if (convertView == null && position == 2) {
			view = LayoutInflater.from(this.context).inflate(
					R.layout.viewflipper, null);
			flipper = (ViewFlipper) view.findViewById(R.id.flipper);
		} else if (convertView == null) {
			view = new View(parent.getContext());
		}
		return view;
	}

}
