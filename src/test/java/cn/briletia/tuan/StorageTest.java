/*
 * Tests of what the app stores on the device. setUp hands a built QueryNewMessageService to
 * GlobalValue before each test. The first test writes favourites and messages, closes the database
 * with onDestory, reopens it and reads them back. The second backdates the "alliances_date"
 * preference to drive the daily, weekly and monthly reads. The third stalls downloads on a
 * loopback socket to fill ImageBuffer's queue.
 */
package cn.briletia.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;

import cn.briletia.tuan.db.DBAdapter;
import cn.briletia.tuan.file.FileManager;
import cn.briletia.tuan.file.ImageBuffer;
import cn.briletia.tuan.model.GroupOnActivity;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.model.SimpleMessage;
import cn.briletia.tuan.model.UrlBitmap;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.service.QueryNewMessageService;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
		// Parses one deal through the group-on list parser, so its source, id and raw data are
		// those the app would store.
		GroupOnActivity deal = (GroupOnActivity) ((List<MActivity>) JSONParser.parse(ServerApi.GetGroupOnList,
				"[{\"dealid\":7,\"title\":\"火锅套餐\",\"currentPrice\":50,\"origPrice\":100}]")).get(0);
		DBAdapter.getFavDB().insertOrUpdateData(deal.getSource().getIndex(), deal.getId(), deal.getRawDataString());
		// The same deal is stored twice; a single row is read back below, so the second call
		// updates rather than adds.
		DBAdapter.getFavDB().insertOrUpdateData(deal.getSource().getIndex(), deal.getId(), deal.getRawDataString());
		// insertData gives 1 for a new message, and -1 for the later one that reuses the first
		// argument 1, even though its other fields differ.
		assertEquals(1, DBAdapter.getMsgDB().insertData(new SimpleMessage(1, false, 5, "小王", "", "女", "你好",
				new Date(1000), false, "")));
		DBAdapter.getMsgDB().insertData(new SimpleMessage(2, true, 5, "小王", "", "女", "好", new Date(2000), true, ""));
		assertEquals(-1, DBAdapter.getMsgDB().insertData(new SimpleMessage(1, false, 6, "老李", "", "男", "重了",
				new Date(), false, "")));
		// Closing and initialising again shows the rows outlive the open database rather than
		// sitting in memory.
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
		// The message dated 1000 ms comes before the one dated 2000 ms.
		assertEquals("你好", messages.get(0).getMessage());
		// Only a received message not yet read counts.
		assertEquals(1, DBAdapter.getMsgDB().getAllUnreadedMessagesCount());
		// 5 is the third argument of both stored messages, so marking it read clears the one
		// unread message.
		DBAdapter.getMsgDB().setReaded(5);
		assertEquals(0, DBAdapter.getMsgDB().getAllUnreadedMessagesCount());
	}

	@Test
	public void datedPreferencesExpire() {
		Context context = RuntimeEnvironment.getApplication();
		PropertyArray.init(context);
		PropertyArray.writePreferenceWithDate("alliances", "a");
		assertEquals("a", PropertyArray.readPreferenceDaily("alliances"));
		// One day is 86,400,000 ms; a date written one day ago already fails the daily read.
		long day = 24 * 3600 * 1000L;
		writtenAgo(context, day);
		assertNull(PropertyArray.readPreferenceDaily("alliances"));
		// Eight days ago fails the weekly read, and 32 days ago below fails the monthly read.
		writtenAgo(context, 8 * day);
		assertNull(PropertyArray.readPreferenceWeekly("alliances"));
		writtenAgo(context, 32 * day);
		assertNull(PropertyArray.readPreferenceMonthly("alliances"));
		// A date written just now passes the monthly read again, so the value itself was never
		// removed.
		writtenAgo(context, 0);
		assertEquals("a", PropertyArray.readPreferenceMonthly("alliances"));
	}

	/**
	 * A long list asks for more images than the downloads can hold; the oldest waiting one is
	 * dropped, and asked for again it is fetched anew.
	 */
	@Test
	public void imageDroppedFromAFullQueueIsFetchedWhenAskedAgain() throws Exception {
		FileManager.init(RuntimeEnvironment.getApplication());
		// A site that takes the requests and answers none until it closes.
		ServerSocket slow = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		String site = "http://127.0.0.1:" + slow.getLocalPort() + "/";
		// Synchronized because the callback may run on a download thread rather than the test's
		// thread.
		final Set<String> answered = Collections.synchronizedSet(new HashSet<String>());
		MethodHandler<UrlBitmap> handler = new MethodHandler<UrlBitmap>() {
			public void process(UrlBitmap image) {
				answered.add(image.getUrl());
			}
		};
		// Ten downloads run and ten wait; the 21st drops the oldest waiting one, the 6th.
		for (int i = 1; i <= 21; i++)
			ImageBuffer.readSameBitmapAsync(site + i, handler);
		// Url 6 was dropped from the full queue, and asking for it again must queue it anew.
		ImageBuffer.readSameBitmapAsync(site + 6, handler);
		// Closing the socket ends the stalled requests, which lets the queued downloads, including
		// url 6, finish.
		slow.close();
		App.waitFor("the image asked for again", () -> answered.contains(site + 6));
	}

	private static void writtenAgo(Context context, long millis) {
		context.getSharedPreferences("tuan", Context.MODE_PRIVATE).edit()
				.putLong("alliances_date", System.currentTimeMillis() - millis).commit();
	}
}
