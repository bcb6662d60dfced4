/*
 * Callback for the DateTimeDialog that opens on an empty time field; it passes the chosen date
 * straight to ChooseTimeAct.setSendTime.
 */
package com.velmeto.sms;

import java.util.Date;

final class FirstDatePickedListener implements com.velmeto.CustomView.DateSelectedListener {
    final DateFieldClickListener owner;

    FirstDatePickedListener(DateFieldClickListener o) {
        this.owner = o;
    }

    @Override
    public final void onDateSelected(Date date) {
        this.owner.owner.setSendTime(date);
    }
}
