/*
 * Stores download entries in SY_UebDocDown. addDocDown takes an ID from d and inserts at once;
 * queryDocDowns selects nine columns with an optional where condition from the caller and maps the
 * rows through readDocDowns. updateDocDown rewrites every column except ID0 in the row whose ID0
 * equals record.recordId. The insert, select and update list the columns in the same order, and
 * both the positional reads and the bound arguments depend on it.
 */
package cn.com.dalveria.model;

import android.database.Cursor;

import java.util.ArrayList;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.DataAccess;
import cn.com.dalveria.db.SqlStatement;

public final class DocDownStore {
	public static int version = 0;

	public static long addDocDown(DataAccess d, DocDownloadRecord record) {
		ArrayList<SqlStatement> sqlList = new ArrayList<SqlStatement>();

		long recordId = d.nextId("SY_UebDocDown", 1);

		String sqlString = "insert into SY_UebDocDown("
				+ "[ID0],[fileName],[fileUrl],[imgUrl],[articleType],[downID],[createTime],[edit_type],[fileType]"
				+ ") values(?,?,?,?,?,?,?,?,?)";

		SqlStatement sqlValue = new SqlStatement(true);
		sqlValue.sql = sqlString;
		sqlValue.addArg("" + recordId);
		// fileName and fileUrl get a limit of 128, imgUrl and articleType 32; updateDocDown passes
		// the same limits, so the two methods must be kept in step.
		sqlValue.addTruncatedArg("" + record.fileName, 128);
		sqlValue.addTruncatedArg("" + record.fileUrl, 128);
		sqlValue.addTruncatedArg("" + record.imgUrl, 32);
		sqlValue.addTruncatedArg("" + record.articleType, 32);
		sqlValue.addArg("" + record.downId);
		sqlValue.addArg(DateUtil.formatDate(record.createTime));
		sqlValue.addArg("" + record.editType);
		sqlValue.addArg("" + record.fileType);

		sqlList.add(sqlValue);

		// Only one statement is in the list, so execute is the branch taken.
		if (sqlList.size() == 1) {
			d.execute(sqlList.get(0));
		} else {
			d.executeBatch(sqlList);
		}

		return recordId;
	}

	/**
	 * Column indices 0 to 8 follow the select list in queryDocDowns; a null or empty cursor gives
	 * null.
	 */
	private static DocDownloadRecord[] readDocDowns(Cursor c) {
		DocDownloadRecord[] rt = null;

		if (c != null && c.getCount() > 0) {
			int k = c.getCount();

			rt = new DocDownloadRecord[k];
			c.moveToFirst();
			for (int i = 0; i < k; i++) {
				rt[i] = new DocDownloadRecord();
				rt[i].recordId = c.getLong(0);
				rt[i].fileName = c.getString(1);
				rt[i].fileUrl = c.getString(2);
				rt[i].imgUrl = c.getString(3);
				rt[i].articleType = c.getString(4);
				rt[i].downId = c.getLong(5);
				rt[i].createTime = (DateUtil.parseDate(c.getString(6) + ""));
				rt[i].editType = c.getInt(7);
				rt[i].fileType = c.getInt(8);

				c.moveToNext();
			}
		}

		return rt;
	}

	public static DocDownloadRecord[] queryDocDowns(DataAccess d, SqlStatement sql) {
		DocDownloadRecord[] records = null;

		String preSql = "select ";
		StringBuffer didm = new StringBuffer();
		didm.append("[ID0]");
		didm.append(",[fileName]");
		didm.append(",[fileUrl]");
		didm.append(",[imgUrl]");
		didm.append(",[articleType]");
		didm.append(",[downID]");
		didm.append(",[createTime]");
		didm.append(",[edit_type]");
		didm.append(",[fileType]");
		String mainTable = " from SY_UebDocDown ";

		String execSql = preSql + didm.toString() + mainTable;

		// A null sql gives an unfiltered select of every row; otherwise sql.sql is read as the
		// where condition and then replaced by the whole query text.
		if (sql == null)
			sql = new SqlStatement(false);
		else
			execSql += " where " + sql.sql;

		sql.sql = execSql;
		Cursor c = d.query(sql);
		if (c != null) {
			records = readDocDowns(c);

			c.close();
		}

		return records;
	}

	public static void updateDocDown(DataAccess d, DocDownloadRecord record) {
		String sqlString = "update SY_UebDocDown set [fileName]=?,[fileUrl]=?,[imgUrl]=?,[articleType]=?,[downID]=?,[createTime]=?,[edit_type]=?,[fileType]=?"
				+ " where ID0=?";

		SqlStatement sqlValue = new SqlStatement(true);
		sqlValue.sql = sqlString;

		sqlValue.addTruncatedArg("" + record.fileName, 128);
		sqlValue.addTruncatedArg("" + record.fileUrl, 128);
		sqlValue.addTruncatedArg("" + record.imgUrl, 32);
		sqlValue.addTruncatedArg("" + record.articleType, 32);
		sqlValue.addArg("" + record.downId);
		sqlValue.addArg(DateUtil.formatDate(record.createTime));
		sqlValue.addArg("" + record.editType);
		sqlValue.addArg("" + record.fileType);
		// The ID is bound last because it fills the where placeholder, which comes after the eight
		// set placeholders.
		sqlValue.addArg("" + record.recordId);

		d.execute(sqlValue);
	}

}
