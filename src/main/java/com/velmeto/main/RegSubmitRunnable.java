/*
 * Reads the phone, name, SMS code, password and recommender fields into a JSON object and posts it
 * with tp=register. It then posts exactly one RegResultRunnable, carrying the given button, back
 * through the activity handler.
 */
package com.velmeto.main;

import android.widget.Button;

import cn.com.dalveria.net.ServerResponse;
import cn.com.dalveria.net.UebClient;

import org.json.JSONException;
import org.json.JSONObject;

// 提交注册信息，结果交回界面线程
final class RegSubmitRunnable implements Runnable {
	final RegActivity1 activity;
	private final Button button;

	RegSubmitRunnable(RegActivity1 activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public final void run() {
		ServerResponse response = null;
		try {
			JSONObject json = new JSONObject();
			json.put("tel", activity.phoneBox.getText().toString());
			json.put("name", activity.nameBox.getText().toString());
			json.put("vcode", activity.smsCodeBox.getText().toString());
			json.put("pwd", activity.passwordBox.getText().toString());
			json.put("recommend", activity.recommendBox.getText().toString());
			response = UebClient.postJson(json, "tp=register", "");
		} catch (JSONException e) {
		}
		// response is null either when a JSONException skipped the post or when postJson returned
		// null; both cases report a connection failure.
		if (response == null) {
			activity.handler.post(new RegResultRunnable(activity, "连接服务器失败,检测你的网络.", button, false));
		} else if (response.ok) {
			// Only success passes done as true, so the registration screen closes after the toast.
			activity.handler.post(new RegResultRunnable(activity, "注册成功，请登录！", button, true));
		} else {
			activity.handler.post(new RegResultRunnable(activity, response.error, button, false));
		}
	}
}
