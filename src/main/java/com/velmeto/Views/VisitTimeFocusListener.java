/*
 * Opens the date-time picker when the visit-time field gains focus, doing the same as the tap path
 * in AddVisitClickListener so both focus and taps reach the dialog.
 */
package com.velmeto.Views;

import android.text.InputType;
import android.view.View;

import java.util.Date;

import net.dalveria.bxmm.R;
import com.velmeto.CustomView.DateTimeDialog;
import cn.com.dalveria.browser.DateUtil;

final class VisitTimeFocusListener implements View.OnFocusChangeListener {

    final AddVisitRecord activity;

    VisitTimeFocusListener(AddVisitRecord act) {
        this.activity = act;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Losing focus, or focus on any other view, does nothing.
        if (hasFocus && v.getId() == R.id.vistTime) {
            // TYPE_NULL keeps the keyboard away, so the field is filled only by the dialog.
            activity.vistTimeView.setInputType(InputType.TYPE_NULL);
            Date dt = null;
            if (activity.vistTimeView.getText().length() > 0) {
                dt = DateUtil.parseDate(activity.vistTimeView.getText().toString());
            }
            new DateTimeDialog(activity, dt, new VisitTimeFocusCallback(this)).show();
        }
    }

}
