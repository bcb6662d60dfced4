/*
 * When the send-time field is tapped, this sets its input type to TYPE_NULL and opens a
 * DateTimeDialog. The dialog starts with no preset date if the field is empty; otherwise it starts
 * with DateUtil.parseDate of the field's text. Both callbacks pass the picked date to
 * ChooseTimeAct.setSendTime.
 */
package com.velmeto.sms;

import android.view.View;

import java.util.Date;

import cn.com.dalveria.browser.DateUtil;
import android.text.InputType;

final class DateFieldClickListener implements View.OnClickListener {
    final ChooseTimeAct owner;

    DateFieldClickListener(ChooseTimeAct owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        owner.timeEdit.setInputType(InputType.TYPE_NULL);
        owner.timeEdit.setInputType(InputType.TYPE_NULL);

        if (owner.timeEdit.getText().length() == 0) {
            new com.velmeto.CustomView.DateTimeDialog(owner, null, new FirstDatePickedListener(this)).show();
        } else {
            Date timeGot = DateUtil.parseDate(owner.timeEdit.getText().toString());
            new com.velmeto.CustomView.DateTimeDialog(owner, timeGot, new SecondDatePickedListener(this)).show();
        }
    }
}
