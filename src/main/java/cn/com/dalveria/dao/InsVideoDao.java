/*
 * Writes and reads InsVideo rows in the CRM_InsVideo table. Insertion never allocates an ID or
 * executes anything: it only appends a statement carrying the caller's recordId to a list the
 * caller runs later.
 */
package cn.com.dalveria.dao;

import android.database.Cursor;

import cn.com.dalveria.db.DataAccess;
import cn.com.dalveria.db.SqlStatement;

import java.util.ArrayList;

public final class InsVideoDao {

    static public int count = 0;

    /**
     * Throws RuntimeException when item.recordId is below 1, before the list is touched; otherwise
     * returns that same ID. Text limits are 32 for title, 512 for description, 128 for url and 256
     * for path.
     */
    static public long insertInsVideo(InsVideo item, ArrayList<SqlStatement> sqlList) {
        long nextRecordId = 0;
        nextRecordId = item.recordId;
        if (nextRecordId < 1) {
            throw new RuntimeException("addDatErr,ID<1");
        }
        String sql = "insert into CRM_InsVideo([ID0],[title0],[desc0],[url0],[is_down],[path0],[type0],[sort01],[file_size],[time_len]) values(";
        sql += "?,?,?,?,?,?,?,?,?,?";
        sql += ")";
        SqlStatement statement = new SqlStatement(true);
        statement.sql = sql;
        statement.addArg("" + nextRecordId);
        statement.addTruncatedArg("" + item.title, 32);
        statement.addTruncatedArg("" + item.description, 512);
        statement.addTruncatedArg("" + item.url, 128);
        statement.addArg("" + item.isDown);
        statement.addTruncatedArg("" + item.path, 256);
        statement.addArg("" + item.type);
        statement.addArg("" + item.sortOrder);
        statement.addArg("" + item.fileSize);
        statement.addArg("" + item.timeLength);
        sqlList.add(statement);
        return nextRecordId;
    }

    /**
     * Reads columns 0 to 9 by position, in the order of the select list. A null or empty cursor
     * gives null.
     */
    static private InsVideo[] readInsVideos(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0) return null;
        int itemCount = cursor.getCount();
        InsVideo[] items = new InsVideo[itemCount];
        cursor.moveToFirst();
        for (int i=0;i<itemCount;i++) {
            items[i] = new InsVideo();
            items[i].recordId = cursor.getLong(0);
            items[i].title = cursor.getString(1);
            items[i].description = cursor.getString(2);
            items[i].url = cursor.getString(3);
            items[i].isDown = cursor.getInt(4);
            items[i].path = cursor.getString(5);
            items[i].type = cursor.getInt(6);
            items[i].sortOrder = cursor.getInt(7);
            items[i].fileSize = cursor.getInt(8);
            items[i].timeLength = cursor.getInt(9);
            cursor.moveToNext();
        }
        return items;
    }

    public static InsVideo[] queryInsVideos(DataAccess dataAccess, SqlStatement whereStatement, String ordersBy) {
        String sql = "select ";
        sql += "[ID0],[title0],[desc0],[url0],[is_down],[path0],[type0],[sort01],[file_size],[time_len]";
        sql += " from CRM_InsVideo ";
        if (whereStatement == null) {
            whereStatement = new SqlStatement(false);
        } else {
            sql += " where " + whereStatement.sql;
        }
        // Without an explicit ordering, rows come back by sort01 from highest to lowest, so a
        // video with sort01 5 is listed before one with 2.
        if (ordersBy != null && ordersBy.length() > 0) {
            sql += " order by " + ordersBy;
        }
        else
        	sql += " order by  sort01 desc";
        // Replaces the caller's condition text with the full query while keeping its arguments.
        whereStatement.sql = sql;
        Cursor cursor = dataAccess.query(whereStatement);
        if (cursor == null) {return null;}
        InsVideo[] insVideoList = readInsVideos(cursor);
        cursor.close();
        return insVideoList;
    }
}
