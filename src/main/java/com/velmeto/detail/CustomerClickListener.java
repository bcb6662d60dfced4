/*
 * Opens the customer screen for this page's record, passing the customer id through the static
 * CustomerMainAct.selectedCustomerId rather than the intent.
 */
package com.velmeto.detail;

import android.content.Intent;
import android.view.View;

import net.velmeto.CloudAst.CusMsgTabActivity;
import net.velmeto.CloudAst.CustomerMainAct;

final class CustomerClickListener implements View.OnClickListener {
	final RecordPagerAdapter owner;
	private final int position;

	CustomerClickListener(RecordPagerAdapter recordPagerAdapter
			, int position
	) {
		owner = recordPagerAdapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		// position is the page index fixed when the page was built, and it is looked up in the
		// shared beans list at click time.
		CustomerMainAct.selectedCustomerId = owner.owner.beans
				.get(position).customerId;
		Intent intent = new Intent();
		intent.setClass(owner.owner, CusMsgTabActivity.class);
		owner.owner.startActivity(intent);
	}
}
