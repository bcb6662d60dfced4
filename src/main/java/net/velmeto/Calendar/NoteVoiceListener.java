package net.velmeto.Calendar;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.dalveria.controls.VoiceContols;
import cn.com.dalveria.model.NoteRecord;

/**
 * Menu for voice notes: which 0 plays the recording at record.filePath and which 1 deletes. Indexes
 * follow the item array in NoteRecordLongClickListener.
 */
final class NoteVoiceListener implements DialogInterface.OnClickListener {
	NoteVoiceListener(NoteRecordLongClickListener listener1, NoteRecord record1) {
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
			Intent intent = new Intent();
			intent.putExtra("voice", this.record.filePath);
			intent.setClass(this.listener.activity, VoiceContols.class);
			this.listener.activity.startActivity(intent);
		}
	}
}
