// Stand-in for the app's backend servers (see Main): one request and its reply, as the app's
// clients send and read them (parameters in the query, bodies raw, status in the Content-Type).
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Call {
	final HttpExchange ex;
	/** Lower-case path with repeated slashes collapsed (the IIS origin ignored case). */
	final String path;
	final Map<String, String> query = new HashMap<String, String>();
	final byte[] body;
	private Map<String, Object> json;

	Call(HttpExchange ex) throws IOException {
		this.ex = ex;
		String raw = ex.getRequestURI().getRawPath();
		// "//SvrUeb/x" (a base URL joined to "/SvrUeb/x") reads as a URI with authority "SvrUeb".
		if (ex.getRequestURI().getScheme() == null && ex.getRequestURI().getRawAuthority() != null) {
			raw = "/" + ex.getRequestURI().getRawAuthority() + raw;
		}
		path = raw.replaceAll("/+", "/").toLowerCase();
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) {
			for (String pair : q.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				query.put(decode(k), decode(v));
			}
		}
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
		body = out.toByteArray();
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	String bodyText() {
		return new String(body, StandardCharsets.UTF_8);
	}

	Map<String, Object> json() {
		if (json == null) json = Json.object(bodyText());
		return json;
	}

	/** A parameter from the query, else from a JSON body; "" when absent. */
	String p(String name) {
		String v = query.get(name);
		if (v == null && json().get(name) != null) v = String.valueOf(json().get(name));
		return v == null ? "" : v;
	}

	/** The session token: header "token", query "token", or cookie "token". */
	String token() {
		String t = ex.getRequestHeaders().getFirst("token");
		if (t == null || t.length() == 0) t = query.get("token");
		if ((t == null || t.length() == 0) && ex.getRequestHeaders().getFirst("Cookie") != null) {
			for (String c : ex.getRequestHeaders().getFirst("Cookie").split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("token")) t = kv[1];
			}
		}
		return t == null ? "" : t;
	}

	/** The address the app reached us at, e.g. "http://www.server.example/". */
	String base() {
		String host = ex.getRequestHeaders().getFirst("Host");
		return "http://" + (host == null ? "127.0.0.1" : host) + "/";
	}

	void json(Object reply) throws IOException {
		send(200, "text/json", Json.write(reply).getBytes(StandardCharsets.UTF_8));
	}

	/** The session-expired signal: Content-Type "sy_no_login" makes the app log in again. */
	void noLogin(Object reply) throws IOException {
		send(200, "sy_no_login", Json.write(reply).getBytes(StandardCharsets.UTF_8));
	}

	void text(String contentType, String text) throws IOException {
		send(200, contentType, text.getBytes(StandardCharsets.UTF_8));
	}

	void send(int status, String contentType, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream os = ex.getResponseBody();
		os.write(data);
		os.close();
	}

	void notFound() throws IOException {
		send(404, "text/plain; charset=utf-8", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
	}
}
