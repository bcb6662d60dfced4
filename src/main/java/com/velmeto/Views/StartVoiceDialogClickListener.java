package com.velmeto.Views;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import net.velmeto.CloudAst.CustomerMainAct;

/**
 * Hides the overlay and opens the voice dialog for the selected customer.
 */
final class StartVoiceDialogClickListener implements View.OnClickListener {
	final LookImageActivity activity;
	private final RelativeLayout overlay;

	StartVoiceDialogClickListener(LookImageActivity paramLookImageActivity,
			RelativeLayout overlay) {
		this.activity = paramLookImageActivity;
		this.overlay = overlay;
	}

	  @Override
	 public final void onClick(View paramView) {
	this.overlay.setVisibility(View.INVISIBLE);
	 Intent localIntent = new Intent();
	 // The id is read from the static selectedCustomerId at click time and passed as text under
	 // "id0".
	 localIntent.putExtra("id0", new StringBuilder().append(CustomerMainAct.selectedCustomerId).toString());
	 localIntent.setClass(activity, VoiceDialog.class);
	 activity.startActivity(localIntent);
	 }
}
