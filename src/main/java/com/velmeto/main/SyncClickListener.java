/*
 * Dialog button handler that only sets SharedState.sentCount to 1. The button index is ignored,
 * and any work that follows is left to the code that reads that field.
 */
package com.velmeto.main;

import android.content.DialogInterface;

import net.dalveria.bxmmsvr.SharedState;

// 一键同步通讯录：同步服务的下一轮立即同步通讯录，完成后提示
final class SyncClickListener implements DialogInterface.OnClickListener {
	final ActShowFunSet activity;

	SyncClickListener(ActShowFunSet activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SharedState.sentCount = 1;
	}
}
