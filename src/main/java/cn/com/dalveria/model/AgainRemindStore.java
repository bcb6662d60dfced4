/*
 * Writes one reminder row to the SY_againRemind table: addAgainRemind asks d for a new ID, binds
 * the record's fields as text in the insert's column order, runs the statement and returns that
 * ID.
 */
package cn.com.dalveria.model;

import java.util.ArrayList;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.DataAccess;
import cn.com.dalveria.db.SqlStatement;

public final class AgainRemindStore {
    public static int version = 0;

    public static long addAgainRemind(DataAccess d, RemindRecord record) {
        ArrayList<SqlStatement> sqlList = new ArrayList<SqlStatement>();
        long recordId = d.nextId("SY_againRemind", 1);

        String sqlString = "insert into SY_againRemind(" + "[ID0],[rs_ID],[cusId],[RemindTime],[datName],[datType],[title]"
                + ") values(?,?,?,?,?,?,?)";

        SqlStatement sqlValue = new SqlStatement(true);
        sqlValue.sql = sqlString;
        // String concatenation turns each field into text, so a null string field is bound as the
        // four letters null and not as SQL NULL.
        sqlValue.addArg("" + recordId);
        sqlValue.addArg("" + record.rsId);
        sqlValue.addArg("" + record.cusId);
        sqlValue.addArg(DateUtil.formatDate(record.remindTime));
        sqlValue.addTruncatedArg("" + record.datName, 32);
        sqlValue.addArg("" + record.dataType);
        sqlValue.addTruncatedArg("" + record.title, 64);

        sqlList.add(sqlValue);

        // The list holds only the one statement built above, so the single execute path runs here.
        if (sqlList.size() == 1) {
            d.execute(sqlList.get(0));
        } else {
            d.executeBatch(sqlList);
        }

        return recordId;
    }

}
