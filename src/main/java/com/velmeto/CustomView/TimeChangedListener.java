/*
 * Writes a newly picked time into the dialog's shared Date and rebuilds the title from the format
 * chosen in onCreate plus DateUtil's lunar text.
 */
package com.velmeto.CustomView;

import android.widget.TimePicker;

import cn.com.dalveria.browser.DateUtil;

final class TimeChangedListener implements TimePicker.OnTimeChangedListener {
    final DateTimeDialog dialog;

    TimeChangedListener(DateTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onTimeChanged(TimePicker view, int hour, int minute) {
        // Only the hour and minute change; the date already in the Date is kept, so a later date
        // change keeps this time.
        dialog.date.setHours(hour);
        dialog.date.setMinutes(minute);
        String formatted = dialog.dateFormat.format(dialog.date);
        DateUtil dateUtil = new DateUtil(dialog.date);
        String title = formatted + " " + dateUtil.getLunarText();
        dialog.titleView.setText(title);
    }

}
