/*
 * Sets up the three food tabs: all shops, search and the guess page. Each gets its own activity
 * intent and a label.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

public class FrontDianpingTabHost extends FrontBaseTabHost {

	@Override
	protected void initTabParams() {
		//初始化tab数目
		tabCount = 3;
		tabIntents = new Intent[tabCount];
		//构建意图，指定其宿主为tab页
		tabIntents[0] = new Intent(this, FrontDianpingTabAll.class);
		tabIntents[1] = new Intent(this, FrontDianpingTabSearch.class);
		tabIntents[2] = new Intent(this, FrontDianpingTabGuess.class);
		//定义每个Intent对应的Tab标签
		tabIndicator = new CharSequence[tabCount];
		// The label keeps its first three characters at normal size. AbsoluteSizeSpan(10) shrinks
		// the rest, from index 3 to the end, to 10 pixels.
		SpannableString ss = new SpannableString("小当家beta");
		AbsoluteSizeSpan span = new AbsoluteSizeSpan(10);
		ss.setSpan(span, 3, ss.length(), Spanned.SPAN_COMPOSING);
		tabIndicator[0] = "美食汇";
		tabIndicator[1] = "搜美食";
		tabIndicator[2] = ss;
	}
}
