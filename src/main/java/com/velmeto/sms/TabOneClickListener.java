/*
 * Switches the static SmsTabActivity.tabHost to its second tab (index 1) when clicked.
 */
package com.velmeto.sms;

import android.view.View;

final class TabOneClickListener implements View.OnClickListener {
    final ChooseTimeAct owner;

    TabOneClickListener(ChooseTimeAct o) {
        this.owner = o;
    }

    @Override
    public final void onClick(View view) {
        SmsTabActivity.tabHost.setCurrentTab(1);
    }
}
