/*
 * Composes a text message about one item and sends it to chosen contacts. The starting intent
 * supplies the item's id and type, the prefilled message and whether the date button shows. The
 * contact button round-trips through ContactSelector, whose result replaces the contact list.
 * Sending sends one message per contact, logs the contacts with the message and the item, and
 * closes the screen.
 */
package cn.briletia.tuan.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.util.SDKManager;
import cn.briletia.tuan.log.DataLogManager;
import cn.briletia.tuan.log.LogManager;
import cn.briletia.tuan.model.ContactItem;
import cn.briletia.tuan.model.ModelUtil;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.view.MyToast;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Tells friends about an item by text message: pick contacts, edit the message (optionally
 * inserting a day), send it to each contact.
 */
public class SendSMS extends BaseActivity implements View.OnClickListener {
	/**
	 * Tags the contact selector's result so onActivityResult can recognise it.
	 */
	private static final int REQUEST_SELECT_CONTACT = 101;
	private EditText etContact, etContent;
	/**
	 * Null until the selector first returns; sending treats null and empty alike.
	 */
	private ArrayList<ContactItem> contacts = null;
	/**
	 * With matype, picks the item the log entry is tied to; 0 when the intent carries no id.
	 */
	private int id;
	private MAType matype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getIntent().getIntExtra("extra_id", 0);
		matype = (MAType) getIntent().getSerializableExtra("extra_matype");
		// Uses etContent, so initElement must already have bound it by the time super.onCreate
		// returns.
		etContent.setText(getIntent().getStringExtra("extra_message"));
		if (getIntent().getBooleanExtra("extra_show_insert_time", false))
			findViewById(R.id.bt_insert_time).setVisibility(View.VISIBLE);
	}

	@Override
	protected int getLayout() {
		return R.layout.send_sms;
	}

	@Override
	protected void initElement() {
		super.initElement();
		etContact = (EditText) findViewById(R.id.et_contact);
		etContent = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.ib_contact).setOnClickListener(this);
		findViewById(R.id.bt_insert_time).setOnClickListener(this);
		findViewById(R.id.bt_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		LogManager.log(v);
		switch (v.getId()) {
		case R.id.ib_contact:
			Intent intent = new Intent(this, ContactSelector.class);
			// Passes the current choice, null at first, so the selector can start from it.
			intent.putExtra(ContactSelector.EXTRA_ALREADY_HAVE, contacts);
			startActivityForResult(intent, REQUEST_SELECT_CONTACT);
			break;
		case R.id.bt_insert_time:
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int month, int day) {
					Calendar d = Calendar.getInstance();
					// DatePicker months are zero-based like Calendar's, so they go straight into
					// set; the time of day stays the current one.
					d.set(year, month, day);
					// Inserts at the cursor rather than appending, so the date lands where the
					// user is typing.
					etContent.getText().insert(etContent.getSelectionStart(), ModelUtil.getMMddWeekDay(d.getTime()));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.bt_send:
			String text = etContent.getText().toString();
			// Empty text is checked before contacts, so with both missing only the empty-message
			// toast shows.
			if (text.length() == 0) {
				MyToast.makeText(this, "不能发空短信").show();
			} else if (contacts == null || contacts.size() == 0) {
				MyToast.makeText(this, "请添加联系人").show();
			} else {
				for (ContactItem item : contacts)
					SDKManager.sendTextMessage(item.getPhoneNo(), null, text, null, null);
				DataLogManager.logContact(contacts, text, GlobalValue.getMActivityById(matype, id));
				MyToast.makeText(this, "短信已发送").show();
				finish();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SELECT_CONTACT && resultCode == RESULT_OK) {
			// Replaces the earlier choice rather than merging; each name is followed by a
			// semicolon, so contacts A and B show as A;B;.
			contacts = (ArrayList<ContactItem>) data.getSerializableExtra(ContactSelector.RESULT_DATA_SELECTED);
			StringBuilder sb = new StringBuilder();
			for (ContactItem c : contacts)
				sb.append(c.getName()).append(';');
			etContact.setText(sb);
		}
	}
}
