/*
 * Finishes the visit screen when the attached close view is clicked.
 */
package net.velmeto.pushView;

import android.view.View;

final class VisitCloseListener implements View.OnClickListener{

	final VisitActivity activity;

	VisitCloseListener(VisitActivity visitActivity){
		super();
		this.activity = visitActivity;
	}

	public final void onClick(View v){
		activity.finish();
	}
}
