/*
 * Opens LookImageActivity for a visit record: the visit's customer becomes the static selected
 * customer id, and the visit's orderId goes in the "rsid" extra.
 */
package net.velmeto.Calendar;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.dao.OrderRecord;

import com.velmeto.Views.LookImageActivity;

import net.velmeto.CloudAst.CustomerMainAct;

/** 跳转至互动附件查看（预约记录） */
final class MediaClickListener implements View.OnClickListener {
    final DayPagerAdapter adapter;
    private final OrderRecord visit;
    
    MediaClickListener(DayPagerAdapter adapter0, OrderRecord item0){
        adapter = adapter0;
        visit = item0;
    }

    @Override
    public final void onClick(View v) {
		Intent i = new Intent();
		i.setClass(adapter.context, LookImageActivity.class);
		// The customer id travels in no extra, so it must be set before the activity starts.
		CustomerMainAct.selectedCustomerId = visit.customerId ;
		i.putExtra("rsid", visit.orderId);
		adapter.activity.startActivity(i);
    }
}
