/*
 * Click handler that cancels its DateTimeDialog; the dialog attaches it to the vCancel view.
 */
package com.velmeto.CustomView;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final DateTimeDialog dialog;

    CancelClickListener(DateTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
    }

}
