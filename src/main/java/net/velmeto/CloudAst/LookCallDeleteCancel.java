/*
 * Negative button handler for the call record delete dialog; it does nothing, so declining leaves
 * the row, the file and the database untouched.
 */
package net.velmeto.CloudAst;

import android.content.DialogInterface;

final class LookCallDeleteCancel implements android.content.DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }

    LookCallDeleteCancel(LookCallDeleteClick deleteclick) {
        this.deleteclick = deleteclick;
    }

    final LookCallDeleteClick deleteclick;
}
