/*
 * Makes the overlay visible on click. The camera, voice and hide listeners set it back to
 * INVISIBLE. The activity reference is stored but not read.
 */
package com.velmeto.Views;

import android.view.View;
import android.widget.RelativeLayout;

final class ShowOverlayClickListener implements View.OnClickListener {
	final LookImageActivity activity;
	private final RelativeLayout overlay;

	ShowOverlayClickListener(LookImageActivity activity, RelativeLayout overlay) {
		this.activity = activity;
		this.overlay = overlay;
	}

	  @Override
	  public final void onClick(View v) {
	overlay.setVisibility(View.VISIBLE);
	}
}
