/*
 * On click, looks up this page's customer and starts MakingACallAct with that customer's telephone
 * as extra "callTel".
 */
package com.velmeto.detail;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.db.DbHelper;

import net.velmeto.Workphone.MakingACallAct;

final class PhoneClickListener implements View.OnClickListener {
	final RecordPagerAdapter owner;
	private final DbHelper session;
	private final int position;

	PhoneClickListener(RecordPagerAdapter recordPagerAdapter,
			DbHelper session, int position
	) {
		owner = recordPagerAdapter;
		this.session=session;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		// The helper is shared with the page's other listeners and was closed after the page was
		// built, so each click opens it for the lookup and closes it afterwards.
		session.open();
		Intent intent = new Intent();
		intent.putExtra("callTel", CustomerDao.findCustomer(
				session, owner.owner.beans
						.get(position).customerId).telephone);
		intent.setClass(owner.owner, MakingACallAct.class);
		owner.owner.startActivity(intent);
		session.close();
	}
}
