/*
 * Positive-button listener for the over-100-customers dialog in SendClickListener; it reaches
 * ChooseTimeAct through the owner chain and calls the same checkPermissionAndConfirm step that the
 * direct send path uses.
 */
package com.velmeto.sms;

import android.content.DialogInterface;

final class ConfirmSendListener implements DialogInterface.OnClickListener {
    final SendClickListener owner;

    ConfirmSendListener(SendClickListener o) {
        this.owner = o;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.owner.checkPermissionAndConfirm();
    }
}
