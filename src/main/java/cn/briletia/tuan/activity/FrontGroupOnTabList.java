/*
 * Shows the group-on list tab, filtered by a type spinner and a sort spinner. Each spinner is
 * backed by a list of pairs from PropertyArray, and the second element (b) of each pair is the
 * filter value. Picking an item writes that value into the ListParams held by GroupOnCategory.List
 * and asks for a reload. The reload reaches the base class only once those params report they are
 * inited. Coming back from the city switch with RESULT_OK clears the params and puts both spinners
 * back on their first entries.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import cn.briletia.tuan.R;
import cn.briletia.tuan.log.LogManager;
import cn.briletia.tuan.model.enumeration.GroupOnCategory;
import cn.briletia.tuan.property.MyPair;
import cn.briletia.tuan.property.PropertyArray;

public class FrontGroupOnTabList extends FrontGroupOnTabActivity
{
	private Spinner spCategory, spSort;
	private int spinnerRes = android.R.layout.simple_spinner_dropdown_item;
	private int spinnerItemRes = android.R.layout.simple_spinner_item;

	/**
	 * The params object comes from the List enum constant and is not created here, so clear() and
	 * the field writes change the object that GroupOnCategory.List holds.
	 */
	private GroupOnCategory.ListParams lParam = (GroupOnCategory.ListParams) GroupOnCategory.List
			.getParams();

	protected void onCreate(Bundle savedInstanceState)
	{
		// Assigned before super.onCreate so the category is already in place while the base
		// creation runs.
		category = GroupOnCategory.List;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayout()
	{
		return R.layout.front_groupon_tab_list;
	}

	@Override
	protected void initElement()
	{
		super.initElement();
		// The filters start cleared each time the elements are built; the selection callbacks fill
		// in type and order afterwards.
		lParam.clear();
		spCategory = (Spinner) findViewById(R.id.sp_category);
		spSort = (Spinner) findViewById(R.id.sp_sort);
		initSpinner();
	}

	private void initSpinner()
	{
		ArrayAdapter<MyPair<String, Integer>> ada1 = new ArrayAdapter<MyPair<String, Integer>>(
				this, spinnerItemRes, PropertyArray.getGroupOnTypes());
		spCategory.setAdapter(ada1);
		ArrayAdapter<MyPair<String, Integer>> ada2 = new ArrayAdapter<MyPair<String, Integer>>(
				this, spinnerItemRes, PropertyArray.getGroupOnOrders());
		spSort.setAdapter(ada2);

		// One listener serves both spinners; onSpinnerChanged tells them apart by comparing the
		// parent view.
		AdapterView.OnItemSelectedListener spListenner = new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{
				onSpinnerChanged(parent, position);
				LogManager.log(view);
			}

			public void onNothingSelected(AdapterView<?> parent)
			{}
		};
		ada1.setDropDownViewResource(spinnerRes);
		ada2.setDropDownViewResource(spinnerRes);
		spCategory.setOnItemSelectedListener(spListenner);
		spSort.setOnItemSelectedListener(spListenner);
		resetSpinner();
	}

	private void resetSpinner()
	{
		spCategory.setSelection(0);
		spSort.setSelection(0);
	}

	@Override
	protected void initData()
	{
		// When lParam is not inited, a spinner change only records the filter and loads nothing.
		if (lParam.isInited()) super.initData();
	}

	/**
	 * The index goes straight into the same PropertyArray lists the adapters were built from, so
	 * the spinner position picks the matching pair; for example, position 2 in spSort stores
	 * getGroupOnOrders().get(2).b as the order.
	 */
	private void onSpinnerChanged(View v, int index)
	{
		if (v == spCategory)
			lParam.type = PropertyArray.getGroupOnTypes().get(index).b;
		else if (v == spSort)
			lParam.order = PropertyArray.getGroupOnOrders().get(index).b;
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// REQUEST_SWITCH_CITY with RESULT_OK clears the filters and puts both spinners back at
		// position 0. A spinner already there fires no callback, so the filters of position 0
		// are set here, and the list reloads when the screen starts again.
		if (requestCode == REQUEST_SWITCH_CITY && resultCode == RESULT_OK)
		{
			lParam.clear();
			resetSpinner();
			lParam.type = PropertyArray.getGroupOnTypes().get(0).b;
			lParam.order = PropertyArray.getGroupOnOrders().get(0).b;
		}
		// Called after the reset, so the base handling runs with the first-entry filters already
		// stored.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
