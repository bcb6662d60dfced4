/*
 * Maps one code entry, carrying an insurance id, a category index, a code value and name and an
 * edit time, to and from an org.json JSONObject. fromJson reads each key in its own try and falls
 * back to zero, an empty string or DateUtil.now().
 */
package cn.com.dalveria.dao;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.JsonEntity;

public final class InsuranceCategoryCode implements JsonEntity {
	public long recordId;// ID0
	public long insuranceId;// ins_id
	public int categoryIndex;// cat_ind
	public int codeValue;// code_value
	public String codeName = "";// code_name
	public Date editTime;// edit_time

	@Override
	public JsonEntity newInstance() {
		return new InsuranceCategoryCode();
	}

	/**
	 * Zero numbers, empty or null code_name and dates DateUtil.isValidDate rejects are left out; numbers
	 * go out as strings.
	 */
	@Override
	public boolean toJson(JSONObject obj) {
		// A JSONException from any put makes the method return false, with the earlier keys
		// already in obj.
		try {
			if (recordId != 0) {
				obj.put("ID0", recordId + "");
			}
			if (insuranceId != 0) {
				obj.put("ins_id", insuranceId + "");
			}
			if (categoryIndex != 0) {
				obj.put("cat_ind", categoryIndex + "");
			}
			if (codeValue != 0) {
				obj.put("code_value", codeValue + "");
			}
			if (codeName != null && codeName.length() > 0) {
				obj.put("code_name", codeName + "");
			}
			if (DateUtil.isValidDate(editTime)) {
				obj.put("edit_time", DateUtil.formatDate(editTime));
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	@Override
	public JsonEntity[] newArray(int capacity) {
		return new InsuranceCategoryCode[capacity];
	}

	@Override
	public void fromJson(JSONObject obj) {
		try {
			recordId = obj.getLong("ID0");
		} catch (Exception e) {
			recordId = 0;
		}
		try {
			insuranceId = obj.getLong("ins_id");
		} catch (Exception e) {
			insuranceId = 0;
		}
		try {
			categoryIndex = obj.getInt("cat_ind");
		} catch (Exception e) {
			categoryIndex = 0;
		}
		try {
			codeValue = obj.getInt("code_value");
		} catch (Exception e) {
			codeValue = 0;
		}
		try {
			codeName = obj.getString("code_name");
		} catch (Exception e) {
			codeName = "";
		}
		try {
			// A missing or unparseable edit_time becomes DateUtil.now(), so a date that toJson
			// omitted reads back as the current time.
			editTime = DateUtil.parseDate(obj.getString("edit_time"));
		} catch (Exception e) {
			editTime = DateUtil.now();
		}
	}
}
