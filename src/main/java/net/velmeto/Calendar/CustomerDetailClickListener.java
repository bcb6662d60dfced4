/*
 * Opens the customer detail tabs for a day entry. The entry's dayTime is published as the selected
 * customer id through the static CustomerMainAct.selectedCustomerId.
 */
package net.velmeto.Calendar;

import android.content.Intent;
import android.view.View;

import net.velmeto.CloudAst.CusMsgTabActivity;
import net.velmeto.CloudAst.CustomerMainAct;

final class CustomerDetailClickListener implements View.OnClickListener {
    final DayPagerAdapter adapter;
    private final DayListClass item;
    
    CustomerDetailClickListener(DayPagerAdapter adapter0, DayListClass item0){
        adapter = adapter0;
        item = item0;
    }

    @Override
    public final void onClick(View v) {
        // No intent extra carries the id, so this static must be set before startActivity runs.
        CustomerMainAct.selectedCustomerId=item.dayTime;
        Intent intent = new Intent();
        intent.setClass(adapter.activity,CusMsgTabActivity.class);
        adapter.activity.startActivity(intent);
    }
}
