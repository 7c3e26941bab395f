/*
 * Robolectric tests of the food tabs of FrontDianpingTabHost against the stub server. They cover
 * browsing all shops with the area, order, cuisine and distance pickers, searching by name and by
 * district, and the guess quiz that leads to ShopGallery. tab starts the app, taps tv_2 and opens
 * one tab. loaded waits until GlobalValue holds exactly the expected number of shops in a
 * category, so each filter step is checked by count before its first name.
 */
package cn.briletia.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.briletia.tuan.activity.FrontDianpingTabHost;
import cn.briletia.tuan.activity.ShopGallery;
import cn.briletia.tuan.activity.SlideDianpinActivity;
import cn.briletia.tuan.activity.Tabs;
import cn.briletia.tuan.model.DianpinActivity;
import cn.briletia.tuan.model.enumeration.DianpinCategory;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.util.GlobalValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoodTest {

	private static Activity tab(int index) throws Exception {
		App.click(App.start(), R.id.tv_2);
		return Tabs.open(App.next(FrontDianpingTabHost.class), index);
	}

	/**
	 * An exact count tells a refreshed list from the one before it whenever their sizes differ.
	 */
	private static List<DianpinActivity> loaded(DianpinCategory c, int count) {
		App.waitFor(count + " shops", () -> GlobalValue.getMShops(c).size() == count);
		return GlobalValue.getMShops(c);
	}

	@Test
	public void browseByAreaCuisineAndOrder() throws Exception {
		Activity all = tab(0);
		// All areas and cuisines, the most stowed first.
		assertEquals("国贸粤菜馆", loaded(DianpinCategory.All, 6).get(0).getName());
		App.click(all, R.id.bt_area);
		// Area group 1, child 0, leaves only 中关村火锅.
		App.choose(all, 1, 0);
		assertEquals("中关村火锅", loaded(DianpinCategory.All, 1).get(0).getName());
		App.click(all, R.id.bt_area);
		// Area group 0, child 0, leaves two shops.
		App.choose(all, 0, 0);
		loaded(DianpinCategory.All, 2);
		App.click(all, R.id.bt_order);
		// By price, 51 to 100.
		App.choose(all, 1, 2);
		assertEquals("三里屯湘菜馆", loaded(DianpinCategory.All, 1).get(0).getName());
		App.click(all, R.id.bt_order);
		// Child -1 picks group 0 of the order picker itself; nothing waits here before the cuisine
		// pick.
		App.choose(all, 0, -1);
		App.click(all, R.id.bt_cookstyle);
		// Cuisine group 9, picked as a group, leaves one shop.
		App.choose(all, 9, -1);
		assertEquals("三里屯西餐厅", loaded(DianpinCategory.All, 1).get(0).getName());
	}

	@Test
	public void browseByWalkingDistance() throws Exception {
		Activity all = tab(0);
		loaded(DianpinCategory.All, 6);
		App.click(all, R.id.bt_distance);
		// Distance group 0 leaves one shop, 王府井北京菜, near the phone's fixed position.
		App.choose(all, 0, -1);
		assertEquals("王府井北京菜", loaded(DianpinCategory.All, 1).get(0).getName());
	}

	@Test
	public void searchByNameAndByDistrict() throws Exception {
		Activity search = tab(1);
		LinearLayout left = (LinearLayout) search.findViewById(R.id.ll_area_left);
		// The district buttons must be laid out first, since the test taps the first one below.
		App.waitFor("the districts", () -> left.getChildCount() > 0);
		((EditText) search.findViewById(R.id.et_search)).setText("火锅");
		App.click(search, R.id.ib_search);
		assertEquals("中关村火锅", loaded(DianpinCategory.Search, 1).get(0).getName());
		// The heaviest district is the first one offered.
		left.getChildAt(0).performClick();
		// Tapping a district searches by it and writes its name into the search box.
		assertEquals(2, loaded(DianpinCategory.Search, 2).size());
		assertEquals("三里屯", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
	}

	private static LinearLayout questions(Activity guess) {
		// The quiz is ready once all four questions are laid out; find answers questions 2 and 3
		// by index.
		LinearLayout questions = (LinearLayout) guess.findViewById(R.id.ll_questions);
		App.waitFor("the questions", () -> questions.getChildCount() == 4);
		return questions;
	}

	/**
	 * Answers what a person spends (the choice's group) and "tasty", then asks for shops; the day
	 * and the place are set already.
	 */
	private static void find(Activity guess, int spend) {
		LinearLayout questions = questions(guess);
		// Question 2 asks what a person spends; its picker group is the amount.
		questions.getChildAt(2).performClick();
		App.choose(guess, spend, -1);
		questions.getChildAt(3).performClick();
		App.choose(guess, 1, -1);
		App.click(guess, R.id.bt_find);
	}

	@Test
	public void guessAfterAnsweringEveryQuestion() throws Exception {
		Activity guess = tab(2);
		questions(guess);
		// Asking with questions left open gives only a toast.
		App.click(guess, R.id.bt_find);
		assertEquals("把问题填完哦", App.toast());
		// Today, in the district nearest to the phone, 50 to 100 a person, tasty.
		find(guess, 1);
		App.next(ShopGallery.class);
		assertEquals("王府井北京菜", GlobalValue.getMShops(DianpinCategory.Guess).get(0).getName());
	}

	@Test
	public void guessKeepsItsQuestionsWhenTheWeeklySetArrives() throws Exception {
		Activity guess = tab(2);
		questions(guess);
		// Stored as the weekly fetch stores it, while the quiz is open.
		PropertyArray.writePreference("pre_key_question_set", HttpsManager.getQuestionSet(""));
		find(guess, 1);
		App.next(ShopGallery.class);
	}

	@Test
	public void guessThatMatchesNothingSaysSo() throws Exception {
		Activity guess = tab(2);
		// 50 a person at the most: no shop of the district near the phone.
		find(guess, 0);
		View asked = guess.findViewById(R.id.scrollview);
		App.waitFor("nothing found", () -> asked.getVisibility() == View.GONE);
		assertTrue(((LinearLayout) guess.findViewById(R.id.ll_empty)).getChildCount() > 0);
		// Back from the empty result shows the questions again.
		guess.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, asked.getVisibility());
	}

	@Test
	public void openShopCallItAndOpenItsMap() throws Exception {
		// Waits for tab 0's six shops; openShop then starts the app again, and App closes the
		// screens already open before it does.
		tab(0);
		loaded(DianpinCategory.All, 6);
		SlideDianpinActivity shop = DetailTest.openShop();
		App.click(shop, R.id.bt_call);
		Intent call = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// The call button opens the dialer with the shop's number, not a direct call.
		assertEquals("tel:01060001001", call.getData().toString());
		App.click(shop, R.id.bt_map);
		// The map intent carries the shop's coordinates.
		assertTrue(shadowOf(shop).getNextStartedActivity().getData().toString().contains("39.909,116.461"));
	}
}
