/*
 * Dialog button listener that writes 0 to "setSendId" in the private "set" preferences, but only
 * if the given check box is ticked when the button is clicked. If the box is unticked, the
 * preferences stay unchanged.
 */
package com.velmeto.UIGame;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.content.Context;

final class CheckBoxClickListener implements DialogInterface.OnClickListener {
	final GradeActivity activity;
	private final CheckBox checkBox;

	CheckBoxClickListener(GradeActivity instance, CheckBox box) {
		super();
		activity = instance;
		checkBox = box;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (checkBox.isChecked()) {
			SharedPreferences shared = activity.getSharedPreferences("set", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = shared.edit();
			editor.putInt("setSendId", 0);
			editor.commit();
		}
	}
}
