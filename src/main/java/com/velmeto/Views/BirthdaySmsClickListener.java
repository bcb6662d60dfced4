/*
 * Opens an SMS conversation for one birthday row: the customer is loaded by the row item's id, and
 * SMSChatActivity receives the record id as extra "ID0" and the telephone as "text".
 */
package com.velmeto.Views;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.dao.CustomerRecord;
import cn.com.dalveria.db.DbHelper;

final class BirthdaySmsClickListener implements View.OnClickListener {

    final BirthdayAdapter adapter;
    private final int position;

    BirthdaySmsClickListener(BirthdayAdapter parent, int pos) {
        adapter = parent;
        position = pos;
    }

    @Override
    public final void onClick(View v) {
        DbHelper db = new DbHelper(adapter.context);
        db.open();
        CustomerRecord currentCustomer = CustomerDao.findCustomer(db, adapter.items[position].id);
        Intent intent = new Intent();
        // recordId is concatenated into a String, so the receiving side gets a string extra, not a
        // long.
        intent.putExtra("ID0", currentCustomer.recordId + "");
        intent.putExtra("text", currentCustomer.telephone);
        intent.setClass(adapter.context, SMSChatActivity.class);
        adapter.activity.startActivity(intent);
        db.close();
    }

}
