// Stand-in for the app's backend servers (see Main): their state. It lives in memory as one JSON
// tree; with a data folder it is also written to <folder>/state.json after every change, and
// uploaded files to <folder>/files/<id>.
package backend;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
	static final long SESSION_IDLE_MS = 24L * 3600 * 1000;
	static final long CODE_VALID_MS = 10L * 60 * 1000;
	static final int CODES_PER_DAY = 5;

	/** The whole state; tests may read it (e.g. db.get("calls"), db.get("rows")). */
	public final Map<String, Object> db;
	private final File dir;
	private final Map<Long, byte[]> files = new HashMap<Long, byte[]>();
	private final SecureRandom random = new SecureRandom();

	@SuppressWarnings("unchecked")
	Store(File dir) throws IOException {
		this.dir = dir;
		File state = dir == null ? null : new File(dir, "state.json");
		if (state != null && state.exists()) {
			db = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8));
		} else {
			db = new LinkedHashMap<String, Object>();
		}
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Map<String, Object> parent, String name) {
		Object m = parent.get(name);
		if (m == null) {
			m = new LinkedHashMap<String, Object>();
			parent.put(name, m);
		}
		return (Map<String, Object>) m;
	}

	Map<String, Object> map(String name) {
		return map(db, name);
	}

	@SuppressWarnings("unchecked")
	List<Object> list(String name) {
		Object l = db.get(name);
		if (l == null) {
			l = new ArrayList<Object>();
			db.put(name, l);
		}
		return (List<Object>) l;
	}

	/** Next value of a named counter; the first value handed out is first. */
	long next(String counter, long first) {
		Map<String, Object> c = map("counters");
		long v = c.containsKey(counter) ? ((Number) c.get(counter)).longValue() + 1 : first;
		c.put(counter, v);
		return v;
	}

	void save() throws IOException {
		if (dir == null) return;
		dir.mkdirs();
		File tmp = new File(dir, "state.json.tmp");
		Files.write(tmp.toPath(), Json.write(db).getBytes(StandardCharsets.UTF_8));
		Files.move(tmp.toPath(), new File(dir, "state.json").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
	}

	// ---- time, as the app writes it

	static String format(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(ms));
	}

	static String day(long ms) {
		return new SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date(ms));
	}

	/** "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or "yyyy/MM/dd"; 0 when unreadable. */
	static long parse(String s) {
		s = s.trim().replace('/', '-');
		try {
			return new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(s).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	static long num(Object o) {
		if (o instanceof Number) return ((Number) o).longValue();
		try {
			return Long.parseLong(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---- users and sessions

	@SuppressWarnings("unchecked")
	Map<String, Object> user(String uid) {
		return (Map<String, Object>) map("users").get(uid);
	}

	/** A user by id or by login name (the phone number). */
	Map<String, Object> userByKey(String key) {
		return user(key) != null ? user(key) : userByLoginName(key);
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> userByLoginName(String name) {
		for (Object u : map("users").values()) {
			if (name.equals(((Map<String, Object>) u).get("loginName"))) return (Map<String, Object>) u;
		}
		return null;
	}

	Map<String, Object> newUser(String tel, String name, String password, String recommend) {
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		String uid = String.valueOf(next("uid", 10001));
		u.put("uid", uid);
		u.put("loginName", tel);
		u.put("userName", name);
		u.put("idNo", "");
		u.put("tel", tel);
		u.put("bound", Boolean.TRUE);
		u.put("recommend", recommend);
		u.put("power", new ArrayList<Object>());
		u.put("account", "");
		u.put("created", format(System.currentTimeMillis()));
		setPassword(u, password);
		map("users").put(uid, u);
		return u;
	}

	void setPassword(Map<String, Object> u, String password) {
		String salt = hex(bytes(8));
		u.put("salt", salt);
		u.put("pwdHash", sha256(salt + password));
	}

	boolean checkPassword(Map<String, Object> u, String password) {
		return sha256(u.get("salt") + password).equals(u.get("pwdHash"));
	}

	String openSession(String uid) {
		String token = hex(bytes(16));
		Map<String, Object> s = new LinkedHashMap<String, Object>();
		s.put("uid", uid);
		s.put("last", System.currentTimeMillis());
		map("sessions").put(token, s);
		return token;
	}

	/** The user of a live session (its idle time is reset), or null for a missing or stale token. */
	@SuppressWarnings("unchecked")
	Map<String, Object> sessionUser(String token) {
		Map<String, Object> s = (Map<String, Object>) map("sessions").get(token);
		if (s == null) return null;
		long now = System.currentTimeMillis();
		if (now - num(s.get("last")) > SESSION_IDLE_MS) {
			map("sessions").remove(token);
			return null;
		}
		s.put("last", now);
		return user((String) s.get("uid"));
	}

	@SuppressWarnings("unchecked")
	void dropSessions(String uid) {
		Iterator<Object> it = map("sessions").values().iterator();
		while (it.hasNext()) {
			if (uid.equals(((Map<String, Object>) it.next()).get("uid"))) it.remove();
		}
	}

	// ---- SMS codes: no SMS can leave, so the code goes to the server's log (and <folder>/sms.log)

	/** 1 = sent, -1 = not a phone number, 2 = five codes today already. */
	@SuppressWarnings("unchecked")
	int sendCode(String phone) throws IOException {
		if (!phone.matches("1\\d{10}")) return -1;
		Map<String, Object> c = (Map<String, Object>) map("sms").get(phone);
		long now = System.currentTimeMillis();
		String today = day(now);
		if (c == null || !today.equals(c.get("day"))) {
			c = new LinkedHashMap<String, Object>();
			c.put("day", today);
			c.put("count", 0L);
			map("sms").put(phone, c);
		}
		if (num(c.get("count")) >= CODES_PER_DAY) return 2;
		String code = String.valueOf(100000 + random.nextInt(900000));
		c.put("code", code);
		c.put("time", now);
		c.put("count", num(c.get("count")) + 1);
		String line = format(now) + " SMS to " + phone + ": 验证码 " + code;
		System.out.println("[backend] " + line);
		if (dir != null) {
			dir.mkdirs();
			FileWriter w = new FileWriter(new File(dir, "sms.log"), StandardCharsets.UTF_8, true);
			w.write(line + "\n");
			w.close();
		}
		return 1;
	}

	/** True when code is the last code sent to phone and still fresh; a matched code is used up. */
	@SuppressWarnings("unchecked")
	boolean useCode(String phone, String code) {
		Map<String, Object> c = (Map<String, Object>) map("sms").get(phone);
		if (c == null || c.get("code") == null || !c.get("code").equals(code.trim())) return false;
		if (System.currentTimeMillis() - num(c.get("time")) > CODE_VALID_MS) return false;
		c.remove("code");
		return true;
	}

	/** The code last sent to phone and not yet used, for tests that play the user reading the SMS. */
	@SuppressWarnings("unchecked")
	public synchronized String lastSmsCode(String phone) {
		Map<String, Object> c = (Map<String, Object>) map("sms").get(phone);
		return c == null ? null : (String) c.get("code");
	}

	// ---- rights that billing never grants: only test code or an operator sets them

	/** Gives a user the paid module type until end ("yyyy/MM/dd"), as a purchase would. */
	@SuppressWarnings("unchecked")
	public synchronized void setPower(String uid, int type, String end) throws IOException {
		List<Object> power = (List<Object>) user(uid).get("power");
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("type", (long) type);
		p.put("end", end);
		power.add(p);
		save();
	}

	/** Opens a VoIP call-back account for a user, as a paid recharge would. */
	public synchronized void setVoip(String uid, String account, String balance, String valid) throws IOException {
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		a.put("uid", uid);
		a.put("phone", user(uid).get("tel"));
		a.put("balance", balance);
		a.put("valid", valid);
		a.put("series", "9086");
		a.put("grade", "1");
		a.put("integral", "0");
		map("voip").put(account, a);
		user(uid).put("account", account);
		save();
	}

	// ---- uploaded files (attachments, call recordings)

	void putFile(long id, byte[] data) throws IOException {
		files.put(id, data);
		if (dir != null) {
			new File(dir, "files").mkdirs();
			Files.write(new File(dir, "files/" + id).toPath(), data);
		}
	}

	byte[] file(long id) throws IOException {
		byte[] data = files.get(id);
		if (data == null && dir != null && new File(dir, "files/" + id).exists()) {
			data = Files.readAllBytes(new File(dir, "files/" + id).toPath());
		}
		return data;
	}

	void deleteFile(long id) {
		files.remove(id);
		if (dir != null) new File(dir, "files/" + id).delete();
	}

	// ---- helpers

	private byte[] bytes(int n) {
		byte[] b = new byte[n];
		random.nextBytes(b);
		return b;
	}

	static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) s.append(String.format("%02x", x & 0xff));
		return s.toString();
	}

	static String sha256(String s) {
		try {
			return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
