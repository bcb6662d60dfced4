/*
 * Persists InsuranceRecord objects in the CRM_Insurance table through a DataAccess and reads them
 * back, either one by ID or as a filtered list. The insert path is split so a statement can either
 * be built into a caller's batch or be allocated and executed at once. Every statement uses one
 * fifteen-column order, and the reader depends on it.
 */
package cn.com.dalveria.dao;

import android.database.Cursor;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.DataAccess;
import cn.com.dalveria.db.SqlStatement;

import java.util.ArrayList;

public final class InsuranceDao {

    static public int count = 0;
    
    /**
     * Allocates the next CRM_Insurance ID, executes the single built insert, and returns that ID.
     */
    static public long insertInsurance(DataAccess dataAccess, InsuranceRecord item) {
        ArrayList<SqlStatement> sqlList = new ArrayList<SqlStatement>();
        long recordId = buildInsuranceInsert(dataAccess, item, sqlList, false);
        if (sqlList.size() == 1) {
            dataAccess.execute(sqlList.get(0));
        } else {
            dataAccess.executeBatch(sqlList);
        }
        return recordId;
    }

    /**
     * Appends without executing. With withRecordId true the record's own recordId is used, and a
     * value under 1 throws before the list changes. Dates go through DateUtil.formatDate. Text
     * fields are cut by addTruncatedArg at 32 characters, except insuranceCompany at 64 and
     * description at 255.
     */
    static public long buildInsuranceInsert(DataAccess dataAccess, InsuranceRecord item, ArrayList<SqlStatement> sqlList, boolean withRecordId) {
        long nextRecordId = 0;
        if (!withRecordId) {
            nextRecordId = dataAccess.nextId("CRM_Insurance", 1);
        } else {
            nextRecordId = item.recordId;
            if (nextRecordId < 1) {
                throw new RuntimeException("addDatErr,ID<1");
            }
        }
        String sql = "insert into CRM_Insurance([ID0],[cus_id],[name0],[name1],[InsType],[InsDate],[InsCost],[last_fee_date],[InsCo],[ins_IDNO],[desc],[edit_type],[born_time],[InsTimeLimit],[InsTimeLimitTp]) values(";
        sql += "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?";
        sql += ")";
        SqlStatement statement = new SqlStatement(true);
        statement.sql = sql;
        statement.addArg("" + nextRecordId);
        statement.addArg("" + item.customerId);
        statement.addTruncatedArg("" + item.name, 32);
        statement.addTruncatedArg("" + item.secondName, 32);
        statement.addTruncatedArg("" + item.insuranceType, 32);
        statement.addArg(DateUtil.formatDate(item.insuranceDate));
        statement.addArg("" + item.insuranceCost);
        statement.addArg(DateUtil.formatDate(item.lastFeeDate));
        statement.addTruncatedArg("" + item.insuranceCompany, 64);
        statement.addTruncatedArg("" + item.idNumber, 32);
        statement.addTruncatedArg("" + item.description, 255);
        statement.addArg("" + item.editType);
        statement.addArg(DateUtil.formatDate(item.bornTime));
        statement.addArg("" + item.timeLimit);
        statement.addArg("" + item.timeLimitType);
        sqlList.add(statement);
        return nextRecordId;
    }

    /**
     * Looks up one record by ID0, returns null when nothing matches, and closes the cursor either
     * way.
     */
    public static InsuranceRecord queryInsuranceById(DataAccess dataAccess, long recordId) {
        String sql = "select ";
        sql += "[ID0],[cus_id],[name0],[name1],[InsType],[InsDate],[InsCost],[last_fee_date],[InsCo],[ins_IDNO],[desc],[edit_type],[born_time],[InsTimeLimit],[InsTimeLimitTp]";
        sql += " from CRM_Insurance where ID0=?";
        SqlStatement statement = new SqlStatement(sql, true);
        statement.addArg("" + recordId);
        Cursor cursor = dataAccess.query(statement);
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        // Only the first matching row is converted, because singleRecord is true.
        InsuranceRecord[] items = readInsurances(cursor, true);
        cursor.close();
        InsuranceRecord item = null;
        if (items != null && items.length > 0) {
            item = items[0];
        }
        return item;
    }

    /**
     * Fills fields by cursor position 0 to 14, matching both select lists; the cost is read as a
     * float and the three dates are parsed from their stored text. Gives null for a null or empty
     * cursor. With singleRecord the array has length 1 even if more rows exist.
     */
    static private InsuranceRecord[] readInsurances(Cursor cursor, boolean singleRecord) {
        if (cursor == null || cursor.getCount() <= 0) return null;
        int itemCount = cursor.getCount();
        if (singleRecord) {itemCount = 1;}
        InsuranceRecord[] items = new InsuranceRecord[itemCount];
        cursor.moveToFirst();
        for (int i=0;i<itemCount;i++) {
            items[i] = new InsuranceRecord();
            items[i].recordId = cursor.getLong(0);
            items[i].customerId = cursor.getLong(1);
            items[i].name = cursor.getString(2);
            items[i].secondName = cursor.getString(3);
            items[i].insuranceType = cursor.getString(4);
            items[i].insuranceDate = DateUtil.parseDate(""+cursor.getString(5));
            items[i].insuranceCost = cursor.getFloat(6);
            items[i].lastFeeDate = DateUtil.parseDate(""+cursor.getString(7));
            items[i].insuranceCompany = cursor.getString(8);
            items[i].idNumber = cursor.getString(9);
            items[i].description = cursor.getString(10);
            items[i].editType = cursor.getInt(11);
            items[i].bornTime = DateUtil.parseDate(""+cursor.getString(12));
            items[i].timeLimit = cursor.getInt(13);
            items[i].timeLimitType = cursor.getInt(14);
            cursor.moveToNext();
        }
        return items;
    }

    public static InsuranceRecord[] queryInsurances(DataAccess dataAccess, SqlStatement whereStatement) {
        String sql = "select ";
        sql += "[ID0],[cus_id],[name0],[name1],[InsType],[InsDate],[InsCost],[last_fee_date],[InsCo],[ins_IDNO],[desc],[edit_type],[born_time],[InsTimeLimit],[InsTimeLimitTp]";
        sql += " from CRM_Insurance ";
        // A supplied statement contributes the where condition and its arguments, and its sql is
        // then replaced by the whole query; without one, all rows are read.
        if (whereStatement == null) {
            whereStatement = new SqlStatement(false);
        } else {
            sql += " where " + whereStatement.sql;
        }
        whereStatement.sql = sql;
        Cursor cursor = dataAccess.query(whereStatement);
        if (cursor == null) {return null;}
        InsuranceRecord[] insuranceList = readInsurances(cursor, false);
        cursor.close();
        return insuranceList;
    }
}
