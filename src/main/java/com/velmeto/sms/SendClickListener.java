/*
 * Checks the send form before sending: customer field, then template field, then time field,
 * stopping at the first empty one with a toast. With more than 100 customers, it first shows a
 * dialog whose positive button continues through ConfirmSendListener. Otherwise it calls
 * checkPermissionAndConfirm directly.
 */
package com.velmeto.sms;

import android.app.AlertDialog;
import android.view.View;

import cn.com.dalveria.util.AppUtils;

final class SendClickListener implements View.OnClickListener {
    final ChooseTimeAct owner;

    SendClickListener(ChooseTimeAct o) {
        this.owner = o;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.customerEdit.getText().length() == 0) {
            AppUtils.showToast("请选择客户!", this.owner);
        } else if (this.owner.templateEdit.getText().length() == 0) {
            AppUtils.showToast("请选择短信模板!", this.owner);
        } else if (this.owner.timeEdit.getText().length() == 0) {
            AppUtils.showToast("请选择发送时间!", this.owner);
        } else if (this.owner.customers.length > 100) {
            new AlertDialog.Builder(this.owner).setTitle("提示信息").setMessage("发送客户超过100个,为避免网络运营商屏蔽该条短息，系统将按每小时100条为你发送。").setPositiveButton("好的", new ConfirmSendListener(this)).setNegativeButton("修改后再发送", new CancelSendListener(this)).show();
        } else {
            this.owner.checkPermissionAndConfirm();
        }
    }
}
