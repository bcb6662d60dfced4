/*
 * Maps an order record to and from an org.json JSONObject. toJson writes non-zero numbers as
 * strings, a non-empty description and dates that DateUtil.isValidDate accepts. fromJson reads
 * each key in its own try and falls back to zero, an empty string or DateUtil.now().
 */
package cn.com.dalveria.dao;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.JsonEntity;

public final class OrderRecord implements JsonEntity{
	public long orderId;//ID0
	public long customerId;//cus_id
	public Date orderTime;//order_time
	/**
	 * The key here is order_type, unlike the order_type1 key that CustomerRecord uses for its
	 * orderType field.
	 */
	public int orderType;//order_type
	public int workflowStage;//wf_stage1
	public int result;//result0
	public int visitType;//visit_type
	public String description = "";//desc0
	public long recordingId;//luyin_id
	public Date createTime;//create_time
	public int editType;//edit_type
	public int status;//status0
  
	@Override
	public JsonEntity newInstance() {
		return new OrderRecord();
	}


	/**
	 * Zero numbers, empty or null strings and dates DateUtil.isValidDate rejects are left out; numbers
	 * go out as strings, e.g. orderId 42 becomes "42".
	 */
	@Override
	public boolean toJson(JSONObject obj) {
		// Any JSONException ends the method with false; keys put before it stay in obj.
		try {
			if (orderId != 0) {
				obj.put("ID0", orderId+"");
			}
			if (customerId != 0) {
				obj.put("cus_id", customerId+"");
			}
			if (DateUtil.isValidDate(orderTime)) {
				obj.put("order_time", DateUtil.formatDate(orderTime));
			}
			if (orderType != 0) {
				obj.put("order_type", orderType+"");
			}
			if (workflowStage != 0) {
				obj.put("wf_stage1", workflowStage+"");
			}
			if (result != 0) {
				obj.put("result0", result+"");
			}
			if (visitType != 0) {
				obj.put("visit_type", visitType+"");
			}
			if (description != null && description.length() > 0) {
				obj.put("desc0", description+"");
			}
			if (recordingId != 0) {
				obj.put("luyin_id", recordingId+"");
			}
			if (DateUtil.isValidDate(createTime)) {
				obj.put("create_time", DateUtil.formatDate(createTime));
			}
			if (editType != 0) {
				obj.put("edit_type", editType+"");
			}
			if (status != 0) {
				obj.put("status0", status+"");
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}


	@Override
	public JsonEntity[] newArray(int capacity) {
		return new OrderRecord[capacity];
	}


	@Override
	public void fromJson(JSONObject obj) {
		try {
			// getLong parses the string form toJson wrote, e.g. "42" back to 42; an absent ID0
			// leaves orderId at 0, the same value toJson treats as unset.
			orderId = obj.getLong("ID0");
		} catch (Exception e) {
			orderId = 0;
		}
		try {
			customerId = obj.getLong("cus_id");
		} catch (Exception e) {
			customerId = 0;
		}
		try {
			// order_time and create_time fall back to DateUtil.now(), so a date that toJson
			// omitted reads back as the current time rather than null.
			orderTime = DateUtil.parseDate(obj.getString("order_time"));
		} catch (Exception e) {
			orderTime = DateUtil.now();
		}
		try {
			orderType = obj.getInt("order_type");
		} catch (Exception e) {
			orderType = 0;
		}
		try {
			workflowStage = obj.getInt("wf_stage1");
		} catch (Exception e) {
			workflowStage = 0;
		}
		try {
			result = obj.getInt("result0");
		} catch (Exception e) {
			result = 0;
		}
		try {
			visitType = obj.getInt("visit_type");
		} catch (Exception e) {
			visitType = 0;
		}
		try {
			description = obj.getString("desc0");
		} catch (Exception e) {
			description = "";
		}
		try {
			recordingId = obj.getLong("luyin_id");
		} catch (Exception e) {
			recordingId = 0;
		}
		try {
			createTime = DateUtil.parseDate(obj.getString("create_time"));
		} catch (Exception e) {
			createTime = DateUtil.now();
		}
		try {
			editType = obj.getInt("edit_type");
		} catch (Exception e) {
			editType = 0;
		}
		try {
			// status0 is the last key read; if it is missing, status is 0, which matches toJson
			// skipping a zero status.
			status = obj.getInt("status0");
		} catch (Exception e) {
			status = 0;
		}
	}
}
