/*
 * Applies the base view attributes, then gravity to a RelativeLayout; AttrAsyncImageView builds on
 * this class.
 */
package cn.briletia.tuan.activity.custom;

import android.view.View;
import android.widget.RelativeLayout;

public class AttrRelativeLayout extends AttrView
{
    public MyGravity android_gravity;

    public void setAttrsToView(View v)
    {
        super.setAttrsToView(v);

        RelativeLayout rl = (RelativeLayout)v;

        if (android_gravity != null)
            rl.setGravity(android_gravity.getV());
    }
}
