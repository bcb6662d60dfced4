/*
 * Writes and reads mail templates in SY_SYMailTmplet. addMailTemplateBatch never asks for an ID:
 * the record must carry one of at least 1, and the insert is only appended to the caller's list
 * for later execution. queryMailTemplates builds a select of five columns, adds the caller's
 * condition when one is given, and turns rows into objects with readMailTemplates.
 */
package cn.com.dalveria.model;

import android.database.Cursor;

import java.util.ArrayList;

import cn.com.dalveria.db.DataAccess;
import cn.com.dalveria.db.SqlStatement;

public final class MailTemplateStore {
    public static int version = 0;

    public static long addMailTemplateBatch(MailTemplate record, ArrayList<SqlStatement> sqlList) {
        long recordId = record.recordId;

        // A recordId of 0 or below throws before anything is added to sqlList.
        if (recordId < 1)
            throw new RuntimeException("addDatErr,ID<1");

        String sqlString = "insert into SY_SYMailTmplet(" + "[ID0],[name0],[type0],[mail_title],[mail_body]" + ") values(?,?,?,?,?)";

        SqlStatement sqlValue = new SqlStatement(true);
        sqlValue.sql = sqlString;
        sqlValue.addArg("" + recordId);
        sqlValue.addTruncatedArg("" + record.name, 32);
        sqlValue.addArg("" + record.type);
        // The title gets a limit of 99 and the body 4000.
        sqlValue.addTruncatedArg("" + record.mailTitle, 99);
        sqlValue.addTruncatedArg("" + record.mailBody, 4000);

        sqlList.add(sqlValue);

        return recordId;
    }

    /**
     * Column 2 is read as an int into type, matching the position of type0 in the select; a null
     * or empty cursor yields null.
     */
    private static MailTemplate[] readMailTemplates(Cursor c) {
        MailTemplate[] rt = null;

        if (c != null && c.getCount() > 0) {
            int k = c.getCount();

            rt = new MailTemplate[k];
            c.moveToFirst();
            for (int i = 0; i < k; i++) {
                rt[i] = new MailTemplate();
                rt[i].recordId = c.getLong(0);
                rt[i].name = c.getString(1);
                rt[i].type = c.getInt(2);
                rt[i].mailTitle = c.getString(3);
                rt[i].mailBody = c.getString(4);

                c.moveToNext();
            }
        }

        return rt;
    }

    public static MailTemplate[] queryMailTemplates(DataAccess d, SqlStatement sql) {
        MailTemplate[] records = null;

        String preSql = "select ";
        StringBuffer didm = new StringBuffer();
        didm.append("[ID0]");
        didm.append(",[name0]");
        didm.append(",[type0]");
        didm.append(",[mail_title]");
        didm.append(",[mail_body]");
        String mainTable = " from SY_SYMailTmplet ";

        String execSql = preSql + didm.toString() + mainTable;

        // Without a condition every template is returned; with one, the passed statement's sql is
        // replaced by the full select while its bound args stay in place for the query.
        if (sql == null)
            sql = new SqlStatement(false);
        else
            execSql += " where " + sql.sql;

        sql.sql = execSql;
        Cursor c = d.query(sql);
        if (c != null) {
            records = readMailTemplates(c);

            c.close();
        }

        return records;
    }

}
