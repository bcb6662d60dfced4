/*
 * Opens ShowInsuranceInfo for a tapped renewal row. The row's tag must be an InsuranceRecord
 * array, as RenewalListAdapter sets it. That array is cached under "beans" and the tapped position
 * goes in the extra "i", so the next screen finds the record by index.
 */
package com.velmeto.Views;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.dalveria.dao.InsuranceRecord;
import net.dalveria.cache.ObjectCache;

final class RenewalItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final RenewalMagActivity activity;

	RenewalItemClickListener(final RenewalMagActivity renewalmagactivity) {
		this.activity = renewalmagactivity;
	}

	@Override
	public final void onItemClick(final AdapterView adapterview,
			final View view, final int i, final long l) {
		InsuranceRecord records[] = (InsuranceRecord[]) view
				.getTag();
		ObjectCache.getInstance().put("beans", records);
		Intent intent = new Intent(this.activity, ShowInsuranceInfo.class);
		intent.putExtra("i", i);
		this.activity.startActivity(intent);
	}
}
