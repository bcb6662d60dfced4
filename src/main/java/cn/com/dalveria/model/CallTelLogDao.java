/*
 * Stores UploadRecord objects as rows of SY_CallTelLog and reads them back. insert only builds a
 * parameterized insert and appends it to a list the caller passes in, so the caller decides when
 * that list runs. findById and query select the columns in the order readRows reads them by index,
 * and each closes its cursor before returning.
 */
package cn.com.dalveria.model;

import android.database.Cursor;

import java.util.ArrayList;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.DataAccess;
import cn.com.dalveria.db.SqlStatement;

public final class CallTelLogDao {
	public static int state = 0;

	/**
	 * Returns the id bound into ID0. With idNoInc true the record's own recordId is used and must
	 * be at least 1, or a RuntimeException is thrown before anything is appended. With false a new
	 * id comes from da.nextId. Nothing is written to the database here.
	 */
	public static long insert(DataAccess da, UploadRecord rcd, ArrayList l0,
			boolean idNoInc) {
		long id = 0;

		if (idNoInc) {
			id = rcd.recordId;
			if (id < 1) {
				throw new RuntimeException("addDatErr,ID<1");
			}
		} else {
			id = da.nextId("SY_CallTelLog", 1);
		}

		String sql = "insert into SY_CallTelLog([ID0],[tgID],[tg_name],[b_time],[cnt_time],[dis_time],[len],[fileName],[up_type],[status0],[tel0],[in_out],[edit_type]) values(";
		sql += "?,?,?,?,?,?,?,?,?,?,?,?,?)";
		SqlStatement sdao = new SqlStatement(true);
		sdao.sql = sql;
		// Every value is bound as a string, and "" + x turns a null targetName, fileName or tel
		// into the text "null" rather than a SQL null.
		sdao.addArg("" + id);
		sdao.addArg("" + rcd.targetId);
		sdao.addTruncatedArg("" + rcd.targetName, 32);
		sdao.addArg(DateUtil.formatDate(rcd.beginTime));
		sdao.addArg(DateUtil.formatDate(rcd.countTime));
		sdao.addArg(DateUtil.formatDate(rcd.displayTime));
		sdao.addArg("" + rcd.length);
		sdao.addTruncatedArg("" + rcd.fileName, 128);
		sdao.addArg("" + rcd.uploadType);
		sdao.addArg("" + rcd.status);
		sdao.addTruncatedArg("" + rcd.tel, 32);
		sdao.addArg("" + rcd.inOut);
		sdao.addArg("" + rcd.editType);
		l0.add(sdao);
		return id;
	}

	/**
	 * Returns null when no row has this ID0. If several rows match, readRows is asked to read only
	 * the first.
	 */
	public static UploadRecord findById(DataAccess da, long id) {
		UploadRecord rt = null;

		String sql0 = "select ";
		sql0 += "[ID0],[tgID],[tg_name],[b_time],[cnt_time],[dis_time],[len],[fileName],[up_type],[status0],[tel0],[in_out],[edit_type]";
		sql0 += " from SY_CallTelLog";
		sql0 += " where ID0=?";
		final SqlStatement sdao = new SqlStatement(sql0, true);
		sdao.addArg("" + id);
		final Cursor c0 = da.query(sdao);
		if (c0.getCount() != 0) {
			UploadRecord rows[] = readRows(c0, true);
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
	 * When only is true, a single row is read. Null time columns become the text "null" before
	 * DateUtil.parseDate. Column indexes follow the select list.
	 */
	private static UploadRecord[] readRows(Cursor c0, boolean only) {
		UploadRecord[] rt = null;
		if (null == c0)
			return rt;
		if (c0.getCount() <= 0)
			return rt;
		int rc = c0.getCount();
		if (only)
			rc = 1;
		rt = new UploadRecord[rc];
		int i = 0;
		c0.moveToFirst();
		while (i < rc) {
			rt[i] = new UploadRecord();
			rt[i].recordId = c0.getLong(0);
			rt[i].targetId = c0.getLong(1);
			rt[i].targetName = c0.getString(2);
			rt[i].beginTime = DateUtil.parseDate(c0.getString(3) + "");
			rt[i].countTime = DateUtil.parseDate(c0.getString(4) + "");
			rt[i].displayTime = DateUtil.parseDate(c0.getString(5) + "");
			rt[i].length = c0.getInt(6);
			rt[i].fileName = c0.getString(7);
			rt[i].uploadType = c0.getInt(8);
			rt[i].status = c0.getInt(9);
			rt[i].tel = c0.getString(10);
			rt[i].inOut = c0.getInt(11);
			rt[i].editType = c0.getInt(12);

			c0.moveToNext();
			i++;
		}

		return rt;
	}

	/**
	 * When sdao is given it holds only the condition after "where", plus its arguments. Its sql
	 * field is then overwritten with the full select. sort is appended as plain text after "order
	 * by", for example "b_time desc". Returns null, not an empty array, when no rows match.
	 */
	public static UploadRecord[] query(DataAccess da, SqlStatement sdao,
			String sort) {
		UploadRecord[] rt = null;
		String sql0 = "select ";

		sql0 += "[ID0],[tgID],[tg_name],[b_time],[cnt_time],[dis_time],[len],[fileName],[up_type],[status0],[tel0],[in_out],[edit_type]";
		sql0 += " from SY_CallTelLog ";
		if (null == sdao) {
			sdao = new SqlStatement(false);
		} else {
			sql0 += " where " + sdao.sql;
		}
		sql0 += (null == sort || sort.length() <= 0) ? "" : (" order by " + sort);
		sdao.sql = sql0;
		final Cursor c0 = da.query(sdao);
		if (null != c0) {
			rt = readRows(c0, false);
			c0.close();
		}

		return rt;
	}
}
