package cn.briletia.tuan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briletia.tuan.R;

/**
 * A screen's title with a back button on the left and an optional button on the right. The
 * layout sets the title, the right button's text (no text hides it) and whether back shows.
 */
public class TitleBar extends RelativeLayout {
	private Button btLeft, btRight;
	private TextView tvTitle;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.titlebar, this);
		btLeft = (Button) findViewById(R.id.bt_left);
		btRight = (Button) findViewById(R.id.bt_right);
		tvTitle = (TextView) findViewById(R.id.tv_titlebar);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
		tvTitle.setText(a.getString(R.styleable.TitleBar_title));
		String right = a.getString(R.styleable.TitleBar_rightText);
		btRight.setText(right);
		btRight.setVisibility(right == null ? View.GONE : View.VISIBLE);
		btLeft.setVisibility(a.getBoolean(R.styleable.TitleBar_showLeft, true) ? View.VISIBLE : View.GONE);
		a.recycle();
	}

	public Button getLeftButton() {
		return btLeft;
	}

	public Button getRightButton() {
		return btRight;
	}

	public TextView getTvTitle() {
		return tvTitle;
	}
}
