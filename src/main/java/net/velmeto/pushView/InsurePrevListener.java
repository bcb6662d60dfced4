/*
 * Moves the insurance screen to the previous entry, clamping the index at 0 and toggling the
 * previous and next buttons.
 */
package net.velmeto.pushView;

import android.view.View;
import android.widget.Button;

final class InsurePrevListener implements View.OnClickListener{

	final InsureAct activity;
	private final Button previousButton;
	private final Button nextButton;

	InsurePrevListener(InsureAct activity,
			Button previousButton, Button nextButton){
		this.activity = activity;
		this.previousButton = previousButton;
		this.nextButton = nextButton;
	}

	public final void onClick(View v){
		activity.index--;
		// Stepping from 0 gives -1, which clamps back to 0 and hides previous. No refresh is
		// needed because the shown entry is unchanged.
		if (activity.index < 0){
			activity.index = 0;
			previousButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.VISIBLE);
		}
		else{
			previousButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
