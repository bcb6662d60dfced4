/*
 * Opens LookImageActivity for one insurance page, passing the policy's record id under "rsid";
 * InsurancePagerAdapter's attachment query uses the same id with rs_tbl 'Insure'.
 */
package com.velmeto.Views;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.dao.InsuranceRecord;

final class InsuranceMediaClickListener implements View.OnClickListener {
    final InsurancePagerAdapter adapter;
    
    private final InsuranceRecord insurance;
	
	InsuranceMediaClickListener(
			final InsurancePagerAdapter adapter, final InsuranceRecord insurance) {
		this.adapter = adapter;
		this.insurance = insurance;
	}
	
	@Override
	public final void onClick(final View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, LookImageActivity.class);
		intent.putExtra("rsid", insurance.recordId);
		adapter.owner.startActivity(intent);
	}
}
