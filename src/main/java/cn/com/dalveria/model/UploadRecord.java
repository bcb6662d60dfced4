/*
 * Converts a record of IDs, a target name, three times, a length, a file name, a phone text and
 * several integer codes to and from a JSONObject for the JsonEntity interface. toJson writes only
 * the fields that hold a value: non-zero numbers as strings, non-empty strings, and dates that
 * DateUtil.isValidDate accepts. fromJson reads each key in its own try block and falls back to 0
 * or "" for plain fields and to the current time for the dates. The key names, such as "tgID",
 * "b_time" and "tel0", must match exactly between the two methods.
 */
package cn.com.dalveria.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.JsonEntity;

/**
 * 上传记录
 */
public final class UploadRecord implements JsonEntity {

    public UploadRecord() {
    }

    /**
     * newInstance and newArray let code that holds only a JsonEntity create an UploadRecord or a
     * typed array of them.
     */
    @Override
    public JsonEntity newInstance() {
        return new UploadRecord();
    }

    /** 主键,ID */
    public long recordId;
    /** 目标名称 */
    public String targetName = "";
    /** 目标ID */
    public long targetId;

    /** 开始时间 */
    public Date beginTime;
    /** 计数时间 */
    public Date countTime;
    /** 时长 */
    public int length;
    /** 显示时间 */
    public Date displayTime;
    /** 文件名 */
    public String fileName = "";

    /** 上传类型 */
    public int uploadType;
    /** 状态 */
    public int status;
    /** 电话 */
    public String tel = "";

    /** 出入类型 */
    public int inOut;
    /** 标志更改类型 */
    public int editType;



    @Override
    public boolean toJson(JSONObject jsonObject) {
        try {
            // Each field is checked on its own, so only set fields appear. For example, length 30
            // and fileName "a" with all else unset give {"len":"30","fileName":"a"}, provided no
            // date is valid.
            if (recordId != 0) {
                jsonObject.put("ID0", "" + recordId);
            }
            if (targetId != 0) {
                jsonObject.put("tgID", "" + targetId);
            }
            if (targetName != null && targetName.length() > 0) {
                jsonObject.put("tg_name", "" + targetName);
            }
            // beginTime, countTime and displayTime are written only when DateUtil.isValidDate
            // accepts them, and then in DateUtil's text format, which fromJson parses back.
            if (DateUtil.isValidDate(beginTime)) {
                jsonObject.put("b_time", DateUtil.formatDate(beginTime));
            }
            if (DateUtil.isValidDate(countTime)) {
                jsonObject.put("cnt_time", DateUtil.formatDate(countTime));
            }
            if (DateUtil.isValidDate(displayTime)) {
                jsonObject.put("dis_time", DateUtil.formatDate(displayTime));
            }
            if (length != 0) {
                jsonObject.put("len", "" + length);
            }
            if (fileName != null && fileName.length() > 0) {
                jsonObject.put("fileName", "" + fileName);
            }
            if (uploadType != 0) {
                jsonObject.put("up_type", "" + uploadType);
            }
            if (status != 0) {
                jsonObject.put("status0", "" + status);
            }
            if (tel != null && tel.length() > 0) {
                jsonObject.put("tel0", "" + tel);
            }
            if (inOut != 0) {
                jsonObject.put("in_out", "" + inOut);
            }
            if (editType != 0) {
                jsonObject.put("edit_type", "" + editType);
            }
            return true;
        } catch (JSONException e) {
            // Keys put before a JSONException stay in jsonObject; false only tells the caller the
            // output may be incomplete.
            return false;
        }
    }

    @Override
    public JsonEntity[] newArray(int count) {
        return new UploadRecord[count];
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        try {
            // Each key is read on its own. getLong and getInt accept the numeric strings that
            // toJson writes, and a missing key gives 0.
            recordId = jsonObject.getLong("ID0");
        } catch (Exception e) {
            recordId = 0;
        }
        try {
            targetId = jsonObject.getLong("tgID");
        } catch (Exception e) {
            targetId = 0;
        }
        try {
            targetName = jsonObject.getString("tg_name");
        } catch (Exception e) {
            targetName = "";
        }
        try {
            // A missing or unparsable b_time becomes the current time rather than null, and the
            // same holds for cnt_time and dis_time below. A record sent without dates therefore
            // comes back with all three set to the time it was read.
            beginTime = DateUtil.parseDate(jsonObject.getString("b_time"));
        } catch (Exception e) {
            beginTime = DateUtil.now();
        }
        try {
            countTime = DateUtil.parseDate(jsonObject.getString("cnt_time"));
        } catch (Exception e) {
            countTime = DateUtil.now();
        }
        try {
            displayTime = DateUtil.parseDate(jsonObject.getString("dis_time"));
        } catch (Exception e) {
            displayTime = DateUtil.now();
        }
        try {
            // A missing len gives 0, the same value toJson leaves out. The same round trip holds
            // for up_type, status0, in_out and edit_type.
            length = jsonObject.getInt("len");
        } catch (Exception e) {
            length = 0;
        }
        try {
            fileName = jsonObject.getString("fileName");
        } catch (Exception e) {
            fileName = "";
        }
        try {
            uploadType = jsonObject.getInt("up_type");
        } catch (Exception e) {
            uploadType = 0;
        }
        try {
            status = jsonObject.getInt("status0");
        } catch (Exception e) {
            status = 0;
        }
        try {
            tel = jsonObject.getString("tel0");
        } catch (Exception e) {
            tel = "";
        }
        try {
            inOut = jsonObject.getInt("in_out");
        } catch (Exception e) {
            inOut = 0;
        }
        try {
            editType = jsonObject.getInt("edit_type");
        } catch (Exception e) {
            editType = 0;
        }
    }
}
