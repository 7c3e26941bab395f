// Stand-in for the app's backend, which cannot be had. It serves, on 127.0.0.1 only, the calls the
// app's net.HttpsManager makes, in the envelope model.json.JSONParser reads. It keeps what the app
// sends (Social) and answers listings from the data files in stubs/server/data (Listings), filtered
// and paged by each request. Start it alone with the command in the README.
package cn.briletia.tuan.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
	/**
	 * The date format of both sides, DateUtil.yyyyMMddHHmmssS in the app.
	 */
	static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
	static final int PAGE = 10;

	private final HttpServer http;
	final String base;
	final File data;
	final Social social;
	final Listings listings;
	/**
	 * Short links by code.
	 */
	private final Map<String, String> links = new HashMap<String, String>();
	/**
	 * Pictures the app sent, by path.
	 */
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/**
	 * The behaviour and data logs each phone sent, by imei, as they came.
	 */
	private final Map<String, List<String>> logs = new HashMap<String, List<String>>();

	public StubServer(int port, File data) throws Exception {
		this.data = data;
		base = "http://127.0.0.1:" + port + "/";
		listings = new Listings(this);
		social = new Social(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		new StubServer(port, new File(args.length > 1 ? args[1] : "stubs/server/data")).start();
		System.out.println("Stub server on 127.0.0.1:" + port);
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	/**
	 * The newest version the server offers; tests may raise it.
	 */
	public synchronized void setLatestVersion(int versionCode) throws JSONException {
		listings.version.put("version_code", versionCode);
	}

	public Social getSocial() {
		return social;
	}

	public synchronized List<String> getLogs(String imei) {
		return new ArrayList<String>(logs.getOrDefault(imei, new ArrayList<String>()));
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/api/")) {
				Map<String, String> p = params(ex);
				Object reply;
				synchronized (this) {
					reply = api(path.substring(5), new Req(this, p));
				}
				send(ex, 200, "application/json; charset=UTF-8", reply.toString().getBytes("UTF-8"));
			} else if (path.startsWith("/s/") && links.containsKey(path.substring(3))) {
				ex.getResponseHeaders().set("Location", links.get(path.substring(3)));
				send(ex, 302, "text/plain", new byte[0]);
			} else if (uploads.containsKey(path)) {
				send(ex, 200, "image/jpeg", uploads.get(path));
			} else if (path.startsWith("/static/") && !path.contains("..")
					&& new File(data, path.substring(1)).isFile()) {
				send(ex, 200, path.endsWith(".png") ? "image/png" : "text/plain; charset=UTF-8",
						Files.readAllBytes(new File(data, path.substring(1)).toPath()));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		in.transferTo(bo);
		String body = bo.toString("UTF-8");
		String query = ex.getRequestURI().getRawQuery();
		Map<String, String> p = new HashMap<String, String>();
		for (String s : new String[] { query, body }) {
			if (s == null || s.isEmpty())
				continue;
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		return p;
	}

	static JSONObject ok() throws JSONException {
		return err(0, "");
	}

	static JSONObject err(int code, String message) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("code", code);
		o.put("message", message);
		return o;
	}

	static String date(Date d) {
		synchronized (DATE) {
			return DATE.format(d);
		}
	}

	static Date date(String s) {
		try {
			synchronized (DATE) {
				return s == null || s.isEmpty() ? null : DATE.parse(s);
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The page of a list: pages count from start and hold PAGE items.
	 */
	static <T> List<T> page(List<T> list, int page, int start) {
		int from = Math.max(0, (page - start) * PAGE);
		return from >= list.size() ? list.subList(0, 0) : list.subList(from, Math.min(list.size(), from + PAGE));
	}

	/**
	 * Metres between two points on the earth.
	 */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/**
	 * A url of the server for a file of its static folder; full urls stay.
	 */
	String url(String path) {
		return path == null || path.startsWith("http") ? path : base + "static/" + path;
	}

	String shortLink(String target) {
		String code = Integer.toString(links.size() + 1, 36);
		links.put(code, target);
		return base + "s/" + code;
	}

	private Object api(String name, Req r) throws Exception {
		switch (name) {
		case "GetShortUrl":
			return shortLink(r.has("url") ? r.str("url") : base + "static/share.txt?type=" + r.str("type") + "&id="
					+ r.str("id"));
		case "UploadLog":
		case "UploadDataLog":
			logs.computeIfAbsent(r.str("imei"), k -> new ArrayList<String>()).add(r.str("log"));
			return ok();
		case "GetGroupDetail":
			return listings.groupDetail(r);
		case "GetLocalGroup":
		case "GetGroupIntroList":
		case "GetGroupRecommendList":
			return listings.groupons(name, r);
		case "GetProperties":
			return listings.properties();
		case "GetQuestionSet":
			// This one answer travels URL-encoded, which NetUtil.decodePostApi undoes.
			return java.net.URLEncoder.encode(listings.questionSet(r).toString(), "UTF-8");
		case "UploadImage": {
			String path = "/upload/" + (uploads.size() + 1) + ".jpg";
			uploads.put(path, java.util.Base64.getDecoder().decode(r.str("img")));
			return ok().put("url", base + path.substring(1));
		}
		}
		JSONObject reply = listings.api(name, r);
		return reply != null ? reply : social.api(name, r);
	}

	static JSONArray array(List<?> list) {
		JSONArray a = new JSONArray();
		for (Object o : list)
			a.put(o);
		return a;
	}
}
