package com.velmeto.Views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.dalveria.util.AppUtils;

import net.dalveria.bxmm.R;

/**
 * Adapter with one cell per entry in the record's photos list.
 */
public final class InsuranceImageAdapter extends BaseAdapter {
	final EditVisitRecord record;

	public InsuranceImageAdapter(EditVisitRecord paramEditVisitRecord) {
		this.record = paramEditVisitRecord;

	}

	public final int getCount() {
		return this.record.photos.size();
	}

	public final Object getItem(int paramInt) {
		// Returns the position, not the photo; callers must index photos themselves.
		return Integer.valueOf(paramInt);
	}

	public final long getItemId(int paramInt) {
		return paramInt;
	}

	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		View localView = paramView;

		// Inflates only when no recycled view is passed; a recycled view is refilled below.
		if (localView == null)
			localView = LayoutInflater.from(this.record).inflate(
					R.layout.rate_isurance, null);
		ImageView localImageView = (ImageView) localView
				.findViewById(R.id.imageView1);
		// Type 1 entries load a bitmap from their path; every other type shows the voide drawable.
		if ((this.record.photos.get(paramInt)).kind == 1){
			localImageView.setImageBitmap(AppUtils.loadBitmap((this.record.photos
					.get(paramInt)).path));
		}else{
			localImageView.setImageDrawable(record.getResources().getDrawable(R.drawable.voide));
		}

		return localView;
	}
}
