/*
 * Stores ServiceRecord objects in SY_CusContact and reads them back. insertToBatch builds one
 * parameterized insert with an id from da.nextId and appends it to a list, and insert wraps that
 * and runs the list at once. query selects the same eight columns in the order readRows reads them
 * by index.
 */
package cn.com.dalveria.model;

import android.database.Cursor;

import java.util.ArrayList;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.DataAccess;
import cn.com.dalveria.db.SqlStatement;

public final class CusContactDao {
	public static int state = 0;

	/**
	 * insertToBatch appends exactly one statement, so the da.execute path runs. The returned id is
	 * the one bound into ID0.
	 */
	public static long insert(DataAccess da, ServiceRecord rcd) {
		final ArrayList<SqlStatement> sqls = new ArrayList<SqlStatement>();
		final long id = CusContactDao.insertToBatch(da, rcd, sqls);
		if (1 == sqls.size()) {
			da.execute(sqls.get(0));
		} else {
			da.executeBatch(sqls);
		}
		return id;
	}

	public static long insertToBatch(DataAccess da, ServiceRecord rcd,
			ArrayList<SqlStatement> sqls) {
		final long id = da.nextId("SY_CusContact", 1);
		String sql = "insert into SY_CusContact([ID0],[type0],[cus_id],[cus_name],[title0],[msg],[rs_id],[date_time]) values(";
		sql += "?,?,?,?,?,?,?,?)";
		SqlStatement sdao = new SqlStatement(true);
		sdao.sql = sql;
		sdao.addArg("" + id);
		sdao.addArg("" + rcd.type);
		sdao.addArg("" + rcd.customerId);
		sdao.addTruncatedArg("" + rcd.customerName, 32);
		sdao.addTruncatedArg("" + rcd.title, 32);
		// customerName, title and message go through addTruncatedArg with limits 32, 32 and 64. A
		// null value arrives as the text "null" because of the "" + concatenation.
		sdao.addTruncatedArg("" + rcd.message, 64);
		sdao.addArg("" + rcd.resultId);
		sdao.addArg(DateUtil.formatDate(rcd.dateTime));
		sqls.add(sdao);
		return id;
	}

	private static ServiceRecord[] readRows(Cursor c0) {
		ServiceRecord[] rt = null;
		if (null == c0)
			return rt;
		if (c0.getCount() <= 0)
			return rt;
		int rc = c0.getCount();
		rt = new ServiceRecord[rc];
		int i = 0;
		c0.moveToFirst();
		while (i < rc) {
			rt[i] = new ServiceRecord();
			rt[i].recordId = c0.getLong(0);
			rt[i].type = c0.getInt(1);
			rt[i].customerId = c0.getLong(2);
			rt[i].customerName = c0.getString(3);
			rt[i].title = c0.getString(4);
			rt[i].message = c0.getString(5);
			rt[i].resultId = c0.getLong(6);
			rt[i].dateTime = DateUtil.parseDate(c0.getString(7) + "");

			c0.moveToNext();
			i++;
		}

		return rt;
	}

	/**
	 * The where condition comes from sdao.sql, and that field is then replaced by the full
	 * statement. sort is appended as given. A null result means no rows or a null cursor.
	 */
	public static ServiceRecord[] query(DataAccess da, SqlStatement sdao,
			String sort) {
		ServiceRecord[] rt = null;
		String sql0 = "select ";

		sql0 += "[ID0],[type0],[cus_id],[cus_name],[title0],[msg],[rs_id],[date_time]";
		sql0 += " from SY_CusContact ";
		if (null == sdao) {
			sdao = new SqlStatement(false);
		} else {
			sql0 += " where " + sdao.sql;
		}
		sql0 += ((null == sort) || (sort.length() <= 0)) ? ""
				: (" order by " + sort);
		sdao.sql = sql0;
		final Cursor c0 = da.query(sdao);
		if (null != c0) {
			rt = readRows(c0);
			c0.close();
		}

		return rt;
	}
}
