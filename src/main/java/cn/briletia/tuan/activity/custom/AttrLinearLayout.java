/*
 * Applies the base view attributes, then a LinearLayout's gravity and orientation. The orientation
 * is parsed from its attribute string by a nested MyEnum subclass.
 */
package cn.briletia.tuan.activity.custom;

import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

public class AttrLinearLayout extends AttrView
{
    public MyGravity android_gravity;
    public MyOrientation android_orientation;

    public void setAttrsToView(View v)
    {
        // Base attributes come first, so layout params and padding are in place before gravity and
        // orientation.
        super.setAttrsToView(v);
        LinearLayout ll = (LinearLayout)v;

        if (android_gravity != null)
            ll.setGravity(android_gravity.getV());

        if (android_orientation != null)
            ll.setOrientation(android_orientation.getV());
    }

    /**
     * Maps only "vertical" and "horizontal" to LinearLayout constants; any other string gets null
     * from the map.
     */
    static class MyOrientation extends MyEnum
    {
        private static HashMap<String, Integer> StrToAttr = new HashMap<String, Integer>();

        static
        {
            StrToAttr.put("vertical", LinearLayout.VERTICAL);
            StrToAttr.put("horizontal", LinearLayout.HORIZONTAL);
        }

        public MyOrientation(String s)
        {
            super(s);
        }

        @Override
        protected Integer getValue(String s)
        {
            return StrToAttr.get(s);
        }
    }
}
