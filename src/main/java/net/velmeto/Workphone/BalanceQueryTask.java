/*
 * Queries the account balance over HTTP on a worker thread and posts the outcome to
 * BalanceCheckTask on the owner's handler. The XML request names the account and the number held
 * in the StringHolder, and the reply is copied into a RecordItem whose checked flag marks success.
 */
package net.velmeto.Workphone;

import cn.com.dalveria.net.RecordItem;
import cn.com.dalveria.net.ResponseInfo;
import cn.com.dalveria.net.StringHolder;
import cn.com.dalveria.net.XmlHttpClient;

final class BalanceQueryTask implements Runnable {
	final NetCallStarter owner;
	private final StringHolder query;
	private final String account;
	private final String phone;
	private final String number;
	private final CallState state;

	BalanceQueryTask(NetCallStarter net, StringHolder accountHolder,
			String account, String callTel, String uid, CallState state1) {
		owner = net;
		query = accountHolder;
		this.account = account;
		phone = callTel;
		number = uid;
		state = state1;
	}

	@Override
	public final void run() {
		XmlHttpClient client = new XmlHttpClient(query.value);
		ResponseInfo responseInfo = new ResponseInfo();

		String url = "http://voip-agent.example:8888/yaloe/query.do";
		StringBuilder builder = new StringBuilder(); 
		builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><account>");
		builder.append(account);
		builder.append("</account><msisdn>");
		builder.append(query.value);
		builder.append("</msisdn></request>");
		String xml = builder.toString();
		// postXml fills responseInfo; when success is false the returned string becomes the item's
		// title, so it serves as the error text.
		String response = client.postXml(url, xml, responseInfo);
		RecordItem item = new RecordItem(query);

		if (!responseInfo.success) {
			item.checked = false;
			item.title = response;
		} else {
			// Only a code of "0" counts as success; the reply's balance, valid, series, grade and
			// integral elements then land in date, code, status, url and remark.
			if (client.getElementText("code").equals("0")) {
				item.checked = true;
				item.date = client.getElementText("balance");
				item.code = client.getElementText("valid");
				item.status = client.getElementText("series");
				item.url = client.getElementText("grade");
				item.remark = client.getElementText("integral");
			} else {
				item.checked = false;
				item.title = "查询错误，可能是没有费用";
			}
		}
		owner.handler.post(new BalanceCheckTask(this, item, phone, number,
				account, state));
	}
}
