package cn.briletia.tuan.model.json;

import cn.briletia.tuan.activity.newyear.NewYearImgs;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.location.Location;
import cn.briletia.tuan.log.LogTag;
import cn.briletia.tuan.log.LogUtils;
import cn.briletia.tuan.model.Comment;
import cn.briletia.tuan.model.CommentNotification;
import cn.briletia.tuan.model.DamaiActivity;
import cn.briletia.tuan.model.DianpinActivity;
import cn.briletia.tuan.model.DoubanActivity;
import cn.briletia.tuan.model.GroupOnActivity;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.model.MTimeActivity;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.model.ProfileWithStatus;
import cn.briletia.tuan.model.SimpleMessage;
import cn.briletia.tuan.model.Status;
import cn.briletia.tuan.model.StatusWithProfile;
import cn.briletia.tuan.model.Topic;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.property.Alliance;
import cn.briletia.tuan.util.DateUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads the server's replies into models.
 * <p>
 * The envelope: every reply is a JSON object {"code": 0, "message": "...", key: payload}. Code 0
 * is success; any other code becomes a JSONParseException carrying that code and message, and a
 * null or unreadable reply one with code -1. The payload key depends on the call:
 * <ul>
 * <li>activities: ActivityRecommend, QueryShops, GuessShop (items carry "source", MAType.str())</li>
 * <li>comments: GetActivityComment, GetStatusComments, GetMyComment</li>
 * <li>messages: RetrieveMessage; ids: CreateMessage; id: AddActivityComment, AddStatusComment,
 * UploadStatus</li>
 * <li>profile: GetProfile; profiles: GetSwitchUserList, GetFollowList ({profile, status} items)</li>
 * <li>statuses: StatusFriendsTimeline, StatusNearby ({status, profile} items), StatusUserTimeline
 * (bare statuses); status and profile: QueryStatus</li>
 * <li>result (true or false): FriendShipCreate, FriendShipDestroy, AddSNSAccount,
 * RemoveSNSAccount, SwitchUser</li>
 * <li>cinemas: QueryCinemas; cinema: QueryCinema; areas: GetCityAreaDistrict; cities:
 * RetrieveCityResource (city id and source mask pairs); location: QueryPosition</li>
 * <li>imgs: GetLoadingImgs (urls), GetNewYearImgs; data (text): GetQuestionSet, GetCompressedXML;
 * url: UploadImage; alliances: GetAlliance; topics: GetTopics; version: CheckNewVersion</li>
 * <li>items: DituNearby, activities of any source, as above</li>
 * </ul>
 * Only the group-on calls, read by parse, answer a bare array. Dates are strings in the
 * DateUtil.yyyyMMddHHmmssS format.
 */
public class JSONParser {

	public static Object parseWithCodeMessage(ServerApi api, String json) throws JSONParseException {
		JSONObject env = readEnvelope(json);
		if (env.optInt("code", -1) != 0)
			throw new JSONParseException(env.optInt("code", -1), env.optString("message", null));
		try {
			return read(api, env);
		} catch (JSONException e) {
			LogUtils.Loge(LogTag.JSONPARSER, api + ": " + e.getMessage());
			throw new JSONParseException(e.getMessage());
		}
	}

	/**
	 * For replies without an envelope: the group-on lists, a bare array of deals.
	 */
	public static Object parse(ServerApi api, String json) throws JSONParseException {
		try {
			return toMActivities((JSONArray) new JSONTokener(json).nextValue(), MAType.GroupOn);
		} catch (Exception e) {
			throw new JSONParseException(api + ": " + e.getMessage());
		}
	}

	/**
	 * True when the server accepted the call.
	 */
	public static boolean parseOnlyCode(ServerApi api, String json) throws JSONParseException {
		return readEnvelope(json).optInt("code", -1) == 0;
	}

	/**
	 * Rebuilds favourites from their stored raw JSON; null elements are skipped.
	 */
	public static List<MActivity> parseMActivityList(JSONArray array) throws JSONException {
		List<MActivity> list = new ArrayList<MActivity>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o == null)
				continue;
			String source = o.getString(JSONModelFactory.JSON_SOURCE);
			// Deals have no label in the factory, so they are told apart first.
			MAType type = source.equals(JSONModelFactory.JSON_GROUPON) ? MAType.GroupOn
					: JSONModelFactory.getClassByLabel(source) == null ? null : MAType.getMAType(source);
			if (type == null)
				continue;
			MActivity ma = newMActivity(type);
			ma.setRawData(o);
			ma.init();
			list.add(ma);
		}
		return list;
	}

	public static String[] getJSONArray(JSONObject job, String key) throws JSONException {
		JSONArray array = job.getJSONArray(key);
		String[] res = new String[array.length()];
		for (int i = 0; i < res.length; i++)
			res[i] = array.get(i).toString();
		return res;
	}

	/**
	 * Fills a new instance of c from the object's keys: every public field reads the key of its
	 * name. A missing key leaves the field's default; it is logged unless the field is Optional.
	 */
	@Deprecated
	public static Object parseByClass(Class<?> c, JSONObject job) throws JSONParseException {
		if (job == null)
			throw new JSONParseException("No data for " + c.getSimpleName());
		try {
			Object o = c.newInstance();
			for (Field f : c.getFields()) {
				if (Modifier.isStatic(f.getModifiers()))
					continue;
				if (!job.has(f.getName()) || job.isNull(f.getName())) {
					if (f.getAnnotation(Optional.class) == null)
						LogUtils.Loge(LogTag.JSONPARSER, "Missing " + f.getName() + " in " + c.getSimpleName());
					continue;
				}
				f.set(o, readValue(f.getType(), job.get(f.getName())));
			}
			return o;
		} catch (JSONParseException e) {
			throw e;
		} catch (Exception e) {
			throw new JSONParseException(c.getSimpleName() + ": " + e.getMessage());
		}
	}

	private static Object readValue(Class<?> type, Object v) throws Exception {
		if (type == int.class || type == Integer.class)
			return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString());
		if (type == double.class || type == Double.class)
			return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString());
		if (type == boolean.class)
			return v instanceof Boolean ? v : Boolean.parseBoolean(v.toString());
		if (type == String.class)
			return v.toString();
		if (type == Date.class)
			return parseDate(v.toString());
		if (type.isArray()) {
			JSONArray a = (JSONArray) v;
			Class<?> component = type.getComponentType();
			Object array = Array.newInstance(component, a.length());
			for (int i = 0; i < a.length(); i++) {
				Object item = a.get(i);
				Array.set(array, i, component == String.class ? item.toString()
						: parseByClass(JSONModelFactory.getClassByLabel(component.getSimpleName()), (JSONObject) item));
			}
			return array;
		}
		return parseByClass(type, (JSONObject) v);
	}

	private static Date parseDate(String s) throws ParseException {
		synchronized (DateUtil.yyyyMMddHHmmssS) {
			try {
				return DateUtil.yyyyMMddHHmmssS.parse(s);
			} catch (ParseException e) {
				// Plain dates, such as a show day, are accepted too.
				return DateUtil.yyyyMMdd.parse(s);
			}
		}
	}

	private static JSONObject readEnvelope(String json) throws JSONParseException {
		if (json == null)
			throw new JSONParseException("No reply");
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			throw new JSONParseException(e.getMessage());
		}
	}

	@SuppressWarnings("deprecation")
	private static Object read(ServerApi api, JSONObject env) throws JSONException, JSONParseException {
		switch (api) {
		case ActivityRecommend:
		case QueryShops:
			return toMActivities(env.getJSONArray("activities"), null);
		case GuessShop:
			return toMActivities(env.getJSONArray("activities"), MAType.Dianpin);
		case GetActivityComment:
		case GetStatusComments: {
			List<Comment> list = new ArrayList<Comment>();
			for (JSONObject o : objects(env.getJSONArray("comments")))
				list.add(new Comment((JComment) parseByClass(JComment.class, o)));
			return list;
		}
		case GetMyComment: {
			List<CommentNotification> list = new ArrayList<CommentNotification>();
			for (JSONObject o : objects(env.getJSONArray("comments")))
				list.add(new CommentNotification((JCommentNotification) parseByClass(JCommentNotification.class, o)));
			return list;
		}
		case RetrieveMessage: {
			List<SimpleMessage> list = new ArrayList<SimpleMessage>();
			for (JSONObject o : objects(env.getJSONArray("messages")))
				list.add(new SimpleMessage((JSimpleMessage) parseByClass(JSimpleMessage.class, o)));
			return list;
		}
		case CreateMessage:
			return ints(env.getJSONArray("ids"));
		case RetrieveCityResource:
			return ints(env.getJSONArray("cities"));
		case GetProfile:
			return profile(env.getJSONObject("profile"));
		case GetSwitchUserList: {
			List<Profile> list = new ArrayList<Profile>();
			for (JSONObject o : objects(env.getJSONArray("profiles")))
				list.add(profile(o));
			return list;
		}
		case GetFollowList: {
			List<ProfileWithStatus> list = new ArrayList<ProfileWithStatus>();
			for (JSONObject o : objects(env.getJSONArray("profiles"))) {
				JSONObject s = o.optJSONObject("status");
				list.add(new ProfileWithStatus((JProfile) parseByClass(JProfile.class, o.getJSONObject("profile")),
						s == null ? null : new Status((JStatus) parseByClass(JStatus.class, s))));
			}
			return list;
		}
		case StatusFriendsTimeline:
		case StatusNearby: {
			List<StatusWithProfile> list = new ArrayList<StatusWithProfile>();
			for (JSONObject o : objects(env.getJSONArray("statuses")))
				list.add(statusWithProfile(o));
			return list;
		}
		case QueryStatus:
			return statusWithProfile(env);
		case StatusUserTimeline: {
			List<JStatus> list = new ArrayList<JStatus>();
			for (JSONObject o : objects(env.getJSONArray("statuses")))
				list.add((JStatus) parseByClass(JStatus.class, o));
			return list;
		}
		case GetTopics: {
			List<Topic> list = new ArrayList<Topic>();
			for (JSONObject o : objects(env.getJSONArray("topics")))
				list.add(new Topic((JTopic) parseByClass(JTopic.class, o)));
			return list;
		}
		case GetAlliance: {
			List<Alliance> list = new ArrayList<Alliance>();
			for (JSONObject o : objects(env.getJSONArray("alliances")))
				list.add(new Alliance((JAlliance) parseByClass(JAlliance.class, o)));
			return list;
		}
		case GetCityAreaDistrict: {
			List<JArea> list = new ArrayList<JArea>();
			for (JSONObject o : objects(env.getJSONArray("areas")))
				list.add((JArea) parseByClass(JArea.class, o));
			return list;
		}
		case QueryCinemas: {
			List<cn.briletia.tuan.model.MTimeCinema> list = new ArrayList<cn.briletia.tuan.model.MTimeCinema>();
			for (JSONObject o : objects(env.getJSONArray("cinemas")))
				list.add(new cn.briletia.tuan.model.MTimeCinema(new JMTimeCinema(
						(JBaseCinema) parseByClass(JBaseCinema.class, o))));
			return list;
		}
		case QueryCinema:
			return parseByClass(JMTimeCinema.class, env.getJSONObject("cinema"));
		case QueryPosition: {
			JSONObject o = env.getJSONObject("location");
			return new Location(o.getDouble("longitude"), o.getDouble("latitude"), o.optString("city", null),
					o.optInt("accuracy", Location.ACCURACY_UNKNOWN));
		}
		case GetLoadingImgs: {
			List<String> list = new ArrayList<String>();
			JSONArray a = env.getJSONArray("imgs");
			for (int i = 0; i < a.length(); i++)
				list.add(a.getString(i));
			return list;
		}
		case GetNewYearImgs:
			return new NewYearImgs((JNewYearImgs) parseByClass(JNewYearImgs.class, env.getJSONObject("imgs")));
		case GetQuestionSet:
		case GetCompressedXML:
			return env.getString("data");
		case AddActivityComment:
		case AddStatusComment:
		case UploadStatus:
			return env.get("id").toString();
		case UploadImage:
			return env.getString("url");
		case FriendShipCreate:
		case FriendShipDestroy:
		case AddSNSAccount:
		case RemoveSNSAccount:
		case SwitchUser:
			return env.getBoolean("result");
		case DituNearby:
			return toMActivities(env.getJSONArray("items"), null);
		case CheckNewVersion:
			return env.getJSONObject("version");
		default:
			throw new JSONParseException("No reader for " + api);
		}
	}

	@SuppressWarnings("deprecation")
	private static Profile profile(JSONObject o) throws JSONParseException {
		return new Profile((JProfile) parseByClass(JProfile.class, o));
	}

	@SuppressWarnings("deprecation")
	private static StatusWithProfile statusWithProfile(JSONObject o) throws JSONException, JSONParseException {
		return new StatusWithProfile((JStatus) parseByClass(JStatus.class, o.getJSONObject("status")),
				profile(o.getJSONObject("profile")));
	}

	private static List<JSONObject> objects(JSONArray a) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++)
			list.add(a.getJSONObject(i));
		return list;
	}

	private static int[] ints(JSONArray a) throws JSONException {
		int[] res = new int[a.length()];
		for (int i = 0; i < res.length; i++)
			res[i] = a.getInt(i);
		return res;
	}

	/**
	 * List items are summaries: each is typed by its source, or by def when it carries none.
	 */
	@SuppressWarnings("deprecation")
	private static List<MActivity> toMActivities(JSONArray a, MAType def) throws JSONException, JSONParseException {
		List<MActivity> list = new ArrayList<MActivity>();
		for (JSONObject o : objects(a)) {
			MAType type = def != null ? def : MAType.getMAType(o.optString(JSONModelFactory.JSON_SOURCE));
			if (type == null)
				throw new JSONParseException("Unknown source: " + o.optString(JSONModelFactory.JSON_SOURCE));
			switch (type) {
			case MTime:
				list.add(new MTimeActivity((JBaseMTimeActivity) parseByClass(JBaseMTimeActivity.class, o)));
				break;
			case Damai:
				list.add(new DamaiActivity((JBaseDamaiActivity) parseByClass(JBaseDamaiActivity.class, o)));
				break;
			case Dianpin:
				list.add(new DianpinActivity((JBaseDianpinActivity) parseByClass(
						def == null ? JBaseDianpinActivity.class : JSimpleDianpinActivity.class, o)));
				break;
			case GroupOn:
				list.add(new GroupOnActivity((JBaseGroupOnActivity) parseByClass(JBaseGroupOnActivity.class, o)));
				break;
			case Douban:
				// Only the detail class holds an event's place, which the map's items need.
				list.add(new DoubanActivity((JDoubanActivity) parseByClass(JDoubanActivity.class, o)));
				break;
			}
		}
		return list;
	}

	private static MActivity newMActivity(MAType type) {
		switch (type) {
		case MTime:
			return new MTimeActivity(0);
		case Damai:
			return new DamaiActivity(0);
		case Dianpin:
			return new DianpinActivity(0);
		case GroupOn:
			return new GroupOnActivity(0);
		default:
			return new DoubanActivity(0);
		}
	}
}
