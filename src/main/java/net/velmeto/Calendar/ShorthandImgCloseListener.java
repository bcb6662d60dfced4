/*
 * Closes the image note activity when the view it is attached to is clicked, so no image note is
 * stored.
 */
package net.velmeto.Calendar;

import android.view.View;

final class ShorthandImgCloseListener implements View.OnClickListener {
	ShorthandImgCloseListener(ShorthandImgAct shorthandImgAct) {
		this.activity = shorthandImgAct;
	}

	final ShorthandImgAct activity;

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
