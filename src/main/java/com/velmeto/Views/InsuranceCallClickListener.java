/*
 * Backs the dial button on an insurance page: the customer is looked up through the owning
 * ShowInsuranceInfo's database helper at click time, so the telephone number is read when the
 * button is tapped, not when the page is built.
 */
package com.velmeto.Views;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.dao.InsuranceRecord;
import net.velmeto.Workphone.MakingACallAct;

/**
 * Starts MakingACallAct for this record, passing its customer's telephone under "callTel".
 */
final class InsuranceCallClickListener implements View.OnClickListener {
    final InsurancePagerAdapter adapter;
    
    private final InsuranceRecord insurance;
	
	InsuranceCallClickListener(
			final InsurancePagerAdapter adapter, final InsuranceRecord insurance) {
		this.adapter = adapter;
		this.insurance = insurance;
	}
	
	@Override
	public final void onClick(final View v) {
		Intent intent = new Intent();
		intent.putExtra("callTel", CustomerDao.findCustomer(adapter.owner.dbHelper, insurance.customerId).telephone);
		intent.setClass(adapter.context, MakingACallAct.class);
		// Started from the owner activity; the adapter's context field refers to the same
		// ShowInsuranceInfo.
		adapter.owner.startActivity(intent);
	}
}
