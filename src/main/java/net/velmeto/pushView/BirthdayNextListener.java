/*
 * Moves the birthday screen to the next entry. It clamps the index to the last item, toggles the
 * previous and next buttons, and then refreshes the adapter so it shows the new index.
 */
package net.velmeto.pushView;

import android.view.View;
import android.widget.Button;

final class BirthdayNextListener implements View.OnClickListener
{
	final BirthdayAct activity;
	private final Button previousButton;
	private final Button nextButton;

	BirthdayNextListener(BirthdayAct activity, Button previousButton, Button nextButton)
	{
		this.activity = activity;
		this.previousButton = previousButton;
		this.nextButton = nextButton;
	}

	public final void onClick(View v)
	{
		this.activity.index = (1 + this.activity.index);
		// The >= test means that reaching index size - 1 already hides next. With 3 items,
		// stepping from 1 to 2 keeps 2 and hides next.
		if (this.activity.index >= -1 + this.activity.items.size())
		{
			this.activity.index = (-1 + this.activity.items.size());
			previousButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
		}
		else{
			this.previousButton.setVisibility(View.VISIBLE);
			this.nextButton.setVisibility(View.VISIBLE);
		}
		activity.adapter.notifyDataSetChanged();
	}
}
