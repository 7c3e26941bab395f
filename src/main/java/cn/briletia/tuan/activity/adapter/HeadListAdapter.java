/*
 * Lists one row per valid bound SNS account plus one extra row, and keeps the chosen row's post
 * bitmap and head URL in a shared UrlBitmap. getItem walks the account array and skips null or
 * invalid entries, so a row past the last valid account maps to null and is drawn as a text row
 * instead of an avatar. getView loads each row, copies the chosen row's data into ub, and sets a
 * listener that keeps only one radio button checked. Callers read the result through getUrlBitmap
 * after the user has chosen.
 */
package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.model.SNSAccount;
import cn.briletia.tuan.model.SNSProfile;
import cn.briletia.tuan.model.UrlBitmap;
import cn.briletia.tuan.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class HeadListAdapter extends BaseAdapter {
	/**
	 * The result of the choice; it starts with null image and URL and is overwritten in place, so
	 * a holder of this object sees later changes.
	 */
	private UrlBitmap ub;
	private SNSProfile snsProfile;
	private LayoutInflater inflater;
	/**
	 * Every radio button bound so far, each held once, so that a tap can uncheck the others.
	 */
	private List<RadioButton> rbList = new ArrayList<RadioButton>();
	private int checkedPosition = 0;

	public HeadListAdapter(Activity ctx, SNSProfile profile) {
		this.snsProfile = profile;
		this.inflater = ctx.getLayoutInflater();
		ub = new UrlBitmap(null, null);
	}

	public UrlBitmap getUrlBitmap() {
		return ub;
	}

	@Override
	public int getCount() {
		// With a null profile the list still has one row, and getItem gives null for it, so it is
		// a text row.
		return snsProfile == null ? 1 : (snsProfile.getBoundCount() + 1);
	}

	@Override
	public Object getItem(int position) {
		// The n-th valid account answers position n. With accounts [A valid, null, B valid],
		// position 1 skips A (pos goes from 1 to 0), passes the null entry and returns B.
		if (position < getCount() && snsProfile != null) {
			int pos = position;
			for (SNSAccount account : snsProfile.getSNSAccounts()) {
				if (account != null && account.valid()) {
					if (pos == 0) {
						return account;
					} else {
						pos--;
					}
				}
			}
			// Positions past the valid accounts map to null; getView then hides the image and
			// shows the text view.
			return null;
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_head, null);
		}

		final RadioButton rb = (RadioButton) convertView
				.findViewById(R.id.radiobutton);
		final TextView tv = (TextView) convertView
				.findViewById(R.id.textview);
		final AsyncImageView ivHead = (AsyncImageView) convertView
				.findViewById(R.id.async_iv);

		// The cast accepts null, which marks the extra row.
		final SNSAccount account = (SNSAccount) getItem(position);

		if (account != null) {
			ivHead.setVisibility(View.VISIBLE);
			tv.setVisibility(View.GONE);
			ivHead.setImageUrlAndLoad(account.getHeadUrl());
		} else {
			ivHead.setVisibility(View.GONE);
			tv.setVisibility(View.VISIBLE);
		}

		// The chosen row, row 0 until a tap, is re-checked on every bind, and its data is copied
		// into ub so that ub matches the choice before any tap and after a redraw.
		if (position == checkedPosition) {
			rb.setChecked(true);
			if (account != null) {
				ub.setImg(account.getPostBitmap());
				ub.setUrl(account.getHeadUrl());
			} else {
				ub.setImg(null);
				ub.setUrl(null);
			}
		}

		if (!rbList.contains(rb)) {
			rbList.add(rb);
		}

		rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// The loop variable hides the outer rb. Unchecking the other buttons fires
					// their listeners with false, and those listeners do nothing.
					for (RadioButton rb : rbList) {
						if (!rb.equals(buttonView)) {
							rb.setChecked(false);
						} else {
							rb.setChecked(true);
						}
					}

					// Position is captured per bind, so a reused view reports the row it was last
					// bound to.
					checkedPosition = position;
					SNSAccount sns = (SNSAccount) getItem(position);
					if (sns != null) {
						ub.setImg(sns.getPostBitmap());
						ub.setUrl(sns.getHeadUrl());
					} else {
						ub.setImg(null);
						ub.setUrl(null);
					}
				}
			}
		});

		return convertView;
	}

}
