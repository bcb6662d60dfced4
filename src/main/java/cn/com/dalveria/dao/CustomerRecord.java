/*
 * Maps a customer record to and from an org.json JSONObject under short keys such as name0, tel0
 * and visit_time. toJson puts only fields with a value, writing numbers as strings and dates
 * through DateUtil.formatDate. fromJson reads each key on its own, so a bad or missing key resets
 * only that field to zero, an empty string or, for dates, DateUtil.now(). The JsonEntity methods
 * are final, so subclasses such as LargeCustomerRecord inherit them unchanged and cannot extend
 * the key set.
 */
package cn.com.dalveria.dao;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.JsonEntity;

/**
 * Unlike the other records here, the class is not final but its methods are, so a subclass's
 * newInstance still returns a plain CustomerRecord and its newArray a CustomerRecord array.
 */
public class CustomerRecord implements JsonEntity{
	public long recordId;//ID0
	public String name = "";//name0
	public String telephone = "";//tel0
	public String addressNote = "";//add_desc
	public Date visitTime;//visit_time
	public Date orderTime;//order_time
	public int orderType;//order_type1
	public String secondTelephone = "";//tel1
	public int purpose;//purpose0
	public String description = "";//desc0
	public String homeAddress = "";//add_home
	public String visitMessage = "";//visit_msg
	public int result;//result0
	public int gender;//sex0
	public String marketArea = "";//market_area
	/**
	 * The key visti_count is used verbatim in both toJson and fromJson; changing it in only one of
	 * them would drop the value on a round trip.
	 */
	public int visitCount;//visti_count
	public int grade;//grade0
	public Date birthTime;//born_time
	public int income;//income
	public String customerBatch = "";//cus_batch
	public String email = "";//e_mail
	public String nickname = "";//nick
	public int editType;//edit_type
	public String nameInitials = "";//name_szm
	public String idNumber = "";//IDNO
	public String qq = "";//QQ0
	/**
	 * remark, primaryKey and linkedId have no key: toJson never writes them and fromJson never
	 * assigns them, so they keep whatever the caller set.
	 */
	public String remark = "";
	public long primaryKey;
	public long linkedId;
	public String thirdTelephone = "";//tel2
	/**
	 * Coordinates are stored as doubles under x0 and y0; a value of exactly 0 counts as unset and
	 * is not written.
	 */
	public double longitude;//x0
	public double latitude;//y0
	public int recordStatus;//record
  

	@Override
	public final JsonEntity newInstance() {
		return new CustomerRecord();
	}


	/**
	 * Zero numbers, empty or null strings and dates DateUtil.isValidDate rejects are left out; numbers
	 * are written as strings, e.g. visitCount 3 becomes "3".
	 */
	@Override
	public final boolean toJson(JSONObject obj) {
		// The checks are independent, so the order of the puts only decides which keys are already
		// in obj if a JSONException makes the method return false partway through.
		try {
			if (recordId != 0) {
				obj.put("ID0", recordId+"");
			}
			if (name != null && name.length() > 0) {
				obj.put("name0", name+"");
			}
			if (telephone != null && telephone.length() > 0) {
				obj.put("tel0", telephone+"");
			}
			if (addressNote != null && addressNote.length() > 0) {
				obj.put("add_desc", addressNote+"");
			}
			if (DateUtil.isValidDate(visitTime)) {
				obj.put("visit_time", DateUtil.formatDate(visitTime));
			}
			if (DateUtil.isValidDate(orderTime)) {
				obj.put("order_time", DateUtil.formatDate(orderTime));
			}
			if (orderType != 0) {
				obj.put("order_type1", orderType+"");
			}
			if (secondTelephone != null && secondTelephone.length() > 0) {
				obj.put("tel1", secondTelephone+"");
			}
			if (purpose != 0) {
				obj.put("purpose0", purpose+"");
			}
			if (description != null && description.length() > 0) {
				obj.put("desc0", description+"");
			}
			if (homeAddress != null && homeAddress.length() > 0) {
				obj.put("add_home", homeAddress+"");
			}
			if (visitMessage != null && visitMessage.length() > 0) {
				obj.put("visit_msg", visitMessage+"");
			}
			if (result != 0) {
				obj.put("result0", result+"");
			}
			if (gender != 0) {
				obj.put("sex0", gender+"");
			}
			if (marketArea != null && marketArea.length() > 0) {
				obj.put("market_area", marketArea+"");
			}
			if (visitCount != 0) {
				obj.put("visti_count", visitCount+"");
			}
			if (grade != 0) {
				obj.put("grade0", grade+"");
			}
			if (DateUtil.isValidDate(birthTime)) {
				obj.put("born_time", DateUtil.formatDate(birthTime));
			}
			if (income != 0) {
				obj.put("income", income+"");
			}
			if (customerBatch != null && customerBatch.length() > 0) {
				obj.put("cus_batch", customerBatch+"");
			}
			if (email != null && email.length() > 0) {
				obj.put("e_mail", email+"");
			}
			if (nickname != null && nickname.length() > 0) {
				obj.put("nick", nickname+"");
			}
			if (editType != 0) {
				obj.put("edit_type", editType+"");
			}
			if (nameInitials != null && nameInitials.length() > 0) {
				obj.put("name_szm", nameInitials+"");
			}
			if (idNumber != null && idNumber.length() > 0) {
				obj.put("IDNO", idNumber+"");
			}
			if (qq != null && qq.length() > 0) {
				obj.put("QQ0", qq+"");
			}
			if (thirdTelephone != null && thirdTelephone.length() > 0) {
				obj.put("tel2", thirdTelephone+"");
			}
			// Doubles go out through string concatenation, e.g. 116.25 becomes "116.25", and
			// fromJson's getDouble parses that string back.
			if (longitude != 0) {
				obj.put("x0", longitude+"");
			}
			if (latitude != 0) {
				obj.put("y0", latitude+"");
			}
			if (recordStatus != 0) {
				obj.put("record", recordStatus+"");
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}


	@Override
	public final JsonEntity[] newArray(int capacity) {
		return new CustomerRecord[capacity];
	}


	@Override
	public final void fromJson(JSONObject obj) {
		try {
			// Each getter throws when its key is absent or cannot be converted; the catch puts the
			// field's zero or empty value in its place, so one bad key never stops the fields
			// after it from being read.
			recordId = obj.getLong("ID0");
		} catch (Exception e) {
			recordId = 0;
		}
		try {
			name = obj.getString("name0");
		} catch (Exception e) {
			name = "";
		}
		try {
			telephone = obj.getString("tel0");
		} catch (Exception e) {
			telephone = "";
		}
		try {
			addressNote = obj.getString("add_desc");
		} catch (Exception e) {
			addressNote = "";
		}
		try {
			// Dates fall back to DateUtil.now(), not null: a visit_time, order_time or born_time
			// that toJson left out comes back as the current time.
			visitTime = DateUtil.parseDate(obj.getString("visit_time"));
		} catch (Exception e) {
			visitTime = DateUtil.now();
		}
		try {
			orderTime = DateUtil.parseDate(obj.getString("order_time"));
		} catch (Exception e) {
			orderTime = DateUtil.now();
		}
		try {
			// Integer keys such as order_type1 come back through getInt, which parses the string
			// form toJson wrote, e.g. "2" back to 2.
			orderType = obj.getInt("order_type1");
		} catch (Exception e) {
			orderType = 0;
		}
		try {
			secondTelephone = obj.getString("tel1");
		} catch (Exception e) {
			secondTelephone = "";
		}
		try {
			purpose = obj.getInt("purpose0");
		} catch (Exception e) {
			purpose = 0;
		}
		try {
			description = obj.getString("desc0");
		} catch (Exception e) {
			description = "";
		}
		try {
			homeAddress = obj.getString("add_home");
		} catch (Exception e) {
			homeAddress = "";
		}
		try {
			visitMessage = obj.getString("visit_msg");
		} catch (Exception e) {
			visitMessage = "";
		}
		try {
			result = obj.getInt("result0");
		} catch (Exception e) {
			result = 0;
		}
		try {
			gender = obj.getInt("sex0");
		} catch (Exception e) {
			gender = 0;
		}
		try {
			marketArea = obj.getString("market_area");
		} catch (Exception e) {
			marketArea = "";
		}
		try {
			visitCount = obj.getInt("visti_count");
		} catch (Exception e) {
			visitCount = 0;
		}
		try {
			grade = obj.getInt("grade0");
		} catch (Exception e) {
			grade = 0;
		}
		try {
			birthTime = DateUtil.parseDate(obj.getString("born_time"));
		} catch (Exception e) {
			birthTime = DateUtil.now();
		}
		try {
			income = obj.getInt("income");
		} catch (Exception e) {
			income = 0;
		}
		try {
			customerBatch = obj.getString("cus_batch");
		} catch (Exception e) {
			customerBatch = "";
		}
		try {
			email = obj.getString("e_mail");
		} catch (Exception e) {
			email = "";
		}
		try {
			nickname = obj.getString("nick");
		} catch (Exception e) {
			nickname = "";
		}
		try {
			editType = obj.getInt("edit_type");
		} catch (Exception e) {
			editType = 0;
		}
		try {
			nameInitials = obj.getString("name_szm");
		} catch (Exception e) {
			nameInitials = "";
		}
		try {
			idNumber = obj.getString("IDNO");
		} catch (Exception e) {
			idNumber = "";
		}
		try {
			qq = obj.getString("QQ0");
		} catch (Exception e) {
			qq = "";
		}
		try {
			thirdTelephone = obj.getString("tel2");
		} catch (Exception e) {
			thirdTelephone = "";
		}
		try {
			longitude = obj.getDouble("x0");
		} catch (Exception e) {
			longitude = 0;
		}
		try {
			latitude = obj.getDouble("y0");
		} catch (Exception e) {
			latitude = 0;
		}
		try {
			recordStatus = obj.getInt("record");
		} catch (Exception e) {
			recordStatus = 0;
		}
	}
}
