/*
 * Switches the static SmsTabActivity.tabHost to its first tab (index 0) when clicked.
 */
package com.velmeto.sms;

import android.view.View;

final class TabZeroClickListener implements View.OnClickListener {
    final ChooseTimeAct owner;

    TabZeroClickListener(ChooseTimeAct o) {
        this.owner = o;
    }

    @Override
    public final void onClick(View view) {
        SmsTabActivity.tabHost.setCurrentTab(0);
    }
}
