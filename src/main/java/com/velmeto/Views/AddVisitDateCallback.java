/*
 * Hands the date-time chosen in the picker opened by AddVisitClickListener back to the owning
 * activity through setVisitTime.
 */
package com.velmeto.Views;

import java.util.Date;

import com.velmeto.CustomView.DateSelectedListener;

final class AddVisitDateCallback implements DateSelectedListener {

    final AddVisitClickListener owner;

    AddVisitDateCallback(AddVisitClickListener parent) {
        owner = parent;
    }

    @Override
    public final void onDateSelected(Date dateTime) {
        owner.activity.setVisitTime(dateTime);
    }

}
