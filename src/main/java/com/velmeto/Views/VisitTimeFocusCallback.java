/*
 * Hands the date-time picked in the dialog opened by VisitTimeFocusListener to the activity's
 * setVisitTime.
 */
package com.velmeto.Views;

import java.util.Date;

import com.velmeto.CustomView.DateSelectedListener;

final class VisitTimeFocusCallback implements DateSelectedListener {

    final VisitTimeFocusListener owner;

    VisitTimeFocusCallback(VisitTimeFocusListener parent) {
        owner = parent;
    }

    @Override
    public final void onDateSelected(Date dateTime) {
        owner.activity.setVisitTime(dateTime);
    }

}
