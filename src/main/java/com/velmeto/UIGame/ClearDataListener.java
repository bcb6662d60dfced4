/*
 * On confirmation, clears the game data through GameConfig and redraws the settings screen to show
 * the reset state.
 */
package com.velmeto.UIGame;

import android.content.DialogInterface;

/**
 * 清除数据监听器
 */
final class ClearDataListener implements DialogInterface.OnClickListener {
	final SetActivity activity;

	ClearDataListener(SetActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		GameConfig.clearData(activity);
		activity.refresh();
	}
}
