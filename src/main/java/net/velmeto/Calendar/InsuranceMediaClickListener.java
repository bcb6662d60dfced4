/*
 * Opens LookImageActivity for a renewal record's customer. The customer id travels through the
 * static CustomerMainAct.selectedCustomerId, set before startActivity, and no "rsid" extra is
 * sent, unlike MediaClickListener.
 */
package net.velmeto.Calendar;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.dao.InsuranceRecord;

import com.velmeto.Views.LookImageActivity;

import net.velmeto.CloudAst.CustomerMainAct;

final class InsuranceMediaClickListener implements View.OnClickListener {
    final DayPagerAdapter adapter;
    private final InsuranceRecord visit;
    
    InsuranceMediaClickListener(DayPagerAdapter adapter0, InsuranceRecord item0){
        adapter = adapter0;
        visit = item0;
    }

    @Override
    public final void onClick(View v) {
		Intent i = new Intent();
		i.setClass(adapter.context, LookImageActivity.class);
		CustomerMainAct.selectedCustomerId = visit.customerId ;
		adapter.activity.startActivity(i);
    }
}
