// Stand-in for the app's CRM sync server (ImiClient's SvrImi/Imi.ashx): each user's rows per table
// with their change time and writer, one id counter for all tables, a deletion log, and the
// attachments and call recordings uploaded with their rows.
package backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Imi {
	/** Ids from here up are the app's own, for rows not yet on the server. */
	static final long LOCAL_IDS = 9000000000000000000L;
	static final int PAGE = 200;
	static final List<String> UPLOADED = Arrays.asList("Cus", "CusVisit", "Insure", "WKC", "SMS", "SMSTMP");
	/** Tables the server fills for everyone, from the data folder. */
	static final List<String> SEEDED = Arrays.asList("SMSTMP_S", "MAILTMP");
	static final long SEED_TIME = Store.parse("2000-01-01 00:00:00");

	private final Store store;
	private final Downloads downloads;

	Imi(Store store, Downloads downloads) {
		this.store = store;
		this.downloads = downloads;
	}

	@SuppressWarnings("unchecked")
	void handle(Call c) throws IOException {
		String token = c.token();
		Map<String, Object> me = store.sessionUser(token);
		if (me == null) {
			c.noLogin(Ueb.reply("请重新登录"));
			return;
		}
		String uid = (String) me.get("uid");
		String tp = c.p("tp").toLowerCase();
		long to = (System.currentTimeMillis() / 1000 - 1) * 1000;
		Map<String, Object> content = new LinkedHashMap<String, Object>();
		Map<String, Object> r = Ueb.reply("OK");
		r.put("content", content);
		if (tp.equals("getneeddowndats")) {
			for (Map.Entry<String, Object> e : c.json().entrySet()) {
				long from = Store.parse(String.valueOf(e.getValue()));
				Collection<Object> items = e.getKey().equals("@up_del_dat_tm") ? dels(uid) : rows(uid, e.getKey()).values();
				content.put(e.getKey(), window(items, from, to, token).size());
			}
		} else if (tp.equals("downtbldat")) {
			List<Map<String, Object>> page = window(rows(uid, c.p("tbl")).values(), Store.parse(c.p("tm")), to, token);
			boolean more = cut(page);
			List<Object> dat = new ArrayList<Object>();
			for (Map<String, Object> e : page) dat.add(e.get("row"));
			content.put("dat", dat);
			content.put("toTime", Store.format(more ? time(page.get(page.size() - 1)) : to));
			content.put("haveNext", more ? 1 : 0);
		} else if (tp.equals("downdeldat")) {
			List<Map<String, Object>> page = window(dels(uid), Store.parse(c.p("tm")), to, token);
			boolean more = cut(page);
			List<Object> del = new ArrayList<Object>();
			for (Map<String, Object> e : page) {
				Map<String, Object> d = new LinkedHashMap<String, Object>();
				d.put("datType", e.get("datType"));
				d.put("datid", e.get("datid"));
				d.put("tm", Store.format(Store.num(e.get("tm"))));
				del.add(d);
			}
			content.put("del_dat", del);
			content.put("ToTime", Store.format(more ? time(page.get(page.size() - 1)) : to));
		} else if (tp.equals("uploadtbl")) {
			String tbl = c.p("tbl");
			if (!UPLOADED.contains(tbl) || !(c.json().get(tbl) instanceof List)) {
				c.json(Ueb.reply("不能上传表 " + tbl));
				return;
			}
			List<Object> idChgArr = new ArrayList<Object>();
			for (Object o : (List<Object>) c.json().get(tbl)) {
				Map<String, Object> row = (Map<String, Object>) o;
				long id = Store.num(row.get("ID0"));
				if (id <= 0 || id >= LOCAL_IDS) {
					long newId = store.next("id", 1000);
					idChgArr.add(id);
					idChgArr.add(newId);
					id = newId;
				}
				// A row is replaced whole: the app leaves out the fields that are empty.
				row.put("ID0", String.valueOf(id));
				row.remove("edit_type");
				put(uid, tbl, id, row, token);
			}
			content.put("idChgArr", idChgArr);
			store.save();
		} else if (tp.equals("updeldata")) {
			Object list = c.json().get("del_data");
			for (Object o : list instanceof List ? (List<Object>) list : new ArrayList<Object>()) {
				Map<String, Object> d = (Map<String, Object>) o;
				String type = String.valueOf(d.get("datType"));
				long id = Store.num(d.get("datid"));
				delete(uid, type, id);
				if (type.equals("Cus")) {
					deleteWhere(uid, "CusVisit", "cus_id", id);
					deleteWhere(uid, "Insure", "cus_id", id);
					deleteWhere(uid, "SMS", "cus_id", id);
					deleteWhere(uid, "calllog", "tgID", id);
					deleteWhere(uid, "cus_at", "pid", id);
				}
				Map<String, Object> logged = new LinkedHashMap<String, Object>();
				logged.put("datType", type);
				logged.put("datid", String.valueOf(id));
				logged.put("tm", System.currentTimeMillis());
				logged.put("by", token);
				dels(uid).add(logged);
			}
			store.save();
		} else if (tp.equals("upload_at") || tp.equals("upcalllog")) {
			boolean at = tp.equals("upload_at");
			String tbl = at ? "cus_at" : "calllog";
			long id = Store.num(c.p("ID0"));
			Map<String, Object> old = (Map<String, Object>) rows(uid, tbl).get(String.valueOf(id));
			if (id < LOCAL_IDS && old == null) {
				c.json(Ueb.reply("没有这条记录 " + id));
				return;
			}
			if (id >= LOCAL_IDS) id = store.next("id", 1000);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("ID0", String.valueOf(id));
			if (at) {
				row.put("pid", c.p("pid"));
				row.put("file_name", c.p("fiel_name"));
				row.put("file_path", c.p("f_path"));
				row.put("create_time", c.p("c_time"));
				row.put("rs_id", c.p("rid"));
				row.put("rs_tbl", c.p("rtbl"));
			} else {
				for (String k : new String[] { "tgID", "tg_name", "b_time", "cnt_time", "dis_time", "len", "tel0", "in_out" }) {
					row.put(k, c.p(k));
				}
				row.put("fileName", c.p("f_path"));
			}
			if (c.body.length > 0) store.putFile(id, c.body);
			put(uid, tbl, id, row, token);
			content.put("newID0", id);
			store.save();
		} else if (tp.equals("down")) {
			Map<String, Object> e = (Map<String, Object>) rows(uid, c.p("tbl")).get(c.p("id"));
			byte[] data = e == null ? null : store.file(Store.num(c.p("id")));
			if (data == null) {
				c.text("no_file", "no_file");
			} else {
				c.send(200, "application/octet-stream", data);
			}
			return;
		} else {
			r = Ueb.reply("未知命令 " + tp);
		}
		c.json(r);
	}

	/** A user's rows of one table, id -> {row, tm, by}; the seeded tables are everyone's. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> rows(String uid, String tbl) throws IOException {
		if (SEEDED.contains(tbl)) {
			Map<String, Object> seeded = new LinkedHashMap<String, Object>();
			for (Map<String, Object> row : downloads.table("sync/" + tbl)) {
				seeded.put(String.valueOf(row.get("ID0")), entry(row, SEED_TIME, ""));
			}
			return seeded;
		}
		return Store.map(Store.map(store.map("rows"), uid), tbl);
	}

	@SuppressWarnings("unchecked")
	private List<Object> dels(String uid) {
		Map<String, Object> all = store.map("deleted");
		if (!all.containsKey(uid)) all.put(uid, new ArrayList<Object>());
		return (List<Object>) all.get(uid);
	}

	private static Map<String, Object> entry(Map<String, Object> row, long tm, String by) {
		Map<String, Object> e = new LinkedHashMap<String, Object>();
		e.put("row", row);
		e.put("tm", tm);
		e.put("by", by);
		return e;
	}

	private void put(String uid, String tbl, long id, Map<String, Object> row, String token) throws IOException {
		rows(uid, tbl).put(String.valueOf(id), entry(row, System.currentTimeMillis(), token));
	}

	private void delete(String uid, String tbl, long id) throws IOException {
		if (rows(uid, tbl).remove(String.valueOf(id)) != null && (tbl.equals("cus_at") || tbl.equals("calllog"))) {
			store.deleteFile(id);
		}
	}

	@SuppressWarnings("unchecked")
	private void deleteWhere(String uid, String tbl, String key, long id) throws IOException {
		Iterator<Map.Entry<String, Object>> it = rows(uid, tbl).entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Object> e = it.next();
			Map<String, Object> row = (Map<String, Object>) ((Map<String, Object>) e.getValue()).get("row");
			if (Store.num(row.get(key)) == id) {
				it.remove();
				store.deleteFile(Long.parseLong(e.getKey()));
			}
		}
	}

	private static long time(Map<String, Object> e) {
		return Store.num(e.get("tm")) / 1000 * 1000;
	}

	/**
	 * The entries changed in the whole seconds (from, to], oldest first, leaving out those the
	 * asking session wrote itself (it has them already).
	 */
	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> window(Collection<Object> items, long from, long to, String token) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Object o : items) {
			Map<String, Object> e = (Map<String, Object>) o;
			if (time(e) > from && time(e) <= to && !token.equals(e.get("by"))) l.add(e);
		}
		l.sort(new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Long.compare(Store.num(a.get("tm")), Store.num(b.get("tm")));
			}
		});
		return l;
	}

	/**
	 * Cuts the list to one page; true when more remain. The cut falls between two seconds, since
	 * the app asks for the next page from the last second it got.
	 */
	private static boolean cut(List<Map<String, Object>> l) {
		if (l.size() <= PAGE) return false;
		int end = PAGE;
		long last = time(l.get(PAGE - 1));
		if (time(l.get(PAGE)) == last) {
			while (end > 0 && time(l.get(end - 1)) == last) end--;
			if (end == 0) {
				end = PAGE;
				while (end < l.size() && time(l.get(end)) == last) end++;
			}
		}
		boolean more = end < l.size();
		l.subList(end, l.size()).clear();
		return more;
	}
}
