/*
 * The adapter keeps no copy of the attachments; count, items and views read
 * AddInsurance.attachments on each call. Whoever changes that list must call notifyDataSetChanged,
 * as the delete in InsuranceImageItemClickListener does.
 */
package com.velmeto.Views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.dalveria.dao.CustomerAttachment;
import cn.com.dalveria.util.AppUtils;
import net.dalveria.bxmm.R;

/**
 * Photo grid of the new-policy form, one cell per entry of the activity's attachments list.
 */
final class ImageAdapter extends BaseAdapter {
	final AddInsurance activity;

	ImageAdapter(AddInsurance activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.attachments.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.attachments.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled cell is reused as it is, and only a missing one is inflated.
			convertView = LayoutInflater.from(activity).inflate(R.layout.rate_isurance, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.imageView1);
		// The bitmap is loaded from the file on every call, recycled cells included, so each cell
		// shows the photo of its current position.
		iv.setImageBitmap(AppUtils.loadBitmap(((CustomerAttachment) activity.attachments.get(position)).filePath));
		return convertView;
	}
}
