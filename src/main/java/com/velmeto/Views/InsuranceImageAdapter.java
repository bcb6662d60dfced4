/*
 * Adapter over EditVisitRecord.photos. Each cell is inflated or reused from the rate_isurance
 * layout. It shows the bitmap loaded from the photo's path when the kind is 1, and the bundled
 * video icon for any other kind. Items and ids are simply the positions.
 */
package com.velmeto.Views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.dalveria.util.AppUtils;

import net.dalveria.bxmm.R;

public final class InsuranceImageAdapter extends BaseAdapter {
	final EditVisitRecord record;

	public InsuranceImageAdapter(EditVisitRecord record) {
		this.record = record;

	}

	public final int getCount() {
		return this.record.photos.size();
	}

	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View view = convertView;

		// There is no holder, so findViewById runs on every call for both new and reused cells.
		if (view == null)
			view = LayoutInflater.from(this.record).inflate(
					R.layout.rate_isurance, null);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.imageView1);
		if ((this.record.photos.get(position)).kind == 1){
			// The file is loaded again on each getView call; this adapter keeps no bitmap cache.
			imageView.setImageBitmap(AppUtils.loadBitmap((this.record.photos
					.get(position)).path));
		}else{
			imageView.setImageDrawable(record.getResources().getDrawable(R.drawable.voide));
		}

		return view;
	}
}
