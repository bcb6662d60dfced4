package net.velmeto.Calendar;

import android.view.View;

import java.util.Date;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.model.NoteRecord;
import cn.com.dalveria.model.NoteRecordStore;

/**
 * Saves an image note that points at the activity's imagePath. Content and title are empty
 * strings rather than null.
 */
final class ShorthandImgSaveListener implements View.OnClickListener {
	ShorthandImgSaveListener(ShorthandImgAct shorthandImgAct) {
		this.activity = shorthandImgAct;
	}

	final ShorthandImgAct activity;

	@Override
	public final void onClick(View view) {
		NoteRecord record = new NoteRecord();
		record.type = 1;
		record.createTime = new Date();
		record.filePath = this.activity.imagePath;
		record.title = "";
		record.content = "";
		DbHelper dbhelper = new DbHelper(this.activity);
		dbhelper.open();
		NoteRecordStore.addNoteRecord(dbhelper, record);
		dbhelper.close();
		this.activity.finish();
	}
}
