/*
 * On click, starts SMSChatActivity for this page's customer. It passes the customer id as the
 * string extra "ID0" and the customer's telephone as extra "text", opening the page's DbHelper
 * only for the lookup.
 */
package com.velmeto.detail;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.db.DbHelper;

import com.velmeto.Views.SMSChatActivity;

final class SmsClickListener implements View.OnClickListener {
	final RecordPagerAdapter owner;
	private final DbHelper session;
	private final int position;

	SmsClickListener(RecordPagerAdapter recordPagerAdapter,
			DbHelper session, int position
	) {
		owner = recordPagerAdapter;
		this.session=session;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		session.open();
		Intent intent = new Intent();
		intent.putExtra("ID0", owner.owner.beans
				.get(position).customerId + "");
		intent.putExtra("text", CustomerDao.findCustomer(
				session, owner.owner.beans
						.get(position).customerId).telephone);
		intent.setClass(owner.owner, SMSChatActivity.class);
		owner.owner.startActivity(intent);
		session.close();
	}
}
