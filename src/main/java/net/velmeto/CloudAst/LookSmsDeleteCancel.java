/*
 * Negative button handler for the SMS delete dialog; it does nothing, so declining leaves the
 * message and its database row in place.
 */
package net.velmeto.CloudAst;

import android.content.DialogInterface;

final class LookSmsDeleteCancel implements
        android.content.DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }

    LookSmsDeleteCancel(LookSmsDeleteClick deleteClick) {
        clickHandler = deleteClick;
    }

    final LookSmsDeleteClick clickHandler;
}
