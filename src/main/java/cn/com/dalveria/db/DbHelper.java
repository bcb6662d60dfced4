/*
 * Manages the app's SQLite database through SQLiteOpenHelper, using SvrMain.appKey as the name and
 * schema version 32. It builds tables, indexes and extra columns from TableSchema and ColumnInfo
 * descriptions. open must run first, because every method uses the database field; onCreate and
 * onUpgrade also set that field while DatabaseSchema.createTables runs. nextId, execute,
 * executeBatch and executeRaw synchronize on a static lock shared by all instances, while the
 * query methods do not. A batch runs inside one transaction that is rolled back and rethrown on
 * SQLException.
 */
package cn.com.dalveria.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import net.dalveria.bxmmsvr.SvrMain;

public final class DbHelper extends SQLiteOpenHelper implements DataAccess {

	public DbHelper(Context context) {
		// Raising the version number makes Android call onUpgrade with the old version on the next
		// open.
		super(context, SvrMain.appKey, null, 32);
		this.context = context;
	}

	public SQLiteDatabase database;
	Context context;

	/**
	 * Static, so every DbHelper instance serializes on the same monitor.
	 */
	public static Object lock = new Object();

	/**
	 * Runs a statement without taking the lock, for callers that already hold it. A statement with
	 * no bound arguments uses the single-argument execSQL.
	 */
	private void executeSql(SqlStatement sql) {
		String[] args = sql.getArgs();

		if (args == null || args.length == 0) {
			database.execSQL(sql.sql);
		} else {
			database.execSQL(sql.sql, args);
		}
	}

	// reserves num ids for the table and returns the new counter value
	@Override
	public long nextId(String tableName, int num) {
		// The update and the read run in one transaction under the lock, so two callers cannot
		// read the same counter. With num 5 and cur_no 100, the row becomes 105 and 105 is
		// returned.
		synchronized (lock) {
			if (num > 0) {
				database.beginTransaction();
				SqlStatement update = new SqlStatement(
						"update SYS_ID0 set cur_no=(cur_no+" + num
								+ ") where tbl_name='" + tableName + "'", false);

				SqlStatement query = new SqlStatement(
						"select cur_no from SYS_ID0 where tbl_name='"
								+ tableName + "'", false);

				long result;
				try {
					executeSql(update);
					result = queryLong(query);
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}

				return result;
			} else {
				SqlStatement query = new SqlStatement(
						"select cur_no from SYS_ID0 where tbl_name='"
								+ tableName + "'", false);

				long result = queryLong(query);
				return result;
			}
		}
	}

	public void open() {

		// Recreates the lock only if something has set the public static field to null.
		if (lock == null) {
			lock = new Object();
		}

		this.database = getWritableDatabase();
	}

	public void createTable(TableSchema sch) {

		// Builds one create statement from the columns and one index statement for each column
		// with a positive order. All of them then run as a single batch.
		ColumnInfo[] cols = sch.columns;

		String sql = "";
		ArrayList indexLst = new ArrayList();

		for (int i = 0; i < cols.length; i++) {
			// separator entries are not real columns
			if ("分割线".equals(cols[i].type))
				continue;

			if (sql.length() > 0)
				sql = sql + ",";

			sql = sql + "[" + cols[i].name + "] ";
			sql = sql + ColumnSql.toColumnSql(cols[i]);

			// Columns flagged primary are declared NULL; all other columns are declared NOT NULL.
			if (cols[i].primary) {
				sql = sql + " NULL";
			} else {
				sql = sql + " NOT NULL";
			}
			String indexSql = "";
			if (cols[i].order > 0) {
				indexSql = "CREATE INDEX [IDX_" + sch.tableName + "_"
						+ cols[i].name + "] ON [" + sch.tableName + "]("
						+ cols[i].name;
				// An order of 1 gives an ascending index and any other positive value gives a
				// descending one. E.g. column name in table T with order 2 gives CREATE INDEX
				// [IDX_T_name] ON [T](name DESC ).
				if (cols[i].order == 1) {
					indexSql = indexSql + " ASC ";
				} else {
					indexSql = indexSql + " DESC ";
				}

				indexSql += ")";
				indexLst.add(new SqlStatement(indexSql, false));
			}
		}

		sql = "create table " + sch.tableName + "(" + sql + ")";

		// The create statement is placed at position 0 because the index statements need the table
		// to exist.
		indexLst.add(0, new SqlStatement(sql, false));
		executeBatch(indexLst);
	}

	@Override
	public void execute(SqlStatement sql) {

		synchronized (lock) {

			String[] args = sql.getArgs();

			if (args == null || args.length == 0) {
				database.execSQL(sql.sql);
			} else {
				database.execSQL(sql.sql, args);
			}
		}
	}

	// adds the columns beyond the table's current column count
	public void addMissingColumns(String tableName, ColumnInfo[] cols) {
		// Only the column count of this cursor is used later. Columns are matched by position, so
		// cols must list the existing columns first, in table order. E.g. a table with 5 columns
		// and cols of length 7 gets cols[5] and cols[6] added.
		String sql = "select * from " + tableName + " where ID0=-1 ";
		Cursor cursor = database.rawQuery(sql, null);

		int size = cursor.getColumnCount();

		ColumnInfo[] oldcols = new ColumnInfo[size];

		for (int i = 0; i < size; i++) {
			ColumnInfo col = new ColumnInfo();
			oldcols[i] = col;
			col.name = cursor.getColumnName(i);
			col.primary = true;
			col.type = "___";

		}

		cursor.close();

		if (cols.length > oldcols.length) {
			ArrayList lst = new ArrayList();

			for (int i = oldcols.length; i < cols.length; i++) {
				ColumnInfo col = cols[i];
				 sql = "alter  table [" + tableName + "]";
				sql = sql + "   add   [" + col.name + "] ";
				// Added columns are nullable, so existing rows need no value for them.
				sql = sql + ColumnSql.toColumnSql(col) + " null";
				lst.add(new SqlStatement(sql, true));
			}
			executeBatch(lst);

		}

	}

	@Override
	public void executeBatch(ArrayList sqls) {

		synchronized (lock) {

			// All statements commit together. On SQLException the transaction ends without being
			// marked successful, which rolls it back, and the exception is logged and rethrown.
			database.beginTransaction();

			try {
				for (int i = 0; i < sqls.size(); i++) {
					SqlStatement statement = (SqlStatement) sqls.get(i);
					executeSql(statement);

				}
				database.setTransactionSuccessful();
				database.endTransaction();
			} catch (SQLException ex) {
				Log.v("Err", "V002数据操作" + ex.toString());
				database.endTransaction();
				throw ex;
			}
		}
	}

	/**
	 * Counts the sqlite_master entries of type table with this name; any count above zero means
	 * the table exists.
	 */
	public boolean tableExists(String tableName) {
		long count = queryLong(new SqlStatement(
				"select count(*) from sqlite_master where type = 'table' and tbl_name='"
						+ tableName + "'", false));
		return count > 0;
	}

	@Override
	public Cursor query(SqlStatement sql) {
		// The caller must close the returned cursor. This read does not take the lock.
		Cursor cursor = database.rawQuery(sql.sql, sql.getArgs());
		return cursor;
	}

	/**
	 * Must be followed by endTransaction below, which marks the transaction successful before
	 * ending it.
	 */
	public void beginTransaction() {
		database.beginTransaction();
	}

	public void executeRaw(String sql) {

		synchronized (lock) {
			database.execSQL(sql);
		}
	}

	/**
	 * Returns the first column of the first row, or 0 when the query yields no rows.
	 */
	public long queryLong(SqlStatement sql) {
		Cursor cursor = database.rawQuery(sql.sql, sql.getArgs());
		long result = 0;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			result = cursor.getLong(0);
		}
		cursor.close();
		return result;
	}

	/**
	 * Returns the first column of the first row, or an empty string when there are no rows.
	 */
	public String queryString(String sql) {
		Cursor cursor = database.rawQuery(sql, null);
		String result = "";
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			result = cursor.getString(0);
		}
		cursor.close();
		return result;
	}

	// commits the current transaction
	public void endTransaction() {

		database.setTransactionSuccessful();
		database.endTransaction();
	}

	@Override
	public void close() {
		if (database != null) {
			database.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Stores db before calling createTables, because DatabaseSchema calls back into this
		// helper and its methods use database.
		this.database = db;
		DatabaseSchema.createTables(this, 0);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		this.database = db;
		// onCreate passes 0 and onUpgrade passes the previous version, so createTables learns how
		// old the existing schema is.
		DatabaseSchema.createTables(this, oldVersion);
	}
}
