/*
 * Applies the base view attributes, then an ImageView's scale type and a drawable resource as its
 * image.
 */
package cn.briletia.tuan.activity.custom;

import android.view.View;
import android.widget.ImageView;

import cn.briletia.tuan.util.GlobalValue;

public class AttrImageView extends AttrView
{
    public Ref android_src;
    public MyScaleType android_scaleType;

    public void setAttrsToView(View v)
    {
        super.setAttrsToView(v);

        ImageView iv = (ImageView) v;
        if (android_scaleType != null)
            iv.setScaleType(android_scaleType.getScaleType());
        // The source is a drawable resource id resolved through the application context's
        // resources.
        if (android_src != null)
            iv.setImageDrawable(GlobalValue.getContext().getResources().getDrawable(android_src.v));
    }
}
