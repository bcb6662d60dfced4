/*
 * Saves the current recording as a type 2 note with empty title and content, its file path and the
 * current time. The insert uses a DbHelper opened and closed just for it, then recording stops and
 * the activity finishes; type 2 is the voice case in DayPagerAdapter.
 */
package net.velmeto.Calendar;

import android.view.View;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.model.NoteRecord;
import cn.com.dalveria.model.NoteRecordStore;

import java.util.Date;

final class SaveRecordClickListener implements View.OnClickListener {
    final ShorthandVoiceAct activity;

    SaveRecordClickListener(ShorthandVoiceAct activity0) {
        activity = activity0;
    }

    @Override
    public final void onClick(View view) {
        NoteRecord nr = new NoteRecord();
        nr.filePath = activity.recordPath;
        nr.type = 2;
        nr.content = "";
        nr.title = "";
        nr.createTime = new Date();
        DbHelper db = new DbHelper(activity);
        db.open();
        NoteRecordStore.addNoteRecord(db, nr);
        db.close();
        activity.stopRecording();
        activity.finish();
    }
}
