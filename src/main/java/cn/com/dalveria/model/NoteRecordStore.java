/*
 * Persists notes in SY_NoteRecord. addNoteRecord inserts with a new ID from d, findNoteRecord
 * looks up one note by ID through a bound parameter, and queryNoteRecords reads all notes,
 * optionally sorted by a given field. Both readers share readNoteRecords, whose isGetFirst flag
 * decides whether one row or all rows become NoteRecord objects.
 */
package cn.com.dalveria.model;

import android.database.Cursor;

import java.util.ArrayList;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.DataAccess;
import cn.com.dalveria.db.SqlStatement;

public final class NoteRecordStore {
    public static int version = 0;

    public static long addNoteRecord(DataAccess d, NoteRecord record) {
        ArrayList<SqlStatement> sqlList = new ArrayList<SqlStatement>();
        long recordId = d.nextId("SY_NoteRecord", 1);

        String sqlString = "insert into SY_NoteRecord(" + "[ID0],[type0],[file_path],[content0],[title0],[create_time],[edit_type]"
                + ") values(?,?,?,?,?,?,?)";

        SqlStatement sqlValue = new SqlStatement(true);
        sqlValue.sql = sqlString;
        sqlValue.addArg("" + recordId);
        sqlValue.addArg("" + record.type);
        // Limits passed are 128 for filePath, 512 for content and 32 for title.
        sqlValue.addTruncatedArg("" + record.filePath, 128);
        sqlValue.addTruncatedArg("" + record.content, 512);
        sqlValue.addTruncatedArg("" + record.title, 32);
        sqlValue.addArg(DateUtil.formatDate(record.createTime));
        sqlValue.addArg("" + record.editType);

        sqlList.add(sqlValue);

        // The list holds only the statement just built, so d.execute runs it directly.
        if (sqlList.size() == 1) {
            d.execute(sqlList.get(0));
        } else {
            d.executeBatch(sqlList);
        }

        return recordId;
    }

    public static NoteRecord findNoteRecord(DataAccess d, long recordId) {
        NoteRecord record = null;

        String sqlString = "select " + "[ID0],[type0],[file_path],[content0],[title0],[create_time],[edit_type]" + " from SY_NoteRecord"
                + " where ID0=?";

        // The ID is bound as text through the placeholder rather than pasted into the SQL string.
        SqlStatement sqlValue = new SqlStatement(sqlString, true);
        sqlValue.addArg("" + recordId);

        Cursor c = d.query(sqlValue);
        // A cursor with no rows is closed here and null is returned; the cursor is closed in both
        // branches.
        if (c.getCount() != 0) {
            NoteRecord[] rt = readNoteRecords(c, true);

            c.close();

            if (rt != null && rt.length > 0)
                record = rt[0];
        } else {
            c.close();
        }

        return record;
    }

    /**
     * With isGetFirst the count is forced to 1, so a cursor of 3 rows gives an array of length 1
     * holding the first row; without it, all 3 are read. Columns are read by index 0 to 6 in
     * select list order, and a null or empty cursor gives null.
     */
    private static NoteRecord[] readNoteRecords(Cursor c, boolean isGetFirst) {
        if (c != null) {
            if (c.getCount() > 0) {
                NoteRecord[] rt = null;
                int k = c.getCount();

                if (isGetFirst) {
                    k = 1;
                }

                rt = new NoteRecord[k];
                c.moveToFirst();
                for (int i = 0; i < k; i++) {
                    rt[i] = new NoteRecord();
                    rt[i].recordId = c.getLong(0);
                    rt[i].type = c.getInt(1);
                    rt[i].filePath = c.getString(2);
                    rt[i].content = c.getString(3);
                    rt[i].title = c.getString(4);
                    rt[i].createTime = (DateUtil.parseDate(c.getString(5) + ""));
                    rt[i].editType = c.getInt(6);

                    c.moveToNext();
                }

                return rt;
            }
        }

        return null;
    }

    public static NoteRecord[] queryNoteRecords(DataAccess d, String sortField) {
        Cursor c;
        NoteRecord[] records = null;
        SqlStatement sql = new SqlStatement(false);
        String preSql = "select ";
        StringBuffer didm = new StringBuffer();
        didm.append("[ID0]");
        didm.append(",[type0]");
        didm.append(",[file_path]");
        didm.append(",[content0]");
        didm.append(",[title0]");
        didm.append(",[create_time]");
        didm.append(",[edit_type]");
        String mainTable = " from SY_NoteRecord ";

        String execSql = preSql + didm.toString() + mainTable;

        // A null or empty sortField leaves the query unordered; any other text is appended after
        // order by exactly as given, for example "create_time desc".
        if (sortField == null || sortField.length() <= 0) {
            execSql += "";
        } else {
            execSql += " order by " + sortField;
        }

        sql.sql = execSql;
        c = d.query(sql);
        if (c != null) {
            records = readNoteRecords(c, false);

            c.close();
        }

        return records;
    }

}
