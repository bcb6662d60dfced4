/*
 * Negative-button listener for the over-100-customers dialog in SendClickListener; its onClick is
 * empty, so choosing it sends nothing and leaves the form as it was.
 */
package com.velmeto.sms;

import android.content.DialogInterface;

final class CancelSendListener implements DialogInterface.OnClickListener {
    final SendClickListener owner;

    CancelSendListener(SendClickListener o) {
        this.owner = o;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
