/*
 * Holds text view attributes from the android namespace and applies them to a TextView after the
 * base view attributes. Each attribute applies only when it is set: non-null for object fields and
 * positive for int fields, so a zero keeps the view's own value. Auto-link values are parsed from
 * strings by a nested MyEnum subclass.
 */
package cn.briletia.tuan.activity.custom;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import cn.briletia.tuan.util.GlobalValue;

import java.util.HashMap;

// @formatter:off
public class AttrTextView extends AttrView
{
    public String android_text;
    public int android_textSize = 0;
    public RefOrInt android_textColor;
    public int android_lines = 0;
    public int android_lineSpacingExtra = 0;
    public MyAutoLink android_autoLink;
    public Ref android_drawableTop;
    public Ref android_drawableRight;
    public Ref android_drawableBottom;
    public Ref android_drawableLeft;
    public MyGravity android_gravity;
    public int android_drawablePadding = 0;

    /**
     * Maps the five listed names to Linkify masks; any other name, including a combined one, gets
     * null.
     */
    static class MyAutoLink extends MyEnum
    {
        private static HashMap<String, Integer> StrToAttr = new HashMap<String, Integer>();
        static
        {
            StrToAttr.put("all", Linkify.ALL);
            StrToAttr.put("email", Linkify.EMAIL_ADDRESSES);
            StrToAttr.put("map", Linkify.MAP_ADDRESSES);
            StrToAttr.put("phone", Linkify.PHONE_NUMBERS);
            StrToAttr.put("web", Linkify.WEB_URLS);
        }

        public MyAutoLink(String s)
        {
            super(s);
        }

        @Override
        protected Integer getValue(String s)
        {
            return StrToAttr.get(s);
        }
    }

    @SuppressWarnings("deprecation")
	public void setAttrsToView(View v)
    {
        super.setAttrsToView(v);

        TextView tv = (TextView)v;
        if (android_text != null)
        {
            // A leading "%" makes the rest a key into the activity's string table, e.g. "%title"
            // looks up "title", and the found text is rendered as HTML; other text is set as it
            // is.
            if (android_text.startsWith("%"))
            {
                String name = android_text.substring(1);
                String text = ((CustomActivity)v.getContext()).getStrRes().get(name);
                tv.setText(Html.fromHtml(text));
            }
            else
                tv.setText(android_text);
        }
        if(android_textSize > 0) tv.setTextSize(android_textSize);
        if (android_textColor != null)
        {
        	// When isRef is set, the value is a color resource id resolved through application
        	// resources; otherwise it is used as the color itself.
        	int color = android_textColor.v;
        	if (android_textColor.isRef){
        		Resources res = GlobalValue.getContext().getResources();
        		color = res.getColor(color);
        	}
        	ColorStateList state = ColorStateList.valueOf(color);
            tv.setTextColor(state);
        }
        if (android_lines > 0) tv.setLines(android_lines);
        if (android_autoLink != null) tv.setAutoLinkMask(android_autoLink.getV());
        // The extra spacing uses a multiplier of 1, so each line grows by exactly this amount.
        if (android_lineSpacingExtra > 0) tv.setLineSpacing(android_lineSpacingExtra, 1.0f);
        // Setting any one side replaces all four compound drawables; an unset side passes 0
        // through getDrawRes, which means no drawable.
        if (android_drawableTop != null || android_drawableBottom != null || android_drawableLeft != null || android_drawableRight != null)
            tv.setCompoundDrawablesWithIntrinsicBounds(
                    getDrawRes(android_drawableLeft),
                    getDrawRes(android_drawableTop),
                    getDrawRes(android_drawableRight),
                    getDrawRes(android_drawableBottom)
                  );
        if(android_drawablePadding > 0) tv.setCompoundDrawablePadding(android_drawablePadding);
        if (android_gravity != null) tv.setGravity(android_gravity.getV());
    }

    private int getDrawRes(Ref r)
    {
        return r == null ? 0 : r.v;
    }
}
