/*
 * Casts to ScrollView first, so a view of any other type throws before any base attribute is
 * applied.
 */
package cn.briletia.tuan.activity.custom;

import android.view.View;
import android.widget.ScrollView;

public class AttrScrollView extends AttrView
{
    public void setAttrsToView(View v)
    {
        ScrollView view = (ScrollView) v;
        super.setAttrsToView(v);
    }
}
