/*
 * Shows popup tips that normally appear only once. Each tip id maps to a message, an activity
 * opened on click, and a preference key that records the tip was shown. detectShowTips checks the
 * tips in priority order and returns after showing one, or at once if a tip it showed earlier is
 * still visible. Placeholders such as (?0) in a message are filled before showing.
 */
package cn.briletia.tuan.activity.util;

import android.app.Activity;

import cn.briletia.tuan.activity.PreferencesActivity;
import cn.briletia.tuan.activity.SwitchUserActivity;
import cn.briletia.tuan.activity.newyear.ChooseImg;
import cn.briletia.tuan.net.NetUtil;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.view.Tips;

import java.util.HashMap;
import java.util.Map;

/**
 * 这是一个显示tips的类，包括打开一个Tip，和处理Tip提示需要的参数等等
 */
public class TipsUtil {
	public static final int TIP_IMAGE_DISABLE = 0;
	public static final int TIP_NEWYEAR_EVENT = 1;
	public static final int TIP_HAS_SUSPECT_USER = 2;

	private static final String PRE_KEY_TIPS_IMAGE_DISABLE = "pre_key_tips_image_disable";
	private static final String PRE_KEY_TIPS_NEWYEAR_EVENT = "pre_key_tips_newyear_event";
	private static final String PRE_KEY_TIPS_SUSPECT_USER = "pre_key_tips_suspect_user";

	/**
	 * tipMsg, tipIntent and tipPreKey are all keyed by the TIP_ constants above.
	 */
	private static Map<Integer, String> tipMsg = new HashMap<Integer, String>();
	private static Map<Integer, Class<? extends Activity>> tipIntent = new HashMap<Integer, Class<? extends Activity>>();
	private static Map<Integer, String> tipPreKey = new HashMap<Integer, String>();
	/**
	 * Holds the last Tips shown for each id and is read only to avoid stacking popups.
	 */
	private static Map<Integer, Tips> tipMap = new HashMap<Integer, Tips>();
	static {
		tipMsg
				.put(TIP_IMAGE_DISABLE,
						"橙子温馨提示:您可以选择关掉图片显示来节省流量哦。请见 Menu键->设置->图片服务");
		tipMsg.put(TIP_NEWYEAR_EVENT,
				"迎新年，大抽奖啦。在2-1日至2-17日用橙子'短信拜年'或用橙子'告诉好友'均可以参加抽奖送MileStone II的机会哦。");
		tipMsg
				.put(
						TIP_HAS_SUSPECT_USER,
						"系统检测到(?0)个您之前可能使用过的账户，点击我->账户切换，可以切换会之前的账户。");

		tipIntent.put(TIP_IMAGE_DISABLE, PreferencesActivity.class);
		tipIntent.put(TIP_NEWYEAR_EVENT, ChooseImg.class);
		tipIntent.put(TIP_HAS_SUSPECT_USER, SwitchUserActivity.class);

		tipPreKey.put(TIP_IMAGE_DISABLE, PRE_KEY_TIPS_IMAGE_DISABLE);
		tipPreKey.put(TIP_NEWYEAR_EVENT, PRE_KEY_TIPS_NEWYEAR_EVENT);
		tipPreKey.put(TIP_HAS_SUSPECT_USER, PRE_KEY_TIPS_SUSPECT_USER);
	}

	public static void detectShowTips(Activity ctx) {
		for (Tips t : tipMap.values()) {
			if (t.isShowing()) // 不显示出现超过一个的提示框
				return;
		}
		// The suspect-user tip is considered only on a first login with a positive count, and it
		// takes priority over the others.
		if (PropertyArray.isFirstTimeLogin()) {
			int susCount = GlobalValue.getSuspectUserCount();
			if (susCount > 0) {
				// Example: a count of 3 turns "(?0)" into "3"; the filled text is stored back, so
				// later calls find no placeholder and keep the first number.
				setMsgPara(TipsUtil.TIP_HAS_SUSPECT_USER, new String[] { susCount
						+ "" });
				if (TipsUtil.showTipsOnlyOnce(ctx,
						TipsUtil.TIP_HAS_SUSPECT_USER))
					return;
			}
		}
		// A false result means the new-year tip was already recorded, so on non-Wi-Fi networks the
		// image tip is tried next; if the new-year tip was just shown, the method ends here.
		if (!showTipsOnlyOnce(ctx, TipsUtil.TIP_NEWYEAR_EVENT)) {
			if (!NetUtil.isNetworkWifi(ctx)) {
				if (showTipsOnlyOnce(ctx, TipsUtil.TIP_IMAGE_DISABLE))
					return;
			}
		}
	}

	private static void setMsgPara(int tipId, String[] paras) {
		String s = tipMsg.get(tipId);
		for (int i = 0; i < paras.length; i++) {
			// The i-th parameter replaces every "(?i)" marker in the message.
			s = s.replace("(?" + i + ")", paras[i]);
		}
		tipMsg.put(tipId, s);
	}

	/**
	 * @return 是否显示了这条TIP
	 */
	public static boolean showTipsOnlyOnce(Activity ctx, int tip) {
		String preKey = tipPreKey.get(tip);
		// An unknown id has no key and shows nothing. The key is written only after showing, so
		// the tip is skipped whenever that preference is already present.
		if (preKey != null && !PropertyArray.containPreference(preKey)) {
			TipsUtil.showTips(ctx, tip);
			PropertyArray.writePreference(preKey);
			return true;
		}
		return false;
	}

	/**
	 * Shows the tip without checking its preference key, and replaces any earlier Tips stored for
	 * the same id.
	 */
	public static void showTips(Activity ctx, int tip) {
		Tips tips = TipsUtil.getTips(ctx, tip);
		tips.show();
		tipMap.put(tip, tips);
	}

	public static Tips getTips(Activity ctx, int tip) {
		Tips t = new Tips(ctx);
		// The text and the click target come straight from the maps, so an unknown id passes null
		// for both.
		t.setText(tipMsg.get(tip));
		t.setOnClickActivity(tipIntent.get(tip));
		return t;
	}
}
