/*
 * Opens a customer's detail tabs from a birthday list row: the id supplied by the adapter's
 * getItemId is stored in the static CustomerMainAct.selectedCustomerId before CusMsgTabActivity is
 * started.
 */
package com.velmeto.Views;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.velmeto.CloudAst.CusMsgTabActivity;
import net.velmeto.CloudAst.CustomerMainAct;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.dao.CustomerDao;

final class BirthdayItemClickListener implements AdapterView.OnItemClickListener {

    BirthdayItemClickListener(BirthdayMagAct act) {
        activity = act;
    }

    final BirthdayMagAct activity;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DbHelper db = new DbHelper(activity);
        db.open();
        CustomerDao.findCustomer(db, id);
        CustomerMainAct.selectedCustomerId = id;
        Intent intent = new Intent();
        intent.setClass(activity, CusMsgTabActivity.class);
        activity.startActivity(intent);
        db.close();
    }

}
