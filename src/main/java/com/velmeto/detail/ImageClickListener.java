/*
 * Opens LookImageActivity for this page's record, passing its resultId as extra "rsid". Only visit
 * pages attach this listener.
 */
package com.velmeto.detail;

import android.content.Intent;
import android.view.View;

import com.velmeto.Views.LookImageActivity;

final class ImageClickListener implements View.OnClickListener {
	final RecordPagerAdapter owner;
	private final int position;

	ImageClickListener(RecordPagerAdapter recordPagerAdapter,
			int position
	) {
		owner = recordPagerAdapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(owner.owner, LookImageActivity.class);
		intent
				.putExtra("rsid", owner.owner.beans
						.get(position).resultId);
		owner.owner.startActivity(intent);
	}
}
