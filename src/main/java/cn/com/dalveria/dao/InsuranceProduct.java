/*
 * Holds one record as public fields and copies it to and from a flat JSONObject under short fixed
 * keys. It implements JsonEntity so generic code can build typed arrays and blank instances of it.
 * toJson writes only fields that carry a value: non-empty strings, non-zero numbers, and dates
 * that DateUtil.isValidDate accepts. Each number is written as its string form. fromJson reads
 * each key on its own and falls back to an empty string, zero or DateUtil.now() when a key is
 * missing or unreadable, so a partial object does not stop the load. The key names in the two
 * methods must stay identical for a record to round-trip.
 */
package cn.com.dalveria.dao;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.JsonEntity;

public final class InsuranceProduct implements JsonEntity {
	/**
	 * Zero means no id: toJson then leaves ID0 out, and fromJson sets zero when ID0 is absent or
	 * not a number.
	 */
	public long recordId;
	public String feeType1;
	public String feeType2;
	public String feeType3;
	public String feeType4;
	public String feeType5;
	public String feeType6;
	public String feeType7;
	public String feeType8;
	public String icc;
	public String ipc;
	public String ipcSn;
	public String ipFullName;
	public String ipPlan1;
	public String ipPlan2;
	public String ipPlan3;
	public String ipTermMode;
	public String ipType;
	public String saleChannel;
	public String ipFeeFrequency;
	public String description;
	public String saleRule;
	public String payerRelation;
	public String detailDescription;
	public String ipRemark;
	/**
	 * For these numeric fields zero doubles as "not set": toJson omits any field that is zero, and
	 * fromJson gives zero when the key is absent.
	 */
	public int manAgeMin;
	public int manAgeMax;
	public int womanAgeMin;
	public int womanAgeMax;
	public int discontinued;
	public int mainInsurance;
	public int beeCopies;
	public double bee;
	/**
	 * Left null by the constructor. toJson writes it only when DateUtil.isValidDate accepts it,
	 * while fromJson puts the current time in place of a missing or unparsable value.
	 */
	public Date saleStartDate;
	public Date editTime;

	/**
	 * Starts each string field as empty so that toJson's length checks skip them and readers get
	 * "" rather than null. The dates stay null and the numbers stay zero.
	 */
	public InsuranceProduct() {
		feeType1 = "";
		feeType2 = "";
		feeType3 = "";
		feeType4 = "";
		feeType5 = "";
		feeType6 = "";
		feeType7 = "";
		feeType8 = "";
		icc = "";
		ipc = "";
		ipcSn = "";
		ipFullName = "";
		ipPlan1 = "";
		ipPlan2 = "";
		ipPlan3 = "";
		ipTermMode = "";
		ipType = "";
		saleChannel = "";
		ipFeeFrequency = "";
		description = "";
		saleRule = "";
		payerRelation = "";
		detailDescription = "";
		ipRemark = "";
	}

	@Override
	public boolean toJson(JSONObject object) {
		// Stays true unless a put throws JSONException. Keys put before the failing one remain in
		// the object, so a false result can leave the object partly filled.
		boolean result = true;
		try {
			if (recordId != 0)
				object.put("ID0", "" + recordId);
			// The null check is needed because the fields are public and can be set to null after
			// construction. A null string and an empty string are both left out.
			if (feeType1 != null && feeType1.length() > 0)
				object.put("fee_tp1", "" + feeType1);

			if (feeType2 != null && feeType2.length() > 0)
				object.put("fee_tp2", "" + feeType2);

			if (feeType3 != null && feeType3.length() > 0)
				object.put("fee_tp3", "" + feeType3);

			if (feeType4 != null && feeType4.length() > 0)
				object.put("fee_tp4", "" + feeType4);

			if (feeType5 != null && feeType5.length() > 0)
				object.put("fee_tp5", "" + feeType5);

			if (feeType6 != null && feeType6.length() > 0)
				object.put("fee_tp6", "" + feeType6);

			if (feeType7 != null && feeType7.length() > 0)
				object.put("fee_tp7", "" + feeType7);

			if (feeType8 != null && feeType8.length() > 0)
				object.put("fee_tp8", "" + feeType8);

			if (icc != null && icc.length() > 0)
				object.put("ICC", "" + icc);

			if (ipc != null && ipc.length() > 0)
				object.put("IPC", "" + ipc);

			if (ipcSn != null && ipcSn.length() > 0)
				object.put("IPCSN", "" + ipcSn);

			if (ipFullName != null && ipFullName.length() > 0)
				object.put("IPFN", "" + ipFullName);

			// The date goes through DateUtil.formatDate, so fromJson must read it back with
			// DateUtil.parseDate for the round trip to hold.
			if (DateUtil.isValidDate(saleStartDate))
				object.put("SaleStartDate",
						DateUtil.formatDate(saleStartDate));

			if (ipPlan1 != null && ipPlan1.length() > 0)
				object.put("IPP", "" + ipPlan1);

			if (ipPlan2 != null && ipPlan2.length() > 0)
				object.put("IPP2", "" + ipPlan2);

			if (ipPlan3 != null && ipPlan3.length() > 0)
				object.put("IPP3", "" + ipPlan3);

			if (ipTermMode != null && ipTermMode.length() > 0)
				object.put("IPTM", "" + ipTermMode);

			if (ipType != null && ipType.length() > 0)
				object.put("IPT", "" + ipType);

			if (saleChannel != null && saleChannel.length() > 0)
				object.put("ISC", "" + saleChannel);

			if (ipFeeFrequency != null && ipFeeFrequency.length() > 0)
				object.put("IPFF", "" + ipFeeFrequency);

			if (description != null && description.length() > 0)
				object.put("IDS", "" + description);

			if (saleRule != null && saleRule.length() > 0)
				object.put("ISR", "" + saleRule);

			if (payerRelation != null && payerRelation.length() > 0)
				object.put("PHR", "" + payerRelation);

			if (detailDescription != null && detailDescription.length() > 0)
				object.put("IDE", "" + detailDescription);

			if (ipRemark != null && ipRemark.length() > 0)
				object.put("IPR", "" + ipRemark);

			if (manAgeMin != 0)
				object.put("ManAge1", "" + manAgeMin);

			if (manAgeMax != 0)
				object.put("ManAge2", "" + manAgeMax);

			if (womanAgeMin != 0)
				object.put("WomanAge1", "" + womanAgeMin);

			if (womanAgeMax != 0)
				object.put("WomanAge2", "" + womanAgeMax);

			if (discontinued != 0)
				object.put("IsDiscontinued", "" + discontinued);

			if (mainInsurance != 0)
				object.put("IsMainInsurance", "" + mainInsurance);

			if (beeCopies != 0)
				object.put("BeeCopies", "" + beeCopies);

			// Both 0.0 and -0.0 compare equal to zero and are skipped. Any other value is written
			// as the double's string form, e.g. 12.5 becomes "12.5".
			if (bee != 0)
				object.put("Bee", "" + bee);
			if (DateUtil.isValidDate(editTime))
				object.put("edit_time", DateUtil.formatDate(editTime));

		} catch (JSONException ex) {
			result = false;
		}
		return result;
	}

	@Override
	public void fromJson(JSONObject object) {
		// Each key has its own try block, so one missing or malformed value resets only that field
		// and the rest still load.
		try {
			// org.json's getLong also parses a numeric string, which is the form toJson writes;
			// e.g. "42" reads back as 42.
			recordId = object.getLong("ID0");
		} catch (Exception ex) {
			recordId = 0;
		}

		try {
			feeType1 = object.getString("fee_tp1");
		} catch (Exception ex) {
			feeType1 = "";
		}
		try {
			feeType2 = object.getString("fee_tp2");
		} catch (Exception ex) {
			feeType2 = "";
		}

		try {
			feeType3 = object.getString("fee_tp3");
		} catch (Exception ex) {
			feeType3 = "";
		}

		try {
			feeType4 = object.getString("fee_tp4");
		} catch (Exception ex) {
			feeType4 = "";
		}

		try {
			feeType5 = object.getString("fee_tp5");
		} catch (Exception ex) {
			feeType5 = "";
		}

		try {
			feeType6 = object.getString("fee_tp6");
		} catch (Exception ex) {
			feeType6 = "";
		}

		try {
			feeType7 = object.getString("fee_tp7");
		} catch (Exception ex) {
			feeType7 = "";
		}

		try {
			feeType8 = object.getString("fee_tp8");
		} catch (Exception ex) {
			feeType8 = "";
		}

		try {
			icc = object.getString("ICC");
		} catch (Exception ex) {
			icc = "";
		}

		try {
			ipc = object.getString("IPC");
		} catch (Exception ex) {
			ipc = "";
		}

		try {
			ipcSn = object.getString("IPCSN");
		} catch (Exception ex) {
			ipcSn = "";
		}

		try {
			ipFullName = object.getString("IPFN");
		} catch (Exception ex) {
			ipFullName = "";
		}

		// A missing key, or an exception from DateUtil.parseDate, lands in the catch and sets the
		// current time. The field therefore ends up set even when the JSON carries no date.
		try {
			saleStartDate = DateUtil.parseDate(object
					.getString("SaleStartDate"));
		} catch (Exception ex) {
			saleStartDate = DateUtil.now();
		}

		try {
			ipPlan1 = object.getString("IPP");
		} catch (Exception ex) {
			ipPlan1 = "";
		}

		try {
			ipPlan2 = object.getString("IPP2");
		} catch (Exception ex) {
			ipPlan2 = "";
		}

		try {
			ipPlan3 = object.getString("IPP3");
		} catch (Exception ex) {
			ipPlan3 = "";
		}

		try {
			ipTermMode = object.getString("IPTM");
		} catch (Exception ex) {
			ipTermMode = "";
		}
		try {
			ipType = object.getString("IPT");
		} catch (Exception ex) {
			ipType = "";
		}

		try {
			saleChannel = object.getString("ISC");
		} catch (Exception ex) {
			saleChannel = "";
		}

		try {
			ipFeeFrequency = object.getString("IPFF");
		} catch (Exception ex) {
			ipFeeFrequency = "";
		}
		try {
			description = object.getString("IDS");
		} catch (Exception ex) {
			description = "";
		}

		try {
			saleRule = object.getString("ISR");
		} catch (Exception ex) {
			saleRule = "";
		}

		try {
			payerRelation = object.getString("PHR");
		} catch (Exception ex) {
			payerRelation = "";
		}
		try {
			detailDescription = object.getString("IDE");
		} catch (Exception ex) {
			detailDescription = "";
		}

		try {
			ipRemark = object.getString("IPR");
		} catch (Exception ex) {
			ipRemark = "";
		}

		// getInt accepts the string form that toJson writes, e.g. "18" reads back as 18. Text that
		// is not a number gives 0 through the catch.
		try {
			manAgeMin = object.getInt("ManAge1");
		} catch (Exception ex) {
			manAgeMin = 0;
		}

		try {
			manAgeMax = object.getInt("ManAge2");
		} catch (Exception ex) {
			manAgeMax = 0;
		}

		try {
			womanAgeMin = object.getInt("WomanAge1");
		} catch (Exception ex) {
			womanAgeMin = 0;
		}

		try {
			womanAgeMax = object.getInt("WomanAge2");
		} catch (Exception ex) {
			womanAgeMax = 0;
		}

		try {
			discontinued = object.getInt("IsDiscontinued");
		} catch (Exception ex) {
			discontinued = 0;
		}

		try {
			mainInsurance = object.getInt("IsMainInsurance");
		} catch (Exception ex) {
			mainInsurance = 0;
		}

		try {
			beeCopies = object.getInt("BeeCopies");
		} catch (Exception ex) {
			beeCopies = 0;
		}

		try {
			bee = object.getDouble("Bee");
		} catch (Exception ex) {
			bee = 0;
		}
		try {
			editTime = DateUtil.parseDate(object.getString("edit_time"));
		} catch (Exception ex) {
			editTime = DateUtil.now();
		}
	}

	/**
	 * Lets code holding only a JsonEntity allocate an array of this type; the elements start as
	 * null.
	 */
	@Override
	public JsonEntity[] newArray(int size) {
		return new InsuranceProduct[size];
	}

	/**
	 * Returns a blank record with empty strings, ready for fromJson to fill.
	 */
	@Override
	public JsonEntity newInstance() {
		return new InsuranceProduct();
	}
}
