/*
 * Finishes the insurance screen when the attached close view is clicked.
 */
package net.velmeto.pushView;

import android.view.View;

final class InsureCloseListener implements View.OnClickListener{

	final InsureAct activity;

	InsureCloseListener(InsureAct activity){
		this.activity = activity;
	}

	public final void onClick(View v){
		activity.finish();
	}
}
