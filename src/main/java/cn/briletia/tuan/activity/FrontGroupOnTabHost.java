/*
 * Sets up the three group-buy tabs. The first and third run FrontGroupOnTabActivity with the
 * Recommend and Local categories. The middle one runs FrontGroupOnTabList with no category extra,
 * though its label comes from the List category.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;

import cn.briletia.tuan.model.enumeration.GroupOnCategory;

public class FrontGroupOnTabHost extends FrontBaseTabHost {

	@Override
	protected void initTabParams() {
		tabCount = 3;
		tabIntents = new Intent[tabCount];
		tabIntents[0] = new Intent(this, FrontGroupOnTabActivity.class);
		tabIntents[1] = new Intent(this, FrontGroupOnTabList.class);
		tabIntents[2] = new Intent(this, FrontGroupOnTabActivity.class);
		tabIntents[0].putExtra(FrontGroupOnTabActivity.EXTRA_CATEGORY, GroupOnCategory.Recommend);
		tabIntents[2].putExtra(FrontGroupOnTabActivity.EXTRA_CATEGORY, GroupOnCategory.Local);
		tabIndicator = new String[tabCount];
		tabIndicator[0] = GroupOnCategory.Recommend.str();
		tabIndicator[1] = GroupOnCategory.List.str();
		tabIndicator[2] = GroupOnCategory.Local.str();
	}

}
