/*
 * Acts on the long-press menu for a text note. Index 0 copies the note's content to the clipboard
 * and shows a toast, index 1 deletes the record through the activity, and any other index does
 * nothing. These indexes follow textItems in NoteRecordLongClickListener.
 */
package net.velmeto.Calendar;

import android.content.ClipboardManager;
import android.content.DialogInterface;

import cn.com.dalveria.model.NoteRecord;
import cn.com.dalveria.util.AppUtils;
import android.content.Context;

final class NoteCopyDeleteListener implements DialogInterface.OnClickListener {
	NoteCopyDeleteListener(NoteRecordLongClickListener listener1,
			NoteRecord record1) {
		this.record = record1;
		this.listener = listener1;
	}

	final NoteRecordLongClickListener listener;
	private final NoteRecord record;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 1) {
			this.listener.activity.deleteRecord(this.record);
		} else if (which == 0) {
			((ClipboardManager) this.listener.activity
					.getSystemService(Context.CLIPBOARD_SERVICE)).setText(this.record.content);
			AppUtils.showToast("文本已复制", this.listener.activity);
		}
	}
}
