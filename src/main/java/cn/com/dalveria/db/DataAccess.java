/*
 * Common contract for the SQLite wrappers: id reservation, single statements, batched statements
 * and cursor queries.
 */
package cn.com.dalveria.db;

import android.database.Cursor;

import java.util.ArrayList;

public interface DataAccess {
	public long nextId(String tableName, int num);

	public void execute(SqlStatement sql);

	public void executeBatch(ArrayList sqls);

	public Cursor query(SqlStatement sql);

}
