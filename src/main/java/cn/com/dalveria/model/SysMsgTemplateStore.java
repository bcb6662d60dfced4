/*
 * Manages templates in SY_SYSMSTmplet. addSysMsgTemplateBatch appends an insert to a caller's
 * list, using record.id or a new ID from d depending on isSetId. addSysMsgTemplate calls it
 * without a set ID and runs the one statement. findSysMsgTemplate and querySysMsgTemplates both
 * map rows through readSysMsgTemplates, which reads either the first row or all of them.
 */
package cn.com.dalveria.model;

import android.database.Cursor;

import java.util.ArrayList;

import cn.com.dalveria.db.DataAccess;
import cn.com.dalveria.db.SqlStatement;

public final class SysMsgTemplateStore {
    public static int version = 0;

    /**
     * Takes a new ID from d.nextId and runs the insert at once. It returns that ID, and
     * record.id is not changed.
     */
    public static long addSysMsgTemplate(DataAccess d, SmsTemplate record) {
        ArrayList<SqlStatement> sqlList = new ArrayList<SqlStatement>();
        long rt = addSysMsgTemplateBatch(d, record, sqlList, false);

        // The batch call appends only one statement, so d.execute is the branch that runs.
        if (sqlList.size() == 1) {
            d.execute(sqlList.get(0));
        } else {
            d.executeBatch(sqlList);
        }

        return rt;
    }

    public static long addSysMsgTemplateBatch(DataAccess d, SmsTemplate record, ArrayList<SqlStatement> sqlList,
            boolean isSetId) {
        long recordId;
        // The ID field here is id, not recordId as in the other records; with isSetId an id of 0
        // throws, and without it d supplies the value.
        if (isSetId) {
            recordId = record.id;
            if (recordId < 1)
                throw new RuntimeException("addDatErr,ID<1");
        } else {
            recordId = d.nextId("SY_SYSMSTmplet", 1);
        }

        String sqlString = "insert into SY_SYSMSTmplet(" + "[ID0],[name0],[type0],[content0],[edit_type]"
                + ") values(?,?,?,?,?)";

        SqlStatement sqlValue = new SqlStatement(true);
        sqlValue.sql = sqlString;
        sqlValue.addArg("" + recordId);
        // name and content get limits of 32 and 512, the same as the backup table's insert.
        sqlValue.addTruncatedArg("" + record.name, 32);
        sqlValue.addArg("" + record.type);
        sqlValue.addTruncatedArg("" + record.content, 512);
        sqlValue.addArg("" + record.editType);

        sqlList.add(sqlValue);

        return recordId;
    }

    public static SmsTemplate findSysMsgTemplate(DataAccess d, long recordId) {
        SmsTemplate record = null;

        String sqlString = "select " + "[ID0],[name0],[type0],[content0],[edit_type]" + " from SY_SYSMSTmplet"
                + " where ID0=?";

        SqlStatement sqlValue = new SqlStatement(sqlString, true);
        sqlValue.addArg("" + recordId);

        Cursor c = d.query(sqlValue);
        if (c.getCount() != 0) {
            SmsTemplate[] rt = readSysMsgTemplates(c, true);

            c.close();

            if (rt != null && rt.length > 0)
                record = rt[0];
        } else {
            c.close();
        }

        return record;
    }

    /**
     * Public, so a caller can pass its own cursor as long as it has these five columns in this
     * order. With isGetFirst a 2-row cursor yields one template, and a null or empty cursor gives
     * null.
     */
    public static SmsTemplate[] readSysMsgTemplates(Cursor c, boolean isGetFirst) {
        if (c != null) {
            if (c.getCount() > 0) {
                SmsTemplate[] rt = null;
                int k = c.getCount();

                if (isGetFirst) {
                    k = 1;
                }

                rt = new SmsTemplate[k];
                c.moveToFirst();
                for (int i = 0; i < k; i++) {
                    rt[i] = new SmsTemplate();
                    rt[i].id = c.getLong(0);
                    rt[i].name = c.getString(1);
                    rt[i].type = c.getInt(2);
                    rt[i].content = c.getString(3);
                    rt[i].editType = c.getInt(4);

                    c.moveToNext();
                }

                return rt;
            }
        }

        return null;
    }

    public static SmsTemplate[] querySysMsgTemplates(DataAccess d, SqlStatement sql) {
        Cursor c;
        SmsTemplate[] records = null;

        String preSql = "select ";
        StringBuffer didm = new StringBuffer();
        didm.append("[ID0]");
        didm.append(",[name0]");
        didm.append(",[type0]");
        didm.append(",[content0]");
        didm.append(",[edit_type]");
        String mainTable = " from SY_SYSMSTmplet ";

        String execSql = preSql + didm.toString() + mainTable;

        // Condition text given in sql becomes the where clause, and sql.sql is then overwritten
        // with the full select, so the caller's statement object is changed.
        if (sql == null)
            sql = new SqlStatement(false);
        else
            execSql += " where " + sql.sql;

        sql.sql = execSql;
        c = d.query(sql);
        if (c != null) {
            records = readSysMsgTemplates(c, false);

            c.close();
        }

        return records;
    }

}
