/*
 * Click handler for the cancel button that closes its DateTimeDialog without calling the date
 * listener.
 */
package com.velmeto.CustomView;

import android.view.View;

final class CancelButtonClickListener implements View.OnClickListener {
    final DateTimeDialog dialog;

    CancelButtonClickListener(DateTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
    }

}
