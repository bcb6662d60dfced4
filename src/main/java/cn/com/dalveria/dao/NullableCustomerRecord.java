/*
 * Holds the same customer fields as CustomerRecord, each boxed and null by default so that an
 * unset value differs from zero or empty. As a JsonEntity it yields new instances and typed
 * arrays; its toJson adds no keys to the object and returns true, and its fromJson leaves every
 * field as it was.
 */
package cn.com.dalveria.dao;

import java.util.Date;

import org.json.JSONObject;

import cn.com.dalveria.db.JsonEntity;

public final class NullableCustomerRecord implements JsonEntity{
	/**
	 * Boxed types let null mean not set, where CustomerRecord can only use 0 or an empty string.
	 */
	public Long recordId = null;//ID0
	public String name = null;//name0
	public String telephone = null;//tel0
	public String addressNote = null;//add_desc
	public Date visitTime = null;//visit_time
	public Date orderTime = null;//order_time
	public Integer orderType = null;//order_type1
	public String secondTelephone = null;//tel1
	public Integer purpose = null;//purpose0
	public String description = null;//desc0
	public String homeAddress = null;//add_home
	public String visitMessage = null;//visit_msg
	public Integer result = null;//result0
	public Integer gender = null;//sex0
	public String marketArea = null;//market_area
	public Integer visitCount = null;//visti_count
	public Integer grade = null;//grade0
	public Date birthTime = null;//born_time
	public Integer income = null;//income
	public String customerBatch = null;//cus_batch
	public String email = null;//e_mail
	public String nickname = null;//nick
	public Integer editType = null;//edit_type
	public String nameInitials = null;//name_szm
	public String idNumber = null;//IDNO
	public String qq = null;//QQ0
	public String remark = null;
	public Long primaryKey = null;
	public Long linkedId = null;
	public String thirdTelephone = null;//tel2
	public Double longitude = null;//x0
	public Double latitude = null;//y0
	public Integer recordStatus = null;//record
	
 
	
	@Override
	public JsonEntity newInstance() {
		return new NullableCustomerRecord();
	}


	@Override
	public boolean toJson(JSONObject obj) {
		return true;
	}

	@Override
	public JsonEntity[] newArray(int capacity) {
		return new NullableCustomerRecord[capacity];
	}


	@Override
	public void fromJson(JSONObject obj) {
		//不实现
	}
}
