/*
 * Dialog button listener whose click does nothing, for buttons that must have a listener but need
 * no action.
 */
package com.velmeto.main;

import android.content.DialogInterface;

// 空 OnClickListener，等价于 lambda (dialog, which) -> {}
final class NoOpDialogListener implements DialogInterface.OnClickListener {
  final ActShowFunWWW activity;

  NoOpDialogListener(ActShowFunWWW act) {
    this.activity = act;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
