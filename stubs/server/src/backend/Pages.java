// Stand-in for the main server's web pages, which the app opens in its WebView or the browser: a
// plain page each, showing what this server keeps behind it (the user, an order, a shared plan).
// The session comes as cookie "token" (TokenProvider.syncCookie), query "token" or sso1's "key".
package backend;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds one plain HTML page per request from the Store and the insInfo/essays table in Downloads.
 * has() has to match the paths that handle() serves, because route() sends only those paths here.
 * handle() finds the session user and the user named by uid, then picks the page body by path. The
 * knowledge pages and essay files come from insInfo(), essay() and essayFile(). The password
 * reset, the name edit and adding a favourite each change the Store and save it at once.
 */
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
		{ "/insinfo/default.aspx", "保险知识" }, { "/insinfo/essay.aspx", "保险知识" },
		{ "/inscard/wxinscardsctivation.aspx", "保险卡激活" },
		{ "/inscard/activesearch.aspx", "保险卡查询" } };

	/** The pages about the logged-in user. */
	static final java.util.List<String> LOGIN = java.util.Arrays.asList("/userl/edituserinfop.aspx", "/frm/websvr/sso1.ashx",
			"/webph/set/webphmgr.aspx", "/webph/set/webphset.aspx", "/insinfo/usercollectlist.aspx");

	private final Store store;
	private final Downloads downloads;

	Pages(Store store, Downloads downloads) {
		this.store = store;
		this.downloads = downloads;
	}

	static boolean has(String path) {
		if (path.startsWith("/insinfo/essay/")) return true;
		for (String[] t : TITLES) if (t[0].equals(path)) return true;
		return false;
	}

	@SuppressWarnings("unchecked")
	void handle(Call c) throws IOException {
		if (c.path.startsWith("/insinfo/essay/")) {
			essayFile(c);
			return;
		}
		String title = "";
		for (String[] t : TITLES) if (t[0].equals(c.path)) title = t[1];
		// sso1 reads the session from query "key" instead of the token, and the Set-Cookie it
		// sends further down passes that key on as cookie "token". This lets the later pages find
		// the same session.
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
			// The Store is saved on every reset request, not only on success, because sendCode and
			// useCode change the phone's sms record even when no password is set.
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
		} else if (c.path.startsWith("/insinfo/")) {
			body = insInfo(c, me);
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

	/**
	 * The knowledge pages, made from data/insInfo/essays.tsv: the categories (typeList, then one
	 * category's essays), the search (Search?key=), all essays (Default), the user's favourites
	 * (UserCollectList) and an essay (Essay?id=, &collect=1 adds it to the favourites). An essay's
	 * 下载 link is the app's "down.ds/<ftp>s/<id>", which it fetches through UEB.ashx?tp=down.
	 */
	@SuppressWarnings("unchecked")
	private String insInfo(Call c, Map<String, Object> me) throws IOException {
		List<Map<String, Object>> essays = downloads.table("insInfo/essays");
		StringBuilder b = new StringBuilder();
		if (c.path.equals("/insinfo/essay.aspx")) {
			Map<String, Object> e = essay(downloads, c.p("id"));
			if (e == null) return "<p>没有这篇文章</p>";
			if (c.p("collect").equals("1")) {
				if (me == null) return "<p>请先登录</p>";
				Store.map(store.map("collects"), (String) me.get("uid")).put((String) e.get("ID0"), Boolean.TRUE);
				store.save();
				b.append("<p>已收藏</p>");
			}
			b.append("<h3>").append(esc(e.get("title"))).append("</h3>").append(e.get("body"));
			b.append("<p><a href=\"down.ds/").append(e.get("ftp")).append("s/").append(e.get("ID0")).append("\">下载</a> ");
			b.append("<a href=\"Essay.aspx?id=").append(e.get("ID0")).append("&amp;collect=1\">收藏</a></p>");
			return b.toString();
		}
		List<Map<String, Object>> shown = new ArrayList<Map<String, Object>>();
		if (c.path.equals("/insinfo/typelist.aspx") && c.p("tp").length() == 0) {
			List<Object> types = new ArrayList<Object>();
			for (Map<String, Object> e : essays) if (!types.contains(e.get("type"))) types.add(e.get("type"));
			for (Object t : types) {
				b.append("<p><a href=\"typeList.aspx?tp=").append(URLEncoder.encode((String) t, "UTF-8")).append("\">")
						.append(esc(t)).append("</a></p>");
			}
			return b.toString();
		} else if (c.path.equals("/insinfo/typelist.aspx")) {
			for (Map<String, Object> e : essays) if (e.get("type").equals(c.p("tp"))) shown.add(e);
			b.append("<h3>").append(esc(c.p("tp"))).append("</h3>");
		} else if (c.path.equals("/insinfo/search.aspx")) {
			String key = c.p("key").trim();
			b.append("<form method=get>关键字 <input name=key value=\"").append(esc(key)).append("\"> <input type=submit value=搜索></form>");
			for (Map<String, Object> e : essays) {
				if (key.length() > 0 && (((String) e.get("title")).contains(key) || ((String) e.get("body")).contains(key))) shown.add(e);
			}
			if (key.length() > 0 && shown.isEmpty()) b.append("<p>没有找到相关文章</p>");
		} else if (c.path.equals("/insinfo/usercollectlist.aspx")) {
			if (me == null) return "<p>请先登录</p>";
			Map<String, Object> mine = Store.map(store.map("collects"), (String) me.get("uid"));
			for (Map<String, Object> e : essays) if (mine.containsKey(e.get("ID0"))) shown.add(e);
			if (shown.isEmpty()) b.append("<p>还没有收藏文章</p>");
		} else {
			shown.addAll(essays);
			java.util.Collections.reverse(shown);
		}
		for (Map<String, Object> e : shown) {
			b.append("<p><a href=\"Essay.aspx?id=").append(e.get("ID0")).append("\">").append(esc(e.get("title"))).append("</a></p>");
		}
		return b.toString();
	}

	private static Map<String, Object> essay(Downloads downloads, String id) throws IOException {
		for (Map<String, Object> e : downloads.table("insInfo/essays")) if (e.get("ID0").equals(id)) return e;
		return null;
	}

	/** insInfo/essay/<id>.html: the essay as a page of its own, for reading offline. */
	private void essayFile(Call c) throws IOException {
		String name = c.path.substring("/insinfo/essay/".length());
		Map<String, Object> e = name.endsWith(".html") ? essay(downloads, name.substring(0, name.length() - 5)) : null;
		if (e == null) {
			c.notFound();
			return;
		}
		c.text("text/html; charset=utf-8", "<html><head><meta charset=utf-8><title>" + esc(e.get("title")) + "</title></head><body><h2>"
				+ esc(e.get("title")) + "</h2>" + e.get("body") + "</body></html>");
	}

	/** UEB.ashx?tp=down&ftp=&id=: the essay's download row (DocDownloadRecord), whose fileUrl the app fetches. */
	static Map<String, Object> essayDownload(Downloads downloads, String ftp, String id) throws IOException {
		Map<String, Object> e = essay(downloads, id);
		if (e == null || !e.get("ftp").equals(ftp)) return null;
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("ID0", e.get("ID0"));
		r.put("fileName", e.get("title"));
		r.put("fileUrl", "insInfo/essay/" + e.get("ID0") + ".html");
		r.put("imgUrl", "");
		r.put("articleType", e.get("type"));
		r.put("downID", e.get("ID0"));
		r.put("fileType", e.get("ftp"));
		return r;
	}

	static String esc(Object o) {
		return String.valueOf(o == null ? "" : o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
