/*
 * Receives the parsed JSON reply and the request code that was given to AsyncRequest.
 */
package cn.com.dalveria.http;

import org.json.JSONObject;

/**
 * 响应事件接口
 *
 */
public interface ResponseCallback{
	void onResponse(JSONObject response, int requestTag);
}
