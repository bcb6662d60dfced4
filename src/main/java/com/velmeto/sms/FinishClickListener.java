/*
 * Click listener that closes the ChooseTimeAct screen by calling finish on it.
 */
package com.velmeto.sms;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final ChooseTimeAct owner;

    FinishClickListener(ChooseTimeAct o) {
        this.owner = o;
    }

    @Override
    public final void onClick(View view) {
        this.owner.finish();
    }
}
