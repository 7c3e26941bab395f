/*
 * Binds a list of statuses with profiles to list rows. Each row shows the poster's name, a
 * relative time, the description, a comment count, an optional type label in a color chosen by
 * type, an image marker and the poster's head image. The row count is cached and refreshed only in
 * notifyDataSetChanged. A constructor flag fixes whether rows show the creation time or the last
 * time.
 */
package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.util.ColorUtils;
import cn.briletia.tuan.model.StatusWithProfile;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.view.AsyncImageView;

import java.util.List;

public class StatusAdapter extends BaseAdapter
{
    private Activity context;
    private List<StatusWithProfile> list = null;
    private boolean showCreateTime = false;

    public StatusAdapter(Activity context, List<StatusWithProfile> profiles)
    {
        // Defaults to showing the last time rather than the creation time.
        this(context,profiles,false);
    }

    public StatusAdapter(Activity context, List<StatusWithProfile> profiles, boolean showCreateTime)
    {
        this.context = context;
        this.list = profiles;
        this.showCreateTime = showCreateTime;
    }
    // The list may grow on a task's thread; the rows shown change only when the adapter is
    // notified, as a ListView requires.
    private int count = -1;

    @Override
    public void notifyDataSetChanged()
    {
        // The size is captured before the base call, so observers that query getCount during the
        // notification already see the new size.
        count = list.size();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // A count of -1 means the size has not been read yet; the first call caches it, e.g. a
        // 5-item list reports 5 until the next notify, even if items are added meanwhile.
        return count < 0 ? count = list.size() : count;
    }

    @Override
    public Object getItem(int position)
    {
        // Positions outside the cached count give null rather than reaching into the live list.
        return position >=0 && position < getCount() ? list.get(position): null;
    }

    @Override
    public long getItemId(int position)
    {
        return getItem(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = context.getLayoutInflater()
                    .inflate(R.layout.listitem_status, null);
            convertView.setId(position + 10000);
        }

        StatusWithProfile status = list.get(position);

        TextView tvName = (TextView)convertView.findViewById(R.id.tv_name);
        TextView tvTime = (TextView)convertView.findViewById(R.id.tv_time);
        TextView tvDesc = (TextView)convertView.findViewById(R.id.tv_desc);
        TextView tvCommentCount = (TextView)convertView.findViewById(R.id.tv_comment_count);
        TextView tvDetails = (TextView)convertView.findViewById(R.id.tv_detail);

        tvCommentCount.setText("评论(" + String.valueOf(status.getCommentCount()) + ")");

        // A status from the user's own profile shows a fixed label instead of the user name.
        if (status.getProfile().isMineProfile())
            tvName.setText("我");
        else
            tvName.setText(status.getUserName());

        if (showCreateTime)
            tvTime.setText(status.getCreateTimePastTimeStr());
        else
            tvTime.setText(status.getLastTimePastTimeStr());

        tvDesc.setText(status.getDesc());

        MAType mType = status.getAType();
        // The type label appears only when the id is not -1 and a type is present; otherwise it is
        // cleared so a recycled row keeps no stale label.
        if (status.getAId() != -1 && mType != null)
        {
            tvDetails.setText(mType.getCnName());
            tvDetails.setTextColor(ColorUtils.getColorFromMAType(mType));
        }
        else
            tvDetails.setText("");

        ImageView iv2 = (ImageView)convertView.findViewById(R.id.iv_2);

        if (status.isStatusContainImg())
            iv2.setVisibility(View.VISIBLE);
        else
            iv2.setVisibility(View.GONE);

        AsyncImageView iv = (AsyncImageView) convertView.findViewById(R.id.async_iv);

        // A head image that is already loaded is used directly; otherwise the view loads it from
        // the URL.
        Bitmap bt = status.getUserHeadImg();

        if (bt != null)
            iv.setImageBitmap(bt);
        else
            iv.setImageUrlAndLoad(status.getUserHeadImgUrl());

        return convertView;
    }
}
