/*
 * Builds platform intents and starts them from the given Activity: a map view of a location, the
 * dialer, a browser, an image viewer, an SMS composer, and the slide activity for a MAType. The
 * helpers keep no state and do not call one another.
 */
package cn.briletia.tuan.activity.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.briletia.tuan.activity.SlideDamaiActivity;
import cn.briletia.tuan.activity.SlideDianpinActivity;
import cn.briletia.tuan.activity.SlideDoubanActivity;
import cn.briletia.tuan.activity.SlideGroupOnActivity;
import cn.briletia.tuan.activity.SlideMTimeActivity;
import cn.briletia.tuan.location.Location;
import cn.briletia.tuan.model.enumeration.MAType;

import java.io.File;

public class IntentUtil {

	public static void startGoogleMap(Activity context, Location loc) {
		// A null location starts nothing; the query is sent as "latitude,longitude".
		if (loc != null) {
			Intent intent = new Intent(
					Intent.ACTION_VIEW,
					Uri
							.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q="
									+ loc.getLatitude() + ","
									+ loc.getLongitude()));
			context.startActivity(intent);
		}
	}

	public static void startPhoneCall(Activity context, String tel) {
		if (tel == null || tel.length() == 0)
			return;
		// The length check above runs before trimming, so a blank string passes it and ends up
		// dialing an empty number.
		tel = tel.trim();
		int length = tel.length();
		
		// 只取第一个号码：遇到非数字且非'-'的字符即停止
		int i = 0;
		// Example: "010-8888/139" stops at '/' with i = 8, giving "010-8888", which becomes
		// "0108888" once hyphens are removed; a leading non-digit gives an empty number.
		while (i < length) {
			char breakChar = tel.charAt(i);
			if (breakChar != '-' && !(breakChar >= '0' && breakChar <= '9'))
				break;
			i++;
		}
		String firstTel = tel.substring(0, i).replace("-", "");
		Intent dialintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ firstTel));
		context.startActivity(dialintent);
	}

	public static void startWeb(Activity context, String url) {
		// Any exception from parsing or starting the activity, such as no handler for the URL, is
		// swallowed, and a null url does nothing.
		try {
			if (url != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(intent);
			}
		} catch (Exception e) {
			// do nothing
		}
	}

	public static void startImg(Activity context, File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		context.startActivity(intent);
	}

	public static void sendMessage(Activity context, String address,
			String content) {
		// The address is appended without encoding, and the message text travels in the "sms_body"
		// extra.
		Uri uri = Uri.parse("smsto:" + address);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", content);
		context.startActivity(it);
	}
	
	/**
	 * Constants with no matching case return null, so callers must check before starting the
	 * intent.
	 */
	public static Intent getSildeIntent(Activity context, MAType type){
		Intent intent = null;
		switch (type) {
		case MTime:
			intent = new Intent(context , SlideMTimeActivity.class);
			break;
		case Damai:
			intent = new Intent(context , SlideDamaiActivity.class);
			break;
		case Dianpin:
			intent = new Intent(context , SlideDianpinActivity.class);
			break;
		case GroupOn:
			intent = new Intent(context , SlideGroupOnActivity.class);
			break;
		case Douban:
			intent = new Intent(context , SlideDoubanActivity.class);
			break;
		default:
			break;
		}
		return intent;
	}
}
