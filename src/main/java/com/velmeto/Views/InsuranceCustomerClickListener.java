/*
 * Opens the customer detail tabs for a policy's customer. The id reaches that screen through the
 * static CustomerMainAct.selectedCustomerId instead of an Intent extra, so it has to be set before
 * startActivity, as it is here.
 */
package com.velmeto.Views;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.dao.InsuranceRecord;
import net.velmeto.CloudAst.CusMsgTabActivity;
import net.velmeto.CloudAst.CustomerMainAct;

final class InsuranceCustomerClickListener implements View.OnClickListener {
    final InsurancePagerAdapter adapter;
    
    private final InsuranceRecord insurance;
	
	InsuranceCustomerClickListener(
			final InsurancePagerAdapter adapter, final InsuranceRecord insurance) {
		this.adapter = adapter;
		this.insurance = insurance;
	}
	
	@Override
	public final void onClick(final View v) {
		CustomerMainAct.selectedCustomerId = insurance.customerId;
		
		Intent intent = new Intent();
		intent.setClass(adapter.context, CusMsgTabActivity.class);
		adapter.owner.startActivity(intent);
	}
}
