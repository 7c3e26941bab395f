/*
 * Applies custom-namespace image attributes to an AsyncImageView: loading background, image URL
 * and scale type. The inherited RelativeLayout and base view attributes are applied last.
 */
package cn.briletia.tuan.activity.custom;

import android.view.View;

import cn.briletia.tuan.view.AsyncImageView;

public class AttrAsyncImageView extends AttrRelativeLayout
{
    public Ref avatar_loadingBackground;
    public MyScaleType avatar_scaleType;
    public String avatar_imageUrl;



    public void setAttrsToView(View v)
    {
        AsyncImageView aiv = (AsyncImageView) v;

        if (avatar_loadingBackground != null)
            aiv.setLoadingBackground(avatar_loadingBackground.v);

        if (avatar_imageUrl != null)
        {
            CustomActivity context = ((CustomActivity) v.getContext());
            // A relative URL gets the activity's host URL prepended and the field is overwritten,
            // e.g. "img/a.png" becomes host + "img/a.png"; the view's context must be a
            // CustomActivity.
            if (!avatar_imageUrl.startsWith("http://") && !avatar_imageUrl.startsWith("https://"))
                avatar_imageUrl = context.getXmlHostUrl() + avatar_imageUrl;
            // Inside an async scroll the URL is only stored, without loading; otherwise loading
            // starts at once.
            if (aiv.isInAsyncScroll())
                aiv.setImageUrl(avatar_imageUrl);
            else
                aiv.setImageUrlAndLoad(avatar_imageUrl);
        }

        if (avatar_scaleType != null)
            aiv.setScaleType(avatar_scaleType.getScaleType());

        super.setAttrsToView(v);
    }
}
