// Stand-in for the app's backend servers, which cannot be had: the main server
// (www.server.example: accounts, versions, orders, map, exam mailbox, web pages), the CRM sync
// server (SvrImi/Imi.ashx), the download servers (downloads.example, media.example) and the VoIP
// call-back service (voip-agent.example:8888, agent02.10086tel.com:8888). One small program on
// this machine answers them all; stubs/hosts points those names at 127.0.0.1.
//
//   stubs/server/run [--state DIR] [--data DIR] [PORT ...]     (default ports 80 8888)
//   Main server = Main.start(8080, 8888); ... server.stop();    (from Java code, e.g. tests)
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public final class Main implements HttpHandler {
	/** Everything the server keeps; test code may read it or set a right through it. */
	public final Store store;
	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	private final Downloads downloads;
	private final Ueb ueb;
	private final Imi imi;
	private final ExamMailbox exams;
	private final Positions positions;
	private final Voip voip;
	private final Pages pages;

	private Main(File state, File data) throws IOException {
		store = new Store(state);
		downloads = new Downloads(data);
		ueb = new Ueb(store, downloads);
		imi = new Imi(store, downloads);
		exams = new ExamMailbox(store, downloads);
		positions = new Positions(store);
		voip = new Voip(store);
		pages = new Pages(store, downloads);
	}

	/** Serves on the given ports (80 and 8888 when none), state in memory only. */
	public static Main start(int... ports) throws IOException {
		return start(null, new File("stubs/server/data"), ports);
	}

	/** state: folder to keep the state in, or null; data: the published data (stubs/server/data). */
	public static Main start(File state, File data, int... ports) throws IOException {
		Main m = new Main(state, data);
		if (ports.length == 0) ports = new int[] { 80, 8888 };
		try {
			for (int port : ports) {
				HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
				s.createContext("/", m);
				s.start();
				m.servers.add(s);
				System.out.println("[backend] listening on 127.0.0.1:" + port);
			}
		} catch (IOException e) {
			m.stop();
			throw e;
		}
		return m;
	}

	public void stop() {
		for (HttpServer s : servers) s.stop(0);
		servers.clear();
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			Call c = new Call(ex);
			System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI());
			synchronized (store) {
				route(c);
			}
		} catch (Exception e) {
			System.out.println("[backend] failed: " + e);
			if (ex.getResponseCode() == -1) {
				byte[] msg = String.valueOf(e).getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
				ex.sendResponseHeaders(500, msg.length);
				ex.getResponseBody().write(msg);
			}
		} finally {
			ex.close();
		}
	}

	private void route(Call c) throws IOException {
		String p = c.path;
		if (p.equals("/svrueb/ueb.ashx")) ueb.ueb(c);
		else if (p.equals("/svrueb/svr.ashx")) ueb.svr(c);
		else if (p.equals("/web.ashx")) ueb.web(c);
		else if (p.equals("/svrueb/netvoice.ashx")) ueb.netVoice(c);
		else if (p.equals("/svrueb/position.ashx")) positions.handle(c);
		else if (p.equals("/svrueb/upanddownhandler.ashx")) exams.handle(c);
		else if (p.equals("/svrimi/imi.ashx")) imi.handle(c);
		else if (p.equals("/yaloe/query.do") || p.equals("/yaloe/call.do")) voip.handle(c);
		else if (Pages.has(p)) pages.handle(c);
		else downloads.handle(c);
	}

	public static void main(String[] args) throws IOException {
		File state = null, data = new File("stubs/server/data");
		List<Integer> ports = new ArrayList<Integer>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--state")) state = new File(args[++i]);
			else if (args[i].equals("--data")) data = new File(args[++i]);
			else ports.add(Integer.parseInt(args[i]));
		}
		int[] p = new int[ports.size()];
		for (int i = 0; i < p.length; i++) p[i] = ports.get(i);
		start(state, data, p);
	}
}
