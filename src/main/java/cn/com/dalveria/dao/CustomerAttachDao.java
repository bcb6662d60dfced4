/*
 * Stores and lists CustomerAttachment rows in the CRM_Customer_AT table through a DataAccess. One
 * method builds an insert statement, another allocates an ID and executes that statement, and a
 * query method reads rows back by column position.
 */
package cn.com.dalveria.dao;

import android.database.Cursor;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.DataAccess;
import cn.com.dalveria.db.SqlStatement;

import java.util.ArrayList;

public final class CustomerAttachDao {

    static public int count = 0;

    /**
     * Allocates an ID from CRM_Customer_AT, inserts the attachment with the single built statement
     * through execute, and returns the ID.
     */
    static public long insertCustomerAttach(DataAccess dataAccess, CustomerAttachment item) {
        ArrayList<SqlStatement> sqlList = new ArrayList<SqlStatement>();
        long recordId = buildCustomerAttachInsert(dataAccess, item, sqlList, false);
        if (sqlList.size() == 1) {
            dataAccess.execute(sqlList.get(0));
        } else {
            dataAccess.executeBatch(sqlList);
        }
        return recordId;
    }

    /**
     * Only appends the statement. With withRecordId true the caller's recordId must be at least 1,
     * or a RuntimeException is thrown before anything is added. Text fields pass through
     * addTruncatedArg with limits of 32 for fileName and tableName and 128 for filePath.
     */
    static public long buildCustomerAttachInsert(DataAccess dataAccess, CustomerAttachment item, ArrayList<SqlStatement> sqlList, boolean withRecordId) {
        long nextRecordId = 0;
        if (!withRecordId) {
            nextRecordId = dataAccess.nextId("CRM_Customer_AT", 1);
        } else {
            nextRecordId = item.recordId;
            if (nextRecordId < 1) {
                throw new RuntimeException("addDatErr,ID<1");
            }
        }
        String sql = "insert into CRM_Customer_AT([ID0],[pid],[file_name],[file_path],[create_time],[edit_type],[rs_id],[rs_tbl]) values(";
        sql += "?,?,?,?,?,?,?,?";
        sql += ")";
        SqlStatement statement = new SqlStatement(true);
        statement.sql = sql;
        statement.addArg("" + nextRecordId);
        statement.addArg("" + item.parentId);
        statement.addTruncatedArg("" + item.fileName, 32);
        statement.addTruncatedArg("" + item.filePath, 128);
        statement.addArg(DateUtil.formatDate(item.createTime));
        statement.addArg("" + item.editType);
        statement.addArg("" + item.rsId);
        statement.addTruncatedArg("" + item.tableName, 32);
        sqlList.add(statement);
        return nextRecordId;
    }

    /**
     * Column indexes 0 to 7 follow the select list in queryCustomerAttachs. Returns null, not an
     * empty array, when no rows come back.
     */
    static private CustomerAttachment[] readCustomerAttachs(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0) return null;
        int itemCount = cursor.getCount();
        CustomerAttachment[] items = new CustomerAttachment[itemCount];
        cursor.moveToFirst();
        for (int i=0;i<itemCount;i++) {
            items[i] = new CustomerAttachment();
            items[i].recordId = cursor.getLong(0);
            items[i].parentId = cursor.getLong(1);
            items[i].fileName = cursor.getString(2);
            items[i].filePath = cursor.getString(3);
            items[i].createTime = DateUtil.parseDate(""+cursor.getString(4));
            items[i].editType = cursor.getInt(5);
            items[i].rsId = cursor.getLong(6);
            items[i].tableName = cursor.getString(7);
            cursor.moveToNext();
        }
        return items;
    }

    public static CustomerAttachment[] queryCustomerAttachs(DataAccess dataAccess, SqlStatement whereStatement, String ordersBy) {
        String sql = "select ";
        sql += "[ID0],[pid],[file_name],[file_path],[create_time],[edit_type],[rs_id],[rs_tbl]";
        sql += " from CRM_Customer_AT ";
        if (whereStatement == null) {
            whereStatement = new SqlStatement(false);
        } else {
            sql += " where " + whereStatement.sql;
        }
        // ordersBy is appended to the query text as given, after any where clause, and is skipped
        // when null or empty. The condition's own arguments still bind its placeholders.
        if (ordersBy != null && ordersBy.length() > 0) {
            sql += " order by " + ordersBy;
        }
        whereStatement.sql = sql;
        Cursor cursor = dataAccess.query(whereStatement);
        if (cursor == null) {return null;}
        CustomerAttachment[] customerAttachList = readCustomerAttachs(cursor);
        cursor.close();
        return customerAttachList;
    }
}
