/*
 * Final step of the greeting flow. It takes the image URL and the message from the intent and asks
 * GetShortUrlTask to shorten the link to a greeting page for that image. Either outcome puts a
 * "祝福图片:" link line in front of the message in the content box. The user picks contacts through
 * ContactSelector. Sending checks the text and the contacts, and, if any SNS network or cbBd is
 * checked, uploads a Feed first. It then opens LotteryDraw, hands the text to
 * IntentUtil.sendMessage for the contacts' numbers, and finishes.
 */
package cn.briletia.tuan.activity.newyear;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.ContactSelector;
import cn.briletia.tuan.activity.adapter.SNSChooseAdapter;
import cn.briletia.tuan.activity.util.IntentUtil;
import cn.briletia.tuan.asynctask.GetShortUrlTask;
import cn.briletia.tuan.asynctask.StatusUploadTask;
import cn.briletia.tuan.log.LogManager;
import cn.briletia.tuan.model.ContactItem;
import cn.briletia.tuan.model.Feed;
import cn.briletia.tuan.model.SNSProfile;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;
import cn.briletia.tuan.util.Utils;
import cn.briletia.tuan.view.MyToast;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ChooseContacts extends NYBaseActivity {
	private Button btSend;
	private Button btCancel;
	private EditText etContacts;
	private EditText etContent;
	private ListView snsList;
	private SNSChooseAdapter snsAdapter;
	private ImageButton btAddContacts;
	private CheckBox cbBd;
	
	public static final String EXTRA_MESSAGE = "extra_message";
	public static final String EXTRA_URL = "extra_url";
	private String url;
	private String newUrl;
	private String message;
	private ArrayList<ContactItem> contacts = null;
	/**
	 * This code matches the contact picker's reply in onActivityResult.
	 */
	public static final int REUQEST_SELECT_CONTACT = 101;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// newUrl starts equal to url. If shortening fails, the link line uses url, and the replace
		// in onClick still finds and strips it.
		newUrl = url = getIntent().getStringExtra(EXTRA_URL);
		message = getIntent().getStringExtra(EXTRA_MESSAGE);
		// The whole greeting-page address, including its image parameter, is encoded as the value
		// of the url= parameter.
		String append = "url=" + URLEncoder.encode("http://greeting.example/matrix/sns/greeting.jsp?image=" + url);
		GetShortUrlTask task = new GetShortUrlTask(this, append);
		task.setOnExecuteSuccessHandler(new MethodHandler<String>() {
			@Override
			public void process(String para) {
				newUrl = para;
				// The short URL is stored in newUrl, so onClick removes exactly this line from the
				// feed text.
				message = "祝福图片:"+newUrl+"\n"+message;
				if(message != null && message.length() > 0)
					etContent.setText(message);
			}
		});
		
		task.setOnExecuteFailHander(new MethodHandler<String>(){
			public void process(String para){
				message = "祝福图片:"+url+"\n"+message;
				if(message != null && message.length()>0)
					etContent.setText(message);
			}
		});
		task.execute();
		initSNSList();
	}

	protected void initElement() {
		super.initElement();
		btSend = (Button) findViewById(R.id.bt_send);
		btCancel = (Button) findViewById(R.id.bt_cancel);
		btAddContacts = (ImageButton) findViewById(R.id.ib_contact);
		etContacts = (EditText) findViewById(R.id.et_contact);
		etContent = (EditText) findViewById(R.id.et_content);
		snsList = (ListView) findViewById(R.id.lv_sns);
		cbBd = (CheckBox) findViewById(R.id.cb_bd);
		btSend.setOnClickListener(this);
		btCancel.setOnClickListener(this);
		btAddContacts.setOnClickListener(this);
	}

	private void initSNSList() {
		SNSProfile snsProfile = GlobalValue.getSNSProfile();
		// With no profile, snsAdapter stays null, and onClick then treats the network list as
		// empty.
		if (snsProfile != null) {
			snsAdapter = new SNSChooseAdapter(this,
					GlobalValue.getSNSProfile());
			snsList.setAdapter(snsAdapter);
			Utils.setListViewHeightBasedOnChildren(snsList);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btSend) {
			// content is kept as typed, link line included, for the text message. The feed text is
			// cleaned separately below.
			final String content = etContent.getText().toString();
			int length = content.length();
			// Empty texts and texts over 1000 characters are rejected.
			if (length == 0) {
				MyToast.makeText(this, "不能发空短信").show();
				return;
			} else if (length > 1000) {
				MyToast.makeText(this, "短信最多1000个字").show();
				return;
			} else if(contacts == null || contacts.size() == 0){
				MyToast.makeText(this, "请添加联系人").show();
				return;
			}else {
				// Without an SNS profile there is no list, and no network is checked.
				boolean[] checked = snsAdapter == null ? new boolean[0] : snsAdapter.getSnsChecked();
				boolean snsChecked = false;
				for (boolean b : checked) {
					snsChecked |= b;
				}
				// If no network is checked and cbBd is off, there is no upload and the message is
				// sent at once. onSendMessage runs only from the upload's success handler, so a
				// failed upload sends nothing.
				if (snsChecked || cbBd.isChecked()) {
					String feedText= etContent.getText().toString();
					// The link line is removed because the image URL travels in the Feed by
					// itself. For example, "祝福图片:s\nHappy" with newUrl "s" becomes "Happy".
					feedText =  feedText.replace("祝福图片:"+newUrl+"\n", "");
					Feed feed = new Feed(feedText, url, checked,cbBd.isChecked());
					StatusUploadTask task = new StatusUploadTask(this, feed);
					task.setCodeMsg(1, "分享成功");
					task.setOnExecuteSuccessHandler(new MethodHandler<Object>() {
						public void process(Object para) {
							onSendMessage(content);
						}
					});
					task.execute();
				} else
					onSendMessage(content);
			}
		} else if (v == btCancel) {
			finish();
		} else if (v == btAddContacts) {
			Intent intent = new Intent(this,ContactSelector.class);
			// The current list, null before any pick, goes to the picker under extra_already_have.
			intent.putExtra("extra_already_have", contacts);
			startActivityForResult(intent, REUQEST_SELECT_CONTACT);
		} else {
			super.onClick(v);
		}
		// Every click that gets this far is logged. The validation branches return early and skip
		// it.
		LogManager.log(v);
	}

	/**
	 * LotteryDraw is started with the contacts before the message is handed off and this screen
	 * closes.
	 */
	private void onSendMessage(final String content) {
		Intent intent = new Intent(this, LotteryDraw.class);
		intent.putExtra("extra_contacts", contacts);
		startActivity(intent);
		IntentUtil.sendMessage(this, getAddress(), content);
		this.finish();
	}

	/**
	 * Joins the contacts' phone numbers, each followed by ";". For example, numbers 111 and 222
	 * give "111;222;", and no contacts give "".
	 */
	private String getAddress() {
		if (contacts != null) {
			StringBuffer sb = new StringBuffer();
			for (ContactItem c : contacts) {
				sb.append(c.getPhoneNo() + ";");
			}
			return sb.toString();
		} else
			return "";
	}

	@Override
	protected int getLayout() {
		return R.layout.choose_contacts;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REUQEST_SELECT_CONTACT) {
			if (resultCode == RESULT_OK) {
				// A successful pick replaces the whole contact list, and the box shows the names
				// joined the same way. A cancelled pick leaves the previous list in place.
				contacts = (ArrayList<ContactItem>) data.getSerializableExtra("result_data_selected");
				StringBuffer sb = new StringBuffer();
				for (ContactItem c : contacts) {
					sb.append(c.getName() + ";");
				}
				etContacts.setText(sb.toString());
			}
		}
	}
}
