package cn.com.dalveria.model;

import android.database.Cursor;

import java.util.ArrayList;

import cn.com.dalveria.db.DataAccess;
import cn.com.dalveria.db.SqlStatement;

/**
 * Writes and reads InsExamResultSel rows. readRows here always reads every row the cursor holds.
 */
public final class ExamResultSelDao {
    public static int flag = 0;

    /**
     * Insert an entity with a newly generated id
     *
     * @param context DataAccess object
     * @param entity  Entity for insert
     * @return the new id
     */
    public static long insert(DataAccess context, ExamResultSel entity) {
        ArrayList<SqlStatement> SQLs = new ArrayList<SqlStatement>();
        // A fresh ID0 is always generated; entity.id is neither read nor set.
        long newId = context.nextId("InsExamResultSel", 1);
		/* sql拼接 */
        StringBuilder strSQL = new StringBuilder("insert into InsExamResultSel([ID0],[pid],[exaID],[selectID],[isTrue]) values(");
        strSQL.append("?");//newId
        strSQL.append(",?");//pid
        strSQL.append(",?");//exaID
        strSQL.append(",?");//selectID
        strSQL.append(",?");//isTrue
        strSQL.append(")");
		/* 添加sql */
        SqlStatement statement = new SqlStatement(true);
        statement.sql = strSQL.toString();
        // Arguments bind by position and follow the column order of the insert list.
        statement.addArg("" + newId);
        statement.addArg("" + entity.pid);
        statement.addArg("" + entity.exaId);
        statement.addArg("" + entity.selectId);
        statement.addArg("" + entity.isTrue);
        SQLs.add(statement);


        if (SQLs.size() == 1) {
            context.execute(SQLs.get(0));
        } else {
            context.executeBatch(SQLs);
        }
        return newId;
    }


    /**
     * Generate the result of select
     *
     * @param cursor Cursor of select
     * @return Array of entities
     */
    private static ExamResultSel[] readRows(Cursor cursor) {
        // No cursor or no rows gives null rather than an empty array.
        if (cursor == null || cursor.getCount() <= 0) return null;
        int rowCnt = cursor.getCount();

        ExamResultSel[] items = new ExamResultSel[rowCnt];
        cursor.moveToFirst();

        for (int i = 0; i < rowCnt; i++) {
            items[i] = new ExamResultSel();
			/* 取字段信息 */
            items[i].id = cursor.getLong(0);
            items[i].pid = cursor.getLong(1);
            items[i].exaId = cursor.getLong(2);
            items[i].selectId = cursor.getInt(3);
            items[i].isTrue = cursor.getInt(4);
            cursor.moveToNext();
        }

        return items;
    }



    /**
     * Generate the result of select by condition
     *
     * @param context   DataAccess object
     * @param condition SQL Condition object:<br />
     *                  statement.sql = "TYPE=?" (condition text)<br />
     *                  statement.addArg("1") (condition args)<br />
     * @return Array of entities
     */
    public static ExamResultSel[] query(DataAccess context, SqlStatement condition) {
		/* sql语句 */
        StringBuilder strSQL = new StringBuilder("select ");
        SqlStatement statement;
        strSQL.append("[ID0]");
        strSQL.append(",[pid]");
        strSQL.append(",[exaID]");
        strSQL.append(",[selectID]");
        strSQL.append(",[isTrue]");
        strSQL.append(" from InsExamResultSel ");
		/* sql条件 */
        if (condition == null) {
            statement = new SqlStatement(false);
        } else {
            // The caller's statement is reused and its sql replaced by the full select. Its args
            // fill the ? marks in the condition text.
            statement = condition;
            strSQL.append(" where ");
            strSQL.append(condition.sql);
        }
        statement.sql = strSQL.toString();
        Cursor cursor = context.query(statement);
        if (cursor == null) return null;
        ExamResultSel[] ret = readRows(cursor);
        cursor.close();

        return ret;
    }


}
