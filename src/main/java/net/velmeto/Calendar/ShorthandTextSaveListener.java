/*
 * Saves the typed text as a type 0 note with empty title and file path and the current time, using
 * a DbHelper that is opened and closed around the insert. Empty input only shows a toast. The
 * activity finishes in both cases, so an empty entry closes the screen without storing anything.
 */
package net.velmeto.Calendar;

import android.view.View;
import android.widget.EditText;

import java.util.Date;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.model.NoteRecord;
import cn.com.dalveria.model.NoteRecordStore;
import cn.com.dalveria.util.AppUtils;

final class ShorthandTextSaveListener implements View.OnClickListener {
	private final EditText editText;
	final ShorthandTextAct activity;

	ShorthandTextSaveListener(ShorthandTextAct shorthandTextAct, EditText contentText) {
		this.activity = shorthandTextAct;
		this.editText = contentText;
	}

	@Override
	public final void onClick(View view) {
		String text = this.editText.getText().toString();

		if (text.length() > 0) {
			NoteRecord record = new NoteRecord();
			record.filePath = "";
			record.type = 0;
			record.content = text;
			record.title = "";
			record.createTime = new Date();
			DbHelper dbhelper = new DbHelper(this.activity);
			dbhelper.open();
			NoteRecordStore.addNoteRecord(dbhelper, record);
			dbhelper.close();
		} else {
			AppUtils.showToast("请输入速记内容", this.activity);
		}
		this.activity.finish();
	}
}
