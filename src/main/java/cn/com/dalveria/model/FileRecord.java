/*
 * Carries one file row as public fields and converts it to and from a flat JSON object with
 * snake_case keys such as file_name and rs_tbl. toJson leaves out zero, empty and invalid-date
 * values. fromJson overwrites every field, using 0, "" or DateUtil.defaultDate() when a key is
 * missing or unreadable. A record written and then read keeps its values, while omitted ones come
 * back as defaults.
 */
package cn.com.dalveria.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.browser.DateUtil;

// 文件表
public final class FileRecord implements JsonEntity {
	public long recordId;
	/**
	 * Stored under JSON key pid; 0 means none and is not written.
	 */
	public long parentId;
	public String fileName = "";
	public String filePath = "";
	public String rsTable = "";
	/**
	 * rsId and rsTable are written as rs_id and rs_tbl; each is skipped on its own when 0 or
	 * empty.
	 */
	public long rsId;
	public int editType;
	public Date createTime;

	@Override
	public final JsonEntity newInstance() {
		return new FileRecord();
	}

	@Override
	public final JsonEntity[] newArray(final int count) {
		return new FileRecord[count];
	}

	@Override
	public final boolean toJson(final JSONObject jo) {
		try {
			if (this.recordId != 0L) {
				jo.put("ID0", "" + this.recordId);
			}
			if (this.parentId != 0L) {
				jo.put("pid", "" + this.parentId);
			}
			if (this.fileName != null && this.fileName.length() > 0) {
				jo.put("file_name", "" + this.fileName);
			}
			if (this.filePath != null && this.filePath.length() > 0) {
				jo.put("file_path", "" + this.filePath);
			}
			if (DateUtil.isValidDate(this.createTime)) {
				jo.put("create_time", DateUtil.formatDate(this.createTime));
			}
			if (this.editType != 0) {
				jo.put("edit_type", "" + this.editType);
			}
			if (this.rsId != 0L) {
				jo.put("rs_id", "" + this.rsId);
			}
			if (this.rsTable != null && this.rsTable.length() > 0) {
				jo.put("rs_tbl", "" + this.rsTable);
			}
			return true;
		} catch (final JSONException e) {
			return false;
		}
	}

	@Override
	public final void fromJson(final JSONObject jo) {
		// Each key sits in its own try block, so one bad value resets only that field and the rest
		// still load.
		try {
			this.recordId = jo.getLong("ID0");
		} catch (final Exception e) {
			this.recordId = 0;
		}
		try {
			this.parentId = jo.getLong("pid");
		} catch (final Exception e) {
			this.parentId = 0;
		}
		try {
			this.fileName = jo.getString("file_name");
		} catch (final Exception e) {
			this.fileName = "";
		}
		try {
			this.filePath = jo.getString("file_path");
		} catch (final Exception e) {
			this.filePath = "";
		}
		try {
			this.createTime = DateUtil.parseDate(jo.getString("create_time"));
		} catch (final Exception e) {
			this.createTime = DateUtil.defaultDate();
		}
		try {
			this.editType = jo.getInt("edit_type");
		} catch (final Exception e) {
			this.editType = 0;
		}
		try {
			this.rsId = jo.getLong("rs_id");
		} catch (final Exception e) {
			this.rsId = 0;
		}
		try {
			this.rsTable = jo.getString("rs_tbl");
		} catch (final Exception e) {
			this.rsTable = "";
		}
	}
}
