/*
 * Converts a record of IDs, a type, customer, title and message texts and a time to and from a
 * JSONObject for the JsonEntity interface. toJson writes only the fields that hold a value, with
 * numbers as strings and the time in DateUtil's format. fromJson reads each key separately and
 * falls back to 0 or "", or to the current time for the date.
 */
package cn.com.dalveria.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.JsonEntity;

/**
 * 服务记录
 */
public final class ServiceRecord implements JsonEntity {

    public ServiceRecord() {
    }

    /**
     * newInstance and newArray let code that holds only a JsonEntity create a ServiceRecord or a
     * typed array of them.
     */
    @Override
    public JsonEntity newInstance() {
        return new ServiceRecord();
    }

    /** ID,主键 */
    public long recordId;
    /** 服务（操作）类型 */
    public int type;
    /** 客户ID */
    public long customerId;
    /** 客户名字 */
    public String customerName = "";
    /** 操作标题 */
    public String title = "";
    /** 描述/备注 */
    public String message = "";
    /** 操作结果 */
    public long resultId;
    /** 操作时间 */
    public Date dateTime;


    @Override
    public boolean toJson(JSONObject jsonObject) {
        try {
            // Zero numbers, empty or null strings and an invalid dateTime are left out. For
            // example, customerId 12 and title "T" with all else unset give
            // {"cus_id":"12","title0":"T"}, provided dateTime is not valid.
            if (recordId != 0) {
                jsonObject.put("ID0", "" + recordId);
            }
            if (type != 0) {
                jsonObject.put("type0", "" + type);
            }
            if (customerId != 0) {
                jsonObject.put("cus_id", "" + customerId);
            }
            if (customerName != null && customerName.length() > 0) {
                jsonObject.put("cus_name", "" + customerName);
            }
            if (title != null && title.length() > 0) {
                jsonObject.put("title0", "" + title);
            }
            if (message != null && message.length() > 0) {
                jsonObject.put("msg", "" + message);
            }
            if (resultId != 0) {
                jsonObject.put("rs_id", "" + resultId);
            }
            // The date is written only when DateUtil.isValidDate accepts it, and then as formatted
            // text that fromJson parses back with DateUtil.parseDate.
            if (DateUtil.isValidDate(dateTime)) {
                jsonObject.put("date_time", DateUtil.formatDate(dateTime));
            }
            return true;
        } catch (JSONException e) {
            // Keys put before a JSONException stay in the object, and false is returned.
            return false;
        }
    }

    @Override
    public JsonEntity[] newArray(int count) {
        return new ServiceRecord[count];
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        try {
            // Each key is read in its own try block, so a missing or malformed key affects only
            // its own field. getLong and getInt accept the numeric strings that toJson writes.
            recordId = jsonObject.getLong("ID0");
        } catch (Exception e) {
            recordId = 0;
        }
        try {
            type = jsonObject.getInt("type0");
        } catch (Exception e) {
            type = 0;
        }
        try {
            customerId = jsonObject.getLong("cus_id");
        } catch (Exception e) {
            customerId = 0;
        }
        try {
            customerName = jsonObject.getString("cus_name");
        } catch (Exception e) {
            customerName = "";
        }
        try {
            title = jsonObject.getString("title0");
        } catch (Exception e) {
            title = "";
        }
        try {
            message = jsonObject.getString("msg");
        } catch (Exception e) {
            message = "";
        }
        try {
            resultId = jsonObject.getLong("rs_id");
        } catch (Exception e) {
            resultId = 0;
        }
        try {
            // A missing or unparsable date becomes the current time rather than null. A record
            // sent without a valid dateTime therefore comes back stamped with the time it was
            // read.
            dateTime = DateUtil.parseDate(jsonObject.getString("date_time"));
        } catch (Exception e) {
            dateTime = DateUtil.now();
        }
    }
}
