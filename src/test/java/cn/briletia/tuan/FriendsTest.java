/*
 * Drives the friends part of the app through Robolectric. A second account, "friend", posts
 * statuses over App.post, and the test account follows it from its profile screen. The feed,
 * status, comment and upload screens are then clicked as a user would, and the results are checked
 * against the lists GlobalValue holds. Tests run in name order, so
 * a_withNoOneFollowedTheHintLeadsToNearby sees the feed before any follow, while the others reach
 * the feed through feed(), which follows first. The friend's id is cached in a static field, so
 * its statuses are posted only while that field is still 0.
 */
package cn.briletia.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.briletia.tuan.activity.CommentActivity;
import cn.briletia.tuan.activity.FriendsProfileActivity;
import cn.briletia.tuan.activity.SlideMTimeActivity;
import cn.briletia.tuan.activity.StatusActivity;
import cn.briletia.tuan.activity.StatusFriendsActivity;
import cn.briletia.tuan.activity.StatusNearbyActivity;
import cn.briletia.tuan.activity.StatusUploadActivity;
import cn.briletia.tuan.model.Comment;
import cn.briletia.tuan.model.StatusWithProfile;
import cn.briletia.tuan.util.GlobalValue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The first test runs while I follow nobody; the ones after it follow a friend.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FriendsTest {
	/**
	 * The friend's user id. A value of 0 means it has not been fetched yet, and friend() takes
	 * that as the sign to post the statuses.
	 */
	private static int friend;

	/**
	 * A friend near me who has posted statuses, one of them wanting to see a movie.
	 */
	static int friend(int statuses) throws Exception {
		// Only the first call posts. Later calls return the cached id whatever count they pass, so
		// friend(12) leaves 12 plain statuses plus the movie one, 13 in all.
		if (friend == 0) {
			friend = App.post("friend", "GetProfile").getJSONObject("profile").getInt("user_id");
			// Each plain status gets the same coordinates as the movie one, so statusesNearby can
			// find them all around one point.
			for (int i = 1; i <= statuses; i++)
				App.post("friend", "UploadStatus", "desc", "状态" + i, "aid", "-1", "lat", "39.911", "lng", "116.411");
			// This status is posted last, so it is the newest and heads the feed. Its atype movie
			// and aid 101 tie it to the movie that statusOpensItsItem opens.
			App.post("friend", "UploadStatus", "desc", "想看让子弹飞", "atype", "movie", "aid", "101", "status", "1",
					"lat", "39.911", "lng", "116.411");
		}
		return friend;
	}

	/**
	 * Follows the user from their profile, as the app does.
	 */
	static void follow(int user) {
		FriendsProfileActivity p = (FriendsProfileActivity) App.open(new Intent(
				org.robolectric.RuntimeEnvironment.getApplication(), FriendsProfileActivity.class).putExtra(
				"extra_user_id", user));
		CheckBox cb = (CheckBox) p.findViewById(R.id.cb_follow);
		App.waitFor("the profile", () -> cb.getVisibility() == View.VISIBLE);
		// The check box label tells whether the account already follows the user. Clicking only
		// when it shows the follow label keeps a second call from unfollowing.
		if (cb.getText().toString().equals("加关注")) {
			cb.performClick();
			// The label turning to the unfollow text is taken as the sign the server accepted the
			// follow.
			App.waitFor("the follow", () -> cb.getText().toString().equals("取消关注"));
		}
	}

	/**
	 * Follows before opening the tab, otherwise the feed shows the no-follow hint. Waiting for at
	 * least 10 statuses means the first page has arrived.
	 */
	private static StatusFriendsActivity feed() throws Exception {
		Activity tab = App.start();
		follow(friend(12));
		App.click(tab, R.id.rb_friend);
		StatusFriendsActivity feed = App.next(StatusFriendsActivity.class);
		App.waitFor("the feed", () -> GlobalValue.getStatusesFriends().size() >= 10);
		return feed;
	}

	/**
	 * Finds the status by its text in the global list and clicks its row. Position i + 1 skips the
	 * header row at position 0. If no status has that text, nothing is clicked.
	 */
	private static StatusActivity status(StatusFriendsActivity feed, String desc) {
		List<StatusWithProfile> list = GlobalValue.getStatusesFriends();
		for (int i = 0; i < list.size(); i++)
			if (list.get(i).getDesc().equals(desc))
				((ListView) feed.findViewById(R.id.listview)).performItemClick(null, i + 1, 0);
		return App.next(StatusActivity.class);
	}

	@Test
	public void a_withNoOneFollowedTheHintLeadsToNearby() throws Exception {
		Activity tab = App.start();
		App.click(tab, R.id.rb_friend);
		StatusFriendsActivity feed = App.next(StatusFriendsActivity.class);
		// With nobody followed, the feed shows the hint layout, and its button bt_1 opens the
		// nearby statuses.
		assertEquals(View.VISIBLE, feed.findViewById(R.id.ll_no_follow).getVisibility());
		App.click(feed, R.id.bt_1);
		App.next(StatusNearbyActivity.class);
	}

	@Test
	public void friendsFeedNewerAndOlder() throws Exception {
		StatusFriendsActivity feed = feed();
		List<StatusWithProfile> list = GlobalValue.getStatusesFriends();
		assertEquals("想看让子弹飞", list.get(0).getDesc());
		ListView lv = (ListView) feed.findViewById(R.id.listview);
		// The footer pages back from the oldest shown.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		// The footer loads the statuses after the first 10: 12 plain ones plus the movie one make
		// 13.
		App.waitFor("older statuses", () -> list.size() == 13);
		// This status is posted straight to the server, so the feed learns of it only when the
		// header is clicked.
		App.post("friend", "UploadStatus", "desc", "最新", "aid", "-1");
		// Row 0 is the header. Clicking it adds the one newer status: 13 + 1 = 14.
		lv.getAdapter().getView(0, null, lv).performClick();
		App.waitFor("the newer status", () -> list.size() == 14);
		assertEquals("最新", list.get(0).getDesc());
	}

	@Test
	public void postStatusWithAndWithoutPhoto() throws Exception {
		StatusFriendsActivity feed = feed();
		// bt_right on the feed opens the upload screen, which closes itself once the status is
		// sent, so isFinishing marks a finished post.
		App.click(feed, R.id.bt_right);
		StatusUploadActivity upload = App.next(StatusUploadActivity.class);
		((EditText) upload.findViewById(R.id.et_desc)).setText("没有图片");
		App.click(upload, R.id.bt_right);
		App.waitFor("the status", () -> upload.isFinishing());
		App.click(feed, R.id.bt_right);
		StatusUploadActivity photo = App.next(StatusUploadActivity.class);
		// A small JPEG written to a temp file gives the picker result a real file to read.
		File f = File.createTempFile("status", ".jpg");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		App.click(photo, R.id.bt_img);
		// No gallery runs. The intent the screen started for a result is taken back and answered
		// with the file's URI.
		Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		((EditText) photo.findViewById(R.id.et_desc)).setText("有图片");
		App.click(photo, R.id.bt_right);
		App.waitFor("the status", () -> photo.isFinishing());
		ListView lv = (ListView) feed.findViewById(R.id.listview);
		// The header click pulls in both new statuses, newest first: the photo one at 0, the plain
		// one at 1.
		lv.getAdapter().getView(0, null, lv).performClick();
		List<StatusWithProfile> list = GlobalValue.getStatusesFriends();
		App.waitFor("my statuses", () -> list.get(0).getDesc().equals("有图片"));
		assertTrue(list.get(0).getImageUrl().contains("/upload/"));
		assertEquals("没有图片", list.get(1).getDesc());
		assertTrue(list.get(0).getProfile().isMineProfile());
	}

	@Test
	public void statusWithItsComments() throws Exception {
		// The friend's own timeline is read from the server. Entry 1 is a status other than the
		// newest.
		String id = App.post("friend", "StatusUserTimeline", "uid", "" + friend(12)).getJSONArray("statuses")
				.getJSONObject(1).getString("_id");
		// The friend comments before the feed opens, so the header refresh has to bring the
		// status's new comment count.
		App.post("friend", "AddStatusComment", "sid", id, "comment", "沙发");
		StatusFriendsActivity feed = feed();
		// The header fetches the statuses changed since the newest shown.
		ListView feedList = (ListView) feed.findViewById(R.id.listview);
		feedList.getAdapter().getView(0, null, feedList).performClick();
		App.waitFor("the commented status", () -> GlobalValue.getStatus(id) != null
				&& GlobalValue.getStatus(id).getCommentCount() == 1);
		StatusActivity status = status(feed, GlobalValue.getStatus(id).getDesc());
		List<Comment> comments = GlobalValue.getCurStatusComments();
		App.waitFor("the comments", () -> comments.size() == 1);
		// Reply to the friend's comment, then write one of my own.
		ListView lv = (ListView) status.findViewById(R.id.listview);
		// Row 1 is the friend's comment, just below the header. The long-press menu is skipped,
		// and the reply item goes straight to onContextItemSelected.
		lv.performItemClick(null, 1, 0);
		status.onContextItemSelected(new RoboMenuItem(StatusActivity.CONTEXT_MENU_REPLY));
		// The reply and the new comment each start a CommentActivity, which write() opens, fills
		// and submits.
		write(shadowOf(status).getNextStartedActivity(), "回复沙发");
		App.click(status, R.id.bt_comment);
		write(shadowOf(status).getNextStartedActivity(), "我的评论");
		// Comments are newest first: mine, then the reply, then the friend's. The reply names the
		// author of the comment it answers.
		assertEquals("我的评论", comments.get(0).getComment());
		assertEquals(comments.get(2).getProfile().getName(), comments.get(1).getReplyName());
		// Coming back refreshes the count shown: the friend's comment plus my 2 make 3.
		App.comeBack(status);
		assertEquals("评论(3)", ((TextView) status.findViewById(R.id.tv_comment_count)).getText().toString());
		// Row 1 now holds my own comment, the newest one, so deleting it leaves the reply on top.
		lv.performItemClick(null, 1, 0);
		status.onContextItemSelected(new RoboMenuItem(StatusActivity.CONTEXT_MENU_DELETE));
		App.waitFor("the delete", () -> comments.size() == 2);
		assertEquals("回复沙发", comments.get(0).getComment());
	}

	/**
	 * Opens the comment screen that the intent names, enters the text and sends it. The screen
	 * finishes after the send, so the wait holds the caller until then.
	 */
	private static void write(Intent intent, String text) {
		CommentActivity c = (CommentActivity) App.open(intent);
		((EditText) c.findViewById(R.id.et_desc)).setText(text);
		App.click(c, R.id.bt_comment);
		App.waitFor("the comment", () -> c.isFinishing());
	}

	@Test
	public void statusOpensItsItem() throws Exception {
		StatusFriendsActivity feed = feed();
		StatusActivity status = status(feed, "想看让子弹飞");
		assertEquals("电影详情", ((TextView) status.findViewById(R.id.bt_details)).getText().toString());
		// bt_details opens the movie screen for the status's aid 101, whose title is then read.
		App.click(status, R.id.bt_details);
		SlideMTimeActivity movie = DetailTest.prepared(App.next(SlideMTimeActivity.class));
		assertEquals("让子弹飞", ((TextView) movie.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void statusesNearby() throws Exception {
		// Makes sure the friend's statuses exist at the shared coordinates before the nearby list
		// loads.
		friend(12);
		Activity tab = App.start();
		// The position can arrive late, so this wait gets a limit of 20000.
		App.waitFor("my position", 20000, () -> GlobalValue.getmLocation() != null
				&& GlobalValue.getmLocation().isValid());
		App.click(tab, R.id.rb_nearby);
		App.next(StatusNearbyActivity.class);
		// Exactly 10 is one page of nearby statuses.
		App.waitFor("nearby statuses", () -> GlobalValue.getStatusesNearBy().size() == 10);
	}

	/**
	 * A status not yet read, as a notification opens it: its comment button works at once.
	 */
	@Test
	public void unreadStatusTakesACommentWhileItLoads() throws Exception {
		App.start();
		String id = App.post("friend", "UploadStatus", "desc", "刚发的", "aid", "-1").getString("id");
		// Only create() runs, so the status has not loaded when the button is clicked. The started
		// intent must carry the id given in EXTRA_STATUS_ID.
		StatusActivity status = Robolectric.buildActivity(StatusActivity.class, new Intent(
				org.robolectric.RuntimeEnvironment.getApplication(), StatusActivity.class).putExtra(
				StatusActivity.EXTRA_STATUS_ID, id)).create().get();
		status.findViewById(R.id.bt_comment).performClick();
		assertEquals(id, shadowOf(status).getNextStartedActivity().getStringExtra(CommentActivity.EXTRA_STATUS_ID));
	}
}
