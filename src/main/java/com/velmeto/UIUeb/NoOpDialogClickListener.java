/*
 * A dialog click listener whose onClick does nothing, for a button that needs a listener but no
 * action.
 */
package com.velmeto.UIUeb;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
  final Html1ShareDownloadListener owner;
  NoOpDialogClickListener(Html1ShareDownloadListener owner) {
   this.owner=owner;
  }
	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
