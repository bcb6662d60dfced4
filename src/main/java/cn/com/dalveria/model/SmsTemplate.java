/*
 * JSON mapping for an SMS template under the keys ID0, name0, type0, content0 and edit_type;
 * newInstance and newArray let generic code create instances and arrays of it.
 */
package cn.com.dalveria.model;

import cn.com.dalveria.db.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public final class SmsTemplate implements JsonEntity {
    public long id;
    public String name = "";
    public int type;
    public String content = "";
    public int editType;

    @Override
    public final JsonEntity newInstance() {
        return new SmsTemplate();
    }

    @Override
    public final boolean toJson(JSONObject output) {
        // Only non-default fields are written, each as a string, so a zero id or empty name is
        // absent from the output.
        try {
            if (id != 0) {
                output.put("ID0", id + "");
            }
            if (name != null && name.length() > 0) {
                output.put("name0", name + "");
            }
            if (type != 0) {
                output.put("type0", type + "");
            }
            if (content != null && content.length() > 0) {
                output.put("content0", content + "");
            }
            if (editType != 0) {
                output.put("edit_type", editType + "");
            }
            return true;
        } catch (JSONException e) {
            // A failed put reports false; fields already written stay in output.
            return false;
        }
    }

    @Override
    public final JsonEntity[] newArray(int size) {
        return new SmsTemplate[size];
    }

    @Override
    public final void fromJson(JSONObject input) {
        // Each field is read in its own try, so a missing or unreadable key resets only that field
        // to 0 or "" and the rest still load.
        try {
            id = input.getLong("ID0");
        } catch (Exception e) {
            id = 0L;
        }
        try {
            name = input.getString("name0");
        } catch (Exception e) {
            name = "";
        }
        try {
            type = input.getInt("type0");
        } catch (Exception e) {
            type = 0;
        }
        try {
            content = input.getString("content0");
        } catch (Exception e) {
            content = "";
        }
        try {
            editType = input.getInt("edit_type");
        } catch (Exception e) {
            editType = 0;
        }
    }
}
