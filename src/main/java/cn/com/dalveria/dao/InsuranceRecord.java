/*
 * Carries one stored insurance policy record between Java fields and JSON. toJson writes each
 * field that holds a value as a string under its key. fromJson reads every key on its own and puts
 * an empty string, zero or DateUtil.defaultDate() back for any key it cannot read. Its keys differ
 * from CrmInsuranceUser's for similar fields, for example InsType, InsDate, last_fee_date and
 * InsCo, and it adds cus_id and ins_IDNO.
 */
package cn.com.dalveria.dao;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.JsonEntity;

/**老保单*/
public final class InsuranceRecord implements JsonEntity {
	/** 老保单ID */
	public long recordId;
	/**客户ID*/
	public long customerId;
	/** 姓名 */
	public String name = "";
	/** 姓名2 */
	public String secondName = "";
	/** 险种 */
	public String insuranceType = "";
	/** 投保时间 */
	public Date insuranceDate;
	/**保费*/
	public float insuranceCost;
	/** 缴费时间 */
	public Date lastFeeDate;
	/** 保险公司 */
	public String insuranceCompany = "";
	/** 保单号 */
	public String idNumber = "";
	/**描述,备注*/
	public String description = "";
	/**编辑状态*/
	public int editType;
	/**出生日期*/
	public Date bornTime;
	/**保险期限*/
	public int timeLimit;
	/**保险期限类型*/
	public int timeLimitType;

	/**
	 * Lets code that holds only a JsonEntity create an empty InsuranceRecord, or an array through
	 * newArray.
	 */
	@Override
	public JsonEntity newInstance() {
		return new InsuranceRecord();
	}

	@Override
	public JsonEntity[] newArray(int count) {
		return new InsuranceRecord[count];
	}
	
	/** 此方法是将本类对象转换JSON对象 */
	@Override
	public boolean toJson(JSONObject obj) {
		// Zero numbers, null or empty strings and dates that DateUtil.isValidDate rejects are left
		// out; the rest go in as text, so customerId 7 becomes "7".
		try {
			if (recordId != 0L) {
				obj.put("ID0", recordId + "");
			}
			if (customerId != 0L) {
				obj.put("cus_id", customerId+"");
			}
			if (name != null && name.length() > 0) {
				obj.put("name0", name + "");
			}
			if (secondName != null && secondName.length() > 0) {
				obj.put("name1", secondName + "");
			}
			if (insuranceType != null && insuranceType.length() > 0) {
				obj.put("InsType", insuranceType + "");
			}
			if(DateUtil.isValidDate(insuranceDate)) {
				obj.put("InsDate", DateUtil.formatDate(insuranceDate));
			}
			// A cost of exactly zero is skipped, so it reads back as 0 through the fallback in
			// fromJson.
			if (insuranceCost != 0) {
				obj.put("InsCost", insuranceCost+"");
			}
			if(DateUtil.isValidDate(lastFeeDate)) {
				obj.put("last_fee_date", DateUtil.formatDate(lastFeeDate));
			}
			if (insuranceCompany != null && insuranceCompany.length() > 0) {
				obj.put("InsCo", insuranceCompany + "");
			}
			if (idNumber != null && idNumber.length() > 0) {
				obj.put("ins_IDNO", idNumber +"");
			}
			if (description != null && description.length() > 0) {
				obj.put("desc", description + "");
			}
			if(editType!=0){
				obj.put("edit_type",editType+"");
			}
			if(DateUtil.isValidDate(bornTime)) {
				obj.put("born_time", DateUtil.formatDate(bornTime));
			}
			if(timeLimit!=0){
				obj.put("InsTimeLimit",timeLimit+"");
			}
			if(timeLimitType!=0){
				obj.put("InsTimeLimitTp",timeLimitType+"");
			}
			return true;
		} catch (JSONException e) {
			// On JSONException the result is false, and keys put before the failure remain in obj.
			return false;
		}
	}

	/** 此方法是将JSON对象转换本类对象 */
	@Override
	public void fromJson(JSONObject obj) {
		// One try block per key keeps a missing or malformed value from stopping the fields after
		// it.
		try {
			recordId = obj.getLong("ID0");
		} catch (Exception e) {
			recordId = 0L;
		}
		try {
			customerId = obj.getLong("cus_id");
		} catch (Exception e) {
			customerId = 0L;
		}
		try {
			name = obj.getString("name0");
		} catch (Exception e) {
			name = "";
		}
		try {
			secondName = obj.getString("name1");
		} catch (Exception e) {
			secondName = "";
		}
		try {
			insuranceType = obj.getString("InsType");
		} catch (Exception e) {
			insuranceType = "";
		}
		try {
			insuranceDate = DateUtil.parseDate(obj.getString("InsDate"));
		} catch (Exception e) {
			insuranceDate = DateUtil.defaultDate();
		}
		try {
			// The text "99.9" is read as a double and narrowed to float.
			insuranceCost = (float) obj.getDouble("InsCost");
		} catch (Exception e) {
			insuranceCost = 0;
		}
		try {
			lastFeeDate = DateUtil.parseDate(obj.getString("last_fee_date"));;
		} catch (Exception e) {
			lastFeeDate = DateUtil.defaultDate();
		}
		try {
			insuranceCompany = obj.getString("InsCo");
		} catch (Exception e) {
			insuranceCompany = "";
		}
		try {
			idNumber = obj.getString("ins_IDNO");
		} catch (Exception e) {
			idNumber = "";
		}
		try {
			description = obj.getString("desc");
		} catch (Exception e) {
			description = "";
		}
		try {
			editType = obj.getInt("edit_type");
		} catch (Exception e) {
			editType = 0;
		}
		try {
			// When born_time is absent or its parse throws, the catch sets the date to
			// DateUtil.defaultDate().
			bornTime = DateUtil.parseDate(obj.getString("born_time"));
		} catch (Exception e) {
			bornTime = DateUtil.defaultDate();
		}
		try {
			timeLimit = obj.getInt("InsTimeLimit");
		} catch (Exception e) {
			timeLimit = 0;
		}
		try {
			// timeLimitType falls back to 0, which toJson also treats as no value.
			timeLimitType = obj.getInt("InsTimeLimitTp");
		} catch (Exception e) {
			timeLimitType = 0;
		}
	}
}
