/*
 * Dialog button listener holding a ChooseTimeAct; its onClick body is empty, so pressing the
 * button runs no code.
 */
package com.velmeto.sms;

import android.content.DialogInterface;

final class CancelSaveListener implements DialogInterface.OnClickListener {
    final ChooseTimeAct owner;

    CancelSaveListener(ChooseTimeAct o) {
        this.owner = o;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
