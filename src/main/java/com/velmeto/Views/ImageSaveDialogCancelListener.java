/*
 * Dialog button handler with an empty onClick, so pressing this button runs no app code.
 */
package com.velmeto.Views;

import android.content.DialogInterface;

final class ImageSaveDialogCancelListener implements DialogInterface.OnClickListener {
	final LookImageActivity activity;
	ImageSaveDialogCancelListener(LookImageActivity activity){
		this.activity = activity;
	}
	@Override
	  public final void onClick(DialogInterface dialog, int whichButton) {
	  }
}
