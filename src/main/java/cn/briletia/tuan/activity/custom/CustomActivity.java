package cn.briletia.tuan.activity.custom;

import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.file.CustomResBuffer;
import cn.briletia.tuan.thread.LoadCustomResThread;
import cn.briletia.tuan.thread.ThreadPool;
import cn.briletia.tuan.util.MethodHandler;
import cn.briletia.tuan.view.MyToast;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page the server describes, at extra_url. The page is a "page" element holding "string"
 * elements (texts a TextView names as "%name") and one view element, written like an Android
 * layout: each tag is a widget, or a view of the app's view package, and its attributes go
 * through the Attr class of its tag. The page is kept once loaded.
 */
public class CustomActivity extends BaseActivity {
	private String url;
	private Map<String, String> strRes = new HashMap<String, String>();
	private FrameLayout content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("extra_url");
		String page = CustomResBuffer.readFile(url);
		if (page != null) {
			show(page);
			return;
		}
		showLoadingDialog(true);
		LoadCustomResThread thread = new LoadCustomResThread(url);
		thread.setSuccessHandler(new MethodHandler<Void>() {
			public void process(Void para) {
				getHandler().post(new Runnable() {
					public void run() {
						postDismissDialog(DIALOG_LOADING);
						show(CustomResBuffer.readFile(url));
					}
				});
			}
		});
		thread.setFailHandler(new MethodHandler<Void>() {
			public void process(Void para) {
				getHandler().post(new Runnable() {
					public void run() {
						postDismissDialog(DIALOG_LOADING);
						MyToast.makeText(CustomActivity.this, R.string.net_connect_error).show();
						finish();
					}
				});
			}
		});
		ThreadPool.executeInQueue(thread);
	}

	@Override
	protected int getLayout() {
		return R.layout.custom_activity;
	}

	@Override
	protected void initElement() {
		super.initElement();
		content = (FrameLayout) findViewById(R.id.fl_content);
	}

	/**
	 * The page's folder, which relative urls in it start from.
	 */
	public String getXmlHostUrl() {
		return url.substring(0, url.lastIndexOf('/') + 1);
	}

	public Map<String, String> getStrRes() {
		return strRes;
	}

	/**
	 * Each view is added to its parent before its attributes are applied, so its layout params
	 * fit the parent.
	 */
	private void show(String page) {
		try {
			XmlPullParser p = Xml.newPullParser();
			// Attribute names keep their prefixes, "android:text".
			p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			p.setInput(new StringReader(page));
			List<ViewGroup> parents = new ArrayList<ViewGroup>();
			parents.add(content);
			float density = getResources().getDisplayMetrics().density;
			for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
				if (e == XmlPullParser.START_TAG) {
					String tag = p.getName();
					if (tag.equals("page")) {
						continue;
					} else if (tag.equals("string")) {
						strRes.put(p.getAttributeValue(null, "name"), p.nextText());
						continue;
					}
					View v = newView(tag);
					AttrView attr = (AttrView) getAttrClass(tag).newInstance();
					attr.setAttributes(p, density);
					parents.get(parents.size() - 1).addView(v);
					attr.setAttrsToView(v);
					parents.add(v instanceof ViewGroup ? (ViewGroup) v : null);
				} else if (e == XmlPullParser.END_TAG && !p.getName().equals("page")) {
					parents.remove(parents.size() - 1);
				}
			}
		} catch (Exception e) {
			MyToast.makeText(this, "页面无法显示").show();
			finish();
		}
	}

	private View newView(String tag) throws Exception {
		Class<?> c;
		try {
			c = Class.forName("cn.briletia.tuan.view." + tag);
		} catch (ClassNotFoundException e) {
			c = Class.forName("android.widget." + tag);
		}
		return (View) c.getConstructor(android.content.Context.class, android.util.AttributeSet.class)
				.newInstance(this, null);
	}

	/**
	 * Attr + tag; an Async view without its own class takes that of the plain view.
	 */
	private Class<?> getAttrClass(String tag) throws ClassNotFoundException {
		try {
			return Class.forName(getClass().getPackage().getName() + ".Attr" + tag);
		} catch (ClassNotFoundException e) {
			return Class.forName(getClass().getPackage().getName() + ".Attr" + tag.replaceFirst("^Async", ""));
		}
	}
}
