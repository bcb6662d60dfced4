/*
 * Click listener that closes the fee screen by finishing its activity when the view is tapped.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final ShowFeeAct activity;

    CloseClickListener(ShowFeeAct act) {
        activity = act;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
