package net.velmeto.Calendar;

import android.content.DialogInterface;
import android.content.Intent;

import com.velmeto.Views.LookImageDetail;

import cn.com.dalveria.model.NoteRecord;

/**
 * Menu for image notes: which 0 opens the image at record.filePath and which 1 deletes. Indexes follow
 * the item array in NoteRecordLongClickListener.
 */
final class NoteImageListener implements DialogInterface.OnClickListener {
	final NoteRecordLongClickListener listener;
	private final NoteRecord record;

	NoteImageListener(NoteRecordLongClickListener listener1, NoteRecord record1) {
		this.record = record1;
		this.listener = listener1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 1) {
			this.listener.activity.deleteRecord(this.record);
		} else if (which == 0) {
			Intent intent = new Intent(this.listener.activity, LookImageDetail.class);
			intent.putExtra("url", this.record.filePath);
			intent.putExtra("index", -1);
			this.listener.activity.startActivity(intent);
		}
	}
}
