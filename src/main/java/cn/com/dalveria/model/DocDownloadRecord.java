/*
 * Maps one document-download record between a table schema, public fields and a flat JSON object.
 * describeTable lists nine columns named exactly like the JSON keys that toJson writes and
 * fromJson reads, with ID0 as the key column; note the key is createTime here, not create_time.
 * toJson skips zero, empty and invalid-date values. fromJson resets every field, using a default
 * for any key that is missing or unreadable. newInstance and newArray let code that holds only a
 * JsonEntity create more records of this class.
 */
package cn.com.dalveria.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.db.ColumnInfo;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.TableSchema;
import cn.com.dalveria.browser.DateUtil;

// 文档下载表
public final class DocDownloadRecord implements JsonEntity {
	/**
	 * Row key, stored under column and JSON key ID0; 0 means unset, so toJson leaves it out.
	 */
	public long recordId;
	public String fileName = "";
	public String fileUrl = "";
	public String imgUrl = "";
	public String articleType = ""; // 文档的类型
	public long downId;
	/**
	 * May be null; toJson writes it only when DateUtil.isValidDate accepts it, and fromJson falls
	 * back to DateUtil.defaultDate().
	 */
	public Date createTime;
	public int editType;
	public int fileType; // 文件的类型

	// 表结构：列定义及表名
	public static TableSchema describeTable() {
		// Each column gets all six attributes set; long, int and datetime columns use length 0,
		// string columns a length such as 128 for fileName.
		ColumnInfo id = new ColumnInfo();
		id.name = "ID0";
		id.type = "long";
		id.length = id.maxLength = 0;
		id.precision = 0;
		id.scale = 0;
		id.indexed = false;
		ColumnInfo fileName = new ColumnInfo();
		fileName.name = "fileName";
		fileName.type = "string";
		fileName.length = fileName.maxLength = 128;
		fileName.precision = 0;
		fileName.scale = 0;
		fileName.indexed = false;
		ColumnInfo fileUrl = new ColumnInfo();
		fileUrl.name = "fileUrl";
		fileUrl.type = "string";
		fileUrl.length = fileUrl.maxLength = 128;
		fileUrl.precision = 0;
		fileUrl.scale = 0;
		fileUrl.indexed = false;
		ColumnInfo imgUrl = new ColumnInfo();
		imgUrl.name = "imgUrl";
		imgUrl.type = "string";
		imgUrl.length = imgUrl.maxLength = 32;
		imgUrl.precision = 0;
		imgUrl.scale = 0;
		imgUrl.indexed = false;
		ColumnInfo articleType = new ColumnInfo();
		articleType.name = "articleType";
		articleType.type = "string";
		articleType.length = articleType.maxLength = 32;
		articleType.precision = 0;
		articleType.scale = 0;
		articleType.indexed = false;
		ColumnInfo downId = new ColumnInfo();
		downId.name = "downID";
		downId.type = "long";
		downId.length = downId.maxLength = 0;
		downId.precision = 0;
		downId.scale = 0;
		downId.indexed = false;
		ColumnInfo createTime = new ColumnInfo();
		createTime.name = "createTime";
		createTime.type = "datetime";
		createTime.length = createTime.maxLength = 0;
		createTime.precision = 0;
		createTime.scale = 0;
		createTime.indexed = false;
		ColumnInfo editType = new ColumnInfo();
		editType.name = "edit_type";
		editType.type = "int";
		editType.length = editType.maxLength = 0;
		editType.precision = 0;
		editType.scale = 0;
		editType.indexed = false;
		ColumnInfo fileType = new ColumnInfo();
		fileType.name = "fileType";
		fileType.type = "int";
		fileType.length = fileType.maxLength = 0;
		fileType.precision = 0;
		fileType.scale = 0;
		fileType.indexed = false;
		TableSchema mms = new TableSchema();
		mms.tableName = "SY_UebDocDown";
		// 0 is the position of id in the columns array, so id must stay first there or keyIndex
		// must change with it.
		mms.keyIndex = 0;
		mms.columns = new ColumnInfo[] { id, fileName, fileUrl, imgUrl, articleType,
				downId, createTime, editType, fileType };
		return mms;
	}

	@Override
	public final JsonEntity newInstance() {
		// Gives generic JsonEntity code a fresh, empty record of this concrete class.
		return new DocDownloadRecord();
	}

	@Override
	public final JsonEntity[] newArray(int count) {
		// Elements start null; e.g. newArray(3) is a DocDownloadRecord[3] holding three nulls,
		// which the caller must fill.
		return new DocDownloadRecord[count];
	}

	@Override
	public final boolean toJson(JSONObject jo) {
		try {
			if (this.recordId != 0) {
				// Numbers go out as strings, e.g. recordId 42 becomes "42"; getLong in fromJson
				// parses such strings back.
				jo.put("ID0", "" + this.recordId);
			}
			if (this.fileName != null && this.fileName.length() > 0) {
				jo.put("fileName", "" + this.fileName);
			}
			if (this.fileUrl != null && this.fileUrl.length() > 0) {
				jo.put("fileUrl", "" + this.fileUrl);
			}
			if (this.imgUrl != null && this.imgUrl.length() > 0) {
				jo.put("imgUrl", "" + this.imgUrl);
			}
			if (this.articleType != null && this.articleType.length() > 0) {
				jo.put("articleType",
						"" + this.articleType);
			}
			if (this.downId != 0) {
				jo.put("downID", "" + this.downId);
			}
			if (DateUtil.isValidDate(this.createTime)) {
				jo.put("createTime", DateUtil.formatDate(this.createTime));
			}
			if (this.editType != 0) {
				jo.put("edit_type", "" + this.editType);
			}
			if (this.fileType != 0) {
				jo.put("fileType", "" + this.fileType);
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	@Override
	public final void fromJson(JSONObject jo) {
		try {
			// A missing key or unparseable value throws and is caught, so absent and zero both
			// read back as 0.
			this.recordId = jo.getLong("ID0");
		} catch (Exception e) {
			this.recordId = 0;
		}
		try {
			this.fileName = jo.getString("fileName");
		} catch (Exception e) {
			this.fileName = "";
		}
		try {
			this.fileUrl = jo.getString("fileUrl");
		} catch (Exception e) {
			this.fileUrl = "";
		}
		try {
			this.imgUrl = jo.getString("imgUrl");
		} catch (Exception e) {
			this.imgUrl = "";
		}
		try {
			this.articleType = jo.getString("articleType");
		} catch (Exception e) {
			this.articleType = "";
		}
		try {
			this.downId = jo.getLong("downID");
		} catch (Exception e) {
			this.downId = 0;
		}
		try {
			// An exception from the key lookup or from DateUtil.parseDate ends in
			// DateUtil.defaultDate().
			this.createTime = DateUtil.parseDate(jo.getString("createTime"));
		} catch (Exception e) {
			this.createTime = DateUtil.defaultDate();
		}
		try {
			this.editType = jo.getInt("edit_type");
		} catch (Exception e) {
			this.editType = 0;
		}
		try {
			this.fileType = jo.getInt("fileType");
		} catch (Exception e) {
			this.fileType = 0;
		}
	}
}
