/*
 * Holds one exam result and converts it between three forms: a table description for
 * InsExamResult, and a JSONObject in each direction. The JSON keys in fromJson and toJson are the
 * schema's column names, so an object written by toJson reads back through fromJson. Reading is
 * lenient and handles one key at a time. Writing leaves out every zero number and empty string, so
 * only set values are sent.
 */
package cn.com.dalveria.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.ColumnInfo;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.TableSchema;

public final class ExamResult implements JsonEntity {
	/**
	 * Stored as ID0 in both the schema and JSON. A value of 0 means unset and toJson does not
	 * write it.
	 */
	public long id;
	public Date testTime;
	public int examCount;// 试题总数
	public int gradeId;
	public int isSuccess;// 是否及格
	public int score;// 总成绩
	public int trueCount;// 正确的数目
	public int type0TrueCount;
	/**
	 * These string fields start as empty strings, not null, so toJson skips them until they are
	 * assigned.
	 */
	public String sendId = "";
	public String rcvFrom = "";
	public String rcvFromN = "";
	public int isNew;// 是否新消息0/1
	public String myId = "";// 我的编号

	/**
	 * Builds a new schema on each call with 13 columns, none nullable. Column order differs from
	 * field order: gradeID sits at index 5, after the count columns. Only sendID and myID have a
	 * length and scale of 32, while rcv_from and rcv_from_n keep 0.
	 */
	public static TableSchema buildSchema() {
		final TableSchema ts = new TableSchema();
		ts.tableName = "InsExamResult";
		ts.version = 0;

		// The array size must match the column blocks below. Adding a column means raising 13 and
		// filling the new index.
		ts.columns = new ColumnInfo[13];
		ts.columns[0] = new ColumnInfo();
		ts.columns[0].name = "ID0";
		ts.columns[0].type = "long";
		ts.columns[0].length = 0;
		ts.columns[0].scale = 0;
		ts.columns[0].flags = 0;
		ts.columns[0].options = 0;
		ts.columns[0].nullable = false;

		ts.columns[1] = new ColumnInfo();
		ts.columns[1].name = "test_time";
		ts.columns[1].type = "datetime";
		ts.columns[1].length = 0;
		ts.columns[1].scale = 0;
		ts.columns[1].flags = 0;
		ts.columns[1].options = 0;
		ts.columns[1].nullable = false;

		ts.columns[2] = new ColumnInfo();
		ts.columns[2].name = "exa_count";
		ts.columns[2].type = "int";
		ts.columns[2].length = 0;
		ts.columns[2].scale = 0;
		ts.columns[2].flags = 0;
		ts.columns[2].options = 0;
		ts.columns[2].nullable = false;

		ts.columns[3] = new ColumnInfo();
		ts.columns[3].name = "true_count";
		ts.columns[3].type = "int";
		ts.columns[3].length = 0;
		ts.columns[3].scale = 0;
		ts.columns[3].flags = 0;
		ts.columns[3].options = 0;
		ts.columns[3].nullable = false;

		ts.columns[4] = new ColumnInfo();
		ts.columns[4].name = "type0_true_count";
		ts.columns[4].type = "int";
		ts.columns[4].length = 0;
		ts.columns[4].scale = 0;
		ts.columns[4].flags = 0;
		ts.columns[4].options = 0;
		ts.columns[4].nullable = false;

		ts.columns[5] = new ColumnInfo();
		ts.columns[5].name = "gradeID";
		ts.columns[5].type = "int";
		ts.columns[5].length = 0;
		ts.columns[5].scale = 0;
		ts.columns[5].flags = 0;
		ts.columns[5].options = 0;
		ts.columns[5].nullable = false;

		ts.columns[6] = new ColumnInfo();
		ts.columns[6].name = "isSuccess";
		ts.columns[6].type = "int";
		ts.columns[6].length = 0;
		ts.columns[6].scale = 0;
		ts.columns[6].flags = 0;
		ts.columns[6].options = 0;
		ts.columns[6].nullable = false;

		ts.columns[7] = new ColumnInfo();
		ts.columns[7].name = "score";
		ts.columns[7].type = "int";
		ts.columns[7].length = 0;
		ts.columns[7].scale = 0;
		ts.columns[7].flags = 0;
		ts.columns[7].options = 0;
		ts.columns[7].nullable = false;

		ts.columns[8] = new ColumnInfo();
		ts.columns[8].name = "sendID";
		ts.columns[8].type = "string";
		ts.columns[8].length = 32;
		ts.columns[8].scale = 32;
		ts.columns[8].flags = 0;
		ts.columns[8].options = 0;
		ts.columns[8].nullable = false;

		ts.columns[9] = new ColumnInfo();
		ts.columns[9].name = "rcv_from";
		ts.columns[9].type = "string";
		ts.columns[9].length = 0;
		ts.columns[9].scale = 0;
		ts.columns[9].flags = 0;
		ts.columns[9].options = 0;
		ts.columns[9].nullable = false;

		ts.columns[10] = new ColumnInfo();
		ts.columns[10].name = "rcv_from_n";
		ts.columns[10].type = "string";
		ts.columns[10].length = 0;
		ts.columns[10].scale = 0;
		ts.columns[10].flags = 0;
		ts.columns[10].options = 0;
		ts.columns[10].nullable = false;

		ts.columns[11] = new ColumnInfo();
		ts.columns[11].name = "is_new";
		ts.columns[11].type = "int";
		ts.columns[11].length = 0;
		ts.columns[11].scale = 0;
		ts.columns[11].flags = 0;
		ts.columns[11].options = 0;
		ts.columns[11].nullable = false;

		ts.columns[12] = new ColumnInfo();
		ts.columns[12].name = "myID";
		ts.columns[12].type = "string";
		ts.columns[12].length = 32;
		ts.columns[12].scale = 32;
		ts.columns[12].flags = 0;
		ts.columns[12].options = 0;
		ts.columns[12].nullable = false;

		return ts;
	}

	@Override
	public JsonEntity newInstance() {
		return new ExamResult();
	}

	@Override
	public JsonEntity[] newArray(int len) {
		return new ExamResult[len];
	}

	@Override
	public void fromJson(JSONObject json) {
		try {
			id = json.getLong("ID0");
		} catch (Exception e0) {
			id = 0;
		}
		try {
			// If test_time is absent or DateUtil.parseDate fails, testTime becomes
			// DateUtil.defaultDate() instead of null.
			testTime = DateUtil.parseDate(json.getString("test_time"));
		} catch (Exception e0) {
			testTime = DateUtil.defaultDate();
		}
		try {
			examCount = json.getInt("exa_count");
		} catch (Exception e0) {
			examCount = 0;
		}
		try {
			trueCount = json.getInt("true_count");
		} catch (Exception e0) {
			trueCount = 0;
		}
		try {
			type0TrueCount = json.getInt("type0_true_count");
		} catch (Exception e0) {
			type0TrueCount = 0;
		}
		try {
			gradeId = json.getInt("gradeID");
		} catch (Exception e0) {
			gradeId = 0;
		}
		try {
			isSuccess = json.getInt("isSuccess");
		} catch (Exception e0) {
			isSuccess = 0;
		}
		try {
			score = json.getInt("score");
		} catch (Exception e0) {
			score = 0;
		}
		try {
			sendId = json.getString("sendID");
		} catch (Exception e0) {
			sendId = "";
		}
		try {
			rcvFrom = json.getString("rcv_from");
		} catch (Exception e0) {
			rcvFrom = "";
		}
		try {
			rcvFromN = json.getString("rcv_from_n");
		} catch (Exception e0) {
			rcvFromN = "";
		}
		try {
			isNew = json.getInt("is_new");
		} catch (Exception e0) {
			isNew = 0;
		}
		try {
			myId = json.getString("myID");
		} catch (Exception e0) {
			myId = "";
		}
	}

	@Override
	public boolean toJson(JSONObject json) {
		boolean rt = false;
		try {
			// An id of 0 is left out, so an object without an id carries no ID0 key.
			if (id != 0)
				json.put("ID0", "" + id);
			// testTime is written only when DateUtil.isValidDate accepts it. Otherwise the key is
			// omitted, and fromJson falls back to the default date.
			if (DateUtil.isValidDate(testTime))
				json.put("test_time", DateUtil.formatDate(testTime));
			if (examCount != 0)
				json.put("exa_count", "" + examCount);
			if (trueCount != 0)
				json.put("true_count", "" + trueCount);
			if (type0TrueCount != 0)
				json.put("type0_true_count", "" + type0TrueCount);
			if (gradeId != 0)
				json.put("gradeID", "" + gradeId);
			if (isSuccess != 0)
				json.put("isSuccess", "" + isSuccess);
			if (score != 0)
				json.put("score", "" + score);
			// A null string and an empty string are treated alike, and neither is written.
			if ((null != sendId) && (sendId.length() > 0))
				json.put("sendID", "" + sendId);
			if ((null != rcvFrom) && (rcvFrom.length() > 0))
				json.put("rcv_from", "" + rcvFrom);
			if ((null != rcvFromN) && (rcvFromN.length() > 0))
				json.put("rcv_from_n", "" + rcvFromN);
			if (isNew != 0)
				json.put("is_new", "" + isNew);
			if ((null != myId) && (myId.length() > 0))
				json.put("myID", "" + myId);
			rt = true;
		} catch (JSONException e0) {
		}
		return rt;
	}
}
