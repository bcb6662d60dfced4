/*
 * On dialog confirmation, stores setSendId 0 in the set preferences only if the checkbox is
 * ticked; if it is unticked, nothing is saved.
 */
package com.velmeto.UIGame;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

/**
 * 保持比武的监听器，不弹出窗体
 */
final class SendIdSaveListener implements DialogInterface.OnClickListener {
	private final CheckBox checkBox;
	final SetActivity activity;

	SendIdSaveListener(SetActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (checkBox.isChecked()) {
			SharedPreferences preferences = activity.getSharedPreferences("set", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("setSendId", 0);
			// commit writes synchronously, so the value is saved by the time onClick returns.
			editor.commit();
		}
	}
}
