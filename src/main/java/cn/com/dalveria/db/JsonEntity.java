/*
 * Contract for records that copy themselves to and from a JSONObject and can create blank
 * instances and typed arrays.
 */
package cn.com.dalveria.db;

import org.json.JSONObject;

public interface JsonEntity {
	boolean toJson(JSONObject object);

	void fromJson(JSONObject o);
	
	JsonEntity[] newArray(int size);
	
	JsonEntity newInstance();
}
