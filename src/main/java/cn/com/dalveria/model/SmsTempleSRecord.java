/*
 * Record for table SY_SYSMSTmplet_S: describeTable supplies its column layout, and toJson and
 * fromJson move the same five fields to and from JSON under keys equal to the column names.
 */
package cn.com.dalveria.model;

import cn.com.dalveria.db.ColumnInfo;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.TableSchema;

import org.json.JSONException;
import org.json.JSONObject;

public final class SmsTempleSRecord implements JsonEntity {
    public long recordId;
    public String name = "";
    public int type;
    public String content = "";
    public int editType;

    /**
     * Builds a fresh schema on each call with five columns and version 0; no column is marked
     * primary, and width and order are 0 throughout.
     */
    public static TableSchema describeTable() {
        ColumnInfo[] columns = new ColumnInfo[5];

        ColumnInfo idColumn = new ColumnInfo();
        idColumn.name = "ID0";
        idColumn.type = "long";
        idColumn.length = 0;
        idColumn.scale = 0;
        idColumn.width = 0;
        idColumn.order = 0;
        idColumn.primary = false;
        // Column names here are the same keys toJson and fromJson use, so renaming one means
        // renaming the other.
        columns[0] = idColumn;

        ColumnInfo nameColumn = new ColumnInfo();
        nameColumn.name = "name0";
        nameColumn.type = "string";
        // String columns carry their size in both length and scale: 32 for the name here and 512
        // for the content below; numeric columns use 0.
        nameColumn.length = 32;
        nameColumn.scale = 32;
        nameColumn.width = 0;
        nameColumn.order = 0;
        nameColumn.primary = false;
        columns[1] = nameColumn;

        ColumnInfo typeColumn = new ColumnInfo();
        typeColumn.name = "type0";
        typeColumn.type = "int";
        typeColumn.length = 0;
        typeColumn.scale = 0;
        typeColumn.width = 0;
        typeColumn.order = 0;
        typeColumn.primary = false;
        columns[2] = typeColumn;

        ColumnInfo contentColumn = new ColumnInfo();
        contentColumn.name = "content0";
        contentColumn.type = "string";
        contentColumn.length = 512;
        contentColumn.scale = 512;
        contentColumn.width = 0;
        contentColumn.order = 0;
        contentColumn.primary = false;
        columns[3] = contentColumn;

        ColumnInfo editTypeColumn = new ColumnInfo();
        editTypeColumn.name = "edit_type";
        editTypeColumn.type = "int";
        editTypeColumn.length = 0;
        editTypeColumn.scale = 0;
        editTypeColumn.width = 0;
        editTypeColumn.order = 0;
        editTypeColumn.primary = false;
        columns[4] = editTypeColumn;

        TableSchema schema = new TableSchema();
        schema.columns = columns;
        schema.version = 0;
        schema.tableName = "SY_SYSMSTmplet_S";
        return schema;
    }

    @Override
    public final JsonEntity newInstance() {
        return new SmsTempleSRecord();
    }

    @Override
    public final boolean toJson(JSONObject output) {
        try {
            // A zero id, type or edit type and a null or empty string are left out of the output,
            // and written values are always strings.
            if (recordId != 0) {
                output.put("ID0", recordId + "");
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
            // Returns false if a put fails, leaving whatever was written before in output.
            return false;
        }
    }

    @Override
    public final JsonEntity[] newArray(int size) {
        // The array's run-time type is SmsTempleSRecord[], so only instances of this class can be
        // stored in it.
        return new SmsTempleSRecord[size];
    }

    @Override
    public final void fromJson(JSONObject input) {
        // Each key is read in its own try, so a missing or mistyped value resets only that field
        // to its zero or empty default.
        try {
            recordId = input.getLong("ID0");
        } catch (Exception e) {
            recordId = 0L;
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
