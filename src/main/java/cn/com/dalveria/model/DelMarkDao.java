/*
 * Records DataSyncRecord entries in SY_DelMark and lists them back. insertToBatch appends one
 * statement to a caller's list, and insert builds that statement and runs it at once. query takes
 * no filter, so each call reads the whole table, ordered only if a sort is given.
 */
package cn.com.dalveria.model;

import android.database.Cursor;

import java.util.ArrayList;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.DataAccess;
import cn.com.dalveria.db.SqlStatement;

public final class DelMarkDao {
	public static int state = 0;

	/**
	 * Runs the single statement built by insertToBatch at once and returns the id that da.nextId
	 * supplied.
	 */
	public static long insert(DataAccess da, DataSyncRecord rcd) {
		final ArrayList<SqlStatement> sqls = new ArrayList<SqlStatement>();
		final long id = DelMarkDao.insertToBatch(da, rcd, sqls);
		if (1 == sqls.size()) {
			da.execute(sqls.get(0));
		} else {
			da.executeBatch(sqls);
		}
		return id;
	}

	/**
	 * Only appends the statement to sqls. The id is taken from da.nextId at build time. dataType
	 * is cut to 32 characters, and the time is stored in DateUtil.formatDate form.
	 */
	public static long insertToBatch(DataAccess da, DataSyncRecord rcd,
			ArrayList<SqlStatement> sqls) {
		final long id = da.nextId("SY_DelMark", 1);
		String sql = "insert into SY_DelMark([ID0],[datType],[datid],[uid],[deptid],[tm]) values(";
		sql += "?,?,?,?,?,?)";
		SqlStatement sdao = new SqlStatement(true);
		sdao.sql = sql;
		sdao.addArg("" + id);
		sdao.addTruncatedArg("" + rcd.dataType, 32);
		sdao.addArg("" + rcd.dataId);
		sdao.addArg("" + rcd.userId);
		sdao.addArg("" + rcd.deptId);
		sdao.addArg(DateUtil.formatDate(rcd.time));
		sqls.add(sdao);
		return id;
	}

	/**
	 * Returns null for a null or empty cursor. Null time columns reach DateUtil.parseDate as the text
	 * "null".
	 */
	private static DataSyncRecord[] readRows(Cursor c0) {
		DataSyncRecord[] rt = null;
		if (null == c0)
			return rt;
		if (c0.getCount() <= 0)
			return rt;
		int rc = c0.getCount();
		rt = new DataSyncRecord[rc];
		int i = 0;
		c0.moveToFirst();
		while (i < rc) {
			rt[i] = new DataSyncRecord();
			rt[i].recordId = c0.getLong(0);
			rt[i].dataType = c0.getString(1);
			rt[i].dataId = c0.getLong(2);
			rt[i].userId = c0.getLong(3);
			rt[i].deptId = c0.getLong(4);
			rt[i].time = DateUtil.parseDate(c0.getString(5) + "");

			c0.moveToNext();
			i++;
		}

		return rt;
	}

	/**
	 * Each call builds a new SqlStatement with no arguments. sort, such as "tm desc", is added
	 * after "order by" without any check, and a null or empty sort leaves the rows in whatever
	 * order the database returns.
	 */
	public static DataSyncRecord[] query(DataAccess da, String sort) {
		DataSyncRecord[] rt = null;
		String sql0 = "select ";

		sql0 += "[ID0],[datType],[datid],[uid],[deptid],[tm]";
		sql0 += " from SY_DelMark ";
		SqlStatement sdao = new SqlStatement(false);
		sql0 += (null == sort || sort.length() <= 0) ? "" : (" order by " + sort);
		sdao.sql = sql0;
		final Cursor c0 = da.query(sdao);
		if (null != c0) {
			rt = readRows(c0);
			c0.close();
		}

		return rt;
	}
}
