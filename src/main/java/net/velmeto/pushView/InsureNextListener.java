/*
 * Moves the insurance screen to the next entry, clamping the index at the last item and toggling
 * the previous and next buttons.
 */
package net.velmeto.pushView;

import android.view.View;
import android.widget.Button;

final class InsureNextListener implements View.OnClickListener{

	final InsureAct activity;
	private final Button previousButton;
	private final Button nextButton;

	InsureNextListener(InsureAct activity,
			Button previousButton, Button nextButton)
	{
		this.activity = activity;
		this.previousButton = previousButton;
		this.nextButton = nextButton;
	}

	public final void onClick(View v){
		activity.index = (1 + activity.index);
		// With 3 items, a step from 2 to 3 clamps back to 2 and hides next. The adapter is
		// refreshed only in the other branch, where the index really changed.
		if (activity.index > -1 + activity.items.size()){
			activity.index = (-1 + activity.items.size());
			previousButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
		}
		else{
			previousButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
