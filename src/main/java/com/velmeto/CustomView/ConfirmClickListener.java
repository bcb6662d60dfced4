/*
 * Handles the confirm button by handing the dialog's current date to its DateSelectedListener and
 * then cancelling the dialog.
 */
package com.velmeto.CustomView;

import android.view.View;
import android.widget.EditText;

final class ConfirmClickListener implements View.OnClickListener {
    final DateTimeDialog dialog;

    ConfirmClickListener(DateTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Each confirm click adds another EditText to editContainer and gives it focus before the
        // listener runs.
        EditText mEditText = new EditText(dialog.getContext());
        dialog.editContainer.addView(mEditText);
        mEditText.requestFocus();
        // The listener receives the dialog's own Date object, the same one the picker listeners
        // edit in place.
        dialog.listener.onDateSelected(dialog.date);
        dialog.cancel();
    }

}
