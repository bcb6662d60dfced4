/*
 * Opens LookVisitDetalis for a tapped visit row, passing the row position as the int extra
 * "index"; taps are ignored while LookVisitRecord.visits is null.
 */
package com.velmeto.Views;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class VisitRecordItemClickListener implements
		android.widget.AdapterView.OnItemClickListener 
{
	final LookVisitRecord activity;

	VisitRecordItemClickListener(final LookVisitRecord looksaleactivity) {
		this.activity = looksaleactivity;
	}

	@Override
	public final void onItemClick(final AdapterView adapterview,
			final View view, final int i, final long l) {
		if (LookVisitRecord.visits == null) 
		{ 

			return;
		}
		Intent intent = new Intent();
		intent.setClass(this.activity, LookVisitDetalis.class);
		intent.putExtra("index", i);
		this.activity.startActivity(intent);
	}
}
