/*
 * Maps a record of eight integer codes tp1 to tp8, a fee and a time to and from an org.json
 * JSONObject. toJson writes only non-zero numbers, as strings, and a date that
 * DateUtil.isValidDate accepts. fromJson reads each key separately and resets a missing or bad one
 * to zero or, for eTm, to DateUtil.now().
 */
package cn.com.dalveria.dao;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.JsonEntity;

public final class InsurancePolicy implements JsonEntity{
	public long recordId;//ID0
	public long insuranceId;//ins_id
	public int typeCode1;//tp1
	public int typeCode2;//tp2
	public int typeCode3;//tp3
	public int typeCode4;//tp4
	public int typeCode5;//tp5
	public int typeCode6;//tp6
	public int typeCode7;//tp7
	public int typeCode8;//tp8
	/**
	 * A float, so values keep only float precision; toJson writes its float string, e.g. 12.5f as
	 * "12.5", and fromJson reads it back as a double cast to float.
	 */
	public float fee;//fee0
	public Date eventTime;//eTm
  

	@Override
	public JsonEntity newInstance() {
		return new InsurancePolicy();
	}


	/**
	 * Zero numbers and dates DateUtil.isValidDate rejects are left out; numbers are written as strings,
	 * e.g. tp3 value 5 becomes "5".
	 */
	@Override
	public boolean toJson(JSONObject obj) {
		try {
			if (recordId != 0) {
				obj.put("ID0", recordId+"");
			}
			if (insuranceId != 0) {
				obj.put("ins_id", insuranceId+"");
			}
			if (typeCode1 != 0) {
				obj.put("tp1", typeCode1+"");
			}
			if (typeCode2 != 0) {
				obj.put("tp2", typeCode2+"");
			}
			if (typeCode3 != 0) {
				obj.put("tp3", typeCode3+"");
			}
			if (typeCode4 != 0) {
				obj.put("tp4", typeCode4+"");
			}
			if (typeCode5 != 0) {
				obj.put("tp5", typeCode5+"");
			}
			if (typeCode6 != 0) {
				obj.put("tp6", typeCode6+"");
			}
			if (typeCode7 != 0) {
				obj.put("tp7", typeCode7+"");
			}
			if (typeCode8 != 0) {
				obj.put("tp8", typeCode8+"");
			}
			// A fee of exactly 0 is not written, and fromJson turns the missing key back into 0.
			if (fee != 0) {
				obj.put("fee0", fee+"");
			}
			if (DateUtil.isValidDate(eventTime)) {
				obj.put("eTm", DateUtil.formatDate(eventTime));
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}


	@Override
	public JsonEntity[] newArray(int capacity) {
		return new InsurancePolicy[capacity];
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
			// typeCode1 to typeCode8 follow one pattern: getInt parses the string toJson wrote,
			// e.g. "5" back to 5, or the field gets 0 when its tp key is absent.
			typeCode1 = obj.getInt("tp1");
		} catch (Exception e) {
			typeCode1 = 0;
		}
		try {
			typeCode2 = obj.getInt("tp2");
		} catch (Exception e) {
			typeCode2 = 0;
		}
		try {
			typeCode3 = obj.getInt("tp3");
		} catch (Exception e) {
			typeCode3 = 0;
		}
		try {
			typeCode4 = obj.getInt("tp4");
		} catch (Exception e) {
			typeCode4 = 0;
		}
		try {
			typeCode5 = obj.getInt("tp5");
		} catch (Exception e) {
			typeCode5 = 0;
		}
		try {
			typeCode6 = obj.getInt("tp6");
		} catch (Exception e) {
			typeCode6 = 0;
		}
		try {
			typeCode7 = obj.getInt("tp7");
		} catch (Exception e) {
			typeCode7 = 0;
		}
		try {
			typeCode8 = obj.getInt("tp8");
		} catch (Exception e) {
			typeCode8 = 0;
		}
		try {
			fee = (float)obj.getDouble("fee0");
		} catch (Exception e) {
			fee = 0;
		}
		try {
			// eTm falls back to DateUtil.now(), not null, when it is absent or unparseable.
			eventTime = DateUtil.parseDate(obj.getString("eTm"));
		} catch (Exception e) {
			eventTime = DateUtil.now();
		}
	}
}
