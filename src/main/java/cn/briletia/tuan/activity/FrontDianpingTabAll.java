/*
 * Adds four filter buttons to the food tab for all shops. Each button opens
 * ExpandListChoiceActivity with the choices for that filter under its own request code. The result
 * is written into the category's parameters, the button shows the chosen name, and the list is
 * emptied and loaded again. Before loading starts, initContent resets the filters to all areas,
 * the first cuisine and the first order.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.briletia.tuan.R;
import cn.briletia.tuan.model.enumeration.DianpinCategory;
import cn.briletia.tuan.property.Property;
import cn.briletia.tuan.property.dianping.CookStyles;
import cn.briletia.tuan.property.dianping.Distances;
import cn.briletia.tuan.property.dianping.OrderByChoices;
import cn.briletia.tuan.property.loc.District;
import cn.briletia.tuan.util.GlobalValue;

import java.io.Serializable;

/**
 * All shops, filtered by an area or a walking distance, a cuisine and an order. Each is picked in
 * ExpandListChoiceActivity; loading starts with all areas, all cuisines and the first order.
 */
public class FrontDianpingTabAll extends FrontDianpingTabBaseActivity implements View.OnClickListener {
	private static final int REQUEST_AREA = 1;
	private static final int REQUEST_DISTANCE = 2;
	private static final int REQUEST_COOKSTYLE = 3;
	private static final int REQUEST_ORDER = 4;
	/**
	 * The All category's parameter object; the filters picked here are written into its fields.
	 */
	private DianpinCategory.AllParams params = (DianpinCategory.AllParams) DianpinCategory.All.getParams();
	private Button btArea, btDistance, btCookStyle, btOrder;

	@Override
	protected DianpinCategory getCategory() {
		return DianpinCategory.All;
	}

	@Override
	protected int getLayout() {
		return R.layout.front_dianping_tab_all;
	}

	@Override
	protected void initElement() {
		super.initElement();
		btArea = (Button) findViewById(R.id.bt_area);
		btDistance = (Button) findViewById(R.id.bt_distance);
		btCookStyle = (Button) findViewById(R.id.bt_cookstyle);
		btOrder = (Button) findViewById(R.id.bt_order);
		btArea.setOnClickListener(this);
		btDistance.setOnClickListener(this);
		btCookStyle.setOnClickListener(this);
		btOrder.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		params.area = District.AllDistrict;
		// Group 0 of each choice set is the default the buttons start with.
		params.cookStyle = new CookStyles().getGroup(0);
		params.orderBy = new OrderByChoices().getGroup(0);
		btArea.setText(params.area.getName());
		btDistance.setText("距离");
		btCookStyle.setText(params.cookStyle.getName());
		btOrder.setText(params.orderBy.getName());
		super.initContent();
	}

	@Override
	public void onClick(View v) {
		if (v == btArea)
			choose(GlobalValue.getmSelectedCity().getAreas(), "选择区域", REQUEST_AREA);
		else if (v == btDistance)
			choose(new Distances(), "选择距离", REQUEST_DISTANCE);
		else if (v == btCookStyle)
			choose(new CookStyles(), "选择菜系", REQUEST_COOKSTYLE);
		else if (v == btOrder)
			choose(new OrderByChoices(), "选择排序", REQUEST_ORDER);
	}

	/**
	 * skipOnStart keeps the tab's onStart from reloading while the picker is on top; the reload
	 * comes from onActivityResult instead.
	 */
	private void choose(Serializable data, String title, int request) {
		Intent intent = new Intent(this, ExpandListChoiceActivity.class);
		intent.putExtra(ExpandListChoiceActivity.EXTRA_DATA, data);
		intent.putExtra(ExpandListChoiceActivity.EXTRA_TITLE, title);
		startActivityForResult(intent, request);
		skipOnStart = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes above REQUEST_ORDER belong to other screens, such as REQUEST_SWITCH_CITY, 10,
		// which FrontBaseActivity handles in super; a cancelled pick changes nothing.
		if (resultCode != RESULT_OK || requestCode > REQUEST_ORDER)
			return;
		// The picker returns the chosen value as a Property, whether a group or a child was
		// tapped.
		Property p = (Property) data.getSerializableExtra(ExpandListChoiceActivity.RESULT_EXTRA_DATA);
		switch (requestCode) {
		case REQUEST_AREA:
		case REQUEST_DISTANCE:
			// An area and a distance are two ways to place the shops, so one replaces the other.
			params.area = p;
			// Example: picking a distance writes it to params.area, resets the area button to the
			// all-areas name and shows the distance's name on its own button.
			btArea.setText(requestCode == REQUEST_AREA ? p.getName() : District.AllDistrict.getName());
			btDistance.setText(requestCode == REQUEST_DISTANCE ? p.getName() : "距离");
			break;
		case REQUEST_COOKSTYLE:
			params.cookStyle = p;
			btCookStyle.setText(p.getName());
			break;
		case REQUEST_ORDER:
			params.orderBy = p;
			btOrder.setText(p.getName());
			break;
		}
		// Any change of filter starts again from the first page.
		pListView.clear();
		pListView.refresh();
	}
}
