/*
 * Reads every phone-number row from the contacts provider, sorted by display name, into two
 * parallel lists: contacts holds the items and names the shown text, so row i of the list view is
 * contacts.get(i). Rows found in the extra_already_have list start checked. The confirm button
 * returns the checked items as result_data_selected and closes.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.model.ContactItem;

import java.util.ArrayList;

/**
 * Picks phone contacts that have a number; the ones already picked start checked.
 */
public class ContactSelector extends BaseActivity {
	public static final String EXTRA_ALREADY_HAVE = "extra_already_have";
	public static final String RESULT_DATA_SELECTED = "result_data_selected";
	private ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();
	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> names = new ArrayList<String>();
		// One row per phone number, so a contact with two numbers shows twice; a null cursor
		// leaves both lists empty.
		Cursor c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		if (c != null) {
			while (c.moveToNext()) {
				contacts.add(new ContactItem(c.getString(0), c.getString(1)));
				names.add(c.getString(0) + "  " + c.getString(1));
			}
			c.close();
		}
		// listview is set in initElement, which has to have run before this line.
		listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		// contains compares with ContactItem's equals, so a match needs equal items rather than
		// the same object; with no extra, nothing starts checked.
		ArrayList<ContactItem> have = (ArrayList<ContactItem>) getIntent().getSerializableExtra(EXTRA_ALREADY_HAVE);
		for (int i = 0; have != null && i < contacts.size(); i++)
			listview.setItemChecked(i, have.contains(contacts.get(i)));
	}

	@Override
	protected int getLayout() {
		return R.layout.contact_selector;
	}

	@Override
	protected void initElement() {
		super.initElement();
		listview = (ListView) findViewById(R.id.listview);
		listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ArrayList<ContactItem> selected = new ArrayList<ContactItem>();
				// Walks contacts by index, relying on row i of the list matching contacts.get(i).
				for (int i = 0; i < contacts.size(); i++)
					if (listview.isItemChecked(i))
						selected.add(contacts.get(i));
				setResult(RESULT_OK, new Intent().putExtra(RESULT_DATA_SELECTED, selected));
				finish();
			}
		});
	}
}
