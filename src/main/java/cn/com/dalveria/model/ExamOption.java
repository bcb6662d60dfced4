/*
 * Converts a record of an ID, a parent ID, a content text and an index to and from a JSONObject
 * for the JsonEntity interface. Zero numbers and empty content are left out of the JSON, and
 * fromJson restores them as 0 or "".
 */
package cn.com.dalveria.model;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.db.JsonEntity;

public final class ExamOption implements JsonEntity {


    /**
     * newInstance and newArray let code that holds only a JsonEntity create an ExamOption or a
     * typed array of them.
     */
    @Override
    public JsonEntity newInstance() {
        return new ExamOption();
    }

    @Override
    public boolean toJson(JSONObject jsonObject) {
        try {
            if (recordId != 0) {
                jsonObject.put("ID0", "" + recordId);
            }
            if (parentId != 0) {
                jsonObject.put("pid", "" + parentId);
            }
            if (content != null && content.length() > 0) {
                jsonObject.put("content0", "" + content);
            }
            if (index != 0) {
                // The key is "Index0" with a capital I, and fromJson reads the same spelling. JSON
                // keys are case-sensitive, so both spellings must be changed together.
                jsonObject.put("Index0", "" + index);
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public JsonEntity[] newArray(int count) {
        return new ExamOption[count];
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // Each key is read on its own, so a missing "pid" still lets "content0" and "Index0" load.
        // String numbers such as "3" are accepted by getLong and getInt.
        try {
            recordId = jsonObject.getLong("ID0");
        } catch (Exception e) {
            recordId = 0;
        }
        try {
            parentId = jsonObject.getLong("pid");
        } catch (Exception e) {
            parentId = 0;
        }
        try {
            content = jsonObject.getString("content0");
        } catch (Exception e) {
            content = "";
        }
        try {
            index = jsonObject.getInt("Index0");
        } catch (Exception e) {
            index = 0;
        }
    }

    /**
     * 主键ID
     */
    public long recordId;
    /**
     * 父id
     */
    public long parentId;
    /**
     * 选项内容
     */
    public String content = "";
    /**
     * 下标
     */
    public int index;

}
