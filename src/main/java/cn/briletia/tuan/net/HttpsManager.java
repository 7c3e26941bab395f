/*
 * Builds UTF-8 form bodies for the server's calls and posts them with HttpURLConnection, one
 * public method per call. Every public method funnels into post, which puts the shared device and
 * position fields ahead of the call's own pairs, writes them through append, and reads the whole
 * reply as text. Lists travel as comma-joined text via join, and pictures as unwrapped Base64 via
 * encode. Replies come back raw, unparsed, and the class keeps no state between calls besides its
 * two timeout constants.
 */
package cn.briletia.tuan.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import cn.briletia.tuan.R;
import cn.briletia.tuan.file.FileManager;
import cn.briletia.tuan.location.Location;
import cn.briletia.tuan.model.Comment;
import cn.briletia.tuan.model.Feed;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.model.enumeration.DamaiCategory;
import cn.briletia.tuan.model.enumeration.DoubanCategory;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.json.JFeed;
import cn.briletia.tuan.model.json.JSONUtils;
import cn.briletia.tuan.property.dianping.qa.BaseAnswer;
import cn.briletia.tuan.property.loc.CityArea;
import cn.briletia.tuan.util.DateUtil;
import cn.briletia.tuan.util.GlobalValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

/**
 * The app's calls to its server. Each posts a form to &lt;server_url&gt;api/&lt;Name&gt; with the
 * device ids, the version, the selected city and the position, and returns the body, or null on
 * any failure. The address is the string resource server_url.
 */
public final class HttpsManager {
	/**
	 * Timeouts are in milliseconds: 10 s to connect, then 20 s for each wait on reply data.
	 */
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;

	/**
	 * params are name and value pairs; a null value is left out.
	 */
	private static String post(String api, Object... params) {
		// Any exception in here, whether a bad address, a timeout or an I/O error, ends as null,
		// so callers cannot tell a failed call from a refused one.
		try {
			StringBuilder body = new StringBuilder();
			CityArea city = GlobalValue.getmSelectedCity();
			// The shared fields lead every body; a null city is left out entirely rather than sent
			// as an empty value.
			Object[] common = { "imei", GlobalValue.getIMEI(), "imsi", GlobalValue.getIMSI(), "phone",
					GlobalValue.getPhoneNo(), "vc", GlobalValue.getVersionCode(), "city",
					city == null ? null : city.getCity(), "lat", GlobalValue.getLatitude(), "lng",
					GlobalValue.getLongitude() };
			append(body, common);
			// The call's own pairs follow the shared ones, so post("GetProfile", "uid", 7) sends
			// "imei=...&...&lng=...&uid=7".
			append(body, params);
			Context context = GlobalValue.getContext();
			// The address is simply concatenated, so the server_url resource must end in a slash
			// for "api/" to form its own path segment.
			HttpURLConnection conn = (HttpURLConnection) new URL(context.getString(R.string.server_url) + "api/"
					+ api).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			// Turning on output makes HttpURLConnection send the request as a POST.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// The bytes are UTF-8 to match the charset declared in the header above.
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			// The full reply is buffered in memory before it is turned into text.
			FileManager.copy(in, bo, Long.MAX_VALUE);
			in.close();
			conn.disconnect();
			// The reply is decoded as UTF-8 whatever charset the server declares.
			return bo.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static void append(StringBuilder body, Object[] params) throws IOException {
		// Walks name and value pairs; with an odd count the last name has no partner and is
		// skipped, e.g. three entries send only the first pair.
		for (int i = 0; i + 1 < params.length; i += 2) {
			Object v = params[i + 1];
			if (v == null)
				continue;
			// Dates go in the same yyyyMMddHHmmssS form the parser reads; the lock guards the
			// shared SimpleDateFormat, which is not thread-safe, and JSONParser locks the same
			// object.
			if (v instanceof Date)
				synchronized (DateUtil.yyyyMMddHHmmssS) {
					v = DateUtil.yyyyMMddHHmmssS.format((Date) v);
				}
			if (body.length() > 0)
				body.append('&');
			// Only values are URL-encoded; names go as given. For example, the value "a b&c"
			// becomes "a+b%26c".
			body.append(params[i]).append('=').append(URLEncoder.encode(v.toString(), "UTF-8"));
		}
	}

	/**
	 * A null list yields null, so the pair is dropped; an empty list yields "" and is sent as an
	 * empty value. [3, 5] becomes "3,5".
	 */
	private static String join(List<?> list) {
		if (list == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (Object o : list) {
			if (sb.length() > 0)
				sb.append(',');
			sb.append(o);
		}
		return sb.toString();
	}

	private static String encode(byte[] data) {
		// NO_WRAP keeps the Base64 on one line; append then escapes its '+', '/' and '=' as form
		// text.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	// 消息

	public static String retrieveMessage(int page, int count, int flag) {
		return post("RetrieveMessage", "page", page, "count", count, "flag", flag);
	}

	public static String changeMessageMode(List<Integer> readIds, List<Integer> deleteIds) {
		// Either list may be null to leave that field out; with both null, only the shared fields
		// are sent.
		return post("ChangeMessageFlag", "read", join(readIds), "delete", join(deleteIds));
	}

	public static String hasNewMessage() {
		return post("HasNewMessage");
	}

	public static String createMessage(int sender, List<Integer> receivers, String message) {
		return post("CreateMessage", "sender", sender, "receivers", join(receivers), "message", message);
	}

	// 用户

	public static String getProfile() {
		// Sends no uid, so the server has only the shared device fields to pick the profile by.
		return post("GetProfile");
	}

	public static String getProfile(int userId) {
		return post("GetProfile", "uid", userId);
	}

	/**
	 * A head picked from the phone is sent as a JPEG; the server answers exactly "true".
	 */
	public static String setProfile(Profile p) {
		// head stays null without a custom picture, so the "head" field is then left out.
		String head = null;
		if (p.getCustomHead() != null) {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			// JPEG at quality 80, then Base64 through encode.
			p.getCustomHead().compress(Bitmap.CompressFormat.JPEG, 80, bo);
			head = encode(bo.toByteArray());
		}
		// The profile travels as JSON text built by JSONUtils from its JProfile.
		return post("SetProfile", "profile", JSONUtils.parseToJSONObject(p.getJProfile()).toString(), "head", head);
	}

	public static String getSwitchUserList() {
		return post("GetSwitchUserList");
	}

	public static String switchUser(int userId) {
		return post("SwitchUser", "uid", userId);
	}

	public static String getFansList(int userId, int page) {
		return post("GetFansList", "uid", userId, "page", page);
	}

	public static String getFollowList(int userId, int page) {
		return post("GetFollowList", "uid", userId, "page", page);
	}

	public static String friendshipCreate(int userId) {
		return post("FriendShipCreate", "uid", userId);
	}

	public static String friendshipDestroy(int userId) {
		return post("FriendShipDestroy", "uid", userId);
	}

	public static String addSNSAccount(String email, String password, String type) {
		return post("AddSNSAccount", "email", email, "password", password, "type", type);
	}

	public static String removeSNSAccount(String type) {
		return post("RemoveSNSAccount", "type", type);
	}

	// 状态与评论

	public static String statusesFriends(Date since, Date max) {
		// Either bound may be null to leave it out; Dates are formatted by append.
		return post("StatusFriendsTimeline", "since", since, "max", max);
	}

	public static String statusesNearby(Date since, Date max) {
		return post("StatusNearby", "since", since, "max", max);
	}

	public static String getStatusUserTimeLine(int userId, Date since, Date max) {
		return post("StatusUserTimeline", "uid", userId, "since", since, "max", max);
	}

	public static String queryStatus(String id) {
		return post("QueryStatus", "id", id);
	}

	public static String deleteStatus(String id) {
		return post("StatusDelete", "id", id);
	}

	public static String uploadStatus(Feed feed) {
		JFeed jf = feed.getJFeed();
		// bd goes as 1 or 0 from isToBuding.
		return post("UploadStatus", "title", jf.title, "desc", jf.desc, "atype", jf.atype, "aid", jf.aid, "status",
				jf.status, "url", jf.url, "thumbnail", feed.getThumbnail(), "sns", jf.sns, "bd",
				feed.isToBuding() ? 1 : 0);
	}

	/**
	 * Answers the web address the server keeps the picture under.
	 */
	public static String uploadImage(File file) {
		// The whole file is read into memory and sent as Base64, so the body grows to about four
		// thirds of the file before URL-encoding. A read error returns null, the same as a failed
		// post.
		try {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			FileManager.copy(in, bo, Long.MAX_VALUE);
			in.close();
			return post("UploadImage", "img", encode(bo.toByteArray()));
		} catch (IOException e) {
			return null;
		}
	}

	public static String queryStatusComment(String statusId, int page) {
		return post("GetStatusComments", "sid", statusId, "page", page);
	}

	public static String createStatusComment(String statusId, String comment, String replyId) {
		// A null replyId leaves reply_id out, posting a top-level comment.
		return post("AddStatusComment", "sid", statusId, "comment", comment, "reply_id", replyId);
	}

	public static String deleteStatusComment(String id) {
		return post("DeleteStatusComment", "id", id);
	}

	public static String getMyComment(int page) {
		return post("GetMyComment", "page", page);
	}

	public static String GetActivityComment(MAType type, int id, int page) {
		// type must be non-null, since str() runs here, outside post's catch.
		return post("GetActivityComment", "type", type.str(), "aid", id, "page", page);
	}

	public static String AddActivityComment(MAType type, int id, String comment, Comment reply, boolean check) {
		// reply may be null to leave reply_id out; check goes as 1 or 0.
		return post("AddActivityComment", "type", type.str(), "aid", id, "comment", comment, "reply_id",
				reply == null ? null : reply.getId(), "check", check ? 1 : 0);
	}

	public static String deleteActivityComment(int id) {
		return post("DeleteActivityComment", "id", id);
	}

	// 活动列表

	public static String queryMovies(int timeType) {
		return post("QueryMovies", "time_type", timeType);
	}

	public static String queryTicket(DamaiCategory category, int timeType, int page) {
		// category must be non-null, since str() runs before post.
		return post("QueryTicket", "category", category.str(), "time_type", timeType, "page", page);
	}

	public static String queryCityActivities(int page, DoubanCategory category) {
		return post("QueryCityActivities", "page", page, "type", category.getTypeName());
	}

	public static String queryAreaShops(int page, String area, String cookstyle, String where, String order) {
		return post("QueryAreaShops", "page", page, "area", area, "cookstyle", cookstyle, "where", where, "order",
				order);
	}

	/**
	 * radius is in metres around the position.
	 */
	public static String queryLocalShops(int page, String radius, String cookstyle, String where, String order) {
		// radius is passed as text, unchanged.
		return post("QueryLocalShops", "page", page, "radius", radius, "cookstyle", cookstyle, "where", where,
				"order", order);
	}

	public static String searchShops(int page, String name) {
		return post("SearchShops", "page", page, "name", name);
	}

	/**
	 * Each answer goes as "question id:answer id", in the set's order.
	 */
	public static String guessShops(String version, List<BaseAnswer> answers) {
		// Null answers are skipped. For example, answers (question 2, answer 5) and (question 3,
		// answer 9) give "2:5,3:9"; an empty list sends an empty value.
		StringBuilder sb = new StringBuilder();
		for (BaseAnswer a : answers) {
			if (a == null)
				continue;
			if (sb.length() > 0)
				sb.append(',');
			sb.append(a.getQuestion().getId()).append(':').append(a.getId());
		}
		return post("GuessShops", "version", version, "answers", sb.toString());
	}

	public static String getLocalGroup(int page) {
		return post("GetLocalGroup", "page", page);
	}

	public static String getGroupIntroList(int type, int order, int page) {
		return post("GetGroupIntroList", "type", type, "order", order, "page", page);
	}

	public static String getGroupRecommendList(int page) {
		return post("GetGroupRecommendList", "page", page);
	}

	public static String getGroupDetail(int dealId) {
		return post("GetGroupDetail", "id", dealId);
	}

	public static String queryActivity(MAType source, int id) {
		return post("QueryActivity", "source", source.str(), "id", id);
	}

	public static String queryCinemas() {
		return post("QueryCinemas");
	}

	public static String queryCinema(int cinemaId) {
		return post("QueryCinema", "id", cinemaId);
	}

	/**
	 * The items inside the box of two corners.
	 */
	public static String getDituNearby(Location l1, Location l2, int level) {
		// Sends the latitude and longitude of both corners plus the level, unchanged.
		return post("DituNearby", "lat1", l1.getLatitude(), "lng1", l1.getLongitude(), "lat2", l2.getLatitude(),
				"lng2", l2.getLongitude(), "level", level);
	}

	// 资源

	public static String retrieveCityResource() {
		return post("RetrieveCityResource");
	}

	public static String getCiytAreaDistrict(String cityName) {
		return post("GetCityAreaDistrict", "name", cityName);
	}

	public static String getQuestionSet(String version) {
		return post("GetQuestionSet", "version", version);
	}

	public static String getAlliances() {
		return post("GetAlliance");
	}

	public static String getLoadingImgs() {
		return post("GetLoadingImgs");
	}

	public static String getProperties() {
		return post("GetProperties");
	}

	public static String getCompressedXML(String url) {
		return post("GetCompressedXML", "url", url);
	}

	public static String getThemeParas(int page) {
		// The method names differ here from the call names: this one posts GetTopics, and
		// getGreetingImgs posts GetNewYearImgs.
		return post("GetTopics", "page", page);
	}

	public static String getGreetingImgs() {
		return post("GetNewYearImgs");
	}

	public static String queryPosition(String jsonParam) {
		// jsonParam is already JSON text and is URL-encoded like any other value.
		return post("QueryPosition", "param", jsonParam);
	}

	public static String checkNewVersion() {
		return post("CheckNewVersion");
	}

	// 日志

	/**
	 * log is the behaviour log as LogManager.getLog hands it out.
	 */
	public static String uploadLog(String log) {
		return post("UploadLog", "log", log);
	}

	/**
	 * log is the data log as DataLogManager.getLog hands it out.
	 */
	public static String uploadDataLog(String log) {
		return post("UploadDataLog", "log", log);
	}

	/**
	 * query is "id=..&amp;type=.." or "url=.."; the answer is the short url as plain text.
	 */
	public static String getShortUrl(String query) {
		// Splits the query into pairs at '&' and each pair at its first '='; every part must hold
		// an '=', and this runs outside post's catch. "id=12&type=3" becomes {"id", "12", "type",
		// "3"}.
		String[] pairs = query.split("&");
		Object[] params = new Object[pairs.length * 2];
		for (int i = 0; i < pairs.length; i++) {
			int j = pairs[i].indexOf('=');
			params[2 * i] = pairs[i].substring(0, j);
			// Values are decoded here because append encodes them again; without this step a "%2F"
			// in the query would arrive as "%252F".
			params[2 * i + 1] = java.net.URLDecoder.decode(pairs[i].substring(j + 1));
		}
		return post("GetShortUrl", params);
	}
}
