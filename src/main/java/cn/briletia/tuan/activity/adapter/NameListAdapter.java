/*
 * Offers the distinct names of a profile's valid SNS accounts as single-choice radio rows, and
 * writes the chosen name into the given EditText. Names are gathered once, in the constructor, so
 * the row count is fixed afterwards. Each bind first restores the row's checked state with the
 * listener detached, then attaches a listener that unchecks every other known button and records
 * the choice.
 */
package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.briletia.tuan.R;
import cn.briletia.tuan.model.SNSAccount;
import cn.briletia.tuan.model.SNSProfile;

import java.util.ArrayList;
import java.util.List;

public class NameListAdapter extends BaseAdapter {
	private Activity ctx;
	private LayoutInflater inflater;
	private EditText etName;
	private List<RadioButton> rbList = new ArrayList<RadioButton>();
	private List<String> nameList = new ArrayList<String>();
	/**
	 * -1 means no row is chosen, so no button starts checked.
	 */
	private int checkedPosition = -1;

	public NameListAdapter(Activity ctx, SNSProfile snsProfile, EditText etName) {
		this.ctx = ctx;
		this.inflater = ctx.getLayoutInflater();
		this.etName = etName;
		if(snsProfile == null)
			return;
		// Duplicate names collapse, so two accounts both named X give a single row, listed in the
		// order it first appears.
		for (SNSAccount account : snsProfile.getSNSAccounts()) {
			if (account != null && account.valid()
					&& !nameList.contains(account.getName()))
				nameList.add(account.getName());
		}
	}

	@Override
	public int getCount() {
		return nameList.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end gives null, and the button then keeps whatever text it
		// had.
		return position < nameList.size() ? nameList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.listitem_name, null);
		final RadioButton rb = (RadioButton) convertView
				.findViewById(R.id.radiobutton);
		final String name = (String) getItem(position);
		if (name != null) {
			rb.setText(name);
		}
		// Every distinct button seen is kept, so unchecking reaches off-screen rows that are still
		// in memory.
		if (!rbList.contains(rb))
			rbList.add(rb);
		// A reused button shows whether its new name is the one chosen, before the new listener.
		rb.setOnCheckedChangeListener(null);
		rb.setChecked(position == checkedPosition);
		rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					for (int i = 0; i < rbList.size(); i++) {
						if (!rbList.get(i).equals(buttonView))
							rbList.get(i).setChecked(false);
						else
							rbList.get(i).setChecked(true);
					}
					checkedPosition = position;
					String s = (String) getItem(position);
					if (s != null) {
						// The edit text gets the name only when a row is checked, not when it is
						// unchecked, so the last choice stays in the field.
						etName.setText(s);
					}
				}
			}
		});
		return convertView;
	}
}
