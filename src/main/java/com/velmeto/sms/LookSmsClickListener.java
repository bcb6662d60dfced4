/*
 * Opens LookSmsSend from ChooseTimeAct with the int extra "flage" set to 0; SaveSmsConfirmListener
 * opens the same screen with "flage" set to 1 after saving.
 */
package com.velmeto.sms;

import android.content.Intent;
import android.view.View;

final class LookSmsClickListener implements View.OnClickListener {
    final ChooseTimeAct owner;

    LookSmsClickListener(ChooseTimeAct o) {
        this.owner = o;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("flage", 0);
        intent.setClass(owner, LookSmsSend.class);
        owner.startActivity(intent);
    }
}
