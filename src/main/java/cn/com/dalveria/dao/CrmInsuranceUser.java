/*
 * Maps one customer after-sales insurance record to a thirteen-column table and to JSON.
 * describeTable returns the column list and the table name. toJson and fromJson use those same
 * column names as JSON keys, so a row, its schema and its JSON agree field by field. toJson writes
 * only fields that carry a value, and fromJson puts a default back for every absent or unreadable
 * key, so a zero or empty field survives a round trip as zero or empty.
 */
package cn.com.dalveria.dao;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.ColumnInfo;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.TableSchema;

/**客户售后表*/
public final class CrmInsuranceUser implements JsonEntity {
	/** 售后ID */
	public long recordId;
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
	/** 上次缴费时间 */
	public Date lastFeeDate;
	/** 投保公司名称 */
	public String insuranceCompany = "";
	/*出生日期*/
	public Date bornTime;
	/**保险期限*/
	public int timeLimit;
	/**保险期限类型*/
	public int timeLimitType;
	/**描述*/
	public String description = "";
	/**编辑类型*/
	public int editType;

	/**
	 * Builds the schema fresh on each call; array index order is the column order, with ID0 first
	 * and edit_type last.
	 */
	public static TableSchema describeTable() {
		ColumnInfo[] c = new ColumnInfo[13];
		ColumnInfo c0 = new ColumnInfo();
		c[0] = c0;
		c0.name = "ID0";
		c0.type = "long";
		c0.length = 0;
		c0.scale = 0;
		c0.width = 0;
		c0.order = 0;
		// No column here is marked primary, ID0 included.
		c0.primary = false;

		ColumnInfo c1 = new ColumnInfo();
		c[1] = c1;
		c1.name = "name0";
		c1.type = "string";
		// Text columns set length and scale to the same limit, 32 here; numeric and date columns
		// leave both at zero.
		c1.length = 32;
		c1.scale = 32;
		c1.width = 0;
		c1.order = 0;
		c1.primary = false;
		ColumnInfo c2 = new ColumnInfo();
		c[2] = c2;
		c2.name = "name1";
		c2.type = "string";
		c2.length = 32;
		c2.scale = 32;
		c2.width = 0;
		c2.order = 0;
		c2.primary = false;
		ColumnInfo c3 = new ColumnInfo();
		c[3] = c3;
		c3.name = "insType";
		c3.type = "string";
		c3.length = 32;
		c3.scale = 32;
		c3.width = 0;
		c3.order = 0;
		c3.primary = false;
		ColumnInfo c4 = new ColumnInfo();
		c[4] = c4;
		c4.name = "insDate";
		c4.type = "datetime";
		c4.length = 0;
		c4.scale = 0;
		c4.width = 0;
		c4.order = 0;
		c4.primary = false;
		ColumnInfo c5 = new ColumnInfo();
		c[5] = c5;
		c5.name = "insCost";
		c5.type = "float";
		c5.length = 0;
		c5.scale = 0;
		c5.width = 0;
		c5.order = 0;
		c5.primary = false;
		ColumnInfo c6 = new ColumnInfo();
		c[6] = c6;
		c6.name = "last_fee_data";
		c6.type = "datetime";
		c6.length = 0;
		c6.scale = 0;
		c6.width = 0;
		c6.order = 0;
		c6.primary = false;
		ColumnInfo c7 = new ColumnInfo();
		c[7] = c7;
		c7.name = "insCompany";
		c7.type = "string";
		c7.length = 32;
		c7.scale = 32;
		c7.width = 0;
		c7.order = 0;
		c7.primary = false;
		
		ColumnInfo c8 = new ColumnInfo();
		c[8] = c8;
		c8.name = "born_time";
		c8.type = "datetime";
		c8.length = 0;
		c8.scale = 0;
		c8.width = 0;
		c8.order = 0;
		c8.primary = false;
		ColumnInfo c9 = new ColumnInfo();
		c[9] = c9;
		c9.name = "insTimeLimit";
		c9.type = "int";
		c9.length = 0;
		c9.scale = 0;
		c9.width = 0;
		c9.order = 0;
		c9.primary = false;
		ColumnInfo c10 = new ColumnInfo();
		c[10] = c10;
		c10.name = "insTimeLimitTp";
		c10.type = "int";
		c10.length = 0;
		c10.scale = 0;
		c10.width = 0;
		c10.order = 0;
		c10.primary = false;
		ColumnInfo c11 = new ColumnInfo();
		c[11] = c11;
		c11.name = "desc";
		c11.type = "string";
		// The description column allows 2048, the widest limit in this table.
		c11.length = 2048;
		c11.scale = 2048;
		c11.width = 0;
		c11.order = 0;
		c11.primary = false;
		ColumnInfo c12 = new ColumnInfo();
		c[12] = c12;
		c12.name = "edit_type";
		c12.type = "int";
		c12.length = 0;
		c12.scale = 0;
		c12.width = 0;
		c12.order = 0;
		c12.primary = false;

		// Version 0 and the table name CRMInsuranceUser complete the schema handed back to the
		// caller.
		TableSchema db = new TableSchema();
		db.columns = c;
		db.version = 0;
		db.tableName = "CRMInsuranceUser";
		return db;
	}

	/**
	 * Lets code holding only a JsonEntity create an empty CrmInsuranceUser; newArray does the same
	 * for arrays.
	 */
	@Override
	public JsonEntity newInstance() {
		return new CrmInsuranceUser();
	}

	@Override
	public JsonEntity[] newArray(int count) {
		return new CrmInsuranceUser[count];
	}


	/** 此方法是将本类对象转换JSON对象 */
	@Override
	public boolean toJson(JSONObject obj) {
		// Every value is put as a string, so recordId 42 becomes "42"; zero numbers and null or
		// empty strings are left out entirely.
		try {
			if (recordId != 0L) {
				obj.put("ID0", recordId + "");
			}
			if (name != null && name.length() > 0) {
				obj.put("name0", name + "");
			}
			if (secondName != null && secondName.length() > 0) {
				obj.put("name1", secondName + "");
			}
			if (insuranceType != null && insuranceType.length() > 0) {
				obj.put("insType", insuranceType + "");
			}
			// Dates are written as DateUtil.formatDate text only when DateUtil.isValidDate accepts
			// them.
			if(DateUtil.isValidDate(this.insuranceDate)) {
				obj.put("insDate", DateUtil.formatDate(insuranceDate));
			}
			// A cost of 12.5f is written as "12.5"; a cost of exactly zero is omitted like the
			// other numeric fields.
			if (insuranceCost != 0) {
				obj.put("insCost", insuranceCost+"");
			}
			if(DateUtil.isValidDate(lastFeeDate)) {
				obj.put("last_fee_data", DateUtil.formatDate(lastFeeDate));
			}
			if (insuranceCompany != null && insuranceCompany.length() > 0) {
				obj.put("insCompany", insuranceCompany + "");
			}
			if(DateUtil.isValidDate(bornTime)) {
				obj.put("born_time", DateUtil.formatDate(bornTime));
			}
			if(timeLimit!=0){
				obj.put("insTimeLimit",timeLimit+"");
			}
			if(timeLimitType!=0){
				obj.put("insTimeLimitTp",timeLimitType+"");
			}
			if (description != null && description.length() > 0) {
				obj.put("desc", description + "");
			}
			if(editType!=0){
				obj.put("edit_type",editType+"");
			}
			return true;
		} catch (JSONException e) {
			// On JSONException the method reports false, and keys put before the failure stay in
			// obj.
			return false;
		}
	}

	/** 此方法是将JSON对象转换本类对象 */
	@Override
	public void fromJson(JSONObject obj) {
		// Each key is read in its own try block, so a missing or malformed key resets only that
		// field; the broad catch also covers anything DateUtil.parseDate throws.
		try {
			// The org.json getLong also accepts the numeric string that toJson writes, so "42"
			// reads back as 42.
			recordId = obj.getLong("ID0");
		} catch (Exception e) {
			recordId = 0L;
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
			insuranceType = obj.getString("insType");
		} catch (Exception e) {
			insuranceType = "";
		}
		try {
			insuranceDate = DateUtil.parseDate(obj.getString("insDate"));
		} catch (Exception e) {
			// When reading or parsing fails, the date becomes DateUtil.defaultDate() instead of
			// null or its previous value.
			insuranceDate = DateUtil.defaultDate();
		}
		try {
			// The stored text is read as a double and narrowed to float, so "12.5" gives 12.5f.
			insuranceCost = (float) obj.getDouble("insCost");
		} catch (Exception e) {
			insuranceCost = 0;
		}
		try {
			lastFeeDate = DateUtil.parseDate(obj.getString("last_fee_data"));
		} catch (Exception e) {
			lastFeeDate = DateUtil.defaultDate();
		}
		try {
			insuranceCompany = obj.getString("insCompany");
		} catch (Exception e) {
			insuranceCompany = "";
		}
		try {
			bornTime = DateUtil.parseDate(obj.getString("born_time"));
		} catch (Exception e) {
			bornTime = DateUtil.defaultDate();
		}
		try {
			timeLimit = obj.getInt("insTimeLimit");
		} catch (Exception e) {
			timeLimit = 0;
		}
		try {
			timeLimitType = obj.getInt("insTimeLimitTp");
		} catch (Exception e) {
			timeLimitType = 0;
		}
		try {
			description = obj.getString("desc");
		} catch (Exception e) {
			description = "";
		}
		try {
			// editType falls back to 0, the same value toJson treats as absent.
			editType = obj.getInt("edit_type");
		} catch (Exception e) {
			editType = 0;
		}
	}
}
