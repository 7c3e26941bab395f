/*
 * Robolectric tests of the movie and shop detail screens, run through App against the stub server.
 * Each test starts the app, opens a list tab and opens one item; prepared then waits for the
 * item's title to appear. Some tests first post to the server as another phone so that a comment
 * already exists. The comment helpers drive CommentActivity to its end. The assertions read the
 * GlobalValue comment list, the screen's labels and the server's own answers.
 */
package cn.briletia.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.briletia.tuan.activity.CommentActivity;
import cn.briletia.tuan.activity.ContactSelector;
import cn.briletia.tuan.activity.FrontDianpingTabHost;
import cn.briletia.tuan.activity.FrontMTimeTabHost;
import cn.briletia.tuan.activity.PictureOperateActivity;
import cn.briletia.tuan.activity.SendSMS;
import cn.briletia.tuan.activity.SlideBaseMActivity;
import cn.briletia.tuan.activity.SlideDianpinActivity;
import cn.briletia.tuan.activity.SlideMTimeActivity;
import cn.briletia.tuan.activity.Tabs;
import cn.briletia.tuan.db.DBAdapter;
import cn.briletia.tuan.model.SNSProfile;
import cn.briletia.tuan.sensor.GlobalSensor;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.view.dialog.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	/**
	 * Taps tv_0 on the first screen, opens the first tab of FrontMTimeTabHost, waits for the
	 * showing list to fill and opens the movie at that position. By the tests' own checks,
	 * position 0 is id 101 and position 1 is id 102.
	 */
	static SlideMTimeActivity openMovie(int position) throws Exception {
		App.click(App.start(), R.id.tv_0);
		final ListView showing = (ListView) Tabs.open(App.next(FrontMTimeTabHost.class), 0).findViewById(
				R.id.listview_showing);
		App.waitFor("movies", () -> showing.getAdapter().getCount() > 0);
		showing.performItemClick(null, position, 0);
		return prepared(App.next(SlideMTimeActivity.class));
	}

	/**
	 * A non-empty title marks the screen as filled in; the same screen is returned so calls can
	 * chain.
	 */
	static <T extends SlideBaseMActivity> T prepared(T item) {
		final TextView title = (TextView) item.findViewById(R.id.tv_title);
		App.waitFor("the item", () -> title.getText().length() > 0);
		return item;
	}

	/**
	 * Waits for more than one shop, then opens row 0, which commentAndReplyOnAShop shows to be
	 * shop 302.
	 */
	static SlideDianpinActivity openShop() throws Exception {
		App.click(App.start(), R.id.tv_2);
		final ListView shops = (ListView) Tabs.open(App.next(FrontDianpingTabHost.class), 0).findViewById(
				R.id.listview);
		App.waitFor("shops", () -> shops.getAdapter().getCount() > 1);
		shops.performItemClick(null, 0, 0);
		return prepared(App.next(SlideDianpinActivity.class));
	}

	private static void comments(SlideBaseMActivity item, int count) {
		((CheckBox) item.findViewById(R.id.cb_comment_label)).setChecked(true);
		// Waits for exactly count comments, so a wrong number times out rather than passes.
		App.waitFor("comments", () -> GlobalValue.getCurActivityComments().size() == count);
	}

	/**
	 * Writes a comment from the screen's comment button, posted as my status too, or replies to
	 * the comment at row when row is not negative.
	 */
	private static void comment(SlideBaseMActivity item, int row, String text) {
		// Either path ends with the screen asking to start CommentActivity; the intent is taken
		// from that request.
		Intent i;
		if (row < 0) {
			App.click(item, R.id.bt_comment);
			i = shadowOf(item).getNextStartedActivity();
		} else {
			ListView list = (ListView) item.findViewById(R.id.listview);
			// Comment row sits at list position row + 1, so comment 0 is clicked at position 1.
			list.performItemClick(null, row + 1, 0);
			// After the click, the reply entry of the context menu starts the comment screen.
			item.onContextItemSelected(new RoboMenuItem(SlideBaseMActivity.CONTEXT_MENU_REPLY));
			i = shadowOf(item).getNextStartedActivity();
		}
		// Robolectric does not launch started screens by itself, so App.open builds it from the
		// intent.
		CommentActivity c = (CommentActivity) App.open(i);
		((EditText) c.findViewById(R.id.et_desc)).setText(text);
		CheckBox asStatus = (CheckBox) c.findViewById(R.id.cb_check);
		// The "as status" box shows only for a new comment, not for a reply. It is checked for new
		// comments so the server also keeps them as my status, which commentAndReplyOnAShop
		// checks.
		assertEquals(row < 0 ? View.VISIBLE : View.GONE, asStatus.getVisibility());
		asStatus.setChecked(row < 0);
		App.click(c, R.id.bt_comment);
		// Sending finishes the comment screen; waiting for that keeps the next step from running
		// too early.
		App.waitFor("the comment to be sent", () -> c.isFinishing());
	}

	@Test
	public void readCommentsOfAMovie() throws Exception {
		// friend1 posts first so the movie opens with one comment.
		App.post("friend1", "AddActivityComment", "type", "movie", "aid", "101", "comment", "好看");
		SlideMTimeActivity movie = openMovie(0);
		// The label counts the comments before the list is shown.
		assertEquals("用户评论 (1)", ((CheckBox) movie.findViewById(R.id.cb_comment_label)).getText().toString());
		comments(movie, 1);
		assertEquals("好看", GlobalValue.getCurActivityComments().get(0).getComment());
	}

	@Test
	public void commentAndReplyOnAShop() throws Exception {
		// The most stowed shop comes first.
		String id = "302";
		// Another phone writes the first comment; the reply below answers it, then a new comment
		// follows.
		App.post("friend2", "AddActivityComment", "type", "shop", "aid", id, "comment", "第一");
		SlideDianpinActivity shop = openShop();
		assertEquals(302, shop.getIntent().getIntExtra("extra_id", 0));
		comments(shop, 1);
		comment(shop, 0, "同意");
		comment(shop, -1, "很好吃");
		// Both are shown at once, newest first, and counted.
		assertEquals("很好吃", GlobalValue.getCurActivityComments().get(0).getComment());
		// Newest first the list reads 很好吃, 同意, 第一.
		assertEquals("同意", GlobalValue.getCurActivityComments().get(1).getComment());
		// The reply at index 1 must name the author of 第一 at index 2, the comment it answers.
		assertEquals(GlobalValue.getCurActivityComments().get(2).getProfile().getName(), GlobalValue
				.getCurActivityComments().get(1).getReplyName());
		// Once the screen resumes, the label counts all three.
		App.comeBack(shop);
		assertEquals("用户评论 (3)", ((CheckBox) shop.findViewById(R.id.cb_comment_label)).getText().toString());
		// The server keeps the reply with the comment it answers, and the comment as my status.
		assertTrue(App.post("friend2", "GetActivityComment", "type", "shop", "aid", id, "page", "1").toString()
				.contains("\"sub_profile\""));
		// My status timeline must hold the new comment, because it was sent with the status box
		// checked.
		assertTrue(App.post("friend2", "StatusUserTimeline", "uid", "" + GlobalValue.getMyProfile().getId())
				.toString().contains("很好吃"));
	}

	@Test
	public void deleteOwnComment() throws Exception {
		// Movie 2 starts with no comments, so the one written here is the only row.
		SlideMTimeActivity movie = openMovie(2);
		comments(movie, 0);
		comment(movie, -1, "删掉这条");
		ListView list = (ListView) movie.findViewById(R.id.listview);
		// Position 1 is comment 0; its context menu offers delete.
		list.performItemClick(null, 1, 0);
		movie.onContextItemSelected(new RoboMenuItem(SlideBaseMActivity.CONTEXT_MENU_DELETE));
		App.waitFor("the delete", () -> GlobalValue.getCurActivityComments().size() == 0);
		// The count label follows the empty list back to zero.
		assertEquals("删除成功", App.toast());
		assertEquals("用户评论 (0)", ((CheckBox) movie.findViewById(R.id.cb_comment_label)).getText().toString());
	}

	@Test
	public void addToFavourites() throws Exception {
		SlideDianpinActivity shop = openShop();
		App.click(shop, R.id.bt_favor);
		assertEquals(shop.getString(R.string.add_to_favorite), App.toast());
		// The favourite is stored in the local favourites table as text that names its source as a
		// shop.
		Cursor c = DBAdapter.getFavDB().fetchAllData();
		assertTrue(c.moveToFirst());
		assertTrue(c.getString(c.getColumnIndex("data")).contains("\"source\":\"shop\""));
		c.close();
	}

	/**
	 * With no network bound, the share goes to my statuses alone; the comments shown stay.
	 */
	@Test
	public void shareWantToAndSeeTheCountGrow() throws Exception {
		App.post("friend3", "AddActivityComment", "type", "movie", "aid", "102", "comment", "一起");
		SlideMTimeActivity movie = openMovie(1);
		comments(movie, 1);
		// Unbinds every network. The old value is put back in finally, so a failed assertion still
		// leaves my profile as it was.
		SNSProfile bound = App.networks(null);
		try {
			App.click(movie, R.id.btn_todo);
			// Found by type, because tips from the app's timer may sit on top.
			App.dialog(ShareDialog.class, null).findViewById(R.id.btn_confirm).performClick();
			// The count on the button rises at once, before the server answers.
			assertEquals("我想看\n(1)", ((Button) movie.findViewById(R.id.btn_todo)).getText().toString());
			assertEquals(1, GlobalValue.getCurActivityComments().size());
			// The toast is polled, since the share finishes in the background.
			App.waitFor("the share", () -> "分享成功".equals(App.toast()));
		} finally {
			App.networks(bound);
		}
		// The server counts it too.
		assertTrue(App.post("friend3", "QueryActivity", "source", "movie", "id", "102").toString()
				.contains("\"todo\":1"));
	}

	/**
	 * A contacts provider that answers every query with the same two people, whatever the uri,
	 * selection or order asked. The cursor takes its column names from the caller's projection,
	 * which must hold exactly two, name then number, or addRow throws.
	 */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { "张三", "13800000001" });
			c.addRow(new Object[] { "李四", "13800000002" });
			return c;
		}

		/**
		 * Writes and type lookups are not served here: they return null or 0.
		 */
		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void tellAFriendBySms() throws Exception {
		// Registered before the app starts, so the contact picker reads these two rows.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		SlideMTimeActivity movie = openMovie(0);
		App.click(movie, R.id.btn_tofriends);
		SendSMS sms = App.next(SendSMS.class);
		// The short link leads to the movie.
		String text = ((EditText) sms.findViewById(R.id.et_content)).getText().toString();
		// Opens the link found in the message without following redirects, so its Location header
		// can be checked.
		HttpURLConnection link = (HttpURLConnection) new URL(text.substring(text.indexOf("http"))).openConnection();
		link.setInstanceFollowRedirects(false);
		assertTrue(link.getHeaderField("Location").endsWith("share.txt?type=movie&id=101"));
		App.click(sms, R.id.ib_contact);
		Intent pick = shadowOf(sms).getNextStartedActivityForResult().intent;
		ContactSelector selector = (ContactSelector) App.open(pick);
		ListView contacts = (ListView) selector.findViewById(R.id.listview);
		// Row 1 is 李四.
		contacts.setItemChecked(1, true);
		App.click(selector, R.id.bt_confirm);
		shadowOf(sms).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
		// Each picked name is written with a trailing ';'.
		assertEquals("李四;", ((EditText) sms.findViewById(R.id.et_contact)).getText().toString());
		App.click(sms, R.id.bt_send);
		// The text goes to the picked person's number, and the screen then closes.
		assertEquals("13800000002", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams()
				.getDestinationAddress());
		assertTrue(sms.isFinishing());
	}

	@Test
	public void openTheBigPicture() throws Exception {
		SlideMTimeActivity movie = openMovie(0);
		// Tapping the poster opens the picture screen with the poster's address.
		App.click(movie, R.id.async_iv);
		PictureOperateActivity picture = App.next(PictureOperateActivity.class);
		assertTrue(picture.getIntent().getStringExtra("extra_url").endsWith("poster.png"));
	}

	@Test
	public void swipeMovesTheScreenThatShows() throws Exception {
		SlideMTimeActivity movie = openMovie(0);
		// A left swipe opens the next movie of the list, id 102 after 101.
		swipeLeft(movie);
		SlideMTimeActivity next = prepared(App.next(SlideMTimeActivity.class));
		assertEquals(102, next.getIntent().getIntExtra("extra_id", 0));
		swipeLeft(next);
		// Swiping again opens the third movie of GlobalValue.getMMovies.
		assertEquals(GlobalValue.getMMovies().get(2).getId(), App.next(SlideMTimeActivity.class).getIntent()
				.getIntExtra("extra_id", 0));
	}

	/**
	 * Down at x 300, then move and up at x 200 on the same row within 100 ms: a 100-pixel drag to
	 * the left.
	 */
	private static void swipeLeft(Activity a) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 300, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 300, 0));
		// Lets the screen's posted work run so the next screen is started.
		App.idle();
	}

	@Test
	public void shakeMovesToTheNextItem() throws Exception {
		SlideMTimeActivity movie = openMovie(0);
		// The phone lies flat, z 9.8. One reading among still ones jerks x to -5. The readings are
		// fed straight to the detector, which takes them as a shake and opens movie 102.
		float[] swing = { 0, 0, 0, 0, 0, 0, 0, -5, 0, 0 };
		// The same accelerometer is built anew for each reading; only its type is set.
		for (float x : swing)
			GlobalSensor.mDetector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(
					ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x, 0, 9.8f }).build());
		assertEquals(102, App.next(SlideMTimeActivity.class).getIntent().getIntExtra("extra_id", 0));
	}
}
