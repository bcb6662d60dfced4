/*
 * Reads ExamGrade objects from the InsExamination table, either one by ID0 or as a filtered list,
 * and has no write methods. findById and query share readRows, which maps the six selected columns
 * by position.
 */
package cn.com.dalveria.model;

import android.database.Cursor;

import cn.com.dalveria.db.DataAccess;
import cn.com.dalveria.db.SqlStatement;

public final class ExaminationDao {
	public static int state = 0;

	/**
	 * Returns null when no row matches. readRows is asked for only the first row.
	 */
	public static ExamGrade findById(DataAccess da, long id) {
		ExamGrade rt = null;

		String sql0 = "select ";
		sql0 += "[ID0],[content0],[grade0],[resultInd],[desc0],[type0]";
		sql0 += " from InsExamination";
		sql0 += " where ID0=?";
		final SqlStatement sdao = new SqlStatement(sql0, true);
		sdao.addArg("" + id);
		final Cursor c0 = da.query(sdao);
		if (c0.getCount() != 0) {
			ExamGrade rows[] = readRows(c0, true);
			c0.close();
			if ((null != rows) && (rows.length > 0)) {
				rt = rows[0];
			}
		} else {
			c0.close();
		}
		return rt;
	}

	/**
	 * When only is true just the first row is mapped, whatever the cursor's count. Returns null
	 * for a null or empty cursor.
	 */
	private static ExamGrade[] readRows(Cursor c0, boolean only) {
		ExamGrade[] rt = null;
		if (null == c0)
			return rt;
		if (c0.getCount() <= 0)
			return rt;
		int rc = c0.getCount();
		if (only)
			rc = 1;
		rt = new ExamGrade[rc];
		int i = 0;
		c0.moveToFirst();
		while (i < rc) {
			rt[i] = new ExamGrade();
			rt[i].recordId = c0.getLong(0);
			rt[i].content = c0.getString(1);
			rt[i].grade = c0.getInt(2);
			rt[i].resultIndex = c0.getInt(3);
			rt[i].description = c0.getString(4);
			rt[i].type = c0.getInt(5);

			c0.moveToNext();
			i++;
		}

		return rt;
	}

	/**
	 * sdao.sql supplies the text after "where" and is then overwritten with the whole select.
	 * There is no sort parameter, so row order is left to the database.
	 */
	public static ExamGrade[] query(DataAccess da, SqlStatement sdao) {
		ExamGrade[] rt = null;
		String sql0 = "select ";

		sql0 += "[ID0],[content0],[grade0],[resultInd],[desc0],[type0]";
		sql0 += " from InsExamination ";
		if (null == sdao) {
			sdao = new SqlStatement(false);
		} else {
			sql0 += " where " + sdao.sql;
		}
		sdao.sql = sql0;
		final Cursor c0 = da.query(sdao);
		if (null != c0) {
			rt = readRows(c0, false);
			c0.close();
		}

		return rt;
	}
}
