/*
 * Opens SMSChatActivity for a policy's customer, passing the customer id as text under "ID0" and
 * the telephone under "text". The customer is looked up at click time; if the lookup returns null,
 * a short toast says the user was deleted and no activity is started.
 */
package com.velmeto.Views;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.dao.CustomerRecord;
import cn.com.dalveria.dao.InsuranceRecord;

final class InsuranceSmsClickListener implements View.OnClickListener {
    final InsurancePagerAdapter adapter;
    
    private final InsuranceRecord insurance;
	
	InsuranceSmsClickListener(
			final InsurancePagerAdapter adapter, final InsuranceRecord insurance) {
		this.adapter = adapter;
		this.insurance = insurance;
	}
	
	@Override
	public final void onClick(final View v) {
		Intent intent = new Intent();
		intent.putExtra("ID0", insurance.customerId + "");
		CustomerRecord customerInfo = CustomerDao.findCustomer(adapter.owner.dbHelper, insurance.customerId);
		
		if (customerInfo == null) {
			Toast.makeText(adapter.context, "该用户已删除", Toast.LENGTH_SHORT).show();
		} else {
			intent.putExtra("text", customerInfo.telephone);
			intent.setClass(adapter.context, SMSChatActivity.class);
			adapter.owner.startActivity(intent);
		}
	}
}
