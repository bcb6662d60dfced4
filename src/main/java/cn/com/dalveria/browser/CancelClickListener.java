/*
 * Dialog button handler that does nothing, so the button only dismisses the dialog.
 */
package cn.com.dalveria.browser;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
