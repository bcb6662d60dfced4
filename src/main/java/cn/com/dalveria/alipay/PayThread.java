/*
 * Runs the blocking SDK pay call off the main thread and posts its result string to the activity's
 * handler as message 1.
 */
package cn.com.dalveria.alipay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class PayThread extends Thread {

	final ActPayByAli	activity;
	private final String	payInfo;

	PayThread(ActPayByAli activity, String payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	@Override
	public final void run() {
		// This fallback is sent when PayTask throws, so the handler still receives a reply.
		String result = "resultStatus={101};memo={错误！};result={}";
		try {
			PayTask payTask = new PayTask(activity);
			result = payTask.pay(payInfo);
		} catch (Throwable tt) {
		}
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
