// Stand-in for the VoIP call-back service XmlHttpClient posts to (voip-agent.example:8888 and
// agent02.10086tel.com:8888, /yaloe/query.do and /yaloe/call.do): it keeps the accounts with their
// balance and expiry, answers balance queries, and records each call request. A call is put
// through only for an account that is paid up; no recharge here ever pays one up.
package backend;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

final class Voip {
	private final Store store;

	Voip(Store store) {
		this.store = store;
	}

	@SuppressWarnings("unchecked")
	void handle(Call c) throws IOException {
		Document req;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setExpandEntityReferences(false);
			req = f.newDocumentBuilder().parse(new InputSource(new StringReader(c.bodyText())));
		} catch (Exception e) {
			reply(c, "<code>-1</code><message>请求格式错误</message>");
			return;
		}
		String account = text(req, "account");
		Map<String, Object> a = (Map<String, Object>) store.map("voip").get(account);
		boolean valid = a != null && Store.parse((String) a.get("valid")) >= Store.parse(Store.day(System.currentTimeMillis()));
		if (c.path.endsWith("/query.do")) {
			if (a == null) {
				reply(c, "<code>1</code><message>账号不存在</message>");
			} else {
				reply(c, "<code>0</code><balance>" + a.get("balance") + "</balance><valid>" + a.get("valid")
						+ "</valid><series>" + a.get("series") + "</series><grade>" + a.get("grade")
						+ "</grade><integral>" + a.get("integral") + "</integral>");
			}
			return;
		}
		String code, message;
		if (a == null) {
			code = "2";
			message = "账号不存在";
		} else if (!valid || Double.parseDouble((String) a.get("balance")) <= 0) {
			code = "3";
			message = "账户费用不足，请你充值";
		} else if (text(req, "callnumber").length() < 3) {
			code = "4";
			message = "被叫号码错误";
		} else {
			code = "1";
			message = "电话接通中";
		}
		Map<String, Object> call = new LinkedHashMap<String, Object>();
		call.put("account", account);
		call.put("msisdn", c.ex.getRequestHeaders().getFirst("msisdn"));
		call.put("mynumber", text(req, "mynumber"));
		call.put("callnumber", text(req, "callnumber"));
		call.put("tm", Store.format(System.currentTimeMillis()));
		call.put("code", code);
		store.list("calls").add(call);
		store.save();
		System.out.println("[backend] call-back " + call);
		reply(c, "<code>" + code + "</code><message>" + message + "</message>");
	}

	private static String text(Document d, String tag) {
		return d.getElementsByTagName(tag).getLength() == 0 ? "" : d.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	private static void reply(Call c, String inner) throws IOException {
		c.text("text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>" + inner + "</response>");
	}
}
