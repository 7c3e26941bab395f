// Part of the stand-in for the app's backend (see StubServer): one call's parameters and its
// caller, found by the phone's ids.
package cn.briletia.tuan.stub;

import java.util.Date;
import java.util.Map;

class Req {
	private final StubServer server;
	private final Map<String, String> p;
	private Social.User me;

	Req(StubServer server, Map<String, String> p) {
		this.server = server;
		this.p = p;
	}

	boolean has(String name) {
		return p.containsKey(name) && !p.get(name).isEmpty();
	}

	String str(String name) {
		return p.get(name);
	}

	int num(String name, int def) {
		return has(name) ? Integer.parseInt(p.get(name)) : def;
	}

	double real(String name) {
		return has(name) ? Double.parseDouble(p.get(name)) : 0;
	}

	Date date(String name) {
		return StubServer.date(p.get(name));
	}

	String city() {
		return p.get("city");
	}

	/**
	 * The position the phone sent; 0, 0 when it is not known.
	 */
	double lat() {
		return real("lat");
	}

	double lng() {
		return real("lng");
	}

	/**
	 * The user of this phone, made on its first call.
	 */
	Social.User me() {
		if (me == null)
			me = server.social.userOf(p.get("imei") + "/" + p.get("imsi"), this);
		return me;
	}
}
