/*
 * Shows one row per SNS category with its icon, its name and a check box that reflects whether the
 * shared profile holds an account for that category. Clicking the box opens a login or logout
 * dialog for the category. The dialog gets a handler that resets the box from the profile's
 * current state, so every row reads the profile again rather than keeping its own flag.
 */
package cn.briletia.tuan.activity.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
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

public class SNSListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private BaseActivity ctx;
    private Resources res;
    private SNSProfile profile;

    public SNSListAdapter(BaseActivity context, SNSProfile profile)
    {
        this.profile = profile;
        this.inflater = context.getLayoutInflater();
        this.ctx = context;
        this.res = context.getResources();
    }

    @Override
    public int getCount()
    {

        // The row count is the fixed category count, and getItem indexes the profile's account
        // array by row position, so that array needs at least this many slots.
        return SNSCategory.CategoryCount;
    }

    @Override
    public Object getItem(int position)
    {

        return profile.getSNSAccounts()[position];
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.listitem_sns, null);

        TextView tvSNSName = (TextView)convertView.findViewById(R.id.tv_snsname);
        CheckBox cbBind = (CheckBox)convertView.findViewById(R.id.cb_bind);

        // The row position doubles as the category index, so rows follow SNSCategory's index
        // order.
        SNSCategory cate = SNSCategory.getCategoryByIndex(position);

        tvSNSName.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(cate.getIcon()), null, null, null);
        tvSNSName.setText(cate.getName());

        // Listeners are replaced on every bind, so a recycled row's box drops the handlers of the
        // category it showed before.
        initCBBind(cbBind, cate);

        return convertView;
    }

    private void initCBBind(final CheckBox cbBind, final SNSCategory cate)
    {
        // The label follows the checked state, so each programmatic setChecked below also rewrites
        // the text.
        cbBind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                    buttonView.setText("绑定");
                else
                    buttonView.setText("取消绑定");
            }
        });
        // 用来使该CheckBox通过program而不是因点击而更改的事件处理器
        final MethodHandler<Object> refreshHandler = new MethodHandler<Object>()
        {
            @Override
            public void process(Object para)
            {
                cbBind.setChecked(profile.getSNSAccount(cate) == null);
            }
        };
        cbBind.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A CheckBox click has already toggled the box before onClick runs, so toggling
                // again keeps the old state until the dialog's handler sets it from the profile.
                cbBind.toggle();  //当前状态改变

                // The dialog is chosen from the profile, not from the box: with no account the
                // login dialog opens, and with an account the logout dialog opens.
                if (profile.getSNSAccount(cate) == null)
                    (new SnsLogInOutDialogBuilder(ctx)).createLoginDialog(cate, refreshHandler);
                else
                    (new SnsLogInOutDialogBuilder(ctx)).createLogoutDialog(cate, refreshHandler);
            }
        });
        // Two opposite calls mean the second always changes the state, so the listener fires and
        // the label is written even on a fresh box; the box ends checked exactly when no account
        // exists, as refreshHandler sets it.
        cbBind.setChecked(profile.getSNSAccount(cate) != null);
        cbBind.setChecked(profile.getSNSAccount(cate) == null);
    }
}
