/*
 * Negative-button handler for the video download prompt; it does nothing, so the dialog closes
 * without downloading.
 */
package net.velmeto.attach;

import android.content.DialogInterface;

final class VideoCancelListener implements DialogInterface.OnClickListener {
	final AttachmentOpener owner;

	VideoCancelListener(AttachmentOpener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
