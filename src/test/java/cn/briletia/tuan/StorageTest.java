package cn.briletia.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;

import cn.briletia.tuan.db.DBAdapter;
import cn.briletia.tuan.model.GroupOnActivity;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.model.SimpleMessage;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.service.QueryNewMessageService;
import cn.briletia.tuan.util.GlobalValue;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

/**
 * What the app keeps on the phone: its database and its dated preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {


	/**
	 * Models read their texts through the context the message service hands on.
	 */
	@Before
	public void setUp() {
		GlobalValue.initService(Robolectric.buildService(QueryNewMessageService.class).get());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void favouritesAndMessagesOutliveTheDatabase() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DBAdapter.init(context);
		GroupOnActivity deal = (GroupOnActivity) ((List<MActivity>) JSONParser.parse(ServerApi.GetGroupOnList,
				"[{\"dealid\":7,\"title\":\"火锅套餐\",\"currentPrice\":50,\"origPrice\":100}]")).get(0);
		DBAdapter.getFavDB().insertOrUpdateData(deal.getSource().getIndex(), deal.getId(), deal.getRawDataString());
		DBAdapter.getFavDB().insertOrUpdateData(deal.getSource().getIndex(), deal.getId(), deal.getRawDataString());
		assertEquals(1, DBAdapter.getMsgDB().insertData(new SimpleMessage(1, false, 5, "小王", "", "女", "你好",
				new Date(1000), false, "")));
		DBAdapter.getMsgDB().insertData(new SimpleMessage(2, true, 5, "小王", "", "女", "好", new Date(2000), true, ""));
		assertEquals(-1, DBAdapter.getMsgDB().insertData(new SimpleMessage(1, false, 6, "老李", "", "男", "重了",
				new Date(), false, "")));
		DBAdapter.onDestory();

		DBAdapter.init(context);
		Cursor c = DBAdapter.getFavDB().fetchAllData();
		JSONArray rows = new JSONArray();
		while (c.moveToNext())
			rows.put(new org.json.JSONObject(c.getString(c.getColumnIndex("data"))));
		c.close();
		List<MActivity> favourites = JSONParser.parseMActivityList(rows);
		assertEquals(1, favourites.size());
		assertEquals("火锅套餐", favourites.get(0).getName());
		List<SimpleMessage> messages = DBAdapter.getMsgDB().fetchAllMessages();
		assertEquals(2, messages.size());
		assertEquals("你好", messages.get(0).getMessage());
		// Only a received message not yet read counts.
		assertEquals(1, DBAdapter.getMsgDB().getAllUnreadedMessagesCount());
		DBAdapter.getMsgDB().setReaded(5);
		assertEquals(0, DBAdapter.getMsgDB().getAllUnreadedMessagesCount());
	}

	@Test
	public void datedPreferencesExpire() {
		Context context = RuntimeEnvironment.getApplication();
		PropertyArray.init(context);
		PropertyArray.writePreferenceWithDate("alliances", "a");
		assertEquals("a", PropertyArray.readPreferenceDaily("alliances"));
		long day = 24 * 3600 * 1000L;
		writtenAgo(context, day);
		assertNull(PropertyArray.readPreferenceDaily("alliances"));
		writtenAgo(context, 8 * day);
		assertNull(PropertyArray.readPreferenceWeekly("alliances"));
		writtenAgo(context, 32 * day);
		assertNull(PropertyArray.readPreferenceMonthly("alliances"));
		writtenAgo(context, 0);
		assertEquals("a", PropertyArray.readPreferenceMonthly("alliances"));
	}

	private static void writtenAgo(Context context, long millis) {
		context.getSharedPreferences("tuan", Context.MODE_PRIVATE).edit()
				.putLong("alliances_date", System.currentTimeMillis() - millis).commit();
	}
}
