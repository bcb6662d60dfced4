/*
 * Copies a newly picked date into the dialog's shared Date and refreshes the title with the
 * formatted date followed by DateUtil's lunar text.
 */
package com.velmeto.CustomView;

import android.widget.DatePicker;

import cn.com.dalveria.browser.DateUtil;

final class DateChangedListener implements DatePicker.OnDateChangedListener {
    final DateTimeDialog dialog;

    DateChangedListener(DateTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The day is set to 1 first so that changing the year or month cannot roll over. Going
        // from 31 January to February would otherwise make 31 February, which becomes early March
        // before the new day is applied.
        dialog.date.setDate(1);
        // Date counts years from 1900 and months from 0, which matches the picker's monthOfYear.
        // DateUtil takes a month one higher, hence the + 1 below.
        dialog.date.setYear(year - 1900);
        dialog.date.setMonth(monthOfYear);
        dialog.date.setDate(dayOfMonth);
        String formatted = dialog.dateFormat.format(dialog.date);
        DateUtil dateUtil = new DateUtil(year, monthOfYear + 1, dayOfMonth);
        String title = formatted + " " + dateUtil.getLunarText();
        dialog.titleView.setText(title);
    }

}
