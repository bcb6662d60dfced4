/*
 * Wraps a server reply parsed as JSON, adding the error text and ok flag the clients fill in, plus
 * readers for fields inside the nested content object.
 */
package cn.com.dalveria.net;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.JsonEntity;

public final class ServerResponse extends JSONObject {
	public String error;
	public boolean ok=false;
	
	public ServerResponse(String response) throws JSONException {
		super(response);
		
	}
	
	public String getContentString(String name) {
		// A missing content object or field yields an empty string instead of an exception.
		String result = "";
		try {
			JSONObject content = getJSONObject("content");
			result = content.getString(name);
		} catch (JSONException e) {
		}
		return result;
	}
	
	/**
	 * item serves only as a prototype: newArray sizes the result, and newInstance plus fromJson
	 * build one entity per array element. Any missing key or bad element returns null.
	 */
	public Object[] getContentArray(String name,JsonEntity item) {
		
		try {
			JSONObject content = getJSONObject("content");
			JSONArray jsonArray = content.getJSONArray(name);
			if(jsonArray!=null){
				int length = jsonArray.length();
				Object[] returnObj = item.newArray(length);
				for(int i=0;i<length;i++){
				   JsonEntity newRow = item.newInstance();
				   newRow.fromJson(jsonArray.getJSONObject(i));
				   returnObj[i]=(Object)newRow;
				}
				return returnObj;
			}
		} catch (JSONException e) {
		}
		return null;
	}
	
	/**
	 * Unlike the string readers, this and getContentDate let a missing field throw JSONException.
	 */
	public int getContentInt(String name) throws JSONException {
		JSONObject content = this.getJSONObject("content");
		return content.getInt(name);
	}
	
	public Date getContentDate(String name) throws JSONException {
		JSONObject content = this.getJSONObject("content");
		return DateUtil.parseDate(content.getString(name));
	}
	
	public String getStringOrNull(String name){
		String result = null;
		try {
			result = this.getString(name);
		} catch (JSONException e) {
		}
		return result;
	}
	
}
