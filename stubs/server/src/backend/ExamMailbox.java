// Stand-in for the main server's exam results mailbox, SvrUeb/UpAndDownHandler.ashx (the exam game
// sends a result to a receiver chosen by login name, the id the app keeps as User0, who polls for
// it). The app reads these replies into a 1024-byte buffer (Version into 24 bytes), so they stay short.
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class ExamMailbox {
	private final Store store;
	private final Downloads downloads;

	ExamMailbox(Store store, Downloads downloads) {
		this.store = store;
		this.downloads = downloads;
	}

	@SuppressWarnings("unchecked")
	void handle(Call c) throws IOException {
		String type = c.p("type").toLowerCase();
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		if (type.equals("version")) {
			r.put("Version", downloads.version("exam"));
			c.json(r);
			return;
		}
		Map<String, Object> me = store.sessionUser(c.token());
		if (me == null) {
			r.put(type.equals("getnewcount") ? "NewCount" : "isOK", 0);
			c.noLogin(r);
			return;
		}
		String uid = (String) me.get("uid");
		Map<String, Object> mails = store.map("examMails");
		if (type.equals("checkpid")) {
			Map<String, Object> to = store.userByLoginName(c.p("pid"));
			r.put("isOK", to != null && to != me ? 1 : 0);
		} else if (type.equals("up")) {
			Map<String, Object> to = store.userByLoginName(c.p("pid"));
			// The app sends this body with the platform default charset (ISO-8859-1).
			Map<String, Object> data = Json.object(new String(c.body, StandardCharsets.ISO_8859_1));
			if (to == null || to == me || !data.containsKey("result")) {
				r.put("isOK", 0);
			} else {
				long id = store.next("examMail", 1);
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("from", uid);
				m.put("to", to.get("uid"));
				m.put("result", data.get("result"));
				m.put("sels", data.get("sels"));
				m.put("tm", Store.format(System.currentTimeMillis()));
				m.put("delivered", Boolean.FALSE);
				mails.put(String.valueOf(id), m);
				store.save();
				r.put("isOK", 1);
			}
		} else if (type.equals("getnewcount")) {
			int n = 0;
			for (Object m : mails.values()) {
				if (waiting((Map<String, Object>) m, uid)) n++;
			}
			r.put("NewCount", n);
		} else if (type.equals("down")) {
			r.put("isOK", 0);
			for (Map.Entry<String, Object> e : mails.entrySet()) {
				Map<String, Object> m = (Map<String, Object>) e.getValue();
				if (waiting(m, uid)) {
					r.put("isOK", 1);
					r.put("ID0", e.getKey());
					r.put("result", m.get("result"));
					r.put("sels", m.get("sels"));
					break;
				}
			}
		} else if (type.equals("sethasdown")) {
			Map<String, Object> m = (Map<String, Object>) mails.get(c.p("id0"));
			if (m != null && waiting(m, uid)) {
				m.put("delivered", Boolean.TRUE);
				store.save();
				r.put("isOK", 1);
			} else {
				r.put("isOK", 0);
			}
		} else {
			r.put("isOK", 0);
		}
		c.json(r);
	}

	private static boolean waiting(Map<String, Object> m, String uid) {
		return uid.equals(m.get("to")) && !Boolean.TRUE.equals(m.get("delivered"));
	}
}
