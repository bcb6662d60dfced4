/*
 * Positive button of the download dialog, which asks the system to view a fixed ppt URL through
 * the activity held by the owning ShareDownloadListener.
 */
package com.velmeto.UIUeb;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenPptListener implements DialogInterface.OnClickListener {
	final ShareDownloadListener owner;
	OpenPptListener(ShareDownloadListener owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse("http://ppt.doc-host.example/files/guide.ppt");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// No handler is checked first, so this depends on an app being able to open the link.
		owner.activity.startActivity(intent);
	}
}
