/*
 * Holds the base view attributes that the other Attr classes here extend and applies them to a
 * view. These are layout params built for the view's current parent, visibility, id, background,
 * tag, scroll bars, padding, and a click listener that starts an activity. Subclasses call
 * setAttrsToView before or after applying their own settings. Layout width and height are always
 * read, so both must be set. Other attributes apply only when they are non-null or positive,
 * except margins, which are always written.
 */
package cn.briletia.tuan.activity.custom;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.briletia.tuan.property.MyPair;

// @formatter:off
/*
 * View的基本属性类.
 *
 * 注释：android_*前缀用来从android命名空间下载属性，avatar_*前缀用来从自定义命名空间下载属性，容器化的属性用“_”划分
 */
public class AttrView extends Attributes
{
    public Ref android_id;
    public String android_tag;
    public MyLayout android_layout_height;
    public MyLayout android_layout_width;
    public String android_scrollbars;

    /**
     * Used only when the parent is a LinearLayout.
     */
    public float android_layout_weight = 0;

    /**
     * A positive value overrides all four side margins.
     */
    public int android_layout_margin = 0;
    public int android_layout_marginLeft = 0;
    public int android_layout_marginRight = 0;
    public int android_layout_marginTop = 0;
    public int android_layout_marginBottom = 0;
    public boolean android_layout_alignParentTop = false;
    public boolean android_layout_alignParentBottom = false;
    public boolean android_layout_alignParentLeft = false;
    public boolean android_layout_alignParentRight = false;
    public boolean android_layout_centerInParent = false;
    public boolean android_layout_centerHorizontal = false;
    public boolean android_layout_centerVertical = false;

    /**
     * A positive value overrides all four side paddings.
     */
    public int android_padding = 0;
    public int android_paddingLeft = 0;
    public int android_paddingRight = 0;
    public int android_paddingTop = 0;
    public int android_paddingBottom = 0;

    public String avatar_intentUrl;

    public MyVisibility android_visibility;

    public RefOrInt android_background;

    public void setAttrsToView(View v)
    {
        // A view with no parent yet gets plain MarginLayoutParams, so the parent type at this
        // moment decides the params class.
        setLayout(v);

        if (android_visibility != null) v.setVisibility(android_visibility.getV());

        if(android_id != null) v.setId(android_id.v);

        if(android_background != null)
        {
        	// isRef chooses between a drawable resource id and a literal color value.
        	if(android_background.isRef) v.setBackgroundResource(android_background.v);
        	else v.setBackgroundColor(android_background.v);
        }

        if (android_tag != null) v.setTag(android_tag);

        if (android_scrollbars != null)
        {
            // Both bars are switched off first, and only an exact "vertical" or "horizontal" turns
            // one back on; "none" and any other value leave both off.
            v.setVerticalScrollBarEnabled(false);
            v.setHorizontalScrollBarEnabled(false);
            if (!android_scrollbars.equals("none"))
            {
                if (android_scrollbars.equals("vertical")) v.setVerticalScrollBarEnabled(true);
                else if (android_scrollbars.equals("horizontal")) v.setHorizontalScrollBarEnabled(true);
            }
        }

        setPadding(v);
        setOnClick(v);
    }

    private void setOnClick(final View v)
    {
        if (avatar_intentUrl != null)
        {
            // The URL is parsed once, when the attributes are applied, not on each click.
            final IntentUrl iUrl = new IntentUrl(avatar_intentUrl);

            v.setOnClickListener(new View.OnClickListener()
            {
                @SuppressWarnings("unchecked")
                public void onClick(View v)
                {
                    Context context = v.getContext();
                    Class<?> c = iUrl.getIntentClass();
                    // Without a resolvable target class the click does nothing.
                    if (c != null)
                    {
                        Intent intent = new Intent(context, c);
                        for (MyPair<String, Object> p : iUrl.getParas())
                        {
                            // Only Integer and String parameter values become extras; values of
                            // any other type are skipped.
                            if (p.b.getClass() == Integer.class)
                                intent.putExtra(p.a, (Integer)p.b);
                            else if (p.b.getClass() == String.class)
                            {
                                String value = (String)p.b;
                                if ((p.a.equals("extra_url")) && (!value.startsWith("http://")))
                                    value = ((CustomActivity)v.getContext()).getXmlHostUrl() + value;
                                intent.putExtra(p.a, value);
                            }
                        }
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    private void setPadding(View v)
    {
        // A positive uniform padding wins; otherwise each positive side overrides, and a zero side
        // keeps the view's current padding, e.g. paddingLeft 8 on a view padded 4 on every side
        // gives 8,4,4,4.
        if (android_padding > 0) v.setPadding(android_padding, android_padding, android_padding, android_padding);
        else
        {
            int left =  (android_paddingLeft > 0 ? android_paddingLeft : v.getPaddingLeft());
            int top =   (android_paddingTop > 0 ? android_paddingTop : v.getPaddingTop());
            int right = (android_paddingRight > 0 ? android_paddingRight : v.getPaddingRight());
            int bottom = (android_paddingBottom > 0 ? android_paddingBottom : v.getPaddingBottom());

            v.setPadding(left, top, right, bottom);
        }
    }

    private void setLayout(View v)
    {
        ViewGroup.MarginLayoutParams vl = null;
        ViewGroup parent = (ViewGroup)v.getParent();

        // The params class matches the parent so that the parent accepts them: weight applies only
        // under a LinearLayout, and alignment rules only under a RelativeLayout.
        if (parent == null)
            vl = new ViewGroup.MarginLayoutParams(android_layout_width.getV(), android_layout_height.getV());
        else if (parent instanceof LinearLayout)
            vl = new LinearLayout.LayoutParams(android_layout_width.getV(), android_layout_height.getV(), android_layout_weight);
        else if (parent instanceof RelativeLayout)
        {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(android_layout_width.getV(), android_layout_height.getV());

            if (android_layout_alignParentBottom) rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if (android_layout_alignParentTop) rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            if (android_layout_alignParentLeft) rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            if (android_layout_alignParentRight) rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (android_layout_centerHorizontal) rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (android_layout_centerVertical) rl.addRule(RelativeLayout.CENTER_VERTICAL);
            if (android_layout_centerInParent) rl.addRule(RelativeLayout.CENTER_IN_PARENT);

            vl = rl;
        }
        else if (parent instanceof FrameLayout)
            vl = new FrameLayout.LayoutParams(android_layout_width.getV(), android_layout_height.getV());

        // Unlike padding, margins are always written: without a uniform margin, each side takes
        // its own field, so an unset side becomes 0.
        if (android_layout_margin > 0)
            vl.bottomMargin = vl.rightMargin = vl.leftMargin = vl.topMargin = android_layout_margin;
        else
        {
            vl.bottomMargin = android_layout_marginBottom;
            vl.rightMargin = android_layout_marginRight;
            vl.leftMargin = android_layout_marginLeft;
            vl.topMargin = android_layout_marginTop;
        }

        v.setLayoutParams(vl);
    }
}

//@formatter:on
