/*
 * Serializes an array of JsonEntity records into a JSONArray, stored under one tag of a new
 * JSONObject.
 */
package cn.com.dalveria.db;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {

	public static JSONObject wrapArray(String tag, JsonEntity[] entities) {

		JSONObject result = new JSONObject();
		JSONArray array = new JSONArray();
		for (int i = 0; i < entities.length; i++) {
			JsonEntity o = entities[i];
			JSONObject object = new JSONObject();
			// The boolean from toJson is ignored, so a record whose serialization fails part-way
			// is still added with the keys it wrote.
			o.toJson(object);
			array.put(object);
		}
		try {
			result.put(tag, array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
