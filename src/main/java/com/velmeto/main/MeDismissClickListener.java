/*
 * Dialog button that only dismisses the dialog; onClick never reads the stored MeActivity.
 */
package com.velmeto.main;

import android.content.DialogInterface;

final class MeDismissClickListener implements DialogInterface.OnClickListener {
  final MeActivity activity;

  MeDismissClickListener(MeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
