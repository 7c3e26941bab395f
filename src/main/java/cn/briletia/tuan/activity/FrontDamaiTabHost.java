package cn.briletia.tuan.activity;

import android.content.Intent;

import cn.briletia.tuan.model.enumeration.DamaiCategory;

public class FrontDamaiTabHost extends FrontBaseTabHost {

	@Override
	protected void initTabParams() {
		// One tab for each of the four categories GlobalValue keeps a list for; Other has none.
		tabCount = DamaiCategory.CategoryCount;
		tabIntents = new Intent[tabCount];
		tabIndicator = new String[tabCount];
		for (int i = 0; i < tabCount; i++) {
			DamaiCategory c = DamaiCategory.values()[i];
			tabIntents[i] = new Intent(this, FrontDamaiTabActivity.class);
			tabIntents[i].putExtra(FrontDamaiTabActivity.EXTRA_CATEGORY, c);
			tabIndicator[i] = c.str();
		}
	}
}
