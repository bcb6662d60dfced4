/*
 * Converts a record of an ID, a name, a type, a title and a body to and from a JSONObject for the
 * JsonEntity interface. toJson writes only the non-zero numbers and non-empty strings, and it
 * writes numbers as strings. fromJson reads each key in its own try block and falls back to 0 or
 * "", so fields left out of the JSON come back with the same defaults.
 */
package cn.com.dalveria.model;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.db.JsonEntity;

/**
 * 邮件模板
 */
public final class MailTemplate implements JsonEntity {

    public MailTemplate() {
    }

    /**
     * newInstance and newArray let code that holds only a JsonEntity create a MailTemplate or a
     * typed array of them.
     */
    @Override
    public JsonEntity newInstance() {
        return new MailTemplate();
    }

    /** ID,主键 */
    public long recordId;
    /** 名称  */
    public String name = "";
    /** 类型  */
    public int type;
    /** 邮件标题 */
    public String mailTitle = "";
    /** 邮件内容 */
    public String mailBody = "";

    @Override
    public boolean toJson(JSONObject jsonObject) {
        try {
            // The JSON keys differ from the field names (mailTitle is "mail_title", mailBody is
            // "mail_body"). For example, a template with only name "A" set gives {"name0":"A"}.
            if (recordId != 0) {
                jsonObject.put("ID0", "" + recordId);
            }
            if (name != null && name.length() > 0) {
                jsonObject.put("name0", "" + name);
            }
            if (type != 0) {
                jsonObject.put("type0", "" + type);
            }
            if (mailTitle != null && mailTitle.length() > 0) {
                jsonObject.put("mail_title", "" + mailTitle);
            }
            if (mailBody != null && mailBody.length() > 0) {
                jsonObject.put("mail_body", "" + mailBody);
            }
            return true;
        } catch (JSONException e) {
            // Keys put before the exception stay in jsonObject; false only tells the caller that
            // the output may be partial.
            return false;
        }
    }

    @Override
    public JsonEntity[] newArray(int count) {
        return new MailTemplate[count];
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        try {
            // getLong and getInt accept the string numbers that toJson writes. A missing key
            // resets the field instead of keeping a value from an earlier call on the same object.
            recordId = jsonObject.getLong("ID0");
        } catch (Exception e) {
            recordId = 0;
        }
        try {
            name = jsonObject.getString("name0");
        } catch (Exception e) {
            name = "";
        }
        try {
            type = jsonObject.getInt("type0");
        } catch (Exception e) {
            type = 0;
        }
        try {
            mailTitle = jsonObject.getString("mail_title");
        } catch (Exception e) {
            mailTitle = "";
        }
        try {
            mailBody = jsonObject.getString("mail_body");
        } catch (Exception e) {
            mailBody = "";
        }
    }


}
