/*
 * Handles payment outcomes on the payment activity's thread. A message with what 1 carries the raw
 * SDK result string, parsed with PayResult. Status 9000 finishes the activity, 8000 shows a
 * pending toast, and any other status shows a failure toast unless it contains 6001. A message
 * with what 2 toasts its object, and other codes are ignored.
 */
package cn.com.dalveria.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

final class PayResultHandler extends Handler {

	final ActPayByAli activity;

	PayResultHandler(ActPayByAli activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			// msg.obj must be a String. PayThread always sends one, even when the SDK call throws.
			PayResult payResult = new PayResult((String) msg.obj);

			String resultStatus = payResult.getStatus();

			// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
			if (TextUtils.equals(resultStatus, "9000")) {
				activity.finish();
			} else {
				// 判断resultStatus 为非“9000”则代表可能支付失败
				// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();

				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					if (resultStatus.indexOf("6001") == -1)
						Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
		case 2:
			Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
}
