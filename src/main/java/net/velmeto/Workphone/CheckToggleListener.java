/*
 * Flips the activity's checked flag on each click and swaps the image between the selected and
 * plain drawables, so the image always matches the flag. The two dial listeners read this flag to
 * decide whether to save the chosen call mode.
 */
package net.velmeto.Workphone;

import android.view.View;
import android.widget.ImageView;

import net.dalveria.bxmm.R;

final class CheckToggleListener implements View.OnClickListener {
	final MakingACallAct activity;
	private final ImageView checkBox;

	CheckToggleListener(MakingACallAct activity, ImageView checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.checked) {
			activity.checked = true;
			checkBox.setImageResource(R.drawable.chools_sel);
		} else {
			activity.checked = false;
			checkBox.setImageResource(R.drawable.chools);
		}
	}
}
