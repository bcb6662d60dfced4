// Stand-in for the app's main server (UebClient's www.server.example): accounts, SMS codes,
// passwords, versions, orders, recharges and insurance card activations. SvrUeb/UEB.ashx,
// SvrUeb/Svr.ashx, web.ashx and svrUeb/NetVoice.ashx. Billing never grants: orders stay unpaid,
// recharge and insurance cards are refused.
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

final class Ueb {
	private final Store store;
	private final Downloads downloads;

	Ueb(Store store, Downloads downloads) {
		this.store = store;
		this.downloads = downloads;
	}

	static Map<String, Object> reply(String err) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("err", err);
		return r;
	}

	/** SvrUeb/UEB.ashx?tp=get_app_version|login|register|insCard|down */
	void ueb(Call c) throws IOException {
		String tp = c.p("tp").toLowerCase();
		if (tp.equals("get_app_version")) {
			Map<String, Object> r = reply("OK");
			Map<String, Object> content = new LinkedHashMap<String, Object>();
			content.put("version", downloads.version("app"));
			content.put("dbversion", String.valueOf(downloads.version("feeDb")));
			r.put("content", content);
			c.json(r);
		} else if (tp.equals("login")) {
			login(c);
		} else if (tp.equals("register")) {
			register(c);
		} else if (tp.equals("inscard")) {
			insCard(c);
		} else if (tp.equals("down")) {
			essay(c);
		} else {
			c.json(reply("未知命令 " + tp));
		}
	}

	/** tp=down&ftp=&id= (header token): a knowledge essay to keep for reading offline. */
	private void essay(Call c) throws IOException {
		if (store.sessionUser(c.token()) == null) {
			c.noLogin(reply("请重新登录"));
			return;
		}
		Map<String, Object> row = Pages.essayDownload(downloads, c.p("ftp"), c.p("id"));
		if (row == null) {
			c.json(reply("没有这篇文章"));
			return;
		}
		Map<String, Object> r = reply("OK");
		r.put("content", row);
		c.json(r);
	}

	/** Body {user, pwd, vcode?} or {user, token} (a token handed over by another app). */
	private void login(Call c) throws IOException {
		Map<String, Object> u = store.userByKey(c.p("user"));
		String token = c.p("token");
		if (u == null) {
			c.json(reply("用户名不存在"));
			return;
		}
		if (token.length() > 0) {
			if (store.sessionUser(token) != u) {
				c.json(reply("登录已过期，请重新登录"));
				return;
			}
		} else {
			if (!store.checkPassword(u, c.p("pwd"))) {
				c.json(reply("用户名或密码错误"));
				return;
			}
			if (c.p("vcode").length() > 0 && !store.useCode((String) u.get("tel"), c.p("vcode"))) {
				c.json(reply("验证码错误"));
				return;
			}
			token = store.openSession((String) u.get("uid"));
		}
		store.save();
		c.json(account(c, u, token));
	}

	/**
	 * Body {card:[{cardNum, passWord}], userId, name, sex, marriage, sfz, tel, email, provinces, city,
	 * address} (header token): an insurance card activation. Cards are issued elsewhere and none is
	 * known here, so each request is recorded and its cards refused.
	 */
	@SuppressWarnings("unchecked")
	private void insCard(Call c) throws IOException {
		Map<String, Object> u = store.sessionUser(c.token());
		if (u == null) {
			c.noLogin(reply("请重新登录"));
			return;
		}
		List<Object> cards = new ArrayList<Object>();
		if (c.json().get("card") instanceof List) {
			for (Object o : (List<Object>) c.json().get("card")) {
				String num = String.valueOf(((Map<String, Object>) o).get("cardNum")).trim();
				if (num.length() > 0) cards.add(num);
			}
		}
		if (cards.isEmpty()) {
			c.json(reply("请输入卡号"));
			return;
		}
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		a.put("uid", u.get("uid"));
		for (String k : new String[] { "name", "sex", "marriage", "sfz", "tel", "email", "provinces", "city", "address" }) {
			a.put(k, c.p(k));
		}
		a.put("cards", cards);
		a.put("tm", Store.format(System.currentTimeMillis()));
		a.put("result", "refused");
		store.list("insCards").add(a);
		store.save();
		c.json(reply("卡号或密码错误"));
	}

	/** Body {tel, name, vcode, pwd, recommend}; the code comes from web.ashx?cmd=getVer. */
	private void register(Call c) throws IOException {
		String tel = c.p("tel");
		if (!tel.matches("1\\d{10}")) {
			c.json(reply("用户名是手机号码！"));
		} else if (c.p("pwd").length() < 6) {
			c.json(reply("密码至少6位"));
		} else if (store.userByKey(tel) != null) {
			c.json(reply("该手机号已注册"));
		} else if (!store.useCode(tel, c.p("vcode"))) {
			c.json(reply("验证码错误或已过期"));
		} else {
			Map<String, Object> u = store.newUser(tel, c.p("name"), c.p("pwd"), c.p("recommend"));
			String token = store.openSession((String) u.get("uid"));
			store.save();
			c.json(account(c, u, token));
		}
	}

	/** The login reply, as LoginHelper reads it. */
	private Map<String, Object> account(Call c, Map<String, Object> u, String token) {
		boolean bound = Boolean.TRUE.equals(u.get("bound"));
		Map<String, Object> content = new LinkedHashMap<String, Object>();
		content.put("token", token);
		content.put("uid", u.get("uid"));
		content.put("loginName", u.get("loginName"));
		content.put("userName", u.get("userName"));
		content.put("idNo", u.get("idNo"));
		content.put("tel", bound ? u.get("tel") : "");
		content.put("accountStatus", bound ? 1 : 0);
		content.put("verifyType", bound ? 1 : 0);
		content.put("voipAccount", u.get("account"));
		content.put("power", u.get("power"));
		content.put("imiUrl", c.base());
		content.put("isTest", 0);
		Map<String, Object> r = reply("OK");
		r.put("content", content);
		return r;
	}

	/** web.ashx?cmd=getVer|chkVer|editPw|pay; the result is told by the Content-Type. */
	void web(Call c) throws IOException {
		String cmd = c.p("cmd").toLowerCase();
		if (cmd.equals("getver")) {
			Map<String, Object> r = new LinkedHashMap<String, Object>();
			r.put("info", store.sendCode(c.p("nValue")));
			store.save();
			c.json(r);
		} else if (cmd.equals("chkver")) {
			Map<String, Object> u = store.userByKey(c.p("uid"));
			if (u == null) {
				c.text("SY_NOOK", "用户不存在");
			} else if (!store.useCode(c.p("tel"), c.p("strVer"))) {
				c.text("SY_NOOK", "验证码错误或已过期<br />请重新获取");
			} else {
				u.put("tel", c.p("tel"));
				u.put("bound", Boolean.TRUE);
				store.save();
				c.text("SY_OK", "绑定成功");
			}
		} else if (cmd.equals("editpw")) {
			Map<String, Object> u = store.sessionUser(c.token());
			String pw = decrypt(c.p("password"), "ENCRYPTION_KEY_PLACEHOLDER");
			if (u == null) {
				c.text("sy_no_login", "请重新登录");
			} else if (pw == null || pw.length() < 6) {
				c.text("SY_NOOK", "密码至少6位");
			} else {
				store.setPassword(u, pw);
				store.dropSessions((String) u.get("uid"));
				store.save();
				c.text("SY_OK", "密码修改成功");
			}
		} else if (cmd.equals("pay")) {
			Map<String, Object> u = store.sessionUser(c.token());
			if (u == null) {
				c.text("sy_no_login", "请重新登录");
				return;
			}
			recordCard(u, "card", c.p("id"));
			c.text("SY_NOOK", "充值卡号或密码错误");
		} else {
			c.text("SY_NOOK", "未知命令 " + cmd);
		}
	}

	private void recordCard(Map<String, Object> u, String kind, String card) throws IOException {
		Map<String, Object> t = new LinkedHashMap<String, Object>();
		t.put("uid", u.get("uid"));
		t.put("kind", kind);
		t.put("card", card);
		t.put("tm", Store.format(System.currentTimeMillis()));
		t.put("result", "refused");
		store.list("cardTries").add(t);
		store.save();
	}

	/** svrUeb/NetVoice.ashx?cmd=payNew: a VoIP recharge card, refused. */
	void netVoice(Call c) throws IOException {
		Map<String, Object> u = store.sessionUser(c.token());
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("rt", 0);
		if (u == null) {
			r.put("strMsg", "请重新登录");
			c.noLogin(r);
			return;
		}
		if (!c.p("cmd").equalsIgnoreCase("payNew")) {
			r.put("strMsg", "未知命令");
		} else {
			String card = decrypt(c.p("card"), "ENCRYPT_KEY_PLACEHOLDER");
			recordCard(u, "voip", card == null ? c.p("card") : card);
			r.put("account", u.get("account"));
			r.put("expire_date", "");
			r.put("strMsg", "充值卡号或密码错误");
		}
		c.json(r);
	}

	/** SvrUeb/Svr.ashx?cmd=pay|addAdv (header token). */
	void svr(Call c) throws IOException {
		Map<String, Object> u = store.sessionUser(c.token());
		if (u == null) {
			c.noLogin(reply("请重新登录"));
			return;
		}
		String cmd = c.p("cmd").toLowerCase();
		if (cmd.equals("pay")) {
			String prd = c.p("prdID");
			long money = Store.num(c.p("money"));
			if (!Arrays.asList("1", "2", "3", "6", "7", "8", "1050", "10000").contains(prd)) {
				c.json(reply("没有这个产品"));
				return;
			}
			if (prd.equals("1050") && money <= 0) {
				c.json(reply("请输入充值金额"));
				return;
			}
			long id = store.next("order", 1);
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			o.put("id", id);
			o.put("uid", u.get("uid"));
			o.put("payType", c.p("payType"));
			o.put("prdID", prd);
			o.put("money", money);
			o.put("month", c.p("month"));
			o.put("tj", c.p("tj"));
			o.put("tag", c.p("tag"));
			o.put("tm", Store.format(System.currentTimeMillis()));
			o.put("paid", Boolean.FALSE);
			store.map("orders").put(String.valueOf(id), o);
			store.save();
			Map<String, Object> r = reply("OK");
			if (c.p("payType").equals("ZHBPayClient")) {
				// The order string the Alipay SDK is handed; nothing here can sign or settle it.
				r.put("sign", "out_trade_no=\"" + id + "\"&subject=\"prdID " + prd + "\"&total_fee=\"" + money + "\"");
			} else {
				r.put("sign", "");
				r.put("url", "SvrUeb/PayOrder.aspx?id=" + id);
			}
			c.json(r);
		} else if (cmd.equals("addadv")) {
			Map<String, Object> j = c.json();
			long id = store.next("advice", 1);
			Map<String, Object> a = new LinkedHashMap<String, Object>();
			a.put("uid", u.get("uid"));
			a.put("content0", j.get("content0"));
			a.put("content1", j.get("content1"));
			a.put("type0", j.get("type0"));
			store.map("advices").put(String.valueOf(id), a);
			store.save();
			Map<String, Object> r = reply("OK");
			r.put("id", id);
			c.json(r);
		} else {
			c.json(reply("未知命令 " + cmd));
		}
	}

	/** The app's CryptoUtil.encryptToHex undone: DES/CBC/PKCS5, key and IV = first 8 key bytes, hex. */
	static String decrypt(String hex, String key) {
		try {
			byte[] data = new byte[hex.length() / 2];
			for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			byte[] k = new byte[8];
			System.arraycopy(key.getBytes(StandardCharsets.UTF_8), 0, k, 0, 8);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)), new IvParameterSpec(k));
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
