/*
 * Holds one setting row of an id and three strings, converted to and from JSON under keys ID0,
 * type0, v_name and value. Empty or null strings are not written and read back as empty strings.
 */
package cn.com.dalveria.model;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.db.JsonEntity;

// 设置表
public final class SettingRecord implements JsonEntity {
	public long recordId;
	/**
	 * Unlike type in the other records, this one is a String, though it is still keyed type0.
	 */
	public String type = "";
	public String varName = "";
	public String value = "";

	@Override
	public final JsonEntity newInstance() {
		return new SettingRecord();
	}

	@Override
	public final JsonEntity[] newArray(int count) {
		return new SettingRecord[count];
	}

	@Override
	public final boolean toJson(JSONObject jo) {
		try {
			if (this.recordId != 0) {
				jo.put("ID0", "" + this.recordId);
			}
			if (this.type != null && this.type.length() > 0) {
				jo.put("type0", "" + this.type);
			}
			if (this.varName != null && this.varName.length() > 0) {
				jo.put("v_name", "" + this.varName);
			}
			if (this.value != null && this.value.length() > 0) {
				jo.put("value", "" + this.value);
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	@Override
	public final void fromJson(JSONObject jo) {
		// Each key is read in its own try, so a missing v_name does not stop value from loading.
		try {
			this.recordId = jo.getLong("ID0");
		} catch (Exception e) {
			this.recordId = 0;
		}
		try {
			this.type = jo.getString("type0");
		} catch (Exception e) {
			this.type = "";
		}
		try {
			this.varName = jo.getString("v_name");
		} catch (Exception e) {
			this.varName = "";
		}
		try {
			this.value = jo.getString("value");
		} catch (Exception e) {
			this.value = "";
		}
	}
}
