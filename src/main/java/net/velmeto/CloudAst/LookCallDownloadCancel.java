/*
 * Negative button handler for the download prompt; it does nothing, so the recording stays missing
 * and the stored file name is left unchanged.
 */
package net.velmeto.CloudAst;

import android.content.DialogInterface;

final class LookCallDownloadCancel implements android.content.DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }

    LookCallDownloadCancel(LookCallPlayClick playclick) {
        this.playclick = playclick;
    }

    final LookCallPlayClick playclick;
}
