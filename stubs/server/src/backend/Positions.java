// Stand-in for the main server's map service, SvrUeb/Position.ashx: users save their home (type 1)
// and company (type 2) points, and look for other users' points around the map centre.
package backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * After checking the session, cmd decides the work: uplonlat stores the user's home or company
 * point together with the agent flag, and findr lists each other user's points that lie within rad
 * kilometres by km()'s haversine on a 6371 km sphere.
 */
final class Positions {
	private final Store store;

	Positions(Store store) {
		this.store = store;
	}

	@SuppressWarnings("unchecked")
	void handle(Call c) throws IOException {
		Map<String, Object> me = store.sessionUser(c.token());
		if (me == null) {
			c.noLogin(Ueb.reply("请重新登录"));
			return;
		}
		String cmd = c.p("cmd").toLowerCase();
		Map<String, Object> all = store.map("positions");
		if (cmd.equals("uplonlat")) {
			String type = c.p("type");
			if (!type.equals("1") && !type.equals("2")) {
				c.json(Ueb.reply("type 只能是 1 或 2"));
				return;
			}
			Map<String, Object> mine = Store.map(all, (String) me.get("uid"));
			Map<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("lon", Double.parseDouble(c.p("lon")));
			p.put("lat", Double.parseDouble(c.p("lat")));
			p.put("strName", c.p("strName"));
			mine.put(type, p);
			mine.put("isAgent", Store.num(c.p("isAgent")));
			store.save();
			c.json(Ueb.reply("OK"));
		} else if (cmd.equals("findr")) {
			// rad is taken in kilometres; type 4 asks for home and company points alike.
			double lon = Double.parseDouble(c.p("lon")), lat = Double.parseDouble(c.p("lat"));
			double rad = Double.parseDouble(c.p("rad"));
			List<Object> inf = new ArrayList<Object>();
			for (Map.Entry<String, Object> e : all.entrySet()) {
				if (e.getKey().equals(me.get("uid"))) continue;
				Map<String, Object> theirs = (Map<String, Object>) e.getValue();
				Map<String, Object> u = store.user(e.getKey());
				for (String type : new String[] { "1", "2" }) {
					Map<String, Object> p = (Map<String, Object>) theirs.get(type);
					if (p == null || u == null) continue;
					double plat = ((Number) p.get("lat")).doubleValue(), plon = ((Number) p.get("lon")).doubleValue();
					if (km(lat, lon, plat, plon) > rad) continue;
					Map<String, Object> i = new LinkedHashMap<String, Object>();
					i.put("uid", Long.parseLong(e.getKey()));
					i.put("name0", u.get("userName"));
					i.put("type", Long.parseLong(type));
					i.put("lat", plat);
					i.put("lng", plon);
					i.put("co0", p.get("strName"));
					// An agent's page (wx/Ph/home.ashx) is its micro-site.
					i.put("webtype", Store.num(theirs.get("isAgent")));
					inf.add(i);
				}
			}
			Map<String, Object> r = Ueb.reply("OK");
			r.put("inf", inf);
			c.json(r);
		} else {
			c.json(Ueb.reply("未知命令 " + cmd));
		}
	}

	/** Great-circle distance in kilometres. */
	static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
