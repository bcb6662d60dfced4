/*
 * Deletes the entry shown at currentIndex. Type 5 notes lose their SY_NoteRecord row and their
 * file. Any other type is deleted from SY_WKCalendar, then a "WKC" delete mark is stored for sync,
 * delete-mark upload is enabled and the reminder worker is cancelled. The entry and its cached
 * page then leave the activity's lists, and the page is handed to the adapter's currentView so
 * destroyItem can detach it. Finally the activity finishes when nothing remains and the pager is
 * refreshed.
 */
package net.velmeto.Calendar;

import android.view.View;

import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.DataSyncRecord;
import cn.com.dalveria.model.DelMarkDao;
import cn.com.dalveria.model.NoteRecordStore;

import com.velmeto.sync.SyncUploadTask;

import java.io.File;
import java.util.Date;

import net.dalveria.bxmmsvr.ReminderScheduler;

final class DeleteEntryClickListener implements View.OnClickListener{
    final ShowDayDetils activity;

    DeleteEntryClickListener(ShowDayDetils activity0){
        activity = activity0;
    }

    @Override
    public void onClick(View view) {
        DayListClass dli = (DayListClass) activity.dayList
                .get(activity.currentIndex);
        // shorthand notes: also delete the attached file
        if (dli.dayType == 5) {
            SqlStatement eStatement = new SqlStatement(
                    "delete from SY_NoteRecord where ID0=?", true);
            // Errors reading the note or deleting its file are swallowed, so the row is deleted
            // regardless; an empty path skips the file.
            try {
                String filePath = NoteRecordStore.findNoteRecord(
                        activity.db, dli.dayId).filePath;

                if (filePath.length() > 0) {
                    File f = new File(filePath);
                    f.delete();
                }
            } catch (Exception e) {
            }
            eStatement.addArg(dli.dayId);
            activity.db.execute(eStatement);
        } else {
            SqlStatement eStatement = new SqlStatement(
                    "delete from SY_WKCalendar where ID0=?", true);
            eStatement.addArg(dli.dayId);
            activity.db.execute(eStatement);

            DataSyncRecord record = new DataSyncRecord();
            record.dataId = dli.dayId;
            record.time = new Date();
            record.dataType = "WKC";
            DelMarkDao.insert(activity.db, record);
            SyncUploadTask.enableDelMark();
            ReminderScheduler.cancelWorker();
        }

        activity.dayList.remove(activity.currentIndex);
        // dayList is already shorter here but pageViews is not, so currentIndex still points at
        // the deleted page. It must be read before the next line's remove shifts the list.
        activity.pagerAdapter.currentView =
                (View) activity.pageViews.get(activity.currentIndex);
        activity.pageViews.remove(activity.currentIndex);

        // With no entries left the activity finishes, and the pager is still notified afterwards.
        if (activity.dayList.size() == 0) {
            activity.finish();
        }

        // refresh the pager
        activity.pagerAdapter.notifyDataSetChanged();
    }
}
