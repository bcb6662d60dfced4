/*
 * Callback for the DateTimeDialog that opens on a time field already holding a date; like
 * FirstDatePickedListener, it hands the pick to ChooseTimeAct.setSendTime.
 */
package com.velmeto.sms;

import java.util.Date;

final class SecondDatePickedListener implements com.velmeto.CustomView.DateSelectedListener {
    final DateFieldClickListener owner;

    SecondDatePickedListener(DateFieldClickListener o) {
        this.owner = o;
    }

    @Override
    public final void onDateSelected(Date date) {
        this.owner.owner.setSendTime(date);
    }
}
