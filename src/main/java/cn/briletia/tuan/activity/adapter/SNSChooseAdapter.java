/*
 * Shows one checkbox row per SNS category, each naming a site to sync to with that site's icon.
 * Ticks are recorded in a boolean array indexed by category, which getSnsChecked returns directly.
 * Ticking a category with no account runs the login dialog first, and the box is ticked again only
 * from the dialog's success handler.
 */
package cn.briletia.tuan.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.model.SNSProfile;
import cn.briletia.tuan.model.enumeration.SNSCategory;
import cn.briletia.tuan.util.MethodHandler;
import cn.briletia.tuan.view.dialog.SnsLogInOutDialogBuilder;

public class SNSChooseAdapter extends BaseAdapter {
	private BaseActivity ctx;
	private SNSProfile profile;
	private boolean[] isSnsChecked;
	
	public SNSChooseAdapter(BaseActivity context, SNSProfile profile) {
		this.profile = profile;
		this.ctx = context;
		// Sized once from the category count; getCount is constant, so it always matches the rows.
		isSnsChecked = new boolean[getCount()];
	}
	
	/**
	 * Returns the live array itself, so later ticks show up in an array already fetched.
	 */
	public boolean[] getSnsChecked() {
		return isSnsChecked;
	}

	@Override
	public int getCount() {
		return SNSCategory.CategoryCount;
	}

	@Override
	public Object getItem(int position) {
		// Position doubles as the category index into the account array, as getView does with
		// getCategoryByIndex.
		return profile.getSNSAccounts()[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ctx.getLayoutInflater().inflate(R.layout.listitem_sns_choose,
					null);
		}
		
		TextView tvSNSName = (TextView) convertView.findViewById(R.id.tv_snsname);
		CheckBox cbSelected = (CheckBox) convertView.findViewById(R.id.cb_1);
		
		SNSCategory cate = SNSCategory.getCategoryByIndex(position);
		tvSNSName.setCompoundDrawablesWithIntrinsicBounds(
				ctx.getResources().getDrawable(cate.getIcon()), null, null, null);
		tvSNSName.setText("同步到" + cate.getName());
		// The listener is replaced on every bind, so a reused box updates the category it is bound
		// to now.
		initCBSelected(cbSelected, cate);
		
		return convertView;
	}

	private void initCBSelected(final CheckBox cbSelected, final SNSCategory cate) {
		cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Recorded before the login check. The setChecked(false) below fires this listener
				// again with false, which clears the entry back to false.
				isSnsChecked[cate.index()] = isChecked;
				// not logged in to this SNS yet: uncheck and check again only after login
				if (profile.getSNSAccount(cate) == null && isChecked) {
					buttonView.setChecked(false);
					new SnsLogInOutDialogBuilder(ctx).createLoginDialog(cate,
							new MethodHandler<Object>() {
								@Override
								public void process(Object para) {
									// Re-checking fires the listener again. If the account now
									// exists, the entry becomes true; if it does not, the dialog
									// opens once more.
									cbSelected.setChecked(true);
								}
							});
				}
			}
		});
	}
}
