/*
 * Confirms deletion of the visit record shown by LookVisitDetalis. The visit's orderId is read
 * from the static currentVisit at click time and passed as a string to CusVisitDeleteListener. No
 * goes to CusVisitCancelListener.
 */
package com.velmeto.Views;

import android.app.AlertDialog;
import android.view.View;

final class DeleteVisitClickListener implements View.OnClickListener {
    final LookVisitDetalis visitDetails;

    DeleteVisitClickListener(LookVisitDetalis lookVisitDetalis) {
        this.visitDetails = lookVisitDetalis;
    }

    public final void onClick(View view) {
        String visitId = new StringBuilder(String.valueOf(LookVisitDetalis.currentVisit.orderId)).toString();
        new AlertDialog.Builder(this.visitDetails).setTitle("删除拜访记录").setMessage("确定吗？").setPositiveButton("是", new CusVisitDeleteListener(this, visitId))
                .setNegativeButton("否", new CusVisitCancelListener(this)).show();
    }
}
