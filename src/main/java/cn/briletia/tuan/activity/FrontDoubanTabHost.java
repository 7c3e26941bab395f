/*
 * Builds three tabs that all run FrontDoubanTabActivity. They differ only in the category extra,
 * music shows, movies and exhibitions, and each tab's label is the name of its category.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;

import cn.briletia.tuan.model.enumeration.DoubanCategory;

public class FrontDoubanTabHost extends FrontBaseTabHost {
	
	@Override
	protected void initTabParams() {
		tabCount = 3;
		tabIntents = new Intent[tabCount];
		tabIntents[0] = new Intent(this, FrontDoubanTabActivity.class);
		tabIntents[1] = new Intent(this, FrontDoubanTabActivity.class);
		tabIntents[2] = new Intent(this, FrontDoubanTabActivity.class);
		tabIntents[0].putExtra(FrontDoubanTabActivity.EXTRA_CATEGORY, DoubanCategory.MusicShow);
		tabIntents[1].putExtra(FrontDoubanTabActivity.EXTRA_CATEGORY, DoubanCategory.Movie);
		tabIntents[2].putExtra(FrontDoubanTabActivity.EXTRA_CATEGORY, DoubanCategory.Exhibition);
		tabIndicator = new String[tabCount];
		tabIndicator[0] = DoubanCategory.MusicShow.getTypeName();
		tabIndicator[1] = DoubanCategory.Movie.getTypeName();
		tabIndicator[2] = DoubanCategory.Exhibition.getTypeName();
	}

}
