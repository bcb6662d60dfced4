/*
 * Converts a record of an ID, a content text, a grade, a result index, a description and a type to
 * and from a JSONObject for the JsonEntity interface. toJson writes only the non-zero numbers and
 * non-empty strings, and it writes numbers as strings. fromJson reads each key separately and
 * falls back to 0 or "" when a key is missing or cannot be read.
 */
package cn.com.dalveria.model;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.db.JsonEntity;

public final class ExamGrade implements JsonEntity {


    /**
     * newInstance and newArray let code that holds only a JsonEntity create an ExamGrade or a
     * typed array of them.
     */
    @Override
    public JsonEntity newInstance() {
        return new ExamGrade();
    }

    @Override
    public boolean toJson(JSONObject jsonObject) {
        try {
            // JSON keys differ from the field names (resultIndex is "resultInd", description is
            // "desc0"), and both methods must use the same keys. For example, grade 2 with all
            // else unset gives {"grade0":"2"}.
            if (recordId != 0) {
                jsonObject.put("ID0", "" + recordId);
            }
            if (content != null && content.length() > 0) {
                jsonObject.put("content0", "" + content);
            }
            if (grade != 0) {
                jsonObject.put("grade0", "" + grade);
            }
            if (resultIndex != 0) {
                jsonObject.put("resultInd", "" + resultIndex);
            }
            if (description != null && description.length() > 0) {
                jsonObject.put("desc0", "" + description);
            }
            if (type != 0) {
                jsonObject.put("type0", "" + type);
            }
            return true;
        } catch (JSONException e) {
            // Keys put before a JSONException remain in the object; false only signals that the
            // output may be incomplete.
            return false;
        }
    }

    @Override
    public JsonEntity[] newArray(int count) {
        return new ExamGrade[count];
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        try {
            // Each field is read in its own try block. getLong and getInt accept the string
            // numbers written by toJson, and a missing key restores the same 0 or "" that toJson
            // left out.
            recordId = jsonObject.getLong("ID0");
        } catch (Exception e) {
            recordId = 0;
        }
        try {
            content = jsonObject.getString("content0");
        } catch (Exception e) {
            content = "";
        }
        try {
            grade = jsonObject.getInt("grade0");
        } catch (Exception e) {
            grade = 0;
        }
        try {
            resultIndex = jsonObject.getInt("resultInd");
        } catch (Exception e) {
            resultIndex = 0;
        }
        try {
            description = jsonObject.getString("desc0");
        } catch (Exception e) {
            description = "";
        }
        try {
            type = jsonObject.getInt("type0");
        } catch (Exception e) {
            type = 0;
        }
    }

    /**
     * 主键id
     */
    public long recordId;
    /**
     * 内容
     */
    public String content = "";
    /**
     * 等级
     */
    public int grade;
    /**
     * 结果下标
     */
    public int resultIndex;
    /**
     * 描述
     */
    public String description = "";
    /**
     * 类型
     */
    public int type;

}
