// Part of the stand-in for the app's backend (see StubServer): the listings a crawler would have.
// They come from the data files and are filtered, sorted and paged by each request; their dates
// are days from the server's start, so they stay current.
package cn.briletia.tuan.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.xml.parsers.SAXParserFactory;

class Listings {
	private static final String[] TICKET_CATEGORIES = { "演唱会", "音乐会", "话剧歌剧", "戏曲综艺" };
	private final StubServer server;
	final List<JSONObject> cities, movies, cinemas, tickets, shops, events, groupons, topics, alliances, loading;
	final JSONObject newYear, version, props;
	final String questions;
	/**
	 * The value filter of each answer of the question set, by "question id:answer id".
	 */
	private final Map<String, String> answerValues = new HashMap<String, String>();

	Listings(StubServer server) throws Exception {
		this.server = server;
		cities = load("cities.json");
		movies = load("movies.json");
		cinemas = load("cinemas.json");
		tickets = load("tickets.json");
		shops = load("shops.json");
		events = load("events.json");
		groupons = load("groupons.json");
		topics = load("topics.json");
		alliances = load("alliances.json");
		loading = load("loading.json");
		newYear = new JSONObject(read("newyear.json"));
		version = new JSONObject(read("version.json"));
		props = new JSONObject(read("properties.json"));
		questions = read("questions.xml");
		readAnswers();
		dates();
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(server.data, name).toPath()), "UTF-8");
	}

	private List<JSONObject> load(String name) throws Exception {
		JSONArray a = new JSONArray(read(name));
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++)
			list.add(a.getJSONObject(i));
		return list;
	}

	static Date day(int offset, String time) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		String[] hm = time.split(":");
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
		c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/**
	 * Turns the files' day offsets into dates, and the images' paths into urls.
	 */
	private void dates() throws JSONException {
		List<JSONObject> showing = new ArrayList<JSONObject>();
		for (JSONObject m : movies) {
			m.put("source", "movie");
			m.put("issue_time", StubServer.date(day(m.getInt("issue_day"), "00:00")));
			m.put("flag", m.getInt("issue_day") > 0 ? 3 : 1);
			if (m.getInt("issue_day") <= 0)
				showing.add(m);
			urls(m, "simage_url", "limage_url", "preview_url");
		}
		// The two best rated movies showing are the popular ones.
		sort(showing, "douban_score", true);
		for (int i = 0; i < 2 && i < showing.size(); i++)
			showing.get(i).put("flag", 2);
		for (JSONObject t : tickets) {
			t.put("source", "ticket");
			JSONArray days = t.getJSONArray("time_days"), times = new JSONArray();
			for (int i = 0; i < days.length(); i++)
				times.put(StubServer.date(day(days.getInt(i), "19:30")).substring(0, 16));
			t.put("time", times);
			urls(t, "small_poster_url", "poster_url", "seat_map_url");
		}
		for (JSONObject s : shops) {
			s.put("source", "shop");
			JSONArray cs = s.optJSONArray("comments");
			for (int i = 0; cs != null && i < cs.length(); i++)
				cs.getJSONObject(i).put("time", StubServer.date(day(-cs.getJSONObject(i).getInt("day"), "12:00")));
			urls(s, "image_url");
		}
		for (JSONObject e : events) {
			e.put("source", "activity");
			e.put("starttime", StubServer.date(day(e.getInt("start_day"), "14:00")));
			e.put("endtime", StubServer.date(day(e.getInt("end_day"), "18:00")));
			urls(e, "sposter_url", "lposter_url", "poster_url");
		}
		for (JSONObject g : groupons) {
			g.put("expireTime", StubServer.date(day(g.getInt("expire_days"), "23:59")));
			urls(g, "pic_url");
		}
		for (JSONObject c : cinemas)
			urls(c, "image_url");
		for (JSONObject t : topics)
			urls(t, "image_url", "link");
		for (JSONObject a : alliances)
			urls(a, "image_url");
		urls(version, "url");
	}

	private void urls(JSONObject o, String... keys) throws JSONException {
		for (String k : keys)
			if (o.has(k))
				o.put(k, server.url(o.getString(k)));
	}

	private static void sort(List<JSONObject> list, final String key, final boolean desc) {
		Collections.sort(list, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				int c = Double.compare(a.optDouble(key, 0), b.optDouble(key, 0));
				return desc ? -c : c;
			}
		});
	}

	private static List<JSONObject> filter(List<JSONObject> list, Predicate<JSONObject> p) {
		List<JSONObject> res = new ArrayList<JSONObject>();
		for (JSONObject o : list)
			if (p.test(o))
				res.add(o);
		return res;
	}

	private static boolean inCity(JSONObject o, Req r) {
		return o.optString("city").equals(r.city());
	}

	/**
	 * A listing reply, or null for a call of Social.
	 */
	JSONObject api(String name, Req r) throws Exception {
		switch (name) {
		case "QueryMovies":
			return StubServer.ok().put("activities", withCounts(movies, "movie"));
		case "QueryTicket": {
			final String cat = r.str("category");
			final boolean other = !java.util.Arrays.asList(TICKET_CATEGORIES).contains(cat);
			final String now = StubServer.date(new Date()).substring(0, 10);
			List<JSONObject> list = filter(tickets, t -> inCity(t, r)
					&& (other ? !java.util.Arrays.asList(TICKET_CATEGORIES).contains(t.optString("category"))
							: cat.equals(t.optString("category")))
					&& last(t.optJSONArray("time")).compareTo(now) >= 0);
			Collections.sort(list, (a, b) -> a.optJSONArray("time").optString(0).compareTo(
					b.optJSONArray("time").optString(0)));
			return activities(list, r, "ticket");
		}
		case "QueryCityActivities": {
			final String now = StubServer.date(new Date());
			List<JSONObject> list = filter(events, e -> inCity(e, r) && e.optString("event_type").equals(r.str("type"))
					&& e.optString("endtime").compareTo(now) >= 0);
			Collections.sort(list, (a, b) -> a.optString("starttime").compareTo(b.optString("starttime")));
			return activities(list, r, "activity");
		}
		case "QueryAreaShops":
		case "QueryLocalShops":
			return activities(shopQuery(name, r), r, "shop");
		case "SearchShops": {
			final String q = r.str("name");
			return activities(filter(shops, s -> inCity(s, r) && (s.optString("name").contains(q)
					|| s.optString("area_name").equals(q) || s.optString("district_name").equals(q)
					|| s.optString("address").contains(q) || s.optString("tags").contains(q))), r, "shop");
		}
		case "GuessShops":
			return StubServer.ok().put("activities", withCounts(StubServer.page(guess(r), 1, 1), "shop"));
		case "QueryActivity": {
			JSONObject o = find(r.str("source"), r.num("id", 0));
			if (o == null)
				return StubServer.err(40, "没有这个活动");
			o = withCounts(o, r.str("source"));
			if (r.str("source").equals("movie"))
				o.put("cinema_schedule_new", schedules(o.getInt("movie_id"), r.city()));
			return StubServer.ok().put("activities", new JSONArray().put(o));
		}
		case "QueryCinemas":
			return StubServer.ok().put("cinemas", StubServer.array(filter(cinemas, c -> inCity(c, r))));
		case "QueryCinema": {
			for (JSONObject c : cinemas) {
				if (c.getInt("cinema_id") == r.num("id", 0)) {
					JSONObject d = new JSONObject(c.toString());
					JSONArray ms = new JSONArray();
					for (JSONObject m : movies) {
						JSONArray days = scheduleDays(c, m.getInt("movie_id"));
						if (days.length() > 0)
							ms.put(new JSONObject(m.toString()).put("schedule", new JSONArray().put(
									new JSONObject().put("cinema_info", c).put("cinema_schedule", days))));
					}
					return StubServer.ok().put("cinema", d.put("movies", ms));
				}
			}
			return StubServer.err(40, "没有这个影院");
		}
		case "DituNearby": {
			final double lat1 = Math.min(r.real("lat1"), r.real("lat2")), lat2 = Math.max(r.real("lat1"), r.real("lat2"));
			final double lng1 = Math.min(r.real("lng1"), r.real("lng2")), lng2 = Math.max(r.real("lng1"), r.real("lng2"));
			JSONArray items = new JSONArray();
			for (List<JSONObject> list : java.util.Arrays.asList(shops, tickets, events))
				for (JSONObject o : list)
					if (o.optDouble("latitude") >= lat1 && o.optDouble("latitude") <= lat2
							&& o.optDouble("longitude") >= lng1 && o.optDouble("longitude") <= lng2)
						items.put(o);
			return StubServer.ok().put("items", items);
		}
		case "RetrieveCityResource": {
			// Each city's mask tells which sources hold items there, most items first.
			List<int[]> masks = new ArrayList<int[]>();
			for (JSONObject c : cities) {
				String n = c.getString("name");
				int[] counts = { count(shops, n), count(cinemas, n), count(tickets, n), count(groupons, n),
						count(events, n) };
				int mask = 0, total = 0;
				for (int i = 0; i < counts.length; i++) {
					mask |= counts[i] > 0 ? 1 << i : 0;
					total += counts[i];
				}
				if (mask > 0)
					masks.add(new int[] { c.getInt("id"), mask, total });
			}
			Collections.sort(masks, (a, b) -> b[2] - a[2]);
			JSONArray a = new JSONArray();
			for (int[] m : masks)
				a.put(m[0]).put(m[1]);
			return StubServer.ok().put("cities", a);
		}
		case "GetCityAreaDistrict":
			for (JSONObject c : cities)
				if (c.getString("name").equals(r.str("name")))
					return StubServer.ok().put("areas", c.getJSONArray("areas"));
			return StubServer.err(40, "没有这个城市");
		case "QueryPosition": {
			JSONObject p = new JSONObject(r.str("param"));
			JSONObject best = null;
			double bestDistance = 100000;
			for (JSONObject c : cities) {
				double d = StubServer.distance(p.optDouble("lat", 0), p.optDouble("lng", 0), c.getDouble("lat"),
						c.getDouble("lng"));
				if (p.has("lat") && d < bestDistance) {
					best = c;
					bestDistance = d;
				}
			}
			if (best == null)
				return StubServer.err(20, "无法定位");
			return StubServer.ok().put("location", new JSONObject().put("latitude", p.getDouble("lat"))
					.put("longitude", p.getDouble("lng")).put("accuracy", p.optInt("accuracy", 1000))
					.put("city", best.getString("name")));
		}
		case "GetAlliance":
			return StubServer.ok().put("alliances", StubServer.array(alliances));
		case "GetLoadingImgs": {
			JSONArray a = new JSONArray();
			for (JSONObject l : loading)
				if (l.getInt("from_day") <= 0 && l.getInt("to_day") >= 0)
					a.put(server.url(l.getString("url")));
			return StubServer.ok().put("imgs", a);
		}
		case "GetTopics":
			return StubServer.ok().put("topics", StubServer.array(StubServer.page(topics, r.num("page", 1), 1)));
		case "GetCompressedXML": {
			String url = r.str("url").replaceAll("\\?.*", "");
			File f = new File(server.data, url.startsWith(server.base) ? url.substring(server.base.length()) : "");
			if (!f.isFile() || url.contains(".."))
				return StubServer.err(40, "没有这个页面");
			return StubServer.ok().put("data", new String(Files.readAllBytes(f.toPath()), "UTF-8").replaceAll(
					">\\s+<", "><").trim());
		}
		case "GetNewYearImgs": {
			JSONObject imgs = new JSONObject(newYear.toString());
			for (String k : new String[] { "v", "lantern" })
				imgs.put(k, urls(imgs.getJSONArray(k)));
			JSONObject ny = imgs.getJSONObject("new_year");
			for (String k : new String[] { "happy", "funny", "lovely" })
				ny.put(k, urls(ny.getJSONArray(k)));
			return StubServer.ok().put("imgs", imgs);
		}
		case "CheckNewVersion":
			return StubServer.ok().put("version", version);
		}
		return null;
	}

	JSONObject properties() throws JSONException {
		return new JSONObject(props.toString()).put("topics_available", topics.size() > 0);
	}

	/**
	 * data is empty when the phone has the server's set already.
	 */
	JSONObject questionSet(Req r) throws Exception {
		String v = questions.replaceAll("(?s).*<questions version=\"([^\"]*)\".*", "$1");
		return StubServer.ok().put("data", v.equals(r.str("version")) ? "" : questions);
	}

	private JSONArray urls(JSONArray a) throws JSONException {
		JSONArray res = new JSONArray();
		for (int i = 0; i < a.length(); i++)
			res.put(server.url(a.getString(i)));
		return res;
	}

	private static String last(JSONArray a) {
		return a.length() == 0 ? "" : a.optString(a.length() - 1);
	}

	private static int count(List<JSONObject> list, String city) {
		int n = 0;
		for (JSONObject o : list)
			if (o.optString("city").equals(city))
				n++;
		return n;
	}

	private JSONObject activities(List<JSONObject> list, Req r, String source) throws Exception {
		return StubServer.ok().put("activities", withCounts(StubServer.page(list, r.num("page", 1), 1), source));
	}

	private JSONArray withCounts(List<JSONObject> list, String source) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject o : list)
			a.put(withCounts(o, source));
		return a;
	}

	/**
	 * A copy of the item with the counts the users made: wants, dones and comments.
	 */
	JSONObject withCounts(JSONObject o, String source) throws JSONException {
		JSONObject c = new JSONObject(o.toString());
		int[] counts = server.social.counts(source, id(c, source));
		c.put("todo", counts[0]).put("done", counts[1]).put("comment_count", counts[2]);
		return c;
	}

	static int id(JSONObject o, String source) {
		String key = source.equals("movie") ? "movie_id" : source.equals("ticket") ? "ticket_id"
				: source.equals("shop") ? "shop_id" : source.equals("activity") ? "event_id" : "dealid";
		return o.optInt(key);
	}

	JSONObject find(String source, int id) {
		List<JSONObject> list = source.equals("movie") ? movies : source.equals("ticket") ? tickets
				: source.equals("shop") ? shops : source.equals("activity") ? events : groupons;
		for (JSONObject o : list)
			if (id(o, source) == id)
				return o;
		return null;
	}

	/**
	 * The next three days of a movie at a cinema, as JDayTimeFee.
	 */
	private static JSONArray scheduleDays(JSONObject cinema, int movieId) throws JSONException {
		JSONArray days = new JSONArray();
		JSONArray times = cinema.getJSONObject("schedule").optJSONArray("" + movieId);
		for (int d = 0; times != null && d < 3; d++) {
			JSONArray fees = new JSONArray();
			for (int i = 0; i < times.length(); i++)
				fees.put(new JSONObject().put("time", times.getString(i)).put("edition", "2D").put("fee", "40"));
			days.put(new JSONObject().put("day", StubServer.date(day(d, "00:00"))).put("time_fee", fees));
		}
		return days;
	}

	private JSONArray schedules(int movieId, String city) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject c : cinemas) {
			JSONArray days = scheduleDays(c, movieId);
			if (c.optString("city").equals(city) && days.length() > 0)
				a.put(new JSONObject().put("cinema_info", c).put("cinema_schedule", days));
		}
		return a;
	}

	private List<JSONObject> shopQuery(String name, final Req r) throws JSONException {
		final String cook = r.str("cookstyle");
		final int area = r.num("area", 0), radius = r.num("radius", 0);
		List<JSONObject> list = filter(shops, s -> inCity(s, r)
				&& (cook == null || cook.equals("全部菜系") || cook.equals(s.optString("cookstyle")))
				&& (name.equals("QueryLocalShops") ? StubServer.distance(r.lat(), r.lng(), s.optDouble("latitude"),
						s.optDouble("longitude")) <= radius : area == 0 || s.optInt("area") == area
						|| s.optInt("district") == area) && where(s, r.str("where")));
		order(list, r.str("order"), r);
		return list;
	}

	/**
	 * where is "field op number" joined by "and", over the shops' number fields; it is no SQL.
	 */
	static boolean where(JSONObject s, String where) {
		if (where == null || where.trim().isEmpty())
			return true;
		for (String cond : where.split(" and ")) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile(
					"\\s*(averagecost|starlevel|score1|score2|score3|stow_count)\\s*(>=|<=|>|<|=)\\s*(-?\\d+)\\s*")
					.matcher(cond);
			if (!m.matches())
				return false;
			double v = s.optDouble(m.group(1), 0), n = Double.parseDouble(m.group(3));
			String op = m.group(2);
			if (!(op.equals(">=") ? v >= n : op.equals("<=") ? v <= n : op.equals(">") ? v > n : op.equals("<") ? v < n
					: v == n))
				return false;
		}
		return true;
	}

	/**
	 * order is "field [DESC]"; distance is from the phone's position.
	 */
	private static void order(List<JSONObject> list, String order, final Req r) throws JSONException {
		if (order == null || order.trim().isEmpty())
			return;
		String[] o = order.trim().split("\\s+");
		if (o[0].equals("distance")) {
			for (JSONObject s : list)
				s.put("distance", StubServer.distance(r.lat(), r.lng(), s.optDouble("latitude"), s.optDouble("longitude")));
		}
		sort(list, o[0], o.length > 1 && o[1].equalsIgnoreCase("DESC"));
	}

	/**
	 * Reads the question set: each answer's value filter, a sub-answer's under its own id.
	 */
	private void readAnswers() throws Exception {
		SAXParserFactory.newInstance().newSAXParser().parse(new java.io.ByteArrayInputStream(questions.getBytes("UTF-8")),
				new DefaultHandler() {
					String question;

					@Override
					public void startElement(String uri, String local, String qName, Attributes a) {
						if (qName.equals("question"))
							question = a.getValue("id");
						else if (a.getValue("value") != null)
							answerValues.put(question + ":" + a.getValue("id"), a.getValue("value"));
					}
				});
	}

	/**
	 * Answers are "question id:answer id". A place answer is an area or district id, a day answer
	 * keeps every shop, any other answer filters by its value. The ten best rated shops are found.
	 */
	private List<JSONObject> guess(final Req r) throws JSONException {
		List<JSONObject> list = filter(shops, s -> inCity(s, r));
		for (String a : r.str("answers").split(",")) {
			final String id = a.substring(a.indexOf(':') + 1);
			final String value = answerValues.get(a);
			if (value != null)
				list = filter(list, s -> where(s, value));
			else if (id.matches("\\d+") && id.length() < 6)
				list = filter(list, s -> s.optInt("area") == Integer.parseInt(id) || s.optInt("district") == Integer.parseInt(id));
		}
		sort(list, "starlevel", true);
		return list;
	}

	/**
	 * The deal alone, without the envelope.
	 */
	JSONObject groupDetail(Req r) throws JSONException {
		JSONObject g = find("groupon", r.num("id", 0));
		return g == null ? new JSONObject() : g;
	}

	/**
	 * A bare array of deals not expired, pages counted from 0.
	 */
	JSONArray groupons(String name, final Req r) throws JSONException {
		final String now = StubServer.date(new Date());
		final int type = r.num("type", 0);
		List<JSONObject> list = filter(groupons, g -> inCity(g, r) && g.optString("expireTime").compareTo(now) > 0
				&& (!name.equals("GetGroupRecommendList") || g.optBoolean("recommend"))
				&& (!name.equals("GetGroupIntroList") || type == 0 || g.optInt("type") == type));
		if (name.equals("GetLocalGroup")) {
			for (JSONObject g : list)
				g.put("distance", StubServer.distance(r.lat(), r.lng(), g.optDouble("la"), g.optDouble("lo")));
			sort(list, "distance", false);
		} else if (name.equals("GetGroupRecommendList")) {
			sort(list, "sales", true);
		} else {
			int order = r.num("order", 0);
			for (JSONObject g : list)
				g.put("discount", g.optDouble("currentPrice") / g.optDouble("origPrice"));
			if (order == 0)
				sort(list, "dealid", true);
			else
				sort(list, order == 1 ? "currentPrice" : order == 2 ? "discount" : "sales", order == 3);
		}
		return StubServer.array(StubServer.page(list, r.num("page", 0), 0));
	}
}
