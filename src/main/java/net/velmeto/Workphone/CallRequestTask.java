/*
 * Sends a network call request off the UI path. It strips +86 and every non-digit from the target
 * number and posts an XML body holding the account, the caller's own number and those digits. It
 * then reads code and message from the reply into a ResultInfo and posts a CallResultTask through
 * the starter's handler, which applies the outcome to the shared CallState.
 */
package net.velmeto.Workphone;

import cn.com.dalveria.net.ResponseInfo;
import cn.com.dalveria.net.ResultInfo;
import cn.com.dalveria.net.StringHolder;
import cn.com.dalveria.net.XmlHttpClient;

final class CallRequestTask implements Runnable {
	final NetCallStarter owner;
	private final String number;
	private final String myNumber;
	private final String account;
	private final CallState state;

	CallRequestTask(NetCallStarter owner, String number, String myNumber, String account, CallState state) {
		this.owner = owner;
		this.number = number;
		this.myNumber = myNumber;
		this.account = account;
		this.state = state;
	}

	// Escapes text placed inside the request XML
	private static String escapeXml(String value) {
		// A null value is written as the four letters null, not as an empty element.
		if (value == null) {
			return "null";
		}
		// The ampersand is replaced first, so the entities added by the later replacements are not
		// escaped a second time.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	@Override
	public final void run() {
		String digits = "";
		// For example, "+86 (10) 1234" loses the prefix and then every non-digit, giving 101234.
		// The digits need no escaping when placed in the body.
		char[] chars = number.replace("+86", "").toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if ('0' <= chars[i] && chars[i] <= '9') {
				digits = new StringBuilder(String.valueOf(digits)).append(chars[i]).toString();
			}
		}

		StringHolder callerRef = new StringHolder(myNumber);
		String accountNum = this.account;

		String url = "http://agent02.10086tel.com:8888/yaloe/call.do";
		XmlHttpClient client = new XmlHttpClient(callerRef.value);
		ResponseInfo respInfo = new ResponseInfo();
		String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><account>" + escapeXml(accountNum) + "</account><mynumber>" + escapeXml(callerRef.value) + "</mynumber><callnumber>" + digits + "</callnumber></request>";
		String raw = client.postXml(url, body, respInfo);

		ResultInfo info = new ResultInfo();
		if (respInfo.success) {
			String msg = client.getElementText("message");
			String code = client.getElementText("code");
			// Only code 1 counts as success. Any other code fails, and an empty server message is
			// replaced by a fixed failure text.
			if (code.equals("1")) {
				info.ok = true;
				info.message = msg;
			} else {
				if (msg.length() <= 0) {
					msg = "拨号失败！";
				}
				info.ok = false;
				info.message = msg;
			}
		} else {
			info.ok = false;
			// When the transport fails, the raw response text becomes the message shown to the
			// user.
			info.message = raw;
		}

		// The result is handed to the starter's handler rather than applied on this thread.
		owner.handler.post(new CallResultTask(this, info, number, state));
	}
}
