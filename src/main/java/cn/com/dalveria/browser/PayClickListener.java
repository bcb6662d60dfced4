/*
 * Dialog button handler that keeps the activity it was built with. On any click it passes that
 * activity to PayLauncher.openPayment.
 */
package cn.com.dalveria.browser;

import android.app.Activity;
import android.content.DialogInterface;

import cn.com.dalveria.act_base.PayLauncher;

final class PayClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    PayClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PayLauncher.openPayment(this.activity);
    }

}
