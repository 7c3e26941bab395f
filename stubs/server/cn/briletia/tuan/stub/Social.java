// Part of the stand-in for the app's backend (see StubServer): what the app's users make. It
// keeps profiles, follows, statuses, comments, messages and network bindings, and computes each
// answer from them.
package cn.briletia.tuan.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Social {
	private static final int NEARBY_METRES = 5000;
	private final StubServer server;
	private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	/**
	 * The user each phone is bound to, and every user it has been bound to.
	 */
	private final Map<String, Integer> devices = new HashMap<String, Integer>();
	private final Map<String, Set<Integer>> deviceUsers = new HashMap<String, Set<Integer>>();
	private final Set<String> follows = new HashSet<String>();
	private final List<Status> statuses = new ArrayList<Status>();
	private final List<Comment> comments = new ArrayList<Comment>();
	private final List<Message> messages = new ArrayList<Message>();
	private int nextId = 1;

	class User {
		int id;
		String name, image, sex = "", status = "", age = "", xingzuo = "", city = "";
		double lat, lng;
		long lastSeen = System.currentTimeMillis();
		Date commentsRead = new Date(0), fansRead = new Date(0);
		Map<String, String> sns = new HashMap<String, String>();
		Map<Integer, Date> fans = new HashMap<Integer, Date>();
	}

	class Status {
		String id, atype, title, desc, url, thumbnail;
		int user, aid, status;
		double lat, lng;
		Date ctime = new Date(), lasttime = ctime;
	}

	/**
	 * A comment on a status (status set) or on an item (type and aid set).
	 */
	class Comment {
		int id, user, aid;
		String status, type, text, replyId;
		Integer replyUser;
		Date ctime = new Date();
	}

	class Message {
		int id, from, to;
		String text;
		boolean read;
		Set<Integer> deletedBy = new HashSet<Integer>();
		Date time = new Date();
	}

	Social(StubServer server) {
		this.server = server;
	}

	User userOf(String device, Req r) {
		Integer id = devices.get(device);
		if (id == null) {
			User u = new User();
			u.id = nextId++;
			u.name = String.valueOf(u.id);
			users.put(u.id, u);
			devices.put(device, u.id);
			deviceUsers.computeIfAbsent(device, k -> new HashSet<Integer>()).add(u.id);
			id = u.id;
		}
		User u = users.get(id);
		u.lastSeen = System.currentTimeMillis();
		if (r.lat() != 0) {
			u.lat = r.lat();
			u.lng = r.lng();
		}
		return u;
	}

	/**
	 * The users ever bound to a phone of the same imei or imsi.
	 */
	private Set<Integer> suspects(Req r) {
		Set<Integer> ids = new HashSet<Integer>();
		for (Map.Entry<String, Set<Integer>> e : deviceUsers.entrySet()) {
			String[] d = e.getKey().split("/");
			if (d[0].equals(r.str("imei")) || d[1].equals(r.str("imsi")))
				ids.addAll(e.getValue());
		}
		return ids;
	}

	private boolean following(int a, int b) {
		return follows.contains(a + ">" + b);
	}

	/**
	 * Wants, dones and comments of an item.
	 */
	int[] counts(String source, int id) {
		int[] c = new int[3];
		for (Status s : statuses)
			if (source.equals(s.atype) && Math.abs(s.aid) == id && s.status > 0)
				c[s.status - 1]++;
		for (Comment m : comments)
			if (source.equals(m.type) && m.aid == id)
				c[2]++;
		return c;
	}

	private JSONObject profile(User u, User me) throws JSONException {
		JSONObject sns = new JSONObject();
		for (Map.Entry<String, String> e : u.sns.entrySet())
			sns.put(e.getKey() + "_name", e.getValue()).put(e.getKey() + "_img_url", server.url("img/avatar.png"));
		long s = (System.currentTimeMillis() - u.lastSeen) / 1000;
		int fans = 0, follow = 0, newFans = 0, feeds = 0, commentCount = 0;
		for (String f : follows) {
			if (f.endsWith(">" + u.id))
				fans++;
			if (f.startsWith(u.id + ">"))
				follow++;
		}
		for (Date d : u.fans.values())
			if (d.after(u.fansRead))
				newFans++;
		for (Status st : statuses)
			if (st.user == u.id)
				feeds++;
		for (Comment c : comments)
			if (c.user == u.id)
				commentCount++;
		JSONObject p = base(u).put("status", u.status).put("age", u.age).put("xingzuo", u.xingzuo)
				.put("city", u.city).put("sns_binding", sns).put("interval", s / 3600 + ":" + s / 60 % 60 + ":" + s % 60)
				.put("relationship", u == me ? -1 : (following(me.id, u.id) ? 0 : -1) + (following(u.id, me.id) ? 2 : 0))
				.put("followed_count", fans).put("follow_count", follow).put("feed_count", feeds)
				.put("comment_count", commentCount).put("followed_new_count", u == me ? newFans : 0);
		if (u.lat != 0)
			p.put("latitude", u.lat).put("longitude", u.lng);
		return p;
	}

	private JSONObject base(User u) throws JSONException {
		return new JSONObject().put("user_id", u.id).put("display_name", u.name).put("image_url", u.image)
				.put("sex", u.sex);
	}

	private JSONObject status(Status s) throws JSONException {
		int count = 0;
		for (Comment c : comments)
			if (s.id.equals(c.status))
				count++;
		return new JSONObject().put("_id", s.id).put("loc", new JSONObject().put("lat", s.lat).put("lng", s.lng))
				.put("atype", s.atype == null ? "" : s.atype).put("title", s.title).put("desc", s.desc).put("url", s.url)
				.put("thumbnail_pic", s.thumbnail).put("aid", s.aid).put("ctime", StubServer.date(s.ctime))
				.put("lasttime", StubServer.date(s.lasttime)).put("comment_count", count);
	}

	private JSONObject comment(Comment c) throws JSONException {
		JSONObject o = new JSONObject().put("_id", c.status != null ? c.status + "-" + c.id : "" + c.id)
				.put("profile", base(users.get(c.user))).put("comment", c.text).put("ctime", StubServer.date(c.ctime));
		if (c.replyId != null)
			o.put("sub_id", c.replyId).put("sub_profile", base(users.get(c.replyUser)));
		return o;
	}

	private Status findStatus(String id) {
		for (Status s : statuses)
			if (s.id.equals(id))
				return s;
		return null;
	}

	private Comment findComment(String id) {
		for (Comment c : comments)
			if ((c.status != null ? c.status + "-" + c.id : "" + c.id).equals(id))
				return c;
		return null;
	}

	/**
	 * Statuses newest first, by ctime or lasttime, after since and before max; ten at most.
	 */
	private JSONObject timeline(List<Status> list, Req r, boolean byCreate, boolean withProfile) throws JSONException {
		Date since = r.date("since"), max = r.date("max");
		List<Status> res = new ArrayList<Status>();
		for (Status s : list) {
			Date t = byCreate ? s.ctime : s.lasttime;
			if ((since == null || t.after(since)) && (max == null || t.before(max)))
				res.add(s);
		}
		Collections.sort(res, (a, b) -> (byCreate ? b.ctime.compareTo(a.ctime) : b.lasttime.compareTo(a.lasttime)));
		JSONArray a = new JSONArray();
		for (Status s : StubServer.page(res, 1, 1))
			a.put(withProfile ? new JSONObject().put("status", status(s)).put("profile",
					profile(users.get(s.user), r.me())) : status(s));
		return StubServer.ok().put("statuses", a);
	}

	private Status newStatus(User me, String atype, int aid, String title, String desc) {
		Status s = new Status();
		s.id = "s" + (statuses.size() + 1) + "t" + System.nanoTime() % 1000;
		s.user = me.id;
		s.lat = me.lat;
		s.lng = me.lng;
		s.atype = atype;
		s.aid = aid;
		s.title = title;
		s.desc = desc;
		statuses.add(s);
		return s;
	}

	private JSONObject message(Message m, User me) throws JSONException {
		User o = users.get(m.from == me.id ? m.to : m.from);
		return new JSONObject().put("id", m.id).put("direct", m.from == me.id ? 1 : 0).put("opposite_id", o.id)
				.put("opposite_name", o.name).put("opposite_image_url", o.image).put("opposite_sex", o.sex)
				.put("message", m.text).put("command", "").put("flag", m.read || m.from == me.id ? 1 : 0)
				.put("time", StubServer.date(m.time));
	}

	/**
	 * Comments on my statuses and replies to me, by others.
	 */
	private List<Comment> notifications(User me) {
		List<Comment> list = new ArrayList<Comment>();
		for (Comment c : comments) {
			Status s = c.status == null ? null : findStatus(c.status);
			if (c.user != me.id && ((s != null && s.user == me.id) || Integer.valueOf(me.id).equals(c.replyUser)))
				list.add(c);
		}
		Collections.sort(list, (a, b) -> b.ctime.compareTo(a.ctime));
		return list;
	}

	private static JSONObject result(boolean b) throws JSONException {
		return StubServer.ok().put("result", b);
	}

	Object api(String name, Req r) throws Exception {
		User me = r.me();
		switch (name) {
		case "GetProfile": {
			User u = r.has("uid") ? users.get(r.num("uid", 0)) : me;
			if (u == null)
				return StubServer.err(41, "没有这个用户");
			JSONObject reply = StubServer.ok().put("profile", profile(u, me));
			if (u == me)
				me.fansRead = new Date();
			return reply;
		}
		case "SetProfile": {
			JSONObject p = new JSONObject(r.str("profile"));
			me.name = p.optString("display_name", me.name);
			me.sex = p.optString("sex", me.sex);
			me.status = p.optString("status", me.status);
			me.age = p.optString("age", me.age);
			me.xingzuo = p.optString("xingzuo", me.xingzuo);
			me.city = p.optString("city", me.city);
			if (p.has("image_url"))
				me.image = p.getString("image_url");
			if (r.has("head")) {
				String path = "/upload/head" + me.id + "-" + (server.uploads.size() + 1) + ".jpg";
				server.uploads.put(path, java.util.Base64.getDecoder().decode(r.str("head")));
				me.image = server.base + path.substring(1);
			}
			return "true";
		}
		case "GetSwitchUserList": {
			JSONArray a = new JSONArray();
			for (int id : suspects(r))
				if (id != me.id)
					a.put(profile(users.get(id), me));
			return StubServer.ok().put("profiles", a);
		}
		case "SwitchUser": {
			boolean known = suspects(r).contains(r.num("uid", 0));
			if (known)
				devices.put(r.str("imei") + "/" + r.str("imsi"), r.num("uid", 0));
			return result(known);
		}
		case "GetFansList":
		case "GetFollowList": {
			int uid = r.num("uid", 0);
			List<User> list = new ArrayList<User>();
			for (User u : users.values())
				if (name.equals("GetFansList") ? following(u.id, uid) : following(uid, u.id))
					list.add(u);
			JSONArray a = new JSONArray();
			for (User u : StubServer.page(list, r.num("page", 1), 1)) {
				JSONObject o = new JSONObject().put("profile", profile(u, me));
				for (int i = statuses.size() - 1; i >= 0; i--)
					if (statuses.get(i).user == u.id) {
						o.put("status", status(statuses.get(i)));
						break;
					}
				a.put(o);
			}
			return StubServer.ok().put("profiles", a);
		}
		case "FriendShipCreate": {
			User u = users.get(r.num("uid", 0));
			boolean done = u != null && u != me && follows.add(me.id + ">" + u.id);
			if (done)
				u.fans.put(me.id, new Date());
			return result(done);
		}
		case "FriendShipDestroy":
			return result(follows.remove(me.id + ">" + r.num("uid", 0)));
		case "AddSNSAccount": {
			String email = r.str("email");
			boolean ok = email != null && email.length() > 0 && r.has("password");
			if (ok)
				me.sns.put(r.str("type"), email.replaceAll("@.*", ""));
			return result(ok);
		}
		case "RemoveSNSAccount":
			return result(me.sns.remove(r.str("type")) != null);
		case "StatusFriendsTimeline": {
			List<Status> list = new ArrayList<Status>();
			for (Status s : statuses)
				if (s.user == me.id || following(me.id, s.user))
					list.add(s);
			return timeline(list, r, false, true);
		}
		case "StatusNearby": {
			List<Status> list = new ArrayList<Status>();
			for (Status s : statuses)
				if (r.lat() != 0 && s.lat != 0 && StubServer.distance(r.lat(), r.lng(), s.lat, s.lng) <= NEARBY_METRES)
					list.add(s);
			return timeline(list, r, false, true);
		}
		case "StatusUserTimeline": {
			List<Status> list = new ArrayList<Status>();
			for (Status s : statuses)
				if (s.user == r.num("uid", 0))
					list.add(s);
			return timeline(list, r, true, false);
		}
		case "QueryStatus": {
			Status s = findStatus(r.str("id"));
			return s == null ? StubServer.err(12, "该状态已被删除") : StubServer.ok().put("status", status(s))
					.put("profile", profile(users.get(s.user), me));
		}
		case "StatusDelete": {
			Status s = findStatus(r.str("id"));
			if (s == null || s.user != me.id)
				return StubServer.err(13, "不能删除别人的状态");
			statuses.remove(s);
			comments.removeIf(c -> s.id.equals(c.status));
			return StubServer.ok();
		}
		case "UploadStatus": {
			// Without bd the status only goes to the networks, which this server does not reach.
			if (r.num("bd", 1) == 0)
				return StubServer.ok().put("id", "");
			Status s = newStatus(me, r.str("atype"), r.num("aid", -1), r.str("title"), r.str("desc"));
			s.status = r.num("status", 0);
			s.url = r.str("url");
			s.thumbnail = r.str("thumbnail");
			return StubServer.ok().put("id", s.id);
		}
		case "GetStatusComments":
		case "GetActivityComment": {
			List<Comment> list = new ArrayList<Comment>();
			for (Comment c : comments)
				if (name.equals("GetStatusComments") ? r.str("sid").equals(c.status) : r.str("type").equals(c.type)
						&& c.aid == r.num("aid", 0))
					list.add(c);
			Collections.reverse(list);
			JSONArray a = new JSONArray();
			for (Comment c : StubServer.page(list, r.num("page", 1), 1))
				a.put(comment(c));
			return StubServer.ok().put("comments", a);
		}
		case "AddStatusComment":
		case "AddActivityComment": {
			Comment c = new Comment();
			c.id = nextId++;
			c.user = me.id;
			c.text = r.str("comment");
			if (name.equals("AddStatusComment")) {
				Status s = findStatus(r.str("sid"));
				if (s == null)
					return StubServer.err(12, "该状态已被删除");
				c.status = s.id;
				s.lasttime = c.ctime;
			} else {
				c.type = r.str("type");
				c.aid = r.num("aid", 0);
				if (r.num("check", 0) == 1)
					newStatus(me, c.type, c.aid, null, c.text);
			}
			Comment reply = r.has("reply_id") ? findComment(r.str("reply_id")) : null;
			if (reply != null) {
				c.replyId = r.str("reply_id");
				c.replyUser = reply.user;
			}
			comments.add(c);
			return StubServer.ok().put("id", c.status != null ? c.status + "-" + c.id : "" + c.id);
		}
		case "DeleteStatusComment":
		case "DeleteActivityComment": {
			Comment c = findComment(r.str("id"));
			Status s = c == null || c.status == null ? null : findStatus(c.status);
			if (c == null || (c.user != me.id && (s == null || s.user != me.id)))
				return StubServer.err(13, "不能删除别人的评论");
			comments.remove(c);
			return StubServer.ok();
		}
		case "GetMyComment": {
			JSONArray a = new JSONArray();
			for (Comment c : StubServer.page(notifications(me), r.num("page", 1), 1))
				a.put(comment(c).put("flag", c.ctime.after(me.commentsRead) ? 0 : 1).put("command", "status:"
						+ (c.status != null ? c.status : "")));
			me.commentsRead = new Date();
			return StubServer.ok().put("comments", a);
		}
		case "HasNewMessage": {
			int count = 0, newComments = 0;
			for (Message m : messages)
				if (m.to == me.id && !m.read && !m.deletedBy.contains(me.id))
					count++;
			for (Comment c : notifications(me))
				if (c.ctime.after(me.commentsRead))
					newComments++;
			return new JSONObject().put("count", count).put("new_comment_count", newComments);
		}
		case "RetrieveMessage": {
			List<Message> list = new ArrayList<Message>();
			for (Message m : messages)
				if ((m.to == me.id || m.from == me.id) && !m.deletedBy.contains(me.id)
						&& (r.num("flag", 1) == 1 || (m.to == me.id && !m.read)))
					list.add(m);
			Collections.reverse(list);
			int count = r.num("count", StubServer.PAGE), from = (r.num("page", 1) - 1) * count;
			JSONArray a = new JSONArray();
			for (int i = from; i < list.size() && i < from + count; i++)
				a.put(message(list.get(i), me));
			return StubServer.ok().put("messages", a);
		}
		case "ChangeMessageFlag":
			for (Message m : messages) {
				if (("," + r.str("read") + ",").contains("," + m.id + ",") && m.to == me.id)
					m.read = true;
				if (("," + r.str("delete") + ",").contains("," + m.id + ","))
					m.deletedBy.add(me.id);
			}
			return StubServer.ok();
		case "CreateMessage": {
			if (r.num("sender", 0) != me.id)
				return StubServer.err(30, "发信人不对");
			JSONArray ids = new JSONArray();
			for (String to : r.str("receivers").split(",")) {
				if (!users.containsKey(Integer.parseInt(to)))
					return StubServer.err(41, "没有这个用户");
				Message m = new Message();
				m.id = nextId++;
				m.from = me.id;
				m.to = Integer.parseInt(to);
				m.text = r.str("message");
				messages.add(m);
				ids.put(m.id);
			}
			return StubServer.ok().put("ids", ids);
		}
		}
		return StubServer.err(404, "没有这个接口：" + name);
	}
}
