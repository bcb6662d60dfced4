/*
 * Opens the calling screen for one birthday row: on click it loads the customer matching the row
 * item's id and passes that customer's telephone to MakingACallAct as the "callTel" extra.
 */
package com.velmeto.Views;

import android.content.Intent;
import android.view.View;

import net.velmeto.Workphone.MakingACallAct;
import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.dao.CustomerRecord;
import cn.com.dalveria.db.DbHelper;

final class BirthdayCallClickListener implements View.OnClickListener {

    final BirthdayAdapter adapter;
    private final int position;

    BirthdayCallClickListener(BirthdayAdapter parent, int pos) {
        adapter = parent;
        position = pos;
    }

    @Override
    public final void onClick(View v) {
        DbHelper db = new DbHelper(adapter.context);
        db.open();
        // position indexes the adapter's sorted items array, not the order the items were passed
        // in.
        CustomerRecord currentCustomer = CustomerDao.findCustomer(db, adapter.items[position].id);
        Intent intent = new Intent();
        intent.putExtra("callTel", currentCustomer.telephone);
        intent.setClass(adapter.context, MakingACallAct.class);
        adapter.activity.startActivity(intent);
        db.close();
    }

}
