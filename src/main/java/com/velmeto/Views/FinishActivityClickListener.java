/*
 * Closes LookImageActivity when the attached view is clicked.
 */
package com.velmeto.Views;

import android.view.View;

final class FinishActivityClickListener implements View.OnClickListener {
	final LookImageActivity activity;
	FinishActivityClickListener(LookImageActivity activity){
		this.activity = activity;
	}
	@Override
	  public final void onClick(View v) {
		// No result is set before closing.
		activity.finish();
	}
}
