/*
 * Maps one row of the CRM_Customer_AT table to and from an org.json JSONObject, and describes that
 * table's columns. toJson writes only fields that hold a value; fromJson reads the same keys back
 * and falls back to zero, an empty string or DateUtil.now() for any key that is absent or fails to
 * convert. newInstance and newArray let code that holds only a JsonEntity create objects and
 * arrays of this type. describeTable lists one ColumnInfo per JSON key, in field order, so a key
 * renamed in one place must be renamed in the other.
 */
package cn.com.dalveria.dao;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.ColumnInfo;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.TableSchema;

/**
 * CustomerAttachment类对应的表：CRM_Customer_AT
 *
 */
public final class CustomerAttachment implements JsonEntity{
	/**
	 * Each trailing comment gives the key that toJson, fromJson and describeTable all use for the
	 * field.
	 */
	public long recordId;//ID0
	public long parentId;//pid
	public String fileName = "";//file_name
	public String filePath = "";//file_path
	public Date createTime;//create_time
	public int editType;//edit_type
	public long rsId;//rs_id
	public String tableName = "";//rs_tbl
  

	@Override
	public JsonEntity newInstance() {
		return new CustomerAttachment();
	}


	/**
	 * Zero numbers, empty or null strings and dates DateUtil.isValidDate rejects are left out; numbers
	 * are written as strings, e.g. parentId 7 becomes "7".
	 */
	@Override
	public boolean toJson(JSONObject obj) {
		// One try covers every put: a JSONException from any of them returns false, and keys put
		// before it stay in obj.
		try {
			if (recordId != 0) {
				obj.put("ID0", recordId+"");
			}
			if (parentId != 0) {
				obj.put("pid", parentId+"");
			}
			if (fileName != null && fileName.length() > 0) {
				obj.put("file_name", fileName+"");
			}
			if (filePath != null && filePath.length() > 0) {
				obj.put("file_path", filePath+"");
			}
			if (DateUtil.isValidDate(createTime)) {
				obj.put("create_time", DateUtil.formatDate(createTime));
			}
			if (editType != 0) {
				obj.put("edit_type", editType+"");
			}
			if (rsId != 0) {
				obj.put("rs_id", rsId+"");
			}
			if (tableName != null && tableName.length() > 0) {
				obj.put("rs_tbl", tableName+"");
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}


	@Override
	public JsonEntity[] newArray(int capacity) {
		return new CustomerAttachment[capacity];
	}


	@Override
	public void fromJson(JSONObject obj) {
		try {
			// Each field has its own try, so one missing or malformed key resets only that field;
			// org.json's getLong also accepts a numeric string such as "7", which is the form
			// toJson writes.
			recordId = obj.getLong("ID0");
		} catch (Exception e) {
			recordId = 0;
		}
		try {
			parentId = obj.getLong("pid");
		} catch (Exception e) {
			parentId = 0;
		}
		try {
			fileName = obj.getString("file_name");
		} catch (Exception e) {
			fileName = "";
		}
		try {
			filePath = obj.getString("file_path");
		} catch (Exception e) {
			filePath = "";
		}
		try {
			// A missing or unparseable create_time falls back to DateUtil.now() rather than null,
			// so a date that toJson left out reads back as the current time.
			createTime = DateUtil.parseDate(obj.getString("create_time"));
		} catch (Exception e) {
			createTime = DateUtil.now();
		}
		try {
			editType = obj.getInt("edit_type");
		} catch (Exception e) {
			editType = 0;
		}
		try {
			rsId = obj.getLong("rs_id");
		} catch (Exception e) {
			rsId = 0;
		}
		try {
			tableName = obj.getString("rs_tbl");
		} catch (Exception e) {
			tableName = "";
		}
	}
	
	/** 获取该数据项的详细数据库结构信息 */
	public static TableSchema describeTable() {
		// There are eight entries, one per serialized field and in the same order; none is marked
		// primary, and each string column sets length and scale to the same value (32 for
		// file_name and rs_tbl, 128 for file_path).
		ColumnInfo[] cArray = new ColumnInfo[8];
		cArray[0] = new ColumnInfo();
		cArray[0].name = "ID0";
		cArray[0].type = "long";
		cArray[0].length = 0;
		cArray[0].scale = 0;
		cArray[0].width = 0;
		cArray[0].order = 0;
		cArray[0].primary = false;
		cArray[1] = new ColumnInfo();
		cArray[1].name = "pid";
		cArray[1].type = "long";
		cArray[1].length = 0;
		cArray[1].scale = 0;
		cArray[1].width = 0;
		cArray[1].order = 0;
		cArray[1].primary = false;
		cArray[2] = new ColumnInfo();
		cArray[2].name = "file_name";
		cArray[2].type = "string";
		cArray[2].length = 32;
		cArray[2].scale = 32;
		cArray[2].width = 0;
		cArray[2].order = 0;
		cArray[2].primary = false;
		cArray[3] = new ColumnInfo();
		cArray[3].name = "file_path";
		cArray[3].type = "string";
		cArray[3].length = 128;
		cArray[3].scale = 128;
		cArray[3].width = 0;
		cArray[3].order = 0;
		cArray[3].primary = false;
		cArray[4] = new ColumnInfo();
		cArray[4].name = "create_time";
		cArray[4].type = "datetime";
		cArray[4].length = 0;
		cArray[4].scale = 0;
		cArray[4].width = 0;
		cArray[4].order = 0;
		cArray[4].primary = false;
		cArray[5] = new ColumnInfo();
		cArray[5].name = "edit_type";
		cArray[5].type = "int";
		cArray[5].length = 0;
		cArray[5].scale = 0;
		cArray[5].width = 0;
		cArray[5].order = 0;
		cArray[5].primary = false;
		cArray[6] = new ColumnInfo();
		cArray[6].name = "rs_id";
		cArray[6].type = "long";
		cArray[6].length = 0;
		cArray[6].scale = 0;
		cArray[6].width = 0;
		cArray[6].order = 0;
		cArray[6].primary = false;
		cArray[7] = new ColumnInfo();
		cArray[7].name = "rs_tbl";
		cArray[7].type = "string";
		cArray[7].length = 32;
		cArray[7].scale = 32;
		cArray[7].width = 0;
		cArray[7].order = 0;
		cArray[7].primary = false;
		TableSchema tSchema = new TableSchema();
		tSchema.columns = cArray;
		tSchema.version = 0;
		tSchema.tableName = "CRM_Customer_AT";
		return tSchema;
	}
}
