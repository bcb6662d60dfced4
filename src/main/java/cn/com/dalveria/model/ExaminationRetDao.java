/*
 * Reads ExamOption rows from InsExaminationRet, mapping ID0, pid, content0 and Index0 into fields
 * by position in readRows.
 */
package cn.com.dalveria.model;

import android.database.Cursor;

import cn.com.dalveria.db.DataAccess;
import cn.com.dalveria.db.SqlStatement;

public final class ExaminationRetDao {
	public static int state = 0;

	private static ExamOption[] readRows(Cursor c0) {
		ExamOption[] rt = null;
		if (null == c0)
			return rt;
		if (c0.getCount() <= 0)
			return rt;
		int rc = c0.getCount();
		rt = new ExamOption[rc];
		int i = 0;
		c0.moveToFirst();
		while (i < rc) {
			rt[i] = new ExamOption();
			rt[i].recordId = c0.getLong(0);
			rt[i].parentId = c0.getLong(1);
			rt[i].content = c0.getString(2);
			rt[i].index = c0.getInt(3);

			c0.moveToNext();
			i++;
		}

		return rt;
	}

	/**
	 * With a null sdao the whole table is read. Otherwise sdao.sql is the where condition and is
	 * replaced by the full select. No rows gives null, not an empty array.
	 */
	public static ExamOption[] query(DataAccess da, SqlStatement sdao) {
		ExamOption[] rt = null;
		String sql0 = "select ";

		sql0 += "[ID0],[pid],[content0],[Index0]";
		sql0 += " from InsExaminationRet ";
		if (null == sdao) {
			sdao = new SqlStatement(false);
		} else {
			sql0 += " where " + sdao.sql;
		}
		sdao.sql = sql0;
		final Cursor c0 = da.query(sdao);
		if (null != c0) {
			rt = readRows(c0);
			c0.close();
		}

		return rt;
	}
}
