package cn.briletia.tuan.property;

import android.content.Context;
import android.content.SharedPreferences;

import cn.briletia.tuan.R;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.NetUtil;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.property.dianping.qa.QuestionSet;
import cn.briletia.tuan.property.dianping.qa.QuestionSetParser;
import cn.briletia.tuan.property.loc.CityArea;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * The app's stored values and the data they hold: the cities, the covered cities, the question
 * set, the alliances and the group-on choices.
 */
public class PropertyArray {
	private static final String PREFERENCES = "tuan";
	private static final String DATE_SUFFIX = "_date";
	private static Context context;
	private static SharedPreferences prefs;
	private static boolean firstTimeLogin;
	private static List<CityArea> allCities = new ArrayList<CityArea>();
	private static List<CityArea> coveredCities = new ArrayList<CityArea>();
	private static boolean coveredReady = false;
	private static List<Alliance> alliances = new ArrayList<Alliance>();
	private static QuestionSet questionSet;
	private static List<MyPair<String, Integer>> groupOnTypes = new ArrayList<MyPair<String, Integer>>();
	private static List<MyPair<String, Integer>> groupOnOrders = new ArrayList<MyPair<String, Integer>>();

	static {
		groupOnTypes.add(new MyPair<String, Integer>("全部分类", 0));
		groupOnTypes.add(new MyPair<String, Integer>("美食", 1));
		groupOnTypes.add(new MyPair<String, Integer>("娱乐", 2));
		groupOnTypes.add(new MyPair<String, Integer>("丽人", 3));
		groupOnTypes.add(new MyPair<String, Integer>("生活", 4));
		groupOnOrders.add(new MyPair<String, Integer>("最新发布", 0));
		groupOnOrders.add(new MyPair<String, Integer>("价格最低", 1));
		groupOnOrders.add(new MyPair<String, Integer>("折扣最大", 2));
		groupOnOrders.add(new MyPair<String, Integer>("销量最高", 3));
	}

	/**
	 * A first login is one with no profile stored yet. The city list ships with the app, one
	 * "id,name,province" a line.
	 */
	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
		prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		firstTimeLogin = !containPreference("pre_key_my_profile");
		if (allCities.size() == 0) {
			try {
				BufferedReader r = new BufferedReader(new InputStreamReader(
						context.getResources().openRawResource(R.raw.cities), "UTF-8"));
				String line;
				while ((line = r.readLine()) != null) {
					String[] s = line.split(",");
					if (s.length == 3)
						allCities.add(new CityArea(Integer.parseInt(s[0]), s[1], s[2]));
				}
				r.close();
			} catch (IOException e) {
			}
		}
	}

	public static String readPreference(String key) {
		return prefs.getString(key, null);
	}

	public static void writePreference(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * Marks the key as present.
	 */
	public static void writePreference(String key) {
		writePreference(key, "");
	}

	public static boolean containPreference(String key) {
		return prefs.contains(key);
	}

	public static void removePreference(String key) {
		prefs.edit().remove(key).remove(key + DATE_SUFFIX).commit();
	}

	/**
	 * Sets field to value in the JSON stored under key, wherever the field occurs in it.
	 */
	public static void modifyPreference(String key, String field, String value) {
		try {
			JSONObject job = new JSONObject(readPreference(key));
			setField(job, field, value);
			writePreference(key, job.toString());
		} catch (Exception e) {
		}
	}

	private static void setField(JSONObject job, String field, String value) throws Exception {
		Iterator<String> keys = job.keys();
		while (keys.hasNext()) {
			String k = keys.next();
			if (k.equals(field))
				job.put(k, value);
			else if (job.optJSONObject(k) != null)
				setField(job.getJSONObject(k), field, value);
		}
	}

	/**
	 * Stores the value with today's date, for the dated reads below.
	 */
	public static void writePreferenceWithDate(String key, String value) {
		prefs.edit().putString(key, value).putLong(key + DATE_SUFFIX, System.currentTimeMillis()).commit();
	}

	/**
	 * The value written with a date today, else null.
	 */
	public static String readPreferenceDaily(String key) {
		return readDated(key, Calendar.DAY_OF_YEAR);
	}

	/**
	 * The value written with a date in this calendar week, else null.
	 */
	public static String readPreferenceWeekly(String key) {
		return readDated(key, Calendar.WEEK_OF_YEAR);
	}

	/**
	 * The value written with a date in this calendar month, else null.
	 */
	public static String readPreferenceMonthly(String key) {
		return readDated(key, Calendar.MONTH);
	}

	private static String readDated(String key, int field) {
		Calendar written = Calendar.getInstance();
		written.setTimeInMillis(prefs.getLong(key + DATE_SUFFIX, 0));
		Calendar now = Calendar.getInstance();
		boolean same = field == Calendar.WEEK_OF_YEAR ? startOfWeek(written) == startOfWeek(now)
				: written.get(Calendar.YEAR) == now.get(Calendar.YEAR) && written.get(field) == now.get(field);
		return same ? readPreference(key) : null;
	}

	private static long startOfWeek(Calendar c) {
		Calendar w = (Calendar) c.clone();
		w.set(Calendar.HOUR_OF_DAY, 0);
		w.set(Calendar.MINUTE, 0);
		w.set(Calendar.SECOND, 0);
		w.set(Calendar.MILLISECOND, 0);
		while (w.get(Calendar.DAY_OF_WEEK) != w.getFirstDayOfWeek())
			w.add(Calendar.DAY_OF_MONTH, -1);
		return w.getTimeInMillis();
	}

	public static boolean isFirstTimeLogin() {
		return firstTimeLogin;
	}

	public static List<CityArea> getAllCityAreas() {
		return allCities;
	}

	/**
	 * Null for an unknown or null name.
	 */
	public static CityArea getCityArea(String city) {
		for (CityArea c : allCities)
			if (c.getCity().equals(city))
				return c;
		return null;
	}

	/**
	 * data holds pairs of city id and source mask (CityArea.setAvailable), most visited first.
	 */
	public static synchronized void initCoveredCities(int[] data) {
		coveredCities.clear();
		for (int i = 0; i + 1 < data.length; i += 2) {
			for (CityArea c : allCities) {
				if (c.getId() == data[i]) {
					c.setAvailable(data[i + 1]);
					coveredCities.add(c);
				}
			}
		}
		coveredReady = true;
	}

	public static boolean isReadyCoverdCities() {
		return coveredReady;
	}

	public static List<CityArea> getCoveredCityAreas() {
		return coveredCities;
	}

	/**
	 * The set the server sent last, else the one that ships with the app. It is read once: the quiz
	 * keeps its questions and answers, and a set that arrives later applies from the next start.
	 */
	public static synchronized QuestionSet getQuesiontSet() {
		if (questionSet == null) {
			String raw = readPreference("pre_key_question_set");
			QuestionSet set = null;
			try {
				if (raw != null)
					set = new QuestionSetParser().parse((String) JSONParser.parseWithCodeMessage(
							ServerApi.GetQuestionSet, NetUtil.decodePostApi(raw)));
			} catch (JSONParseException e) {
			}
			if (set == null)
				set = new QuestionSetParser().parse(context.getResources().openRawResource(R.raw.questions));
			questionSet = set;
		}
		return questionSet;
	}

	/**
	 * The alliances fetched last, restored from their stored reply on the days the weekly fetch
	 * does not run.
	 */
	public static synchronized List<Alliance> getAlliances() {
		if (alliances.size() == 0 && readPreference("pre_key_alliance") != null) {
			try {
				initAlliances((List<Alliance>) JSONParser.parseWithCodeMessage(ServerApi.GetAlliance,
						readPreference("pre_key_alliance")));
			} catch (JSONParseException e) {
			}
		}
		return alliances;
	}

	public static synchronized void initAlliances(List<Alliance> list) {
		alliances.clear();
		alliances.addAll(list);
	}

	public static List<MyPair<String, Integer>> getGroupOnTypes() {
		return groupOnTypes;
	}

	public static List<MyPair<String, Integer>> getGroupOnOrders() {
		return groupOnOrders;
	}
}
