/*
 * Adapts downloaded call-log records to the SyncTable interface used by the download pass. Each
 * record is written to SY_CallTelLog through CallTelLogDao and then mirrored as a contact-history
 * row in SY_CusContact. Because hasPending returns false, the downloader inserts a call only when
 * no row with its id0 exists; insertRecords then replaces the matching contact rows. loadRecords
 * yields null and markSynced does nothing, so this table offers no local changes.
 */
package com.velmeto.sync;

import cn.com.dalveria.browser.DictCodes;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.CallTelLogDao;
import cn.com.dalveria.model.CusContactDao;
import cn.com.dalveria.model.ServiceRecord;
import cn.com.dalveria.model.UploadRecord;

import java.util.ArrayList;

final class CallLogSyncer implements SyncTable {
    @Override
    public final long getRecordId(JsonEntity e) {
        return ((UploadRecord) e).recordId;
    }

    @Override
    public final void queueUpdate(DbHelper db, JsonEntity e, ArrayList stmts) {
        CallTelLogDao.insert(db, (UploadRecord) e, stmts, true);
    }

    @Override
    public final void markSynced(long[] ids, DbHelper db) {
        // No-op.
    }

    @Override
    public final void insertRecords(JsonEntity[] recs, DbHelper db) {
        // Null or empty arrays write nothing; otherwise each record yields one delete plus one
        // contact insert.
        if (recs != null && recs.length > 0) {
            ArrayList stmts = new ArrayList();
            for (int i = 0; i < recs.length; i++) {
                UploadRecord rec = (UploadRecord) recs[i];
                ServiceRecord sr = new ServiceRecord();
                sr.customerId = rec.targetId;
                sr.customerName = rec.targetName;
                sr.dateTime = rec.beginTime;
                // An inOut of 0 gets the incoming label; any other value gets the outgoing one.
                if (rec.inOut == 0) {
                    sr.message = "呼入，";
                } else {
                    sr.message = "呼出，";
                }
                int len = rec.length;
                String msg = "";
                // Durations of 60 seconds or more are split into minutes and seconds, so 125
                // becomes 2分5秒; 59 or less stays as seconds only.
                if (len > 59) {
                    msg = String.valueOf(msg) + String.valueOf(len / 60) + "分";
                    msg = String.valueOf(msg) + String.valueOf(len % 60) + "秒";
                } else {
                    msg = String.valueOf(msg) + String.valueOf(len) + "秒";
                }
                sr.message = String.valueOf(sr.message) + msg;
                sr.resultId = rec.recordId;
                sr.title = "";
                sr.type = DictCodes.CallLog.getCode();
                // Removing any earlier contact row with the same type and record id first keeps a
                // re-downloaded call from appearing twice.
                stmts.add(new SqlStatement(
                        "delete from SY_CusContact where type0=" + sr.type + " and rs_id=" + sr.resultId, true));
                CusContactDao.insertToBatch(db, sr, stmts);
                // The batch is flushed once it passes 50 statements, and the executeBatch after
                // the loop writes what remains.
                if (stmts.size() > 50) {
                    db.executeBatch(stmts);
                    stmts.clear();
                }
            }
            db.executeBatch(stmts);
        }
    }

    @Override
    public final boolean hasPending() {
        return false;
    }

    @Override
    public final JsonEntity[] loadRecords(DbHelper db) {
        return null;
    }

    @Override
    public final JsonEntity createRecord() {
        return new UploadRecord();
    }

    @Override
    public final String getTableName() {
        return "SY_CallTelLog";
    }

    @Override
    public final String getTableCode() {
        return "calllog";
    }

    @Override
    public final String getFlagColumn() {
        return "edit_type";
    }
}
