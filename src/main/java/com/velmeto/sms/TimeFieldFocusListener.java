/*
 * Focus counterpart of DateFieldClickListener. When the time field gains focus (z true), it sets
 * TYPE_NULL on the field and opens a DateTimeDialog. A blank field gets no preset date and uses
 * ClientDateForwarder as the callback; otherwise the dialog starts from the parsed text and uses
 * TemplateDateForwarder. Losing focus does nothing.
 */
package com.velmeto.sms;

import android.view.View;

import java.util.Date;

import cn.com.dalveria.browser.DateUtil;
import android.text.InputType;

final class TimeFieldFocusListener implements View.OnFocusChangeListener {
    final ChooseTimeAct owner;

    private TimeFieldFocusListener(ChooseTimeAct owner) {
        this.owner = owner;
    }

    TimeFieldFocusListener(ChooseTimeAct owner, byte b) {
        this(owner);
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        if (z) {
            owner.timeEdit.setInputType(InputType.TYPE_NULL);
            owner.timeEdit.setInputType(InputType.TYPE_NULL);

            if (owner.timeEdit.getText().length() == 0) {
                new com.velmeto.CustomView.DateTimeDialog(owner, null, new ClientDateForwarder(this)).show();
            } else {
                Date timeGot = DateUtil.parseDate(owner.timeEdit.getText().toString());
                new com.velmeto.CustomView.DateTimeDialog(owner, timeGot, new TemplateDateForwarder(this)).show();
            }
        }
    }
}
