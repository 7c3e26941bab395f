/*
 * These are end-to-end Robolectric tests of the profile screens, run against the server that
 * App.post talks to as account 0 or friend. They cover counts and the new-message badge, messages,
 * my statuses, comments, fans and follows, favourites, editing, network binding, another user's
 * profile and account switching. The tests share server state and the static friend id, so
 * NAME_ASCENDING together with the letter prefixes fixes their order. Test a creates the fan and
 * the message that b and e consume, and it sets friend for i and k. Replies arrive from background
 * tasks, so each step waits on a list size, a toast or a finishing screen instead of asserting at
 * once.
 */
package cn.briletia.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.briletia.tuan.activity.CommentActivity;
import cn.briletia.tuan.activity.FriendsProfileActivity;
import cn.briletia.tuan.activity.MessageActivity;
import cn.briletia.tuan.activity.ProfileActivity;
import cn.briletia.tuan.activity.QQVerify;
import cn.briletia.tuan.activity.SlideDianpinActivity;
import cn.briletia.tuan.activity.SlideBaseMActivity;
import cn.briletia.tuan.activity.SwitchUserActivity;
import cn.briletia.tuan.activity.adapter.HeadListAdapter;
import cn.briletia.tuan.model.enumeration.SNSCategory;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.util.GlobalValue;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The first test starts the app with a fan and a message waiting; account switching runs last.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProfileTest {
	/**
	 * User id of the second account. It is set in test a and read by i and k, and it is static
	 * because JUnit makes a new instance for each test method.
	 */
	private static int friend;

	/**
	 * Fetches, as account 0, that account's own profile and returns its user_id.
	 */
	private static int me() throws Exception {
		return App.post("0", "GetProfile").getJSONObject("profile").getInt("user_id");
	}

	/**
	 * Starts the app and opens the profile tab. For a nonzero section id it then clicks that
	 * section's button; 0 skips the click.
	 */
	private static ProfileActivity profile(int section) throws Exception {
		Activity tab = App.start();
		App.click(tab, R.id.rb_profile);
		ProfileActivity p = App.next(ProfileActivity.class);
		if (section != 0)
			App.click(p, section);
		return p;
	}

	/**
	 * Counts adapter rows minus footer views, so a list holding one item and one footer reads 1.
	 */
	private static int count(ProfileActivity p, int list) {
		ListView lv = (ListView) p.findViewById(list);
		return lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	@Test
	public void a_myProfileCountsAndNewMessageBadge() throws Exception {
		friend = App.post("friend", "GetProfile").getJSONObject("profile").getInt("user_id");
		// Reading my own profile counts my fans as seen, so it is read before the fan comes.
		int me = me();
		// The friend follows me and sends one message, so the fan count and the badge each have
		// exactly one new item.
		App.post("friend", "FriendShipCreate", "uid", "" + me);
		App.post("friend", "CreateMessage", "sender", "" + friend, "receivers", "" + me, "message", "你好");
		Activity tab = App.start();
		View badge = tab.findViewById(R.id.tv_new_msg);
		// The badge shows up asynchronously, so this wait is stretched to 20000 ms.
		App.waitFor("the badge", 20000, () -> badge.getVisibility() == View.VISIBLE);
		App.click(tab, R.id.rb_profile);
		ProfileActivity p = App.next(ProfileActivity.class);
		assertEquals("状态 0  关注 0  粉丝 1 (新1)", ((TextView) p.findViewById(R.id.tv_counts)).getText().toString());
	}

	@Test
	public void b_readAndAnswerMessagesThenDeleteOne() throws Exception {
		ProfileActivity p = profile(R.id.bt_messages);
		// The message from test a is the only conversation, and clicking it opens MessageActivity.
		App.waitFor("the conversation", () -> count(p, R.id.lv_messages) == 1);
		((ListView) p.findViewById(R.id.lv_messages)).performItemClick(null, 0, 0);
		MessageActivity m = App.next(MessageActivity.class);
		// Reading marks it read, so nothing is new any more.
		assertFalse(GlobalValue.hasNewEvent() && GlobalValue.getUnreadedMessageCount() > 0);
		((EditText) m.findViewById(R.id.et_desc)).setText("你好呀");
		App.click(m, R.id.bt_send);
		ListView lv = (ListView) m.findViewById(R.id.listview);
		// Two rows means the received message plus my answer.
		App.waitFor("my answer", () -> lv.getAdapter().getCount() == 2);
		// The friend's unread retrieval, flag 0, must hold the answer, which shows it reached the
		// server and not only the local list.
		assertTrue(App.post("friend", "RetrieveMessage", "flag", "0").toString().contains("你好呀"));
		// A long-click on row 1, my answer, sets the target for the context menu. Item id 0 is
		// then handled as the delete, which leaves one row.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
		m.onContextItemSelected(new RoboMenuItem(0));
		App.waitFor("the delete", () -> lv.getAdapter().getCount() == 1);
	}

	@Test
	public void c_myStatusesAndDeleteOne() throws Exception {
		App.post("0", "UploadStatus", "desc", "我的状态", "aid", "-1");
		ProfileActivity p = profile(0);
		App.waitFor("my statuses", () -> count(p, R.id.lv_statuses) == 1);
		ListView lv = (ListView) p.findViewById(R.id.lv_statuses);
		// Showing the context menu for a freshly made row view sets the list's target. The menu
		// item carries the list's own id, which ProfileActivity handles as the delete for that
		// list.
		lv.showContextMenuForChild(lv.getAdapter().getView(0, null, lv));
		p.onContextItemSelected(new RoboMenuItem(R.id.lv_statuses));
		App.waitFor("the delete", () -> count(p, R.id.lv_statuses) == 0);
		assertEquals("删除成功", App.toast());
	}

	@Test
	public void d_commentsOnMyStatusesAndAnswerOne() throws Exception {
		// The status id from the upload reply lets the friend comment on it, so my comments list
		// gets exactly one entry.
		String id = App.post("0", "UploadStatus", "desc", "有人评论", "aid", "-1").getString("id");
		App.post("friend", "AddStatusComment", "sid", id, "comment", "来评论了");
		ProfileActivity p = profile(R.id.bt_comments);
		App.waitFor("the comment", () -> GlobalValue.getMyComments().size() == 1);
		((ListView) p.findViewById(R.id.lv_comments)).performItemClick(null, 0, 0);
		// The row click only records the started intent; App.open turns that intent into a live
		// CommentActivity.
		CommentActivity c = (CommentActivity) App.open(shadowOf(p).getNextStartedActivity());
		// The hint names the commenter, which shows the screen is answering that comment.
		assertEquals("回复" + GlobalValue.getMyComments().get(0).getProfile().getName(), ((EditText) c
				.findViewById(R.id.et_desc)).getHint().toString());
		((EditText) c.findViewById(R.id.et_desc)).setText("谢谢评论");
		App.click(c, R.id.bt_comment);
		App.waitFor("the answer", () -> c.isFinishing());
		// A sub_id in the friend's view of the comments shows my answer was saved as a reply.
		assertTrue(App.post("friend", "GetStatusComments", "sid", id, "page", "1").toString().contains("\"sub_id\""));
	}

	@Test
	public void e_fansAndFollowsThenFollowBack() throws Exception {
		ProfileActivity p = profile(R.id.bt_fans);
		App.waitFor("my fan", () -> count(p, R.id.lv_friends) == 1);
		ListView lv = (ListView) p.findViewById(R.id.lv_friends);
		View row = lv.getAdapter().getView(0, null, lv);
		// Before following back, the fan's row offers to follow them.
		CheckBox follow = (CheckBox) row.findViewById(R.id.cb_follow);
		assertEquals("加关注", follow.getText().toString());
		follow.performClick();
		App.waitFor("the follow", () -> "添加关注成功".equals(App.toast()));
		App.click(p, R.id.bt_follows);
		App.waitFor("whom I follow", () -> count(p, R.id.lv_friends) == 1);
		// Following back raises the follow count in my cached profile to one.
		assertEquals(1, GlobalValue.getMyProfile().getFollowCount());
	}

	@Test
	public void f_openAFavouriteInFavouritesMode() throws Exception {
		// Favouring a shop from its detail screen puts it in my favourites list.
		SlideDianpinActivity shop = DetailTest.openShop();
		App.click(shop, R.id.bt_favor);
		ProfileActivity p = profile(R.id.bt_favorites);
		App.waitFor("my favourites", () -> count(p, R.id.lv_favorites) == 1);
		((ListView) p.findViewById(R.id.lv_favorites)).performItemClick(null, 0, 0);
		SlideDianpinActivity fav = DetailTest.prepared(App.next(SlideDianpinActivity.class));
		// Opened from favourites, the detail screen receives SOURCE_FAVORITE in extra_source and
		// its favour button is disabled.
		assertEquals(SlideBaseMActivity.SOURCE_FAVORITE, fav.getIntent().getIntExtra("extra_source", 0));
		assertFalse(fav.findViewById(R.id.bt_favor).isEnabled());
	}

	@Test
	public void g_editMyProfile() throws Exception {
		ProfileActivity p = profile(0);
		App.click(p, R.id.bt_edit);
		AlertDialog d = App.dialog(AlertDialog.class, "编辑资料");
		((EditText) d.findViewById(R.id.et_name)).setText("小明");
		// The save is checked both in the server's copy and in the name on screen, so the edit has
		// to reach both.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.waitFor("the save", () -> "资料已保存".equals(App.toast()));
		assertEquals("小明", App.post("0", "GetProfile").getJSONObject("profile").getString("display_name"));
		assertEquals("小明", ((TextView) p.findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void h_bindAndUnbindNetworks() throws Exception {
		ProfileActivity p = profile(R.id.bt_sns);
		ListView lv = (ListView) p.findViewById(R.id.lv_sns);
		// Each network's row sits at its SNSCategory index in the adapter.
		View sina = lv.getAdapter().getView(SNSCategory.sn.index(), null, lv);
		sina.findViewById(R.id.cb_bind).performClick();
		// The login dialog is titled for the chosen network. The check after the toast expects the
		// server to keep the part of the email before the @ as sn_name.
		AlertDialog login = App.dialog(AlertDialog.class, "绑定到新浪微博");
		((EditText) login.findViewById(R.id.et_email)).setText("xiaoming@example.com");
		((EditText) login.findViewById(R.id.et_password)).setText("secret");
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.waitFor("the binding", () -> "绑定成功".equals(App.toast()));
		assertEquals("取消绑定", ((CheckBox) sina.findViewById(R.id.cb_bind)).getText().toString());
		assertTrue(App.post("0", "GetProfile").toString().contains("\"sn_name\":\"xiaoming\""));
		// QQ signs in on its own screen.
		lv.getAdapter().getView(SNSCategory.qq.index(), null, lv).findViewById(R.id.cb_bind).performClick();
		// Confirming the QQ dialog opens QQVerify instead of binding at once. Its confirm stores
		// the name both in preferences and in GlobalValue's qq account.
		App.dialog(AlertDialog.class, "绑定到腾讯微博").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		QQVerify qq = App.next(QQVerify.class);
		((EditText) qq.findViewById(R.id.et_email)).setText("qqfriend");
		((EditText) qq.findViewById(R.id.et_password)).setText("secret");
		App.click(qq, R.id.bt_confirm);
		assertEquals("qqfriend", PropertyArray.readPreference("pre_key_qq_name"));
		assertEquals("qqfriend", GlobalValue.getSNSAccount(SNSCategory.qq).getName());
		// Unbinding asks first.
		sina.findViewById(R.id.cb_bind).performClick();
		// This confirmation's title comes from the important string resource rather than from a
		// literal.
		App.dialog(AlertDialog.class, p.getString(R.string.important)).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		App.waitFor("the unbinding", () -> "取消成功".equals(App.toast()));
		assertFalse(App.post("0", "GetProfile").toString().contains("sn_name"));
	}

	@Test
	public void i_anotherUserTheirStatusesFriendsFollowAndMessage() throws Exception {
		App.post("friend", "UploadStatus", "desc", "朋友的状态", "aid", "-1");
		App.start();
		// FriendsProfileActivity is opened directly with the friend's id in extra_user_id. A
		// non-empty name marks that their profile has loaded.
		FriendsProfileActivity f = (FriendsProfileActivity) App.open(new Intent(RuntimeEnvironment
				.getApplication(), FriendsProfileActivity.class).putExtra("extra_user_id", friend));
		TextView name = (TextView) f.findViewById(R.id.tv_name);
		App.waitFor("the profile", () -> name.getText().length() > 0);
		ListView statuses = (ListView) f.findViewById(R.id.lv_statuses);
		App.waitFor("their statuses", () -> statuses.getAdapter().getCount() > 1);
		App.click(f, R.id.bt_follows);
		ListView friends = (ListView) f.findViewById(R.id.lv_friends);
		// They follow me.
		App.waitFor("whom they follow", () -> friends.getAdapter().getCount() == 2);
		// The toggle's text changes once the server answers, whichever way the follow went. So the
		// text is recorded first, and the test waits for any change.
		CheckBox follow = (CheckBox) f.findViewById(R.id.cb_follow);
		String before = follow.getText().toString();
		follow.performClick();
		App.waitFor("the follow change", () -> !follow.getText().toString().equals(before));
		App.click(f, R.id.bt_message);
		AlertDialog d = App.dialog(AlertDialog.class, "发消息给");
		// The message box has no id of its own, so findEdit locates it inside the dialog.
		findEdit(d).setText("在吗");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.waitFor("the message", () -> "发送成功".equals(App.toast()));
		assertTrue(App.post("friend", "RetrieveMessage", "flag", "0").toString().contains("在吗"));
	}

	private static EditText findEdit(AlertDialog d) {
		// Assumes the dialog content was set with setView, so android.R.id.custom holds it and its
		// first child is the text field.
		return (EditText) ((android.view.ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0);
	}

	@Test
	public void j_switchAccount() throws Exception {
		// The profile of the 0/oldsim account is fetched first, so the switch can be checked
		// against its id and name.
		JSONObject old = App.post("0/oldsim", "GetProfile").getJSONObject("profile");
		ProfileActivity p = profile(0);
		App.click(p, R.id.bt_switch);
		SwitchUserActivity s = App.next(SwitchUserActivity.class);
		ListView lv = (ListView) s.findViewById(R.id.listview);
		// The adapter exists only once the accounts load, hence the null check. More than two rows
		// are needed before row 1 is used.
		App.waitFor("my accounts", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.bt_switch).performClick();
		// The switch is confirmed in a dialog. When it is done the screen finishes, and
		// GlobalValue's profile becomes that account's.
		App.dialog(AlertDialog.class, "重要").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.waitFor("the switch", () -> s.isFinishing());
		assertEquals(old.getInt("user_id"), GlobalValue.getMyProfile().getId());
		// The profile tab comes back to the front with the account switched to.
		App.comeBack(p);
		assertEquals(old.getString("display_name"), ((TextView) p.findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void k_deleteMyStatusAfterVisitingAnotherProfile() throws Exception {
		// The new status id is kept so the test can confirm, after the friend's screen is visited,
		// that the list shows my status again.
		String mine = App.post("0", "UploadStatus", "desc", "又一条状态", "aid", "-1").getString("id");
		ProfileActivity p = profile(0);
		App.waitFor("my status", () -> count(p, R.id.lv_statuses) == 1);
		FriendsProfileActivity f = (FriendsProfileActivity) App.open(new Intent(p, FriendsProfileActivity.class)
				.putExtra("extra_user_id", friend));
		App.waitFor("their statuses", () -> ((ListView) f.findViewById(R.id.lv_statuses)).getAdapter().getCount() > 1);
		App.comeBack(p);
		// The friend's screen also fills the shared GlobalValue status list. The test therefore
		// waits until that list holds my status again before deleting, so the delete acts on mine.
		App.waitFor("my status again", () -> count(p, R.id.lv_statuses) == 1
				&& GlobalValue.getStatusOfSomeone().get(0).getStatusId().equals(mine));
		int statuses = GlobalValue.getMyProfile().getFeedsCount();
		ListView lv = (ListView) p.findViewById(R.id.lv_statuses);
		lv.showContextMenuForChild(lv.getAdapter().getView(0, null, lv));
		p.onContextItemSelected(new RoboMenuItem(R.id.lv_statuses));
		App.waitFor("the delete", () -> count(p, R.id.lv_statuses) == 0);
		// The delete lowers my cached status count by one and leaves the friend's status on the
		// server.
		assertEquals(statuses - 1, GlobalValue.getMyProfile().getFeedsCount());
		assertTrue(App.post("friend", "StatusUserTimeline", "uid", "" + friend).toString().contains("朋友的状态"));
	}

	@Test
	public void l_aNetworkBoundNowIsOfferedAsTheServerKeepsIt() throws Exception {
		ProfileActivity p = profile(R.id.bt_sns);
		ListView lv = (ListView) p.findViewById(R.id.lv_sns);
		// Binding this network is what lets the edit dialog offer its name and its head.
		lv.getAdapter().getView(SNSCategory.rr.index(), null, lv).findViewById(R.id.cb_bind).performClick();
		AlertDialog login = App.dialog(AlertDialog.class, "绑定到人人");
		((EditText) login.findViewById(R.id.et_email)).setText("renren@example.com");
		((EditText) login.findViewById(R.id.et_password)).setText("secret");
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.waitFor("the binding", () -> "绑定成功".equals(App.toast()));
		App.click(p, R.id.bt_edit);
		AlertDialog edit = App.dialog(AlertDialog.class, "编辑资料");
		assertEquals("renren", ((ListView) edit.findViewById(R.id.lv_names)).getAdapter().getItem(0));
		ListView heads = (ListView) edit.findViewById(R.id.lv_heads);
		HeadListAdapter adapter = (HeadListAdapter) heads.getAdapter();
		assertEquals(2, adapter.getCount());
		// No head of a network is chosen, and a redraw of the first row keeps it so.
		View first = adapter.getView(0, null, heads);
		((RadioButton) adapter.getView(1, null, heads).findViewById(R.id.radiobutton)).setChecked(true);
		// first is passed back as the convertView, which takes the path that reuses a row.
		adapter.getView(0, first, heads);
		assertNull(adapter.getUrlBitmap().getUrl());
	}
}
