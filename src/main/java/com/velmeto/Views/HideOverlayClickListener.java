/*
 * Hides the given overlay on click. INVISIBLE keeps its layout space. The activity argument is not
 * kept.
 */
package com.velmeto.Views;

import android.view.View;
import android.widget.RelativeLayout;

final class HideOverlayClickListener implements View.OnClickListener {
	private final RelativeLayout overlay;

	HideOverlayClickListener(LookImageActivity activity, RelativeLayout overlay) {
		this.overlay = overlay;
	}

	public final void onClick(View v) {
		this.overlay.setVisibility(View.INVISIBLE);
	}
}
