/*
 * Keeps the app's shared runtime state in one static instance and exposes it only through static
 * methods: activity lists per source and category, favorites, cinemas, location and cities,
 * conversations and unread counters, profiles, statuses, comments, topics, and phone and version
 * data. Paged sources are held as MList objects, one per category, built in the static
 * initializer, so a category enum's index() picks its list. Most lookups scan a list by id and
 * return null or -1 when nothing matches. init, called from an Activity, records the context,
 * reads phone data and starts background work, while onDestory calls the location, database and
 * sensor teardown hooks.
 */
package cn.briletia.tuan.util;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.briletia.tuan.asynctask.SleepTask;
import cn.briletia.tuan.db.DBAdapter;
import cn.briletia.tuan.location.Location;
import cn.briletia.tuan.location.LocationService;
import cn.briletia.tuan.log.LogTag;
import cn.briletia.tuan.log.LogUtils;
import cn.briletia.tuan.model.AreaCinemas;
import cn.briletia.tuan.model.Comment;
import cn.briletia.tuan.model.CommentNotification;
import cn.briletia.tuan.model.Conversation;
import cn.briletia.tuan.model.DamaiActivity;
import cn.briletia.tuan.model.DianpinActivity;
import cn.briletia.tuan.model.DoubanActivity;
import cn.briletia.tuan.model.GroupOnActivity;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.model.MTimeActivity;
import cn.briletia.tuan.model.MTimeCinema;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.model.ProfileWithStatus;
import cn.briletia.tuan.model.SNSAccount;
import cn.briletia.tuan.model.SNSProfile;
import cn.briletia.tuan.model.SimpleMessage;
import cn.briletia.tuan.model.StatusWithProfile;
import cn.briletia.tuan.model.Topic;
import cn.briletia.tuan.model.enumeration.Category;
import cn.briletia.tuan.model.enumeration.DamaiCategory;
import cn.briletia.tuan.model.enumeration.DianpinCategory;
import cn.briletia.tuan.model.enumeration.DoubanCategory;
import cn.briletia.tuan.model.enumeration.GroupOnCategory;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.enumeration.SNSCategory;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.property.RemoteProperties;
import cn.briletia.tuan.property.loc.CityArea;
import cn.briletia.tuan.sensor.GlobalSensor;
import cn.briletia.tuan.thread.GetHasNewMessageThread;
import cn.briletia.tuan.thread.GetResourcesDailyThread;
import cn.briletia.tuan.thread.GetResourcesFirstTimeThread;
import cn.briletia.tuan.thread.GetResourcesWeeklyThread;
import cn.briletia.tuan.thread.InitProfileThread;
import cn.briletia.tuan.thread.RetrieveCityResourceThread;
import cn.briletia.tuan.update.CheckNewVersionThread;
import cn.briletia.tuan.update.YYHUpdateApk;
import cn.briletia.tuan.util.comparator.ConversationComparator;
import cn.briletia.tuan.util.comparator.StatusCreateTimeComparator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Almost all data sits in instance fields of the single object below and is reached through static
 * methods; only the context, the init flag, the two thread handles and the public paging values
 * are static fields.
 */
public class GlobalValue {

	public static final int defaultStartPage = 1;
	public static final int defaultGroupOnStartPage = 0; // 团购的页码是0开始
	/**
	 * Not final, so any caller may change the page size seen by every later reader.
	 */
	public static int defaultPageCount = 10;
	public static int defaultBigPageCount = 20;
	/**
	 * When addProfile pushes the profile list past this size, deleteHalfProfiles drops the older
	 * half.
	 */
	public static final int MAX_SIZE_ALL_PROFILE = 10000; // 系统保留的个人信息量
	/**
	 * These three are filled only by initPhoneInfo and stay null until it runs.
	 */
	private String PhoneNo = null;
	private String IMEI = null;
	private String IMSI = null;

	private int VersionCode;
	private String VersionName;

	private Location mLocation = null;
	private LocationService locationService;
	private static Context context;
	/**
	 * Set to true by the first init call and never cleared here, so the startup work in init runs
	 * once per process.
	 */
	private static boolean isInit = false;
	private static InitProfileThread initProfileThread;
	private static GetHasNewMessageThread hasNewMsgThread;
	/**
	 * The located city comes from the device position; the selected city is what the user works
	 * with, and it defaults to the first located city when none was chosen.
	 */
	private CityArea mLocatedCity;
	private CityArea mSelectedCity;
	public static boolean onExit = false;

	private List<MList<DamaiActivity>> mShows = new ArrayList<MList<DamaiActivity>>();
	private List<MList<DianpinActivity>> mShops = new ArrayList<MList<DianpinActivity>>();
	/**
	 * Movies are one list with no categories, unlike the other four sources.
	 */
	private MList<MTimeActivity> mMovies = new MList<MTimeActivity>(defaultStartPage);
	private List<MList<GroupOnActivity>> mGroupOns = new ArrayList<MList<GroupOnActivity>>();
	private List<MList<DoubanActivity>> mEvents = new ArrayList<MList<DoubanActivity>>();

	/**
	 * A single extra activity that getMActivityById checks last, after all lists and the
	 * favorites.
	 */
	private MActivity mTmpActivity = null;

	/**
	 * Created when the class loads, before the static block below, so the block can fill its
	 * lists.
	 */
	private static GlobalValue instance = new GlobalValue();

	static {
		// One list per category. Every category's index() must stay below these counts.
		for (int i = 0; i < DamaiCategory.CategoryCount; i++) {
			instance.mShows.add(new MList<DamaiActivity>(defaultStartPage));
		}
		for (int i = 0; i < DianpinCategory.CategoryCount; i++) {
			instance.mShops.add(new MList<DianpinActivity>(defaultStartPage));
		}
		for (int i = 0; i < GroupOnCategory.CategoryCount; i++) {
			// GroupOn lists start at page 0, the others at page 1.
			instance.mGroupOns
					.add(new MList<GroupOnActivity>(defaultGroupOnStartPage));
		}
		for (int i = 0; i < DoubanCategory.CategoryCount; i++) {
			instance.mEvents.add(new MList<DoubanActivity>(defaultStartPage));
		}
	}

	/**
	 * Searches the lists starting with the one for the given source; because the branches fall
	 * through, MTime searches every list, while Douban searches only the Douban lists. The first
	 * activity with a matching id wins, and the source is not compared inside the lists, so an
	 * equal id from another source further down can be returned.
	 */
	public static MActivity getMActivityById(MAType source, int id) {
		// 各分支没有break：未找到时依次继续查找后面的列表
		switch (source) {
		case MTime:
			for (MActivity ma : instance.mMovies) {
				if (ma.getId() == id)
					return ma;
			}
		case Damai:
			for (MList<DamaiActivity> shows : instance.mShows) {
				for (MActivity ma : shows) {
					if (ma.getId() == id)
						return ma;
				}
			}
		case Dianpin:
			for (MList<DianpinActivity> shops : instance.mShops) {
				for (MActivity ma : shops) {
					if (ma.getId() == id)
						return ma;
				}
			}
		case GroupOn:
			for (MList<GroupOnActivity> groupons : instance.mGroupOns) {
				for (MActivity ma : groupons) {
					if (ma.getId() == id)
						return ma;
				}
			}
		case Douban:
			for (MList<DoubanActivity> events : instance.mEvents) {
				for (MActivity ma : events) {
					if (ma.getId() == id)
						return ma;
				}
			}
		}

		// Only reached when no list matched; here the source and the id must both match, first
		// among favorites and then for the temporary activity.
		MActivity res = getFavoriteMActivityById(source, id);
		if (res == null) {
			if (instance.mTmpActivity != null) {
				if (instance.mTmpActivity.getId() == id
						&& instance.mTmpActivity.getSource() == source) {
					res = instance.mTmpActivity;
				}
			}
		}

		return res;
	}

	public static void setTmpMActivity(MActivity ma) {
		instance.mTmpActivity = ma;
	}

	/**
	 * Returns the stored activity with the same source and id, which may be a different object
	 * from the one passed in; null input gives null.
	 */
	public static MActivity containMActivity(MActivity ma) {
		return ma == null ? null : getMActivityById(ma.getSource(),
				ma.getId());
	}

	/**
	 * Returns the stored list itself, so additions and clears made here are visible to every
	 * caller holding it.
	 */
	public static List<MTimeActivity> getMMovies() {
		return instance.mMovies;
	}

	/**
	 * The category's index() must be below the count used in the static block, or get throws.
	 */
	public static List<DamaiActivity> getMShows(DamaiCategory cate) {
		return instance.mShows.get(cate.index());
	}

	public static List<DianpinActivity> getMShops(DianpinCategory cate) {
		return instance.mShops.get(cate.index());
	}

	public static List<GroupOnActivity> getMGroupOns(GroupOnCategory cate) {
		return instance.mGroupOns.get(cate.index());
	}

	public static List<DoubanActivity> getMEvents(DoubanCategory cate) {
		return instance.mEvents.get(cate.index());
	}

	/**
	 * cate is ignored for MTime, so a null category works there; for the other sources a null
	 * category throws.
	 */
	public static int getMActivitiesCount(MAType source, Category cate) {
		int res = 0;

		switch (source) {
		case MTime:
			res = instance.mMovies.size();
			break;
		case Damai:
			res = instance.mShows.get(cate.index()).size();
			break;
		case Dianpin:
			res = instance.mShops.get(cate.index()).size();
			break;
		case GroupOn:
			res = instance.mGroupOns.get(cate.index()).size();
			break;
		case Douban:
			res = instance.mEvents.get(cate.index()).size();
			break;
		}

		return res;
	}

	public static MActivity getMActivityAt(MAType source, Category cate,
			int index) {

		// Bounds are checked against the current count, so an index of -1 or past the end returns
		// null instead of throwing.
		if (index < 0 || index >= getMActivitiesCount(source, cate))
			return null;

		MActivity ma = null;

		switch (source) {
		case MTime:
			ma = instance.mMovies.get(index);
			break;
		case Damai:
			ma = instance.mShows.get(cate.index()).get(index);
			break;
		case Dianpin:
			ma = instance.mShops.get(cate.index()).get(index);
			break;
		case GroupOn:
			ma = instance.mGroupOns.get(cate.index()).get(index);
			break;
		case Douban:
			ma = instance.mEvents.get(cate.index()).get(index);
			break;
		}

		return ma;
	}

	/**
	 * cate is cast to the enum of the given source, so a category from another source fails with a
	 * ClassCastException.
	 */
	public static int getMActivityIndexById(MAType source, Category cate, int id) {
		int index = -1;

		switch (source) {
		case MTime:
			index = getMMovieIndexById(id);
			break;
		case Damai:
			index = getMShowIndexById((DamaiCategory) cate, id);
			break;
		case Dianpin:
			index = getMShopIndexById((DianpinCategory) cate, id);
			break;
		case GroupOn:
			index = getMGroupOnIndexById((GroupOnCategory) cate, id);
			break;
		case Douban:
			index = getMEventIndexById((DoubanCategory) cate, id);
			break;
		}

		return index;
	}

	private static int getMMovieIndexById(int id) {
		// Passing null is fine because the MTime branch of getMActivitiesCount never reads the
		// category.
		int count = getMActivitiesCount(MAType.MTime, null);
		for (int i = 0; i < count; i++) {
			MActivity ma = instance.mMovies.get(i);
			if (ma.getId() == id)
				return i;
		}
		return -1;
	}

	private static int getMShopIndexById(DianpinCategory cate, int id) {
		int count = getMActivitiesCount(MAType.Dianpin, cate);
		for (int i = 0; i < count; i++) {
			MActivity ma = instance.mShops.get(cate.index()).get(i);
			if (ma.getId() == id)
				return i;
		}
		return -1;
	}

	private static int getMShowIndexById(DamaiCategory cate, int id) {
		int count = getMActivitiesCount(MAType.Damai, cate);
		for (int i = 0; i < count; i++) {
			MActivity ma = instance.mShows.get(cate.index()).get(i);
			if (ma.getId() == id)
				return i;
		}
		return -1;
	}

	private static int getMGroupOnIndexById(GroupOnCategory cate, int id) {
		int count = getMActivitiesCount(MAType.GroupOn, cate);
		for (int i = 0; i < count; i++) {
			MActivity ma = instance.mGroupOns.get(cate.index()).get(i);
			if (ma.getId() == id)
				return i;
		}
		return -1;
	}

	private static int getMEventIndexById(DoubanCategory cate, int id) {
		int count = getMActivitiesCount(MAType.Douban, cate);
		for (int i = 0; i < count; i++) {
			MActivity ma = instance.mEvents.get(cate.index()).get(i);
			if (ma.getId() == id)
				return i;
		}
		return -1;
	}

	public static void clearAllMActivities() {
		clearMShows();
		clearMShops();
		clearMGroupOns();
		clearMEvents();
		clearMMovies();
	}

	/**
	 * Clearing movies also empties the current cinema list and the area cinemas, but allCinemas
	 * keeps every cinema ever added.
	 */
	private static void clearMMovies() {
		instance.mMovies.clear();
		instance.curCinemas.clear();
		instance.curAreaCineams.clear();
	}

	private static void clearMShops() {
		for (MList<DianpinActivity> m : instance.mShops) {
			m.clear();
		}
	}

	private static void clearMEvents() {
		for (MList<DoubanActivity> m : instance.mEvents) {
			m.clear();
		}
	}

	private static void clearMShows() {
		for (MList<DamaiActivity> m : instance.mShows) {
			m.clear();
		}
	}

	private static void clearMGroupOns() {
		for (MList<GroupOnActivity> m : instance.mGroupOns) {
			m.clear();
		}
	}

	/**
	 * Each item is cast to the subtype for the source, so a list mixing sources throws
	 * ClassCastException. A null list still adds an empty page, and the result is whatever
	 * MList.addNewPageList returns, or -1 if the source matches no branch.
	 */
	public static int addMActivities(List<MActivity> list, MAType source,
			Category cate) {
		int result = -1;
		// Raw type so one variable can hold the typed list built in each branch.
		List nl = null;
		switch (source) {
		case MTime:
			nl = new ArrayList<MTimeActivity>();
			if (list != null) {
				for (MActivity ma : list) {
					nl.add((MTimeActivity) ma);
				}
			}
			result = instance.mMovies.addNewPageList(nl);
			break;
		case Damai:
			nl = new ArrayList<DamaiActivity>();
			if (list != null) {
				for (MActivity ma : list) {
					nl.add((DamaiActivity) ma);
				}
			}
			result = instance.mShows.get(cate.index()).addNewPageList(nl);
			break;
		case Dianpin:
			nl = new ArrayList<DianpinActivity>();
			if (list != null) {
				for (MActivity ma : list) {
					nl.add((DianpinActivity) ma);
				}
			}
			result = instance.mShops.get(cate.index()).addNewPageList(nl);
			break;
		case GroupOn:
			nl = new ArrayList<GroupOnActivity>();
			if (list != null) {
				for (MActivity ma : list) {
					nl.add((GroupOnActivity) ma);
				}
			}
			result = instance.mGroupOns.get(cate.index()).addNewPageList(nl);
			break;
		case Douban:
			nl = new ArrayList<DoubanActivity>();
			if (list != null) {
				for (MActivity ma : list) {
					nl.add((DoubanActivity) ma);
				}
			}
			result = instance.mEvents.get(cate.index()).addNewPageList(nl);
			break;
		}
		return result;
	}

	/**
	 * Movies have no paging here and always report 0; the other sources report the current page of
	 * the chosen category's list.
	 */
	public static int getPageNum(MAType source, Category cate) {
		switch (source) {
		case MTime:
			return 0;
		case Damai:
			return instance.mShows.get(cate.index()).getPage();
		case Dianpin:
			return instance.mShops.get(cate.index()).getPage();
		case GroupOn:
			return instance.mGroupOns.get(cate.index()).getPage();
		case Douban:
			return instance.mEvents.get(cate.index()).getPage();
		}

		return -1;
	}

	/**
	 * Favorites from all sources share one list, told apart by source and id.
	 */
	private List<MActivity> favoriteMActities = new ArrayList<MActivity>();

	public static void clearFavoriteMActivities() {
		instance.favoriteMActities.clear();
	}

	public static void addFavoriteMActivites(MActivity ma) {
		// contains uses the activity's equals, so an equal activity already present is not added
		// twice.
		if (!instance.favoriteMActities.contains(ma)) {
			instance.favoriteMActities.add(ma);
		}
	}

	public static List<MActivity> getFavoriteMActivities() {
		return instance.favoriteMActities;
	}

	public static int getFavoriteMActivitiesCount() {
		return instance.favoriteMActities.size();
	}

	public static MActivity getFavoriteMActivityAt(int index) {
		if (index < 0 || index >= instance.favoriteMActities.size())
			return null;

		return instance.favoriteMActities.get(index);
	}

	/**
	 * An unknown id gives index -1, which getFavoriteMActivityAt turns into null.
	 */
	public static MActivity getFavoriteMActivityById(MAType source, int id) {
		int index = getFavoriteMActivityIndexById(source, id);
		return getFavoriteMActivityAt(index);
	}

	public static int getFavoriteMActivityIndexById(MAType source, int id) {
		int count = getFavoriteMActivitiesCount();
		for (int i = 0; i < count; i++) {
			MActivity ma = getFavoriteMActivityAt(i);
			if (ma.getSource() == source && ma.getId() == id) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * allCinemas gathers every cinema seen; curCinemas and curAreaCineams hold only the current
	 * set and are emptied with the movies.
	 */
	private List<MTimeCinema> allCinemas = new ArrayList<MTimeCinema>();
	private List<MTimeCinema> curCinemas = new ArrayList<MTimeCinema>();
	private AreaCinemas curAreaCineams = new AreaCinemas();

	public static List<MTimeCinema> getAllCinemas() {
		return instance.allCinemas;
	}

	public static MTimeCinema getMCinemaAt(int index) {
		if (index < 0 || index >= instance.allCinemas.size())
			return null;
		return instance.allCinemas.get(index);
	}

	public static MTimeCinema getMCinemaById(int cinemaId) {
		for (MTimeCinema m : instance.allCinemas) {
			if (m.getCinemaId() == cinemaId)
				return m;
		}
		return null;
	}

	public static void addMCinema(MTimeCinema cinema) {
		if (!instance.allCinemas.contains(cinema)) {
			instance.allCinemas.add(cinema);
		}
	}

	public static List<MTimeCinema> getCurCinemas() {
		return instance.curCinemas;
	}

	public static AreaCinemas getCurAreaCinemas(){
		return instance.curAreaCineams;
	}
	
	/**
	 * A cinema new to the current list is also added to allCinemas, which has its own duplicate
	 * check.
	 */
	public static void addCurCinema(MTimeCinema cinema) {
		if (!instance.curCinemas.contains(cinema)) {
			instance.curCinemas.add(cinema);
			addMCinema(cinema);
		}
	}

	public static void addCurCinema(List<MTimeCinema> list) {
		for (MTimeCinema c : list) {
			addCurCinema(c);
		}
		// The area object gets the whole given list, duplicates included, while curCinemas kept
		// only the new ones.
		instance.curAreaCineams.setCinemas(list);
	}

	/**
	 * A null location is ignored and leaves the stored one as it is.
	 */
	public static void setmLocation(Location mLocation) {
		if (mLocation == null)
			return;

		// The first location is always taken, even if not valid; later ones must be valid. For
		// example, with a stored network fix, a valid GPS fix updates the located city, and it
		// replaces the stored fix only if isMoreAccurate says so.
		if ((instance.mLocation == null) || mLocation.isValid()) {

			String city = mLocation.getCity();
			CityArea c = PropertyArray.getCityArea(city);
			setmLocatedCity(c);

			if ((instance.mLocation == null)
					|| mLocation.isMoreAccurate(instance.mLocation)) {
				instance.mLocation = mLocation;
				LogUtils.Logd(LogTag.LOCATION,
						"Location Changed, TYPE: "
								+ mLocation.getTypeString() + ". "
								+ mLocation.getLatitude() + ", "
								+ mLocation.getLongitude() + ", " + city);

			}
		}
	}

	public static LocationService getLocationService() {
		return instance.locationService;
	}

	public static void setLocationService(LocationService locationService) {
		instance.locationService = locationService;
	}

	public static Location getmLocation() {
		return instance.mLocation;
	}

	/**
	 * With no location yet, both coordinates read as 0.
	 */
	public static double getLatitude() {
		return instance.mLocation == null ? 0 : instance.mLocation
				.getLatitude();
	}

	public static double getLongitude() {
		return instance.mLocation == null ? 0 : instance.mLocation
				.getLongitude();
	}

	public static CityArea getmLocatedCity() {
		return instance.mLocatedCity;
	}

	/**
	 * A null city is ignored; the first real located city also becomes the selected city when none
	 * was selected.
	 */
	public static void setmLocatedCity(CityArea city) {
		if (city == null)
			return;
		if (instance.mSelectedCity == null) {
			setmSelectedCity(city);
		}
		instance.mLocatedCity = city;
	}

	public static CityArea getmSelectedCity() {
		return instance.mSelectedCity;
	}

	public static void setmSelectedCity(CityArea city) {
		instance.mSelectedCity = city;
	}

	/**
	 * Conversations are kept in the order given by ConversationComparator.
	 */
	private List<Conversation> mConversations = new OrderedList<Conversation>(
			new ConversationComparator());
	private int mNewMessageCount = 0;

	public static Conversation getConversation(int oppositeId) {
		for (Conversation c : instance.mConversations) {
			if (c.getOppositeId() == oppositeId)
				return c;
		}
		return null;
	}

	public static List<Conversation> getConversations() {
		return instance.mConversations;
	}

	/**
	 * An existing conversation is taken out before it changes and added back after, so its place
	 * in the ordered list is worked out again with the new message included.
	 */
	public static void addMessage(SimpleMessage msg) {
		Conversation c = getConversation(msg.getOppositeId());
		if (c == null) {
			instance.mConversations.add(new Conversation(msg));
		} else {
			instance.mConversations.remove(c);
			c.add(msg);
			instance.mConversations.add(c);
		}
	}

	public static void addMessages(List<SimpleMessage> messages) {
		for (SimpleMessage msg : messages) {
			addMessage(msg);
		}
	}

	/**
	 * A conversation found with just one message is taken out of the list before that message is
	 * removed from it, so no empty conversation stays listed.
	 */
	public static void deleteMessage(SimpleMessage msg) {
		Conversation con = getConversation(msg.getOppositeId());
		if (con.size() == 1) {
			deleteConversation(con);
		}
		con.remove(msg);
	}

	public static void deleteMessages(List<SimpleMessage> msgs) {
		for (SimpleMessage msg : msgs) {
			deleteMessage(msg);
		}
	}

	public static void deleteConversation(Conversation con) {
		instance.mConversations.remove(con);
	}

	public static void deleteConversations(List<Conversation> cons) {
		for (Conversation con : cons) {
			deleteConversation(con);
		}
	}

	public static void clearConversations() {
		instance.mConversations.clear();
	}

	public static boolean getHasNewMessage() {
		return instance.mNewMessageCount > 0;
	}

	public static void setNewMessageCount(int count) {
		instance.mNewMessageCount = count;
	}

	public static int getNewMessageCount() {
		return instance.mNewMessageCount;
	}

	// 在内存中+在DB中的未被阅读消息总数

	public static int getUnreadedMessageCount() {
		// Adds the in-memory new count to the unread count read from the message database.
		return getNewMessageCount()
				+ DBAdapter.getMsgDB().getAllUnreadedMessagesCount();
	}

	public static int getAllMessageCountInMem() {
		int count = 0;
		for (Conversation con : instance.mConversations) {
			count += con.size();
		}
		return count;
	}

	private int mNewCommentCount = 0;

	public static int getNewCommentCount() {
		return instance.mNewCommentCount;
	}

	public static void setNewCommentCount(final int v) {
		instance.mNewCommentCount = v;
	}

	/**
	 * Counts unread messages, new comments and, once the own profile is known, new fans; any total
	 * above zero means there is something new.
	 */
	public static boolean hasNewEvent() {
		Profile p = instance.mProfile;
		int newCount = getUnreadedMessageCount() + getNewCommentCount();
		if (p != null) {
			newCount += p.getNewFansCount();
		}
		return newCount > 0;
	}

	private boolean hasNewVersion = false;

	public static void setHasNewVersion(boolean v) {
		instance.hasNewVersion = v;
	}

	public static boolean getHasNewVersion() {
		return instance.hasNewVersion;
	}

	private Profile mProfile;
	private List<Profile> allProfile = new ArrayList<Profile>();

	public static Profile getMyProfile() {
		return instance.mProfile;
	}

	public static Profile getProfile(int id) {
		for (Profile p : instance.allProfile) {
			if (p.getId() == id) {
				return p;
			}
		}
		return null;
	}

	public static Profile getProfile(SimpleMessage msg) {
		Profile res = getProfile(msg.getOppositeId());
		if (res == null) {
			res = new Profile(msg);
			addProfile(res);
		}
		return res;
	}

	/**
	 * A profile with the same id is replaced, but if the old one was initialised and the new one
	 * is not, the old object is kept and moved to the end instead.
	 */
	public static void addProfile(Profile p) {
		Profile oldProfile = getProfile(p.getId());
		if (oldProfile != null) {
			if (oldProfile.isInited()&&!p.isInited())
				p = oldProfile;
			instance.allProfile.remove(oldProfile);
		}
		instance.allProfile.add(p);
		// Each add puts the profile at the end, so the front of the list holds the oldest entries.
		if (instance.allProfile.size() > MAX_SIZE_ALL_PROFILE) {
			deleteHalfProfiles();
		}
	}

	public static void addProfile(List<Profile> pro) {
		for (Profile p : pro) {
			addProfile(p);
		}
	}

	/**
	 * Removes the first half from the front; with 10001 entries, 5000 are removed and 5001 remain.
	 */
	private static void deleteHalfProfiles() {
		int size = instance.allProfile.size();
		for (int i = 0; i < size / 2; i++) {
			instance.allProfile.remove(0);
		}
	}

	/**
	 * The own profile also goes into the shared profile list through addProfile.
	 */
	public static void setMyProfile(Profile mProfile) {
		instance.mProfile = mProfile;
		addProfile(mProfile);
	}

	/**
	 * The null check on the own profile comes first, so getSNSProfile is only called when a
	 * profile exists.
	 */
	public static boolean isMyProfileReady() {
		return getMyProfile() != null && getSNSProfile() != null;
	}

	public static SNSProfile getSNSProfile() {
		return instance.mProfile.getSnsProfile();
	}

	public static SNSAccount[] getSNSAccounts() {
		return getSNSProfile().getSNSAccounts();
	}

	public static SNSAccount getSNSAccount(SNSCategory category) {
		return getSNSProfile().getSNSAccount(category);
	}

	/**
	 * Nearby and friends statuses use the default order of StatusOrderedList; the other two sort
	 * by creation time. Every status added through the three add methods below also goes into
	 * allStatus.
	 */
	private StatusOrderedList statusesNearby = new StatusOrderedList();
	private StatusOrderedList statusesFriends = new StatusOrderedList();
	private StatusOrderedList statusesOfSomeone = new StatusOrderedList(
			new StatusCreateTimeComparator());
	private StatusOrderedList allStatus = new StatusOrderedList(
			new StatusCreateTimeComparator());

	public static void addStatusNearby(StatusWithProfile status) {
		instance.statusesNearby.add(status);
		instance.allStatus.add(status);
	}

	public static void addStatusNearby(List<StatusWithProfile> statuses) {
		for (StatusWithProfile status : statuses) {
			addStatusNearby(status);
		}
	}

	public static List<StatusWithProfile> getStatusesNearBy() {
		return instance.statusesNearby;
	}

	public static void addStatusFriends(StatusWithProfile status) {
		instance.statusesFriends.add(status);
		instance.allStatus.add(status);
	}

	public static void addStatusFriends(List<StatusWithProfile> statuses) {
		for (StatusWithProfile status : statuses) {
			addStatusFriends(status);
		}
	}

	public static List<StatusWithProfile> getStatusesFriends() {
		return instance.statusesFriends;
	}

	public static void addStatusOfSomeOne(StatusWithProfile status) {
		instance.statusesOfSomeone.add(status);
		instance.allStatus.add(status);
	}

	public static void addStatusOfSomeOne(List<StatusWithProfile> statuses) {
		for (StatusWithProfile status : statuses) {
			addStatusOfSomeOne(status);
		}
	}

	/**
	 * Removes only the first match, and only from this list; allStatus keeps it. The loop stops
	 * right after removing, so it never moves on through a list it has just changed.
	 */
	public static void removeStatusSomeone(String id) {
		for (StatusWithProfile s : instance.statusesOfSomeone) {
			if (s.getStatusId().equals(id)) {
				instance.statusesOfSomeone.remove(s);
				break;
			}
		}
	}

	public static List<StatusWithProfile> getStatusOfSomeone() {
		return instance.statusesOfSomeone;
	}

	/**
	 * Unlike the three add methods above, this one checks allStatus for the status first and adds
	 * it only there.
	 */
	public static void addStatus(StatusWithProfile status) {
		if (!instance.allStatus.contains(status))
			instance.allStatus.add(status);
	}

	public static StatusWithProfile getStatus(String id) {
		if (id != null) {
			for (StatusWithProfile s : instance.allStatus) {
				if (s.getStatusId().equals(id))
					return s;
			}
		}
		return null;
	}

	/**
	 * The status is taken out of each list, its last time updated, then put back only into the
	 * lists it came from, so its place reflects the new time.
	 */
	public static void reorderStatus(StatusWithProfile s, Date lastTime) {
		boolean inFriends = instance.statusesFriends.remove(s);
		boolean inNearby = instance.statusesNearby.remove(s);
		s.setLastTime(lastTime);
		if (inFriends)
			instance.statusesFriends.add(s);
		if (inNearby)
			instance.statusesNearby.add(s);
	}

	/**
	 * Comments for the status and the activity being viewed, and the own comment notifications,
	 * each paged from page 1.
	 */
	private MList<Comment> curStatusComments = new MList<Comment>(defaultStartPage);
	private MList<Comment> curActivityComments = new MList<Comment>(defaultStartPage);
	private MList<CommentNotification> myComments = new MList<CommentNotification>(defaultStartPage);

	public static MList<Comment> getCurStatusComments() {
		return instance.curStatusComments;
	}

	public static Comment getStatusComment(String id) {
		for (Comment c : instance.curStatusComments) {
			if (c.getId().equals(id)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Stops after the first removed match, so only one comment with that id is removed.
	 */
	public static void removeStatusComment(String commentId) {
		for (Comment c : instance.curStatusComments) {
			if (c.getId().equals(commentId)) {
				instance.curStatusComments.remove(c);
				break;
			}
		}
	}

	public static MList<Comment> getCurActivityComments() {
		return instance.curActivityComments;
	}

	public static Comment getActivityComment(String id) {
		for (Comment c : instance.curActivityComments) {
			if (c.getId().equals(id)) {
				return c;
			}
		}
		return null;
	}

	public static void removeActivityComment(String commentId) {
		for (Comment c : instance.curActivityComments) {
			if (c.getId().equals(commentId)) {
				instance.curActivityComments.remove(c);
				break;
			}
		}
	}

	public static MList<CommentNotification> getMyComments() {
		return instance.myComments;
	}

	/**
	 * Notifications are read as plain Comment objects here and matched by id.
	 */
	public static Comment getMyComment(String id) {
		for (Comment c : instance.myComments) {
			if (c.getId().equals(id)) {
				return c;
			}
		}
		return null;
	}

	// 粉丝列表 或 崇拜列表

	private MList<ProfileWithStatus> curProfiles = new MList<ProfileWithStatus>(defaultStartPage);

	public static MList<ProfileWithStatus> getCurProfileList() {
		return instance.curProfiles;
	}

	/**
	 * Searches only the fans or followed list currently loaded, not the shared profile list.
	 */
	public static ProfileWithStatus getProfileWithStatus(int id) {
		for (ProfileWithStatus p : instance.curProfiles) {
			if (p.getId() == id) {
				return p;
			}
		}
		return null;
	}

	// 话题
	private MList<Topic> mThemes = new MList<Topic>(defaultStartPage);

	public static MList<Topic> getMThemes() {
		return instance.mThemes;
	}

	/**
	 * Missing device ids read as "0"; the phone number is returned as stored and may be null.
	 */
	public static String getIMEI() {
		return instance.IMEI == null ? "0" : instance.IMEI;
	}

	public static String getIMSI() {
		return instance.IMSI == null ? "0" : instance.IMSI;
	}

	public static String getPhoneNo() {
		return instance.PhoneNo;
	}

	public static String getVersionName() {
		return instance.VersionName;
	}

	public static int getVersionCode() {
		return instance.VersionCode;
	}

	private int suspectUserCount = 0;

	public static int getSuspectUserCount() {
		return instance.suspectUserCount;
	}

	public static void setSuspectUserCount(int suspectUserCount) {
		instance.suspectUserCount = suspectUserCount;
	}

	public static boolean isInited() {
		return isInit;
	}

	/**
	 * The context is replaced on every call, but everything inside the check runs only on the
	 * first call.
	 */
	public static void init(Activity context) {
		GlobalValue.context = context;
		if (!isInit) {
			// The flag is set before the work starts, so a second call during startup does not
			// start it again.
			isInit = true;
			GlobalValue.initPhoneInfo(context);
			GlobalValue.initProfile();
			GlobalValue.initCoveredCities();
			// Phone data, the profile thread and city setup run now; location, sensor, message
			// polling, resource threads and update checks run in the SleepTask's post method after
			// its delay.
			SleepTask task = new SleepTask();
			// On first login the delay is set to 5 * 1000, which is five seconds if the value is
			// in milliseconds; otherwise SleepTask keeps its own default.
			if (PropertyArray.isFirstTimeLogin()) {
				task.setSleepTime(5 * 1000);
			}
			task.setPostMethod(new MethodHandler<Void>() {
				@Override
				public void process(Void para) {
					// 定位服务
					GlobalValue.initLocaitonService(context);
					GlobalSensor.init(context);
					// 启动线程,发现新消息
					GlobalValue.initHasNewConversation(context);
					// 启动获取信息资源的线程
					GlobalValue.initGetResourcesThread(context);
					// 版本信息
					GlobalValue.initYYHInfo(context);
				}
			});
			task.execute();
		}
	}

	/**
	 * Used from a Service: it only sets the context and reads phone data, without touching the
	 * init flag or starting threads.
	 */
	public static void initService(Service context) {
		GlobalValue.context = context;
		GlobalValue.initPhoneInfo(context);
	}

	/**
	 * Reads subscriber id, device id and line number from TelephonyManager, and version name and
	 * code through PackageInstallInfo.
	 */
	public static void initPhoneInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();// 取出IMSI
		String imei = tm.getDeviceId(); // 取出IMEI
		instance.PhoneNo = tm.getLine1Number();
		instance.IMEI = imei;
		instance.IMSI = imsi;

		instance.VersionName = PackageInstallInfo.getVersionName(context);
		instance.VersionCode = PackageInstallInfo.getVersionCode(context);
	}

	private static void initLocaitonService(Activity context) {
		setLocationService(new LocationService(context));
	}

	private static void initProfile() {
		// The thread handle is kept so the profile thread is started at most once per process.
		if (initProfileThread == null) {
			initProfileThread = new InitProfileThread();
			initProfileThread.start();
		}
	}

	private static void initHasNewConversation(Activity context) {
		if (hasNewMsgThread == null) {
			hasNewMsgThread = new GetHasNewMessageThread();
			hasNewMsgThread.start();
		}
	}

	/**
	 * The daily thread starts before RemoteProperties.init, and the weekly and first-time threads
	 * after it.
	 */
	private static void initGetResourcesThread(Context context) {
		new GetResourcesDailyThread(context).start();
		RemoteProperties.init();
		new GetResourcesWeeklyThread(context).start();
		new GetResourcesFirstTimeThread(context).start();
	}

	private static void initCoveredCities() {
		new RetrieveCityResourceThread().start();
		// The city thread is only started here, so the fallback reads the first entry of the city
		// list as PropertyArray holds it now, and only when no city was selected yet.
		if (instance.mSelectedCity == null) {
			setmSelectedCity(PropertyArray.getAllCityAreas().get(0));
		}
	}

	private static void initYYHInfo(Activity context) {
		YYHUpdateApk.init(context);
		new CheckNewVersionThread().start();
	}

	/**
	 * Holds the context from the last init or initService call, and null before either one runs.
	 */
	public static Context getContext() {
		return context;
	}

	/**
	 * All steps run inside one try. A location service not yet created is skipped; another
	 * exception from an earlier step skips the later steps and is discarded.
	 */
	public static void onDestory() {
		try {
			if (getLocationService() != null)
				getLocationService().unRegisterWifiReceiver();// 关闭location
			DBAdapter.onDestory();
			if (GlobalSensor.mDetector != null)
				GlobalSensor.mDetector.unRegisterListenner();
		} catch (Exception e) {

		}
	}

}
