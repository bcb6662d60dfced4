/*
 * Maps OrderRecord objects to rows of the CRM_CusVisit table and back, using parameterized
 * SqlStatement objects run through a DataAccess. Inserts are split in two: buildCusVisitInsert
 * only appends a statement to a caller's list, and insertCusVisit wraps it and executes it. The
 * insert, select and update statements share one column order, and readCusVisits depends on that
 * order for its cursor indexes.
 */
package cn.com.dalveria.dao;

import android.database.Cursor;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.DataAccess;
import cn.com.dalveria.db.SqlStatement;

import java.util.ArrayList;

public final class CusVisitDao {

    static public int count = 0;

    /**
     * Inserts one visit with a freshly allocated ID and returns that ID. The fresh list receives
     * only the single statement built below, so it goes through execute.
     */
    static public long insertCusVisit(DataAccess dataAccess, OrderRecord item) {
        ArrayList<SqlStatement> sqlList = new ArrayList<SqlStatement>();
        long recordId = buildCusVisitInsert(dataAccess, item, sqlList, false);
        if (sqlList.size() == 1) {
            dataAccess.execute(sqlList.get(0));
        } else {
            dataAccess.executeBatch(sqlList);
        }
        return recordId;
    }

    /**
     * Appends an insert statement to sqlList without running it, so callers can gather several
     * statements and execute them together. Returns the ID written to ID0. With withRecordId false
     * the ID comes from dataAccess.nextId for this table. With true the item's orderId is used,
     * and any value below 1 throws before anything is appended.
     */
    static public long buildCusVisitInsert(DataAccess dataAccess, OrderRecord item, ArrayList<SqlStatement> sqlList, boolean withRecordId) {
        long nextRecordId = 0;
        if (!withRecordId) {
            nextRecordId = dataAccess.nextId("CRM_CusVisit", 1);
        } else {
            nextRecordId = item.orderId;
            if (nextRecordId < 1) {
                throw new RuntimeException("addDatErr,ID<1");
            }
        }
        String sql = "insert into CRM_CusVisit([ID0],[cus_id],[order_time],[order_type],[wf_stage1],[result0],[visit_type],[desc0],[luyin_id],[create_time],[edit_type],[status0]) values(";
        sql += "?,?,?,?,?,?,?,?,?,?,?,?";
        sql += ")";
        SqlStatement statement = new SqlStatement(true);
        statement.sql = sql;
        // Arguments bind the twelve placeholders in column order, so adding or moving a column
        // means changing both the column list and this sequence. A null description is stored as
        // the text "null", because "" + null yields that string.
        statement.addArg("" + nextRecordId);
        statement.addArg("" + item.customerId);
        statement.addArg(DateUtil.formatDate(item.orderTime));
        statement.addArg("" + item.orderType);
        statement.addArg("" + item.workflowStage);
        statement.addArg("" + item.result);
        statement.addArg("" + item.visitType);
        statement.addTruncatedArg("" + item.description, 256);
        statement.addArg("" + item.recordingId);
        statement.addArg(DateUtil.formatDate(item.createTime));
        statement.addArg("" + item.editType);
        statement.addArg("" + item.status);
        sqlList.add(statement);
        return nextRecordId;
    }

    /**
     * Returns the visit whose ID0 equals recordId, or null when no row matches; the cursor is
     * closed on both paths.
     */
    public static OrderRecord queryCusVisitById(DataAccess dataAccess, long recordId) {
        String sql = "select ";
        sql += "[ID0],[cus_id],[order_time],[order_type],[wf_stage1],[result0],[visit_type],[desc0],[luyin_id],[create_time],[edit_type],[status0]";
        sql += " from CRM_CusVisit where ID0=?";
        SqlStatement statement = new SqlStatement(sql, true);
        statement.addArg("" + recordId);
        Cursor cursor = dataAccess.query(statement);
        if (cursor.getCount() == 0) { cursor.close(); return null; }
        // With singleRecord true, only the first row is built, even if several rows share the ID.
        OrderRecord[] items = readCusVisits(cursor, true);
        cursor.close();
        OrderRecord item = null;
        if (items != null && items.length > 0) {
            item = items[0];
        }
        return item;
    }

    /**
     * Copies rows into new OrderRecords by column position, so indexes 0 to 11 must follow the
     * select lists. Returns null rather than an empty array for a null or empty cursor. A NULL
     * date column reaches DateUtil.parseDate as the text "null".
     */
    static private OrderRecord[] readCusVisits(Cursor cursor, boolean singleRecord) {
        if (cursor == null || cursor.getCount() <= 0) return null;
        int itemCount = cursor.getCount();
        if (singleRecord) {itemCount = 1;}
        OrderRecord[] items = new OrderRecord[itemCount];
        cursor.moveToFirst();
        for (int i=0;i<itemCount;i++) {
            items[i] = new OrderRecord();
            items[i].orderId = cursor.getLong(0);
            items[i].customerId = cursor.getLong(1);
            items[i].orderTime = DateUtil.parseDate(""+cursor.getString(2));
            items[i].orderType = cursor.getInt(3);
            items[i].workflowStage = cursor.getInt(4);
            items[i].result = cursor.getInt(5);
            items[i].visitType = cursor.getInt(6);
            items[i].description = cursor.getString(7);
            items[i].recordingId = cursor.getLong(8);
            items[i].createTime = DateUtil.parseDate(""+cursor.getString(9));
            items[i].editType = cursor.getInt(10);
            items[i].status = cursor.getInt(11);
            cursor.moveToNext();
        }
        return items;
    }

    public static OrderRecord[] queryCusVisits(DataAccess dataAccess, SqlStatement whereStatement) {
        String sql = "select ";
        sql += "[ID0],[cus_id],[order_time],[order_type],[wf_stage1],[result0],[visit_type],[desc0],[luyin_id],[create_time],[edit_type],[status0]";
        sql += " from CRM_CusVisit ";
        // whereStatement carries a condition fragment and its arguments. Its sql field is then
        // overwritten with the full query, so this call changes the caller's object. A null
        // condition selects every row.
        if (whereStatement == null) {
            whereStatement = new SqlStatement(false);
        } else {
            sql += " where " + whereStatement.sql;
        }
        whereStatement.sql = sql;
        Cursor cursor = dataAccess.query(whereStatement);
        if (cursor == null) {return null;}
        OrderRecord[] cusVisitList = readCusVisits(cursor, false);
        cursor.close();
        return cusVisitList;
    }

    /**
     * Rewrites every column except ID0 for the row whose ID0 equals item.orderId. The ID is added
     * last because its placeholder follows the eleven in the set clause.
     */
    public static void updateCusVisit(DataAccess dataAccess, OrderRecord item) {
        String sql = "";
        sql += "update CRM_CusVisit set ";
        sql += "[cus_id]=?,[order_time]=?,[order_type]=?,[wf_stage1]=?,[result0]=?,[visit_type]=?,[desc0]=?,[luyin_id]=?,[create_time]=?,[edit_type]=?,[status0]=?";
        sql += " where ID0=?";
        SqlStatement statement = new SqlStatement(true);
        statement.sql = sql;
        statement.addArg("" + item.customerId);
        statement.addArg(DateUtil.formatDate(item.orderTime));
        statement.addArg("" + item.orderType);
        statement.addArg("" + item.workflowStage);
        statement.addArg("" + item.result);
        statement.addArg("" + item.visitType);
        statement.addTruncatedArg("" + item.description, 256);
        statement.addArg("" + item.recordingId);
        statement.addArg(DateUtil.formatDate(item.createTime));
        statement.addArg("" + item.editType);
        statement.addArg("" + item.status);
        statement.addArg("" + item.orderId);
        dataAccess.execute(statement);
    }
}
