/*
 * Maps one insurance video record to the ten-column CRM_InsVideo table and to JSON. describeTable
 * lists the columns, and toJson and fromJson use the same column names as JSON keys, so schema and
 * JSON stay in step. toJson skips zero and empty fields and fromJson restores defaults for absent
 * keys, so such fields round-trip unchanged.
 */
package cn.com.dalveria.dao;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.db.ColumnInfo;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.TableSchema;

public final class InsVideo implements JsonEntity {

	public long recordId;
	/** 保险视频名 */
	public String title = "";
	public String description = "";
	/** 视频Url */
	public String url = "";
	public int isDown;
	/** 视频下载路径 */
	public String path = "";
	/** 类型 */
	public int type;
	public int sortOrder;
	/**视频大小*/
	public int fileSize;
	/**视频时长*/
	public int timeLength;

	/**
	 * Index order in the array is column order, with ID0 first and time_len last; none is marked
	 * primary.
	 */
	public static TableSchema describeTable() {
		ColumnInfo[] c = new ColumnInfo[10];
		ColumnInfo c0 = new ColumnInfo();
		c[0] = c0;
		c0.name = "ID0";
		c0.type = "long";
		c0.length = 0;
		c0.scale = 0;
		c0.width = 0;
		c0.order = 0;
		c0.primary = false;

		ColumnInfo c1 = new ColumnInfo();
		c[1] = c1;
		c1.name = "title0";
		c1.type = "string";
		// String columns set length and scale to one limit each: 32 for the title, 512 for the
		// description, 128 for the URL and 256 for the path.
		c1.length = 32;
		c1.scale = 32;
		c1.width = 0;
		c1.order = 0;
		c1.primary = false;

		ColumnInfo c2 = new ColumnInfo();
		c[2] = c2;
		c2.name = "desc0";
		c2.type = "string";
		c2.length = 512;
		c2.scale = 512;
		c2.width = 0;
		c2.order = 0;
		c2.primary = false;

		ColumnInfo c3 = new ColumnInfo();
		c[3] = c3;
		c3.name = "url0";
		c3.type = "string";
		c3.length = 128;
		c3.scale = 128;
		c3.width = 0;
		c3.order = 0;
		c3.primary = false;

		ColumnInfo c4 = new ColumnInfo();
		c[4] = c4;
		c4.name = "is_down";
		c4.type = "int";
		c4.length = 0;
		c4.scale = 0;
		c4.width = 0;
		c4.order = 0;
		c4.primary = false;

		ColumnInfo c5 = new ColumnInfo();
		c[5] = c5;
		c5.name = "path0";
		c5.type = "string";
		c5.length = 256;
		c5.scale = 256;
		c5.width = 0;
		c5.order = 0;
		c5.primary = false;
		
		ColumnInfo c6 = new ColumnInfo();
		c[6] = c6;
		c6.name = "type0";
		c6.type = "int";
		c6.length = 0;
		c6.scale = 0;
		c6.width = 0;
		c6.order = 0;
		c6.primary = false;
		
		ColumnInfo c7 = new ColumnInfo();
		c[7] = c7;
		c7.name = "sort01";
		c7.type = "int";
		c7.length = 0;
		c7.scale = 0;
		c7.width = 0;
		c7.order = 0;
		c7.primary = false;
		
		ColumnInfo c8 = new ColumnInfo();
		c[8] = c8;
		c8.name = "file_size";
		c8.type = "int";
		c8.length = 0;
		c8.scale = 0;
		c8.width = 0;
		c8.order = 0;
		c8.primary = false;
		
		ColumnInfo c9 = new ColumnInfo();
		c[9] = c9;
		c9.name = "time_len";
		c9.type = "int";
		c9.length = 0;
		c9.scale = 0;
		c9.width = 0;
		c9.order = 0;
		c9.primary = false;
		
		TableSchema db = new TableSchema();
		db.columns = c;
		db.version = 0;
		db.tableName = "CRM_InsVideo";
		return db;
	}

	/**
	 * Lets code that holds only a JsonEntity create an empty InsVideo, or an InsVideo array
	 * through newArray.
	 */
	@Override
	public JsonEntity newInstance() {
		return new InsVideo();
	}

	@Override
	public JsonEntity[] newArray(int count) {
		return new InsVideo[count];
	}

	/** 此方法是将本类对象转换JSON对象 */
	@Override
	public boolean toJson(JSONObject obj) {
		// Every value is put as a string, so fileSize 2048 becomes "2048"; zero numbers and null
		// or empty strings are omitted.
		try {
			if (recordId != 0L) {
				obj.put("ID0", recordId + "");
			}

			if (title != null && title.length() > 0) {
				obj.put("title0", title + "");
			}

			if (description != null && description.length() > 0) {
				obj.put("desc0", description + "");
			}

			if (url != null && url.length() > 0) {
				obj.put("url0", url + "");
			}

			// isDown is written only when non-zero, so 0 and an absent key mean the same to
			// fromJson.
			if (this.isDown != 0) {
				obj.put("is_down", this.isDown + "");
			}

			if (path != null && path.length() > 0) {
				obj.put("path0", path + "");
			}

            if(type!=0){
                obj.put("type0", type+"");
            }

            if(sortOrder!=0){
                obj.put("sort01", sortOrder+"");
            }

			if(fileSize!=0){
				obj.put("file_size", fileSize+"");
			}

			if(timeLength!=0){
				obj.put("time_len", timeLength+"");
			}

			return true;
		} catch (JSONException e) {
			// On JSONException the result is false, and keys already put remain in obj.
			return false;
		}
	}

	/** 此方法是将JSON对象转换本类对象 */
	@Override
	public void fromJson(JSONObject obj) {
		// Each key has its own try block, so one missing or malformed value resets only its own
		// field.
		try {
			recordId = obj.getLong("ID0");
		} catch (Exception e) {
			recordId = 0L;
		}
		try {
			title = obj.getString("title0");
		} catch (Exception e) {
			title = "";
		}

		try {
			description = obj.getString("desc0");
		} catch (Exception e) {
			description = "";
		}

		try {
			url = obj.getString("url0");
		} catch (Exception e) {
			url = "";
		}
		
		try {
			// getInt parses the numeric text toJson writes, so "1" reads back as 1; on failure the
			// field is 0.
			this.isDown = obj.getInt("is_down");
		} catch (Exception e) {
			this.isDown = 0;
		}

		try {
			path = obj.getString("path0");
		} catch (Exception e) {
			path = "";
		}

		try {
			type = obj.getInt("type0");
		} catch (Exception e) {
			type = 0;
		}
		
		try {
			// A missing sort01 gives 0, the same value toJson omits.
			sortOrder = obj.getInt("sort01");
		} catch (Exception e) {
			sortOrder = 0;
		}

		try {
			fileSize = obj.getInt("file_size");
		} catch (Exception e) {
			fileSize = 0;
		}

		try {
			timeLength = obj.getInt("time_len");
		} catch (Exception e) {
			timeLength = 0;
		}
	}
}
