/*
 * Negative-button handler for the image download prompt; it does nothing, so the dialog closes
 * without downloading.
 */
package net.velmeto.attach;

import android.content.DialogInterface;

final class ImageCancelListener implements DialogInterface.OnClickListener {
	final AttachmentOpener owner;

	ImageCancelListener(AttachmentOpener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
