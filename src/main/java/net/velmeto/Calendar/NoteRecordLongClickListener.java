/*
 * Opens an action menu for each note type when a row's content frame is long-pressed, reading the
 * NoteRecord from the tag that NoteRecordAdapter set. Each type gets its own two-item array and
 * its own listener. Index 0 is that type's action and index 1 is deletion, and the listeners
 * depend on that order.
 */
package net.velmeto.Calendar;

import android.app.AlertDialog;
import android.view.View;

import cn.com.dalveria.model.NoteRecord;

final class NoteRecordLongClickListener implements View.OnLongClickListener {
	final NoteRecordAct activity;

	NoteRecordLongClickListener(NoteRecordAct activity1) {
		this.activity = activity1;
	}

	@Override
	public final boolean onLongClick(View view) {
		// The tag must be a NoteRecord; a null tag would fail on record.type below.
		NoteRecord record = (NoteRecord) view.getTag();
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);

		switch (record.type) {
		case 0:
			String[] textItems = { "复制文本", "删除速记" };
			builder.setTitle("操作")
					.setItems(textItems,
							new NoteCopyDeleteListener(this, record))
					.setNegativeButton("取消", null).create().show();
			break;
		case 1:
			String[] imageItems = { "查看图片", "删除速记" };
			builder.setTitle("操作")
					.setItems(imageItems,
							new NoteImageListener(this, record))
					.setNegativeButton("取消", null).create().show();
			break;
		case 2:
			String[] voiceItems = { "播放录音", "删除速记" };
			builder.setTitle("操作")
					.setItems(voiceItems,
							new NoteVoiceListener(this, record))
					.setNegativeButton("取消", null).create().show();
			break;
		default:
			break;
		}
		// Returns true for every type, unknown ones included, which consumes the long press so no
		// ordinary click follows it.
		return true;
	}
}
