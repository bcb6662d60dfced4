/*
 * Negative-button handler for the download dialog; its click handler does nothing itself.
 */
package com.velmeto.UIUeb;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {
	final ShareDownloadListener owner;
	CancelDownloadListener(ShareDownloadListener owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
