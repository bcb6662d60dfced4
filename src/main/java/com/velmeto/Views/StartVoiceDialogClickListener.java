/*
 * Hides the overlay and opens VoiceDialog for the customer selected in CustomerMainAct, passing
 * the id as the string extra "id0". Unlike the camera and gallery listeners, it uses startActivity
 * and waits for no result.
 */
package com.velmeto.Views;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import net.velmeto.CloudAst.CustomerMainAct;

final class StartVoiceDialogClickListener implements View.OnClickListener {
	final LookImageActivity activity;
	private final RelativeLayout overlay;

	StartVoiceDialogClickListener(LookImageActivity activity,
			RelativeLayout overlay) {
		this.activity = activity;
		this.overlay = overlay;
	}

	  @Override
	 public final void onClick(View v) {
	this.overlay.setVisibility(View.INVISIBLE);
	 Intent intent = new Intent();
	 intent.putExtra("id0", new StringBuilder().append(CustomerMainAct.selectedCustomerId).toString());
	 intent.setClass(activity, VoiceDialog.class);
	 activity.startActivity(intent);
	 }
}
