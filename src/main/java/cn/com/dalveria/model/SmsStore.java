/*
 * Stores and reads send records in SY_SySMS. addSmsBatch builds a ten-column insert and appends it
 * to a list the caller owns, using either a caller-set ID or one from d, and addSms wraps it to
 * run a single insert at once. findSms fetches one row by a bound ID, and querySms accepts both an
 * optional where condition and an optional sort field. Rows are mapped back through readSms, whose
 * column positions follow the same column list.
 */
package cn.com.dalveria.model;

import android.database.Cursor;

import java.util.ArrayList;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.DataAccess;
import cn.com.dalveria.db.SqlStatement;

public final class SmsStore {
    public static int version = 0;

    public static long addSmsBatch(DataAccess d, SendRecord record, ArrayList<SqlStatement> sqlList, boolean isSetId) {
        long recordId;
        // isSetId true keeps record.recordId and rejects values below 1, so 0 throws; false takes
        // the next ID from d without writing it back into the record.
        if (isSetId) {
            recordId = record.recordId;
            if (recordId < 1)
                throw new RuntimeException("addDatErr,ID<1");
        } else {
            recordId = d.nextId("SY_SySMS", 1);
        }

        String sqlString = "insert into SY_SySMS(" + "[ID0],[bSend],[type0],[tels],[cont],[sendTime],[create_time],[tgName],[cus_id],[edit_type]"
                + ") values(?,?,?,?,?,?,?,?,?,?)";

        SqlStatement sqlValue = new SqlStatement(true);
        sqlValue.sql = sqlString;
        sqlValue.addArg("" + recordId);
        sqlValue.addArg("" + record.sendFlag);
        sqlValue.addArg("" + record.type);
        sqlValue.addTruncatedArg("" + record.tels, 32);
        sqlValue.addTruncatedArg("" + record.content, 512);
        // Both timestamps go through DateUtil.formatDate, and readSms turns them back with
        // DateUtil.parseDate.
        sqlValue.addArg(DateUtil.formatDate(record.sendTime));
        sqlValue.addArg(DateUtil.formatDate(record.createTime));
        sqlValue.addTruncatedArg("" + record.tagName, 32);
        sqlValue.addArg("" + record.cusId);
        sqlValue.addArg("" + record.editType);

        sqlList.add(sqlValue);

        return recordId;
    }

    public static long addSms(DataAccess d, SendRecord record, boolean isSetId) {
        ArrayList<SqlStatement> sqlList = new ArrayList<SqlStatement>();

        // addSmsBatch adds exactly one statement to the empty list, so the size check always picks
        // d.execute.
        long rt = addSmsBatch(d, record, sqlList, isSetId);

        if (sqlList.size() == 1) {
            d.execute(sqlList.get(0));
        } else {
            d.executeBatch(sqlList);
        }

        return rt;
    }

    public static SendRecord findSms(DataAccess d, long recordId) {
        SendRecord record = null;

        String sqlString = "select " + "[ID0],[bSend],[type0],[tels],[cont],[sendTime],[create_time],[tgName],[cus_id],[edit_type]" + " from SY_SySMS"
                + " where ID0=?";

        SqlStatement sqlValue = new SqlStatement(sqlString, true);
        sqlValue.addArg("" + recordId);

        Cursor c = d.query(sqlValue);
        // Both branches close the cursor; an ID with no matching row leaves the result null.
        if (c.getCount() != 0) {
            SendRecord[] rt = readSms(c, true);

            c.close();

            if (rt != null && rt.length > 0)
                record = rt[0];
        } else {
            c.close();
        }

        return record;
    }

    /**
     * With isGetFirst only the first row is read even if the cursor holds more; indices 0 to 9
     * must match the select order, and a null or empty cursor gives null.
     */
    private static SendRecord[] readSms(Cursor c, boolean isGetFirst) {
        if (c != null) {
            if (c.getCount() > 0) {
                SendRecord[] rt = null;
                int k = c.getCount();

                if (isGetFirst) {
                    k = 1;
                }

                rt = new SendRecord[k];
                c.moveToFirst();
                for (int i = 0; i < k; i++) {
                    rt[i] = new SendRecord();
                    rt[i].recordId = c.getLong(0);
                    rt[i].sendFlag = c.getInt(1);
                    rt[i].type = c.getInt(2);
                    rt[i].tels = c.getString(3);
                    rt[i].content = c.getString(4);
                    rt[i].sendTime = (DateUtil.parseDate(c.getString(5) + ""));
                    rt[i].createTime = (DateUtil.parseDate(c.getString(6) + ""));
                    rt[i].tagName = c.getString(7);
                    rt[i].cusId = c.getLong(8);
                    rt[i].editType = c.getInt(9);

                    c.moveToNext();
                }

                return rt;
            }
        }

        return null;
    }

    public static SendRecord[] querySms(DataAccess d, SqlStatement sql, String sortField) {
        Cursor c;
        SendRecord[] records = null;

        String preSql = "select ";
        StringBuffer didm = new StringBuffer();
        didm.append("[ID0]");
        didm.append(",[bSend]");
        didm.append(",[type0]");
        didm.append(",[tels]");
        didm.append(",[cont]");
        didm.append(",[sendTime]");
        didm.append(",[create_time]");
        didm.append(",[tgName]");
        didm.append(",[cus_id]");
        didm.append(",[edit_type]");
        String mainTable = " from SY_SySMS ";

        String execSql = preSql + didm.toString() + mainTable;

        // The where condition is added before order by, so condition "cus_id=?" with sortField
        // "sendTime" gives "... from SY_SySMS  where cus_id=? order by sendTime"; the passed
        // statement's sql is then overwritten with this text.
        if (sql == null)
            sql = new SqlStatement(false);
        else
            execSql += " where " + sql.sql;

        if (sortField == null || sortField.length() <= 0) {
            execSql += "";
        } else {
            execSql += " order by " + sortField;
        }

        sql.sql = execSql;
        c = d.query(sql);
        if (c != null) {
            records = readSms(c, false);

            c.close();
        }

        return records;
    }

}
