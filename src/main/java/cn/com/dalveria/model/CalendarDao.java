/*
 * Maps TermRecord objects to and from rows of the SY_WKCalendar table, using parameterized SQL run
 * through DataAccess. Writes go through buildInsert, which only queues a statement, or through
 * update, which runs its statement at once. Reads in getById and query build the same
 * eleven-column select and pass the cursor to readRows, which fills the records by column
 * position. readRows reads by index, so the select column lists and the field assignments in
 * readRows must stay in the same order. Each insert or update argument list must also follow its
 * placeholder order.
 */
package cn.com.dalveria.model;

import android.database.Cursor;

import java.util.ArrayList;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.DataAccess;
import cn.com.dalveria.db.SqlStatement;

/**
 * DAO Helper Class for [SY_WKCalendar],日历表
 */
public final class CalendarDao {
    public static int flag = 0;

    /**
     * Build the insert statement
     *
     * @param context DataAccess object,数据库操作对象
     * @param record  对象
     * @param SQLs    SQL语句str缓存数组
     * @param userID  是否使用record中的ID(否则生成新ID)
     * @return 返回插入所用的ID
     */
    public static  long buildInsert(DataAccess context, TermRecord record,
                                                             ArrayList<SqlStatement> SQLs,
                                                             boolean userID) {
        // With userID true, the caller's recordId is used and must be at least 1, so a record left
        // at its default 0 throws. Otherwise a new ID comes from context.nextId for this table. In
        // neither case is record.recordId assigned here, so the caller must use the returned
        // value.
        long newId;
        //判断ID和userID的值，根据规则为newId赋值
        if (userID) {
            newId = record.recordId;
            if (newId < 1) {
                throw new RuntimeException("addDatErr,ID<1");
            }
        } else {
            newId = context.nextId("SY_WKCalendar", 1);
        }
        /* sql拼接 */
        StringBuilder strSQL = new StringBuilder("insert into SY_WKCalendar([ID0],[grade0],[title0],[begin_time],[end_time],[type0],[content],[edit_time],[note0],[is_out],[edit_type]) values(");
        // There is one placeholder per column in the insert column list, and the addArg calls
        // below must supply values in exactly this order.
        strSQL.append("?");//newId
        strSQL.append(",?");//record.grade
        strSQL.append(",?");//record.title
        strSQL.append(",?");//record.beginTime
        strSQL.append(",?");//record.endTime
        strSQL.append(",?");//record.type
        strSQL.append(",?");//record.content
        strSQL.append(",?");//record.editTime
        strSQL.append(",?");//record.note
        strSQL.append(",?");//record.isOut
        strSQL.append(",?");//record.editType
        strSQL.append(")");
        /* 添加sql */
        SqlStatement statement = new SqlStatement(true);
        statement.sql = strSQL.toString();
        // Every value is bound as a string. Because of the "" + concatenation, a null title,
        // content or other object field is bound as the text "null" rather than as a SQL NULL.
        statement.addArg("" + newId);
        statement.addArg("" + record.grade);
        // Only title (limit 32) and content (limit 4000) go through addTruncatedArg; the other
        // fields are added with plain addArg.
        statement.addTruncatedArg("" + record.title, 32);
        statement.addArg(DateUtil.formatDate(record.beginTime));
        statement.addArg(DateUtil.formatDate(record.endTime));
        statement.addArg("" + record.type);
        statement.addTruncatedArg("" + record.content, 4000);
        statement.addArg(DateUtil.formatDate(record.editTime));
        statement.addArg("" + record.note);
        statement.addArg("" + record.isOut);
        statement.addArg("" + record.editType);
        // The statement is appended to SQLs but not executed, so a caller can collect several
        // inserts in one list and run them together.
        SQLs.add(statement);
        return newId;
    }

    /**
     * insert,插入(主键ID)数据
     *
     * @param context DataAccess object
     * @param record  日历记录
     * @return the new id
     */
    public static long insert(DataAccess context, TermRecord record) {
        ArrayList<SqlStatement> SQLs = new ArrayList<SqlStatement>();
        // Passes userID false, so a new ID is always generated and any recordId already set on the
        // record is ignored and left unchanged. The returned ID is the one actually written to the
        // table.
        long newId = buildInsert(context, record, SQLs,false);
        if (SQLs.size() == 1)
            context.execute(SQLs.get(0));
        else
            context.executeBatch(SQLs);
        return newId;
    }

    /**
     * getById,根据ID获取表中的数据
     *
     * @param context DataAccess object
     * @param ID      实体类ID
     * @return Entity with the given id
     */
    public static  TermRecord getById(DataAccess context, long ID) {
        StringBuilder strSQL = new StringBuilder("select ");
        strSQL.append("[ID0]");
        strSQL.append(",[grade0]");
        strSQL.append(",[title0]");
        strSQL.append(",[begin_time]");
        strSQL.append(",[end_time]");
        strSQL.append(",[type0]");
        strSQL.append(",[content]");
        strSQL.append(",[edit_time]");
        strSQL.append(",[note0]");
        strSQL.append(",[is_out]");
        strSQL.append(",[edit_type]");
        strSQL.append(" from SY_WKCalendar where ID0=?");
        SqlStatement statement = new SqlStatement(strSQL.toString(), true);
        statement.addArg("" + ID);
        Cursor cursor = context.query(statement);
        // When no row matches, the method returns null. The cursor is closed on both this path and
        // the normal path.
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        // With one set to true, readRows reads only the first matching row, even if several rows
        // share this ID.
        TermRecord[] records = readRows(cursor, true);
        cursor.close();
        return records != null && records.length > 0 ? records[0] : null;
    }

    /**
     * Generate the result of select
     *
     * @param cursor Cursor of select
     * @param one    只取第一条记录
     * @return Array of entities
     */
    private static  TermRecord[] readRows(Cursor cursor, boolean one) {
        // A null or empty cursor gives null rather than an empty array, so callers of query must
        // check for null before reading the result.
        if (cursor == null || cursor.getCount() <= 0) return null;
        int rowCnt = cursor.getCount();
        // With one set, the array holds a single record; for example, a 5-row cursor gives a
        // 1-element array read from the first row.
        if (one) rowCnt = 1;
        TermRecord[] items = new TermRecord[rowCnt];
        // The cursor is moved to its first row explicitly instead of relying on its current
        // position. Each loop pass then reads one row and advances.
        cursor.moveToFirst();
        for (int i = 0; i < rowCnt; i++) {
            items[i] = new TermRecord();
            /* 取字段信息 */
            items[i].recordId = cursor.getLong(0);
            items[i].grade = cursor.getInt(1);
            items[i].title = cursor.getString(2);
            // A NULL date column reaches parseDate as the text "null", because of the "" +
            // concatenation.
            items[i].beginTime = DateUtil.parseDate("" + cursor.getString(3));
            items[i].endTime = DateUtil.parseDate("" + cursor.getString(4));
            items[i].type = cursor.getInt(5);
            items[i].content = cursor.getString(6);
            items[i].editTime = DateUtil.parseDate("" + cursor.getString(7));
            items[i].note = cursor.getInt(8);
            items[i].isOut = cursor.getInt(9);
            items[i].editType = cursor.getInt(10);
            cursor.moveToNext();
        }
        return items;
    }

    /**
     * query,根据where条件查询表记录
     *
     * @param context   DataAccess object
     * @param condition sql条件(where子句，包含参数):<br/>
     *                  statement.sql = "TYPE=?" (where子句文本)<br/>
     *                  statement.addArg("1") (where子句参数)<br/>
     * @return Array of entities
     */
    public static  TermRecord[] query(DataAccess context, SqlStatement condition) {
        /** sql语句 */
        StringBuilder strSQL = new StringBuilder("select ");
        strSQL.append("[ID0]");
        strSQL.append(",[grade0]");
        strSQL.append(",[title0]");
        strSQL.append(",[begin_time]");
        strSQL.append(",[end_time]");
        strSQL.append(",[type0]");
        strSQL.append(",[content]");
        strSQL.append(",[edit_time]");
        strSQL.append(",[note0]");
        strSQL.append(",[is_out]");
        strSQL.append(",[edit_type]");
        strSQL.append(" from SY_WKCalendar ");
        /** sql条件 */
        SqlStatement statement;
        // With no condition, the whole table is read without a where clause.
        if (condition == null) {
            statement = new SqlStatement(false);
        } else {
            // The caller's condition object itself is used: its arguments are kept, and its sql
            // field is overwritten with the full select below. After the call it no longer holds
            // just the where text.
            statement = condition;
            strSQL.append(" where ");
            strSQL.append(condition.sql);
        }
        statement.sql = strSQL.toString();
        Cursor cursor = context.query(statement);
        // Null comes back both when no cursor is returned and, through readRows, when no row
        // matches.
        if (cursor == null) return null;
        TermRecord[] ret = readRows(cursor, false);
        cursor.close();
        return ret;
    }

    /**
     * update,根据实体的ID修改表中的数据
     *
     * @param context DataAccess object
     * @param record  日历记录
     */
    public static void update(DataAccess context, TermRecord record) {
        StringBuilder strSQL = new StringBuilder("");
        strSQL.append("update SY_WKCalendar set ");
        strSQL.append("[grade0]=?");
        strSQL.append(",[title0]=?");
        strSQL.append(",[begin_time]=?");
        strSQL.append(",[end_time]=?");
        strSQL.append(",[type0]=?");
        strSQL.append(",[content]=?");
        strSQL.append(",[edit_time]=?");
        strSQL.append(",[note0]=?");
        strSQL.append(",[is_out]=?");
        strSQL.append(",[edit_type]=?");
        // The ten set values are bound first, in column order, and recordId is bound last to match
        // this trailing where ID0=?.
        strSQL.append(" where ID0=?");
        /* 添加sql */
        SqlStatement statement = new SqlStatement(true);
        statement.sql = strSQL.toString();
        statement.addArg("" + record.grade);
        statement.addTruncatedArg("" + record.title, 32);
        statement.addArg(DateUtil.formatDate(record.beginTime));
        statement.addArg(DateUtil.formatDate(record.endTime));
        statement.addArg("" + record.type);
        statement.addTruncatedArg("" + record.content, 4000);
        statement.addArg(DateUtil.formatDate(record.editTime));
        statement.addArg("" + record.note);
        statement.addArg("" + record.isOut);
        statement.addArg("" + record.editType);
        statement.addArg("" + record.recordId);
        // The update runs immediately, unlike buildInsert, which only queues its statement for the
        // caller.
        context.execute(statement);
    }
}
