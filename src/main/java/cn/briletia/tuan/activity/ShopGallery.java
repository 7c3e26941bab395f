/*
 * Shows the guessed shops held in GlobalValue in a Gallery; tapping one opens that shop through
 * FrontDianpingTabBaseActivity under the Guess category.
 */
package cn.briletia.tuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.adapter.DianpinListAdapter;
import cn.briletia.tuan.model.DianpinActivity;
import cn.briletia.tuan.model.enumeration.DianpinCategory;
import cn.briletia.tuan.util.GlobalValue;

import java.util.List;

/**
 * The shops the guess found, side by side; one opens the shop.
 */
public class ShopGallery extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One list feeds both the adapter and the click handler, so a gallery position indexes
		// straight into it.
		final List<DianpinActivity> shops = GlobalValue.getMShops(DianpinCategory.Guess);
		Gallery gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(new DianpinListAdapter(this, shops));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FrontDianpingTabBaseActivity.openShop(ShopGallery.this, shops.get(position).getId(),
						DianpinCategory.Guess);
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.shop_gallery;
	}
}
