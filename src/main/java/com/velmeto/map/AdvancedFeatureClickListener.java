/*
 * Shows a long toast saying a premium feature is not yet open, whichever view was clicked; the
 * MarkerActivity is used only as the toast's context.
 */
package com.velmeto.map;

import android.view.View;
import android.widget.Toast;

final class AdvancedFeatureClickListener implements View.OnClickListener {
	final MarkerActivity activity;
	AdvancedFeatureClickListener(MarkerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		Toast.makeText(activity, "此功能为高级版功能，并且暂时未开放，敬请关注！",
				Toast.LENGTH_LONG).show();
	}
}
