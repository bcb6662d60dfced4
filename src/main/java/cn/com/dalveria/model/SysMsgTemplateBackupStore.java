/*
 * Handles SY_SYSMSTmplet_S, a table with the same five columns that SysMsgTemplateStore writes to
 * SY_SYSMSTmplet. addSysMsgTemplateBackupBatch needs a caller-set ID of at least 1 and only
 * appends its insert to the caller's list. querySysMsgTemplateBackups selects the five columns
 * with an optional condition and reads the rows through readSysMsgTemplateBackups.
 */
package cn.com.dalveria.model;

import android.database.Cursor;

import java.util.ArrayList;

import cn.com.dalveria.db.DataAccess;
import cn.com.dalveria.db.SqlStatement;

public final class SysMsgTemplateBackupStore {
    public static int version = 0;

    public static long addSysMsgTemplateBackupBatch(SmsTempleSRecord record, ArrayList<SqlStatement> sqlList) {
        long recordId = record.recordId;

        // No ID is generated here, so a recordId below 1, such as 0, throws a RuntimeException
        // before anything reaches sqlList.
        if (recordId < 1)
            throw new RuntimeException("addDatErr,ID<1");

        String sqlString = "insert into SY_SYSMSTmplet_S(" + "[ID0],[name0],[type0],[content0],[edit_type]"
                + ") values(?,?,?,?,?)";

        SqlStatement sqlValue = new SqlStatement(true);
        sqlValue.sql = sqlString;
        sqlValue.addArg("" + recordId);
        sqlValue.addTruncatedArg("" + record.name, 32);
        sqlValue.addArg("" + record.type);
        sqlValue.addTruncatedArg("" + record.content, 512);
        sqlValue.addArg("" + record.editType);

        sqlList.add(sqlValue);

        return recordId;
    }

    /**
     * Reads every row by column index 0 to 4, matching the select list; a null or empty cursor
     * gives null rather than an empty array.
     */
    private static SmsTempleSRecord[] readSysMsgTemplateBackups(Cursor c) {
        SmsTempleSRecord[] rt = null;

        if (c != null && c.getCount() > 0) {
            int k = c.getCount();

            rt = new SmsTempleSRecord[k];
            c.moveToFirst();
            for (int i = 0; i < k; i++) {
                rt[i] = new SmsTempleSRecord();
                rt[i].recordId = c.getLong(0);
                rt[i].name = c.getString(1);
                rt[i].type = c.getInt(2);
                rt[i].content = c.getString(3);
                rt[i].editType = c.getInt(4);

                c.moveToNext();
            }
        }

        return rt;
    }

    public static SmsTempleSRecord[] querySysMsgTemplateBackups(DataAccess d, SqlStatement sql) {
        SmsTempleSRecord[] records = null;

        String preSql = "select ";
        StringBuffer didm = new StringBuffer();
        didm.append("[ID0]");
        didm.append(",[name0]");
        didm.append(",[type0]");
        didm.append(",[content0]");
        didm.append(",[edit_type]");
        String mainTable = " from SY_SYSMSTmplet_S ";

        String execSql = preSql + didm.toString() + mainTable;

        // A null sql means no filter; otherwise its sql text becomes the where condition and is
        // then replaced with the full query.
        if (sql == null)
            sql = new SqlStatement(false);
        else
            execSql += " where " + sql.sql;

        sql.sql = execSql;
        Cursor c = d.query(sql);
        if (c != null) {
            records = readSysMsgTemplateBackups(c);

            c.close();
        }

        return records;
    }

}
