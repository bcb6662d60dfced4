/*
 * A dialog click listener that opens a fixed remote presentation URI with an ACTION_VIEW intent,
 * started through the owner's activity so the system picks a viewer app.
 */
package com.velmeto.UIUeb;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class PptOpenListener implements DialogInterface.OnClickListener {
  final Html1ShareDownloadListener owner;
  PptOpenListener(Html1ShareDownloadListener owner) {
   this.owner=owner;
  }
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse("http://ppt.vendor.example/docs/intro.ppt");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		owner.activity.startActivity(it);

	}
	
}
