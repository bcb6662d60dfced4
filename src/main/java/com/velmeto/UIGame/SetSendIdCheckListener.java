/*
 * While the bind dialog's check box is ticked, its TVshowSetSendId text is shown. When unticked,
 * the text is set to GONE, which also removes it from the layout.
 */
package com.velmeto.UIGame;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import net.dalveria.bxmm.R;

final class SetSendIdCheckListener implements CompoundButton.OnCheckedChangeListener {
	final GradeActivity activity;
	private final View view;

	SetSendIdCheckListener(GradeActivity instance, View dialogView) {
		super();
		activity = instance;
		view = dialogView;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			((TextView) view.findViewById(R.id.TVshowSetSendId))
					.setVisibility(View.VISIBLE);
		} else {
			((TextView) view.findViewById(R.id.TVshowSetSendId))
					.setVisibility(View.GONE);
		}
	}
}
