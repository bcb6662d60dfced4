/*
 * Maps ExamResult objects to and from rows of the InsExamResult table through DataAccess with
 * parameterized SQL. insert builds and runs one statement under a freshly generated ID. getById
 * and query build the same thirteen-column select and pass the cursor to readRows, which fills the
 * objects by column position. The column order in the selects, the assignments in readRows and the
 * insert placeholders and arguments must all match.
 */
package cn.com.dalveria.model;

import android.database.Cursor;

import java.util.ArrayList;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.DataAccess;
import cn.com.dalveria.db.SqlStatement;

public final class ExamResultDao {
    public static int flag = 0;

    /**
     * Insert an entity with a newly generated id
     *
     * @param context DataAccess object
     * @param entity  Entity for insert
     * @return the new id
     */
    public static long insert(DataAccess context, ExamResult entity) {
        ArrayList<SqlStatement> SQLs = new ArrayList<SqlStatement>();
        // The ID always comes from context.nextId for this table. entity.id is neither read nor
        // assigned, so the caller must use the returned value to refer to the new row.
        long newId = context.nextId("InsExamResult", 1);

		/* sql拼接 */
        StringBuilder strSQL = new StringBuilder("insert into InsExamResult([ID0],[test_time],[exa_count],[true_count],[type0_true_count],[gradeID],[isSuccess],[score],[sendID],[rcv_from],[rcv_from_n],[is_new],[myID]) values(");
        // Thirteen placeholders match the thirteen columns above, and the addArg calls below must
        // follow this order.
        strSQL.append("?"); //id
        strSQL.append(",?");//test_time
        strSQL.append(",?");//exa_count
        strSQL.append(",?");//true_count
        strSQL.append(",?");//type0_true_count
        strSQL.append(",?");//gradeID
        strSQL.append(",?");//isSuccess
        strSQL.append(",?");//score
        strSQL.append(",?");//sendID
        strSQL.append(",?");//rcv_from
        strSQL.append(",?");//rcv_from_n
        strSQL.append(",?");//is_new
        strSQL.append(",?");//myID
        strSQL.append(")");
		/* 添加sql */
        SqlStatement statement = new SqlStatement(true);
        statement.sql = strSQL.toString();
        statement.addArg("" + newId);
        // Numeric fields are bound as strings. A null sendId, rcvFrom, rcvFromN or myId is bound
        // as the text "null" because of the "" + concatenation.
        statement.addArg(DateUtil.formatDate(entity.testTime));
        statement.addArg("" + entity.examCount);
        statement.addArg("" + entity.trueCount);
        statement.addArg("" + entity.type0TrueCount);
        statement.addArg("" + entity.gradeId);
        statement.addArg("" + entity.isSuccess);
        statement.addArg("" + entity.score);
        // sendId and myId go through addTruncatedArg with limit 32; rcvFrom and rcvFromN go
        // through it with 0.
        statement.addTruncatedArg("" + entity.sendId, 32);
        statement.addTruncatedArg("" + entity.rcvFrom, 0);
        statement.addTruncatedArg("" + entity.rcvFromN, 0);
        statement.addArg("" + entity.isNew);
        statement.addTruncatedArg("" + entity.myId, 32);
        SQLs.add(statement);


        // Only one statement is built here, so it is run directly with execute.
        if (SQLs.size() == 1) {
            context.execute(SQLs.get(0));
        } else {
            context.executeBatch(SQLs);
        }
        return newId;
    }

    /**
     * Select the entity with the given id
     *
     * @param context DataAccess object
     * @param ID      Entity id
     * @return Entity with the given id
     */
    public static ExamResult getById( DataAccess context, long ID) {
		/* sql语句 */
        StringBuilder strSQL = new StringBuilder("select ");
        strSQL.append("[ID0]");
        strSQL.append(",[test_time]");
        strSQL.append(",[exa_count]");
        strSQL.append(",[true_count]");
        strSQL.append(",[type0_true_count]");
        strSQL.append(",[gradeID]");
        strSQL.append(",[isSuccess]");
        strSQL.append(",[score]");
        strSQL.append(",[sendID]");
        strSQL.append(",[rcv_from]");
        strSQL.append(",[rcv_from_n]");
        strSQL.append(",[is_new]");
        strSQL.append(",[myID]");
        strSQL.append(" from InsExamResult where ID0=?");
        SqlStatement statement = new SqlStatement(strSQL.toString(), true);
        statement.addArg("" + ID);
        Cursor cursor = context.query(statement);
        // When no row matches, the method returns null. The cursor is closed on both this path and
        // the normal path.
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        // Passing true makes readRows read only the first row, even if several rows share this ID.
        ExamResult[] items = readRows(cursor, true);
        cursor.close();
        return items != null && items.length > 0 ? items[0] : null;
    }


    /**
     * Generate the result of select
     *
     * @param cursor Cursor of select
     * @param one    Only retrieve the first record
     * @return Array of entities
     */
    private static ExamResult[] readRows(Cursor cursor, boolean one) {
        // A null or empty cursor gives null rather than an empty array, so query callers must
        // check for null.
        if (cursor == null || cursor.getCount() <= 0) return null;
        int rowCnt = cursor.getCount();
        // With one set, only the first row is read; for example, a 4-row cursor gives a 1-element
        // array.
        if (one) rowCnt = 1;
        ExamResult[] items = new ExamResult[rowCnt];
        // The cursor is positioned explicitly before reading instead of relying on its current
        // position. Each loop pass reads one row and then advances.
        cursor.moveToFirst();

        for (int i = 0; i < rowCnt; i++) {
            items[i] = new ExamResult();
			/* 取字段信息 */
            items[i].id = cursor.getLong(0);
            // A NULL test_time reaches parseDate as the text "null" because of the "" +
            // concatenation.
            items[i].testTime = DateUtil.parseDate("" + cursor.getString(1));
            items[i].examCount = cursor.getInt(2);
            items[i].trueCount = cursor.getInt(3);
            items[i].type0TrueCount = cursor.getInt(4);
            items[i].gradeId = cursor.getInt(5);
            items[i].isSuccess = cursor.getInt(6);
            items[i].score = cursor.getInt(7);
            items[i].sendId = cursor.getString(8);
            items[i].rcvFrom = cursor.getString(9);
            items[i].rcvFromN = cursor.getString(10);
            items[i].isNew = cursor.getInt(11);
            items[i].myId = cursor.getString(12);
            cursor.moveToNext();
        }

        return items;
    }



    /**
     * Generate the result of select by condition and orderBy
     *
     * @param context   DataAccess object
     * @param condition SQL Condition object:<br />
     *                  statement.sql = "TYPE=?" (condition text)<br />
     *                  statement.addArg("1") (condition args)<br />
     * @param orderBy   order by clause text, ignored if empty
     * @return Array of entities
     */
    public static ExamResult[] query(DataAccess context, SqlStatement condition,
                                     String orderBy) {
		/* sql语句 */
        StringBuilder strSQL = new StringBuilder("select ");
        SqlStatement statement;
        strSQL.append("[ID0]");
        strSQL.append(",[test_time]");
        strSQL.append(",[exa_count]");
        strSQL.append(",[true_count]");
        strSQL.append(",[type0_true_count]");
        strSQL.append(",[gradeID]");
        strSQL.append(",[isSuccess]");
        strSQL.append(",[score]");
        strSQL.append(",[sendID]");
        strSQL.append(",[rcv_from]");
        strSQL.append(",[rcv_from_n]");
        strSQL.append(",[is_new]");
        strSQL.append(",[myID]");

        strSQL.append(" from InsExamResult ");
		/* sql条件 */
        if (condition == null) {
            statement = new SqlStatement(false);
        } else {
            // The caller's condition object is used directly. Its arguments are kept and its sql
            // is overwritten with the full select, so after the call it no longer holds only the
            // where text.
            statement = condition;
            strSQL.append(" where ");
            strSQL.append(condition.sql);
        }
		/* sql排序 */
        if (orderBy != null && orderBy.length() > 0) {
            // orderBy is added as raw text after the where clause and is not bound as an argument,
            // so it must be a valid SQL ordering such as "[test_time] desc". A null or empty
            // orderBy leaves the database's default row order.
            strSQL.append(" order by ");
            strSQL.append(orderBy);
        }
        statement.sql = strSQL.toString();
        Cursor cursor = context.query(statement);
        // Null comes back both when no cursor is returned and, through readRows, when no row
        // matches.
        if (cursor == null) return null;
        ExamResult[] ret = readRows(cursor, false);
        cursor.close();

        return ret;
    }

}
