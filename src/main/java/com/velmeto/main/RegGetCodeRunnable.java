/*
 * Asks the server for an SMS code by posting the getVer command with the phone and isRegister=1 as
 * URL parameters. It reads the integer info field of the JSON reply and picks a message from it.
 * The message goes back through the activity handler as a RegResultRunnable that has no button and
 * does not close the screen.
 */
package com.velmeto.main;

import java.util.LinkedList;
import java.util.List;

import cn.com.dalveria.net.ResponseInfo;
import cn.com.dalveria.net.UebClient;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

// 请求服务器把注册验证码发到手机
final class RegGetCodeRunnable implements Runnable {
	final RegActivity1 activity;
	private final String phone;

	RegGetCodeRunnable(RegActivity1 activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public final void run() {
		ResponseInfo ifo = new ResponseInfo();
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("cmd", "getVer"));
		params.add(new BasicNameValuePair("nValue", phone));
		params.add(new BasicNameValuePair("isRegister", "1"));
		String message = UebClient.postForString("web.ashx?" + URLEncodedUtils.format(params, "UTF-8"), ifo, "");
		// info stays -1 when the reply cannot be parsed or lacks the field, and that falls into
		// the generic failure message.
		int info = -1;
		try {
			info = new JSONObject(message).getInt("info");
		} catch (JSONException e) {
		}
		String text;
		if (info == 1) {
			text = "验证码已发送到你手机！请留意手机短信。";
		} else if (info == 2) {
			text = "今天已经已经收到5个验证码 明天再来！";
		} else {
			text = "获取验证码失败！";
		}
		// 发送失败时倒计时在下一秒结束，按钮恢复
		if (info != 1) {
			activity.countdownSeconds = 1;
		}
		activity.handler.post(new RegResultRunnable(activity, text, null, false));
	}
}
