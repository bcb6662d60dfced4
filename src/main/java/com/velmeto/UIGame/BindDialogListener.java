/*
 * Handles confirmation of the bind dialog: it reads the entered receiver id and, unless that
 * equals the user's own id, checks it with the server on a background thread.
 */
package com.velmeto.UIGame;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import net.dalveria.bxmm.R;

/**
 * 绑定接收人的对话框监听器
 */
final class BindDialogListener implements DialogInterface.OnClickListener {
	final SetActivity activity;

	private final View dialogView;

	BindDialogListener(SetActivity activity, View dialogView) {
		this.activity = activity;
		this.dialogView = dialogView;
	}

	public final void onClick(DialogInterface dialog, int which) {
		EditText editText = (EditText) dialogView.findViewById(R.id.ETusername);
		String pid = editText.getText().toString();
		// Reopening the dialog lets the user type another id right after the rejected one.
		if (GameConfig.getUserId().equals(pid)) {
			activity.showBindDialog();
			Toast.makeText(activity, "接收人不可以设置为自己！", Toast.LENGTH_SHORT).show();
		} else {
			new CheckPidThread(this, pid).start();
		}
	}
}
