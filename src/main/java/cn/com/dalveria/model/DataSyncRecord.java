/*
 * Converts a record of several IDs, a type string and a time to and from a JSONObject through the
 * JsonEntity methods. toJson writes only the fields that hold a value, with numbers written as
 * strings. fromJson reads each key in its own try block, so one missing or bad key does not stop
 * the others from loading.
 */
package cn.com.dalveria.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.JsonEntity;

public final class DataSyncRecord implements JsonEntity {


    /**
     * newInstance and newArray let code that holds only a JsonEntity create a new DataSyncRecord
     * or a correctly typed array of them.
     */
    @Override
    public JsonEntity newInstance() {
        return new DataSyncRecord();
    }

    @Override
    public boolean toJson(JSONObject jsonObject) {
        try {
            // Zero IDs, an empty or null dataType and an invalid time are left out. For example,
            // recordId 7 with nothing else set gives {"ID0":"7"}, provided time is not valid.
            if (recordId != 0) {
                jsonObject.put("ID0", "" + recordId);
            }
            if (dataType != null && dataType.length() > 0) {
                jsonObject.put("datType", "" + dataType);
            }
            if (dataId != 0) {
                jsonObject.put("datid", "" + dataId);
            }
            if (userId != 0) {
                jsonObject.put("uid", "" + userId);
            }
            if (deptId != 0) {
                jsonObject.put("deptid", "" + deptId);
            }
            if (DateUtil.isValidDate(time)) {
                jsonObject.put("tm", DateUtil.formatDate(time));
            }
            return true;
        } catch (JSONException e) {
            // If put throws, the keys written so far stay in jsonObject and false is returned.
            return false;
        }
    }

    @Override
    public JsonEntity[] newArray(int count) {
        return new DataSyncRecord[count];
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        try {
            // getLong also accepts the numeric strings that toJson writes. A missing or unparsable
            // key falls back to 0, so a zero that toJson left out comes back as zero.
            recordId = jsonObject.getLong("ID0");
        } catch (Exception e) {
            recordId = 0;
        }
        try {
            dataType = jsonObject.getString("datType");
        } catch (Exception e) {
            dataType = "";
        }
        try {
            dataId = jsonObject.getLong("datid");
        } catch (Exception e) {
            dataId = 0;
        }
        try {
            userId = jsonObject.getLong("uid");
        } catch (Exception e) {
            userId = 0;
        }
        try {
            deptId = jsonObject.getLong("deptid");
        } catch (Exception e) {
            deptId = 0;
        }
        try {
            // A missing or unparsable time is replaced by the current time rather than left null.
            // A record sent without a time therefore comes back stamped with the moment it was
            // read.
            time = DateUtil.parseDate(jsonObject.getString("tm"));
        } catch (Exception e) {
            time = DateUtil.now();
        }
    }

    /**
     * 主键ID
     */
    public long recordId;
    /**
     * 数据类型
     */
    public String dataType = "";
    /**
     * 数据的ID
     */
    public long dataId;
    /**
     * 用户ID
     */
    public long userId;
    /**
     * 操作时间
     */
    public Date time;
    /**
     * 部门ID
     */
    public long deptId;
}
