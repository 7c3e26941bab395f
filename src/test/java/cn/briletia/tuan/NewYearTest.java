/*
 * Walks the new-year card flow. The event tip opens ChooseImg, a picture leads through
 * PicOperation to ChooseText, a text leads to ChooseContacts, and sending ends at LotteryDraw. The
 * static helpers chain, each calling the one before it, so every test reaches its screen by
 * clicking through from a fresh start. Screens that start further screens are answered by hand:
 * picker intents are taken back and given results, and the next screen is picked up with App.next.
 */
package cn.briletia.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.briletia.tuan.activity.ContactSelector;
import cn.briletia.tuan.activity.newyear.ChooseContacts;
import cn.briletia.tuan.activity.newyear.ChooseImg;
import cn.briletia.tuan.activity.newyear.ChooseText;
import cn.briletia.tuan.activity.newyear.LotteryDraw;
import cn.briletia.tuan.activity.newyear.PicOperation;
import cn.briletia.tuan.activity.util.TipsUtil;
import cn.briletia.tuan.log.DataLogManager;
import cn.briletia.tuan.model.SNSProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NewYearTest {

	/**
	 * Out of the event's days the tile is hidden, and the event's tip leads to the card.
	 */
	static ChooseImg chooseImg() throws Exception {
		App.start();
		// The tip must be present and showing before its text is clicked, so the wait checks both.
		App.waitFor("the new-year tip", () -> App.tips().containsKey(TipsUtil.TIP_NEWYEAR_EVENT)
				&& App.tips().get(TipsUtil.TIP_NEWYEAR_EVENT).isShowing());
		App.tips().get(TipsUtil.TIP_NEWYEAR_EVENT).findViewById(R.id.tv_tips).performClick();
		ChooseImg img = App.next(ChooseImg.class);
		GridView grid = (GridView) img.findViewById(R.id.gridview);
		// Waiting for the grid's adapter lets callers read its count at once.
		App.waitFor("the pictures", () -> grid.getAdapter() != null);
		return img;
	}

	static ChooseText chooseText() throws Exception {
		ChooseImg img = chooseImg();
		((GridView) img.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		PicOperation pic = App.next(PicOperation.class);
		// Picture 0 is taken, and bt_next moves on from the picture screen to the texts.
		App.click(pic, R.id.bt_next);
		return App.next(ChooseText.class);
	}

	static ChooseContacts chooseContacts() throws Exception {
		ChooseText text = chooseText();
		// No network is bound: the card has no networks to go to.
		SNSProfile bound = App.networks(null);
		ChooseContacts contacts;
		try {
			((ListView) text.findViewById(R.id.listview)).performItemClick(null, 0, 0);
			contacts = App.next(ChooseContacts.class);
		} finally {
			// App.networks(null) returned the previous binding, and it is put back in finally so
			// that later tests keep it.
			App.networks(bound);
		}
		EditText content = (EditText) contacts.findViewById(R.id.et_content);
		// The card's link is filled in after the screen opens, so the helper returns only once the
		// text starts with that prefix.
		App.waitFor("the card's link", () -> content.getText().toString().startsWith("祝福图片:"));
		return contacts;
	}

	@Test
	public void pickImageByType() throws Exception {
		ChooseImg img = chooseImg();
		GridView grid = (GridView) img.findViewById(R.id.gridview);
		// There are 4 pictures at first. The type chooser's option 1 leaves one, whose URL ends in
		// event.png.
		assertEquals(4, grid.getAdapter().getCount());
		App.click(img, R.id.bt_type);
		App.choose(img, 1, -1);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertTrue(App.next(PicOperation.class).getIntent().getStringExtra("extra_url").endsWith("event.png"));
	}

	@Test
	public void useMyOwnPhoto() throws Exception {
		ChooseImg img = chooseImg();
		File photo = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		App.click(img, R.id.bt_img);
		// The picker intent is answered with the file's URI instead of running a gallery.
		Intent pick = shadowOf(img).getNextStartedActivityForResult().intent;
		shadowOf(img).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		PicOperation pic = App.next(PicOperation.class);
		// For my own photo, PicOperation gets the fixed path IMG_FILEPATH rather than a web
		// address.
		assertEquals(ChooseImg.IMG_FILEPATH, pic.getIntent().getStringExtra("extra_url"));
		App.click(pic, R.id.bt_next);
		// The photo was sent to the server, which keeps it at a web address.
		assertTrue(App.next(ChooseText.class).getIntent().getStringExtra(ChooseText.EXTRA_URL).contains("/upload/"));
	}

	@Test
	public void pickTextOrSkip() throws Exception {
		ChooseText text = chooseText();
		((ListView) text.findViewById(R.id.listview)).performItemClick(null, 1, 0);
		// Row 1 passes this greeting on as EXTRA_MESSAGE.
		assertEquals("祝您在新的一年里身体健康，阖家幸福！", App.next(ChooseContacts.class).getIntent().getStringExtra(
				ChooseContacts.EXTRA_MESSAGE));
		App.click(text, R.id.bt_skip);
		// Skip passes an empty message, not a missing one.
		assertEquals("", App.next(ChooseContacts.class).getIntent().getStringExtra(ChooseContacts.EXTRA_MESSAGE));
	}

	@Test
	public void sendNeedsTextAndContacts() throws Exception {
		ChooseContacts contacts = chooseContacts();
		EditText content = (EditText) contacts.findViewById(R.id.et_content);
		String card = content.getText().toString();
		// Each refusal is checked on its own: first the empty text, then, with the text put back,
		// the missing contacts.
		content.setText("");
		App.click(contacts, R.id.bt_send);
		assertEquals("不能发空短信", App.toast());
		content.setText(card);
		App.click(contacts, R.id.bt_send);
		assertEquals("请添加联系人", App.toast());
	}

	@Test
	public void sendToContactsAndShareThenLottery() throws Exception {
		// The contacts come from DetailTest.Contacts, registered under the contacts authority, so
		// the selector lists its entries.
		Robolectric.setupContentProvider(DetailTest.Contacts.class, android.provider.ContactsContract.AUTHORITY);
		ChooseContacts contacts = chooseContacts();
		App.click(contacts, R.id.ib_contact);
		Intent pick = shadowOf(contacts).getNextStartedActivityForResult().intent;
		ContactSelector selector = (ContactSelector) App.open(pick);
		((ListView) selector.findViewById(R.id.listview)).setItemChecked(0, true);
		App.click(selector, R.id.bt_confirm);
		// The selector's own result code and intent are handed back to the contacts screen, as the
		// system would after the selector finishes.
		shadowOf(contacts).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
		((CheckBox) contacts.findViewById(R.id.cb_bd)).setChecked(true);
		App.click(contacts, R.id.bt_send);
		// The contacts screen finishes once the card has been sent and shared.
		App.waitFor("the share", () -> contacts.isFinishing());
		// The text goes to the phone's messages app, over the lottery screen.
		Intent sms = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		LotteryDraw lottery = App.next(LotteryDraw.class);
		// The smsto address lists the chosen number followed by a semicolon.
		assertEquals("smsto:13800000001;", sms.getData().toString());
		assertTrue(sms.getStringExtra("sms_body").startsWith("祝福图片:"));
		// The card is my status on the server too.
		assertTrue(App.post("0", "StatusUserTimeline", "uid", "1").toString().contains("新年快乐"));
		((EditText) lottery.findViewById(R.id.et_phone)).setText("13900000000");
		// The phone number entered joins the lottery. The toast confirms this, and the number is
		// written to DataLogManager's log.
		App.click(lottery, R.id.bt_confirm);
		assertEquals("您已参加抽奖", App.toast());
		assertTrue(DataLogManager.getLog().contains("13900000000"));
	}
}
