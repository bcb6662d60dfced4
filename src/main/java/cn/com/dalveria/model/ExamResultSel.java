/*
 * Holds the five numeric values of one InsExamResultSel row and converts them to and from JSON.
 * buildSchema describes the table. The JSON keys used by fromJson and toJson match its column
 * names, so an object produced by toJson reads back through fromJson with the same values.
 */
package cn.com.dalveria.model;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.db.ColumnInfo;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.TableSchema;

public final class ExamResultSel implements JsonEntity {
	public long id;
	public long pid;
	public long exaId;
	public int selectId;
	public int isTrue;

	/**
	 * Every column is numeric and not nullable, with length and scale 0. ID0, pid and exaID are
	 * long, and selectID and isTrue are int.
	 */
	public static TableSchema buildSchema() {
		final TableSchema ts = new TableSchema();
		ts.tableName = "InsExamResultSel";
		ts.version = 0;

		ts.columns = new ColumnInfo[5];
		ts.columns[0] = new ColumnInfo();
		ts.columns[0].name = "ID0";
		ts.columns[0].type = "long";
		ts.columns[0].length = 0;
		ts.columns[0].scale = 0;
		ts.columns[0].flags = 0;
		ts.columns[0].options = 0;
		ts.columns[0].nullable = false;

		ts.columns[1] = new ColumnInfo();
		ts.columns[1].name = "pid";
		ts.columns[1].type = "long";
		ts.columns[1].length = 0;
		ts.columns[1].scale = 0;
		ts.columns[1].flags = 0;
		ts.columns[1].options = 0;
		ts.columns[1].nullable = false;

		ts.columns[2] = new ColumnInfo();
		ts.columns[2].name = "exaID";
		ts.columns[2].type = "long";
		ts.columns[2].length = 0;
		ts.columns[2].scale = 0;
		ts.columns[2].flags = 0;
		ts.columns[2].options = 0;
		ts.columns[2].nullable = false;

		ts.columns[3] = new ColumnInfo();
		ts.columns[3].name = "selectID";
		ts.columns[3].type = "int";
		ts.columns[3].length = 0;
		ts.columns[3].scale = 0;
		ts.columns[3].flags = 0;
		ts.columns[3].options = 0;
		ts.columns[3].nullable = false;

		ts.columns[4] = new ColumnInfo();
		ts.columns[4].name = "isTrue";
		ts.columns[4].type = "int";
		ts.columns[4].length = 0;
		ts.columns[4].scale = 0;
		ts.columns[4].flags = 0;
		ts.columns[4].options = 0;
		ts.columns[4].nullable = false;

		return ts;
	}

	@Override
	public JsonEntity newInstance() {
		return new ExamResultSel();
	}

	@Override
	public JsonEntity[] newArray(int len) {
		return new ExamResultSel[len];
	}

	@Override
	public void fromJson(JSONObject json) {
		try {
			id = json.getLong("ID0");
		} catch (Exception e0) {
			id = 0;
		}
		try {
			pid = json.getLong("pid");
		} catch (Exception e0) {
			pid = 0;
		}
		try {
			exaId = json.getLong("exaID");
		} catch (Exception e0) {
			exaId = 0;
		}
		try {
			selectId = json.getInt("selectID");
		} catch (Exception e0) {
			selectId = 0;
		}
		try {
			isTrue = json.getInt("isTrue");
		} catch (Exception e0) {
			isTrue = 0;
		}
	}

	@Override
	public boolean toJson(JSONObject json) {
		boolean rt = false;
		try {
			if (id != 0)
				json.put("ID0", "" + id);
			if (pid != 0)
				json.put("pid", "" + pid);
			if (exaId != 0)
				json.put("exaID", "" + exaId);
			if (selectId != 0)
				json.put("selectID", "" + selectId);
			if (isTrue != 0)
				json.put("isTrue", "" + isTrue);
			rt = true;
		} catch (JSONException e0) {
		}
		return rt;
	}
}
