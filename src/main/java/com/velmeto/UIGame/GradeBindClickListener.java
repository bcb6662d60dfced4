/*
 * Handles the OK button of the bind dialog. It reads the entered account and rejects the user's
 * own id, reopening the dialog with a message. Any other account is verified off the UI thread by
 * GradeCheckPidThread.
 */
package com.velmeto.UIGame;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import net.dalveria.bxmm.R;

final class GradeBindClickListener implements DialogInterface.OnClickListener {
	final GradeActivity activity;
	private final View view;

	GradeBindClickListener(GradeActivity instance, View dialogView) {
		super();
		activity = instance;
		view = dialogView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String pid = ((EditText) view.findViewById(R.id.ETusername)).getText()
				.toString();
		// The comparison is exact, so an entry with surrounding spaces does not match the user's
		// id.
		if (GameConfig.getUserId().equals(pid)) {
			activity.showBindDialog();
			Toast.makeText(activity, "接收人不可以设置为自己！", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		Thread tthread = new GradeCheckPidThread(this, pid);
		tthread.start();
	}
}
