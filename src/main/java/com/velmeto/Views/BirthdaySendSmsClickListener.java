/*
 * Starts the SMS tab screen for the birthday list: it puts the activity's scheduleLists into the
 * shared ObjectCache under "briList", sets SvrMain.retryCount to 1, then launches SmsTabAct.
 */
package com.velmeto.Views;

import android.content.Intent;
import android.view.View;

import net.dalveria.bxmmsvr.SvrMain;
import net.dalveria.cache.ObjectCache;
import net.velmeto.bufenSms.SmsTabAct;

final class BirthdaySendSmsClickListener implements View.OnClickListener {

    BirthdaySendSmsClickListener(BirthdayMagAct act) {
        activity = act;
    }

    final BirthdayMagAct activity;

    @Override
    public final void onClick(View v) {
        ObjectCache.getInstance().put("briList", activity.scheduleLists);
        SvrMain.retryCount = 1;
        Intent in = new Intent();
        in.setClass(activity, SmsTabAct.class);
        activity.startActivity(in);
    }

}
