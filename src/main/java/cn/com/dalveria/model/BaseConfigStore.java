/*
 * Builds inserts for, and reads rows of, the SY_SyBaseCFG settings table. addBaseConfigBatch only
 * appends its insert to the caller's list, so nothing is written until the caller runs that list.
 * queryBaseConfigs puts a fixed select in front of an optional where condition and maps each
 * returned row through readBaseConfigs into a SettingRecord.
 */
package cn.com.dalveria.model;

import android.database.Cursor;

import java.util.ArrayList;

import cn.com.dalveria.db.DataAccess;
import cn.com.dalveria.db.SqlStatement;

public final class BaseConfigStore {
    public static int version = 0;

    public static long addBaseConfigBatch(DataAccess d, SettingRecord record, ArrayList<SqlStatement> sqlList, boolean isSetId) {
        long recordId;
        // With isSetId the caller's recordId is used as is and must be at least 1, so an ID of 0
        // throws; otherwise d supplies a new one.
        if (isSetId) {
            recordId = record.recordId;
            if (recordId < 1)
                throw new RuntimeException("addDatErr,ID<1");
        } else {
            recordId = d.nextId("SY_SyBaseCFG", 1);
        }

        String sqlString = "insert into SY_SyBaseCFG(" + "[ID0],[type0],[v_name],[value]"
                + ") values(?,?,?,?)";

        SqlStatement sqlValue = new SqlStatement(true);
        sqlValue.sql = sqlString;
        sqlValue.addArg("" + recordId);
        sqlValue.addTruncatedArg("" + record.type, 32);
        sqlValue.addTruncatedArg("" + record.varName, 32);
        sqlValue.addTruncatedArg("" + record.value, 256);

        sqlList.add(sqlValue);

        return recordId;
    }


    /**
     * Reads columns by position, so indices 0 to 3 must follow the select list order in
     * queryBaseConfigs; a null or empty cursor gives null, not an empty array.
     */
    private static SettingRecord[] readBaseConfigs(Cursor c) {
        SettingRecord[] rt = null;

        if (c != null && c.getCount() > 0) {
            int k = c.getCount();

            rt = new SettingRecord[k];
            c.moveToFirst();
            for (int i = 0; i < k; i++) {
                rt[i] = new SettingRecord();
                rt[i].recordId = c.getLong(0);
                rt[i].type = c.getString(1);
                rt[i].varName = c.getString(2);
                rt[i].value = c.getString(3);

                c.moveToNext();
            }
        }

        return rt;
    }

    public static SettingRecord[] queryBaseConfigs(DataAccess d, SqlStatement sql) {
        SettingRecord[] records = null;

        String preSql = "select ";
        StringBuffer didm = new StringBuffer();
        didm.append("[ID0]");
        didm.append(",[type0]");
        didm.append(",[v_name]");
        didm.append(",[value]");
        String mainTable = " from SY_SyBaseCFG ";

        String execSql = preSql + didm.toString() + mainTable;

        // The caller's statement carries only the condition text and its bound args; its sql field
        // is then overwritten with the full query, so the object no longer holds the bare
        // condition afterwards.
        if (sql == null)
            sql = new SqlStatement(false);
        else
            execSql += " where " + sql.sql;

        sql.sql = execSql;
        Cursor c = d.query(sql);
        if (c != null) {
            records = readBaseConfigs(c);

            c.close();
        }

        return records;
    }

}
