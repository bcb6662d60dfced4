// Stand-in for the main server's web pages, which the app opens in its WebView or the browser: a
// plain page each, showing what this server keeps behind it (the user, an order, a shared plan).
// The session comes as cookie "token" (TokenProvider.syncCookie), query "token" or sso1's "key".
package backend;

import java.io.IOException;
import java.util.Map;

final class Pages {
	static final String[][] TITLES = {
		{ "/userl/findpwbyapp.aspx", "找回密码" }, { "/userl/edituserinfop.aspx", "修改我的名片信息" },
		{ "/userl/payph.aspx", "支付" }, { "/svrueb/payorder.aspx", "订单" },
		{ "/frm/websvr/sso1.ashx", "登录" }, { "/webph/default.aspx", "微名片" },
		{ "/webph/set/webphmgr.aspx", "微名片管理" }, { "/webph/set/webphset.aspx", "微名片设置" },
		{ "/webph/share/advise.aspx", "计划书" }, { "/webph/share/videos.aspx", "视频" },
		{ "/webp/default.aspx", "微网页" }, { "/wx/ph/home.ashx", "微网站" },
		{ "/wx/prd/showinslist.aspx", "微商城" }, { "/wx/newinfo/newinfolist.aspx", "资讯" },
		{ "/goods/goodslist.aspx", "商品" }, { "/insinfo/typelist.aspx", "保险知识分类" },
		{ "/insinfo/search.aspx", "保险知识搜索" }, { "/insinfo/usercollectlist.aspx", "我的收藏" },
		{ "/insinfo/default.aspx", "保险知识" }, { "/inscard/wxinscardsctivation.aspx", "保险卡激活" },
		{ "/inscard/activesearch.aspx", "保险卡查询" } };

	/** The pages about the logged-in user. */
	static final java.util.List<String> LOGIN = java.util.Arrays.asList("/userl/edituserinfop.aspx", "/frm/websvr/sso1.ashx",
			"/webph/set/webphmgr.aspx", "/webph/set/webphset.aspx", "/insinfo/usercollectlist.aspx");

	private final Store store;

	Pages(Store store) {
		this.store = store;
	}

	static boolean has(String path) {
		for (String[] t : TITLES) if (t[0].equals(path)) return true;
		return false;
	}

	@SuppressWarnings("unchecked")
	void handle(Call c) throws IOException {
		String title = "";
		for (String[] t : TITLES) if (t[0].equals(c.path)) title = t[1];
		Map<String, Object> me = store.sessionUser(c.path.equals("/frm/websvr/sso1.ashx") ? c.p("key") : c.token());
		Map<String, Object> them = store.user(c.p("uid"));
		String body;
		if (c.path.equals("/userl/findpwbyapp.aspx")) {
			String tel = c.p("tel");
			Map<String, Object> u = store.userByKey(tel);
			if (tel.length() == 0) {
				body = "";
			} else if (u == null) {
				body = "<p>该手机号没有注册</p>";
			} else if (c.p("code").length() == 0) {
				int r = store.sendCode(tel);
				body = r == 1 ? "<p>验证码已发送</p>" : r == 2 ? "<p>今天已发送5次验证码</p>" : "<p>手机号错误</p>";
			} else if (c.p("pwd").length() < 6) {
				body = "<p>密码至少6位</p>";
			} else if (!store.useCode(tel, c.p("code"))) {
				body = "<p>验证码错误或已过期</p>";
			} else {
				store.setPassword(u, c.p("pwd"));
				store.dropSessions((String) u.get("uid"));
				body = "<p>密码已重置，请用新密码登录</p>";
			}
			store.save();
			body += "<form method=get>手机号 <input name=tel value=\"" + esc(tel) + "\"><br>验证码 <input name=code>"
					+ "<br>新密码 <input name=pwd type=password><br><input type=submit value=提交></form>"
					+ "<p>先只填手机号提交以获取验证码。</p>";
		} else if (c.path.equals("/svrueb/payorder.aspx")) {
			Map<String, Object> o = (Map<String, Object>) store.map("orders").get(c.p("id"));
			body = o == null ? "<p>没有这个订单</p>" : "<p>订单 " + o.get("id") + "：产品 " + esc(o.get("prdID")) + "，"
					+ o.get("month") + " 个月，金额 " + o.get("money") + "</p><p>状态：未支付（本服务器不收款）</p>"
					+ "<p><a href=\"/UserL/PayPH.aspx\">返回</a></p>";
		} else if (c.path.equals("/webph/share/advise.aspx")) {
			Map<String, Object> a = (Map<String, Object>) store.map("advices").get(c.p("id"));
			body = a == null ? "<p>没有这份计划书</p>" : "<h3>" + esc(a.get("content0")) + "</h3>" + a.get("content1");
		} else if (them != null) {
			body = "<p>" + esc(them.get("userName")) + "</p><p>电话：" + esc(them.get("tel")) + "</p>";
		} else if (!LOGIN.contains(c.path)) {
			body = "<p>暂无内容</p>";
		} else if (me != null) {
			if (c.path.equals("/userl/edituserinfop.aspx") && c.p("name").length() > 0) {
				me.put("userName", c.p("name"));
				store.save();
			}
			body = "<p>" + esc(me.get("userName")) + "（" + esc(me.get("loginName")) + "）</p>";
			if (c.path.equals("/userl/edituserinfop.aspx")) {
				body += "<form method=get>姓名 <input name=name value=\"" + esc(me.get("userName")) + "\"> <input type=submit value=保存></form>";
			}
			if (c.path.equals("/frm/websvr/sso1.ashx")) {
				c.ex.getResponseHeaders().add("Set-Cookie", "token=" + c.p("key") + "; Path=/");
			}
		} else {
			body = "<p>请先登录</p>";
		}
		c.text("text/html; charset=utf-8", "<html><head><meta charset=utf-8><title>" + title + "</title></head><body><h2>"
				+ title + "</h2>" + body + "</body></html>");
	}

	static String esc(Object o) {
		return String.valueOf(o == null ? "" : o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
