/*
 * Calls HttpsManager directly after App.start has set up the app and its account. Each raw reply
 * is turned into objects by JSONParser.parseWithCodeMessage, whose result is cast to the type that
 * the given ServerApi value yields. Covers shop search and detail, activity comments, new
 * messages, follows, and how a task reports a server error.
 */
package cn.briletia.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.asynctask.AddStatusCommentTask;
import cn.briletia.tuan.model.Comment;
import cn.briletia.tuan.model.DianpinActivity;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.model.SimpleMessage;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's calls to the stub server, once the app has started, read back through JSONParser.
 */
@RunWith(RobolectricTestRunner.class)
public class NetTest {

	@Test
	@SuppressWarnings("unchecked")
	public void shopPageOfTheCityAndItsDetail() throws Exception {
		App.start();
		// Page 1 of the shops matching the term, in the selected city.
		List<MActivity> shops = (List<MActivity>) JSONParser.parseWithCodeMessage(ServerApi.QueryShops,
				HttpsManager.searchShops(1, "菜"));
		List<Integer> ids = new ArrayList<Integer>();
		for (MActivity m : shops)
			ids.add(m.getId());
		// The Shanghai restaurant is left out in Beijing.
		assertFalse(ids.contains(307));
		assertTrue(ids.contains(305));
		DianpinActivity shop = (DianpinActivity) shops.get(ids.indexOf(305));
		// The first entry of queryActivity's activities array becomes the shop's raw data, and
		// init() parses it so that getDetail() returns it.
		shop.setRawData(new JSONObject(JSONParser.getJSONArray(new JSONObject(HttpsManager.queryActivity(
				MAType.Dianpin, 305)), "activities")[0]));
		shop.init();
		assertEquals("东城区王府井5号", shop.getDetail().address);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void commentIsReadBackWithItsAuthor() throws Exception {
		App.start();
		// Adding a comment returns its id. Page 1 of the comments then lists that comment first,
		// with the account's own user id as its author.
		String id = (String) JSONParser.parseWithCodeMessage(ServerApi.AddActivityComment,
				HttpsManager.AddActivityComment(MAType.Dianpin, 302, "早茶不错", null, false));
		List<Comment> comments = (List<Comment>) JSONParser.parseWithCodeMessage(ServerApi.GetActivityComment,
				HttpsManager.GetActivityComment(MAType.Dianpin, 302, 1));
		assertEquals(id, comments.get(0).getId());
		assertEquals("早茶不错", comments.get(0).getComment());
		assertEquals(GlobalValue.getMyProfile().getId(), comments.get(0).getUserId());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void messageFromAFriendCountsAsNew() throws Exception {
		App.start();
		// The friend account writes to this account directly on the server, without the app.
		int friend = App.post("friend", "GetProfile").getJSONObject("profile").getInt("user_id");
		App.post("friend", "CreateMessage", "sender", "" + friend, "receivers", "" + GlobalValue.getMyProfile().getId(),
				"message", "在吗");
		// The unread count is read from the raw JSON reply, before any message is retrieved.
		assertEquals(1, new JSONObject(HttpsManager.hasNewMessage()).getInt("count"));
		List<SimpleMessage> unread = (List<SimpleMessage>) JSONParser.parseWithCodeMessage(ServerApi.RetrieveMessage,
				HttpsManager.retrieveMessage(1, 10, 0));
		assertEquals("在吗", unread.get(0).getMessage());
		assertEquals(friend, unread.get(0).getOppositeId());
		assertFalse(unread.get(0).isReaded());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void followAndUnfollow() throws Exception {
		App.start();
		int me = GlobalValue.getMyProfile().getId();
		int star = App.post("star", "GetProfile").getJSONObject("profile").getInt("user_id");
		// Creating and destroying a friendship parse to booleans. The first destroy succeeds; the
		// second finds nothing to remove and gives false.
		assertTrue((Boolean) JSONParser.parseWithCodeMessage(ServerApi.FriendShipCreate, HttpsManager.friendshipCreate(star)));
		List<Profile> follows = (List<Profile>) JSONParser.parseWithCodeMessage(ServerApi.GetFollowList,
				HttpsManager.getFollowList(me, 1));
		assertEquals(star, follows.get(0).getId());
		assertTrue((Boolean) JSONParser.parseWithCodeMessage(ServerApi.FriendShipDestroy, HttpsManager.friendshipDestroy(star)));
		assertFalse((Boolean) JSONParser.parseWithCodeMessage(ServerApi.FriendShipDestroy, HttpsManager.friendshipDestroy(star)));
		assertTrue(((List<Profile>) JSONParser.parseWithCodeMessage(ServerApi.GetFollowList, HttpsManager.getFollowList(
				me, 1))).isEmpty());
	}

	@Test
	public void theServersReasonIsShownAndTheFailureHandled() throws Exception {
		BaseActivity tab = (BaseActivity) App.start();
		// A one-element array lets the anonymous handler pass the code back to the test's wait.
		final int[] failed = { 0 };
		// No status has this id, so the server refuses the comment. The handler then gets the
		// code, 12 here, and the app toasts the server's reason. Waiting for a nonzero value works
		// because 0 means no code has arrived yet.
		new AddStatusCommentTask(tab, "还在吗", "no-such-status", null).setOnExecuteFailHander(
				new MethodHandler<Object>() {
					public void process(Object code) {
						failed[0] = (Integer) code;
					}
				}).execute();
		App.waitFor("the failure", () -> failed[0] != 0);
		assertEquals(12, failed[0]);
		assertEquals("该状态已被删除", App.toast());
	}
}
