/*
 * Implements DataAccess over a SQLite file at bxmm/exam/exam.db under the SD card path from
 * AppUtils. open opens the file and close closes it. Unlike DbHelper it takes no lock, so callers
 * must order concurrent use themselves. nextId and executeBatch wrap their work in a transaction.
 */
package cn.com.dalveria.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import cn.com.dalveria.util.AppUtils;

public final class SqliteDataAccess implements DataAccess {

	public SqliteDataAccess() {

	}

	public SQLiteDatabase database;

	/**
	 * Returns the first column of the first row, or 0 when no row matches.
	 */
	private long queryLong(SqlStatement sql) {
		Cursor cursor = database.rawQuery(sql.sql, sql.getArgs());
		long result = 0;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			result = cursor.getLong(0);
		}
		cursor.close();
		return result;
	}

	// reserves num ids for the table and returns the new counter value
	@Override
	public long nextId(String tableName, int num) {
		// Updates and then reads inside one transaction. E.g. with cur_no 40 and num 3, the row
		// becomes 43 and 43 is returned.
		if (num > 0) {
			database.beginTransaction();
			SqlStatement update = new SqlStatement(
					"update SYS_ID0 set cur_no=(cur_no+" + num
							+ ") where tbl_name='" + tableName + "'", false);

			SqlStatement query = new SqlStatement(
					"select cur_no from SYS_ID0 where tbl_name='" + tableName
							+ "'", false);

			long result;
			try {
				execute(update);
				result = queryLong(query);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}

			return result;
		} else {
			// When num is zero or less, the counter is only read and never changed.
			SqlStatement query = new SqlStatement(
					"select cur_no from SYS_ID0 where tbl_name='" + tableName
							+ "'", false);

			long result = queryLong(query);
			return result;
		}
	}

	@Override
	public void execute(SqlStatement sql) {
		String[] args = sql.getArgs();

		if (args == null || args.length == 0) {
			database.execSQL(sql.sql);
		} else {
			database.execSQL(sql.sql, args);
		}
	}

	@Override
	public void executeBatch(ArrayList sqls) {

		// Commits only after every statement succeeds. An SQLException ends the transaction
		// without success, which rolls it back, and is then rethrown.
		database.beginTransaction();

		try {
			for (int i = 0; i < sqls.size(); i++) {
				SqlStatement statement = (SqlStatement) sqls.get(i);
				execute(statement);

			}
			database.setTransactionSuccessful();
			database.endTransaction();
		} catch (SQLException ex) {
			Log.v("Err", "V002数据操作" + ex.toString());
			database.endTransaction();
			throw ex;
		}
	}

	public boolean open() {
		boolean result = false;

		// Any exception is swallowed and reported only as a false result.
		try {
			String sdcardPath = AppUtils.getSdCardPath();
			File file = new File(sdcardPath + "/bxmm/exam/exam.db");
			database = SQLiteDatabase.openOrCreateDatabase(file, null);
			result = true;
		} catch (Exception ex) {

		}

		return result;
	}

	@Override
	public Cursor query(SqlStatement sql) {
		// The caller must close the returned cursor.
		Cursor cursor = database.rawQuery(sql.sql, sql.getArgs());
		return cursor;
	}

	public void close() {
		if (database != null) {
			database.close();
		}
	}
}
