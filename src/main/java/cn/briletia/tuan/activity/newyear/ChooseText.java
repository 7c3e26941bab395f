/*
 * Second step of the greeting flow. It lists the messages of a type from NYMsgs and passes the
 * image URL it received on to ChooseContacts. The URL goes with the tapped message, or with an
 * empty message when the user skips. The starting type is the first child of the group whose index
 * matches ChooseImg.CHOOSE_TYPE. The type button opens ExpandListChoiceActivity, and its reply
 * reloads the list.
 */
package cn.briletia.tuan.activity.newyear;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.ExpandListChoiceActivity;
import cn.briletia.tuan.property.Property;

import java.util.List;

public class ChooseText extends NYBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listview;
	private Button btType;
	private Button btSkip;
	
	private ArrayAdapter<String> adapter;
	private List<String> data;
	
	public static final int REQUEST_TYPE= 1;
	public static final String EXTRA_URL = "extra_url";
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra(EXTRA_URL);
		// NYMsgs is initialised before any type or message lookup below.
		NYMsgs.init(this);
		int i = NYUtils.getNYTypeIndex(ChooseImg.CHOOSE_TYPE);
		// The type index from the image step picks a group, and its first child is the message
		// type shown first.
		String type = NYMsgs.getTypes().getChildren(i, 0).getName(); 
		onTypeChanged(type);
	}
	
	protected void initElement(){
		super.initElement();
		listview = (ListView)findViewById(R.id.listview);
		listview.setOnItemClickListener(this);
		
		btType = (Button)findViewById(R.id.bt_type);
		btSkip = (Button)findViewById(R.id.bt_skip);
		
		btType.setOnClickListener(this);
		btSkip.setOnClickListener(this);
	}
	
	private void onTypeChanged(String name){
		// The button shows the type's full name, while the message list is looked up by the plain
		// name.
		this.btType.setText(NYMsgs.getFullName(name));
		data = NYMsgs.getDataList(name);
		adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_black, data);
		listview.setAdapter(adapter);
	}
	
	public void onClick(View v) {
		if( v == this.btType ){
			Intent intent = new Intent(this, ExpandListChoiceActivity.class);
			intent.putExtra("extra_data", NYMsgs.getTypes());
			intent.putExtra("extra_title","请选择类别");
			startActivityForResult(intent, REQUEST_TYPE);
		}else if(v == btSkip){
			Intent intent = new Intent(this, ChooseContacts.class);
			intent.putExtra(ChooseContacts.EXTRA_URL, url);
			// With an empty message, ChooseContacts shows only the link line.
			intent.putExtra(ChooseContacts.EXTRA_MESSAGE, "");
			startActivity(intent);
		}
		else
			super.onClick(v);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the same list the adapter was built on.
		String item = data.get(position);
		Intent intent = new Intent(this, ChooseContacts.class);
		intent.putExtra(ChooseContacts.EXTRA_MESSAGE, item);
		intent.putExtra(ChooseContacts.EXTRA_URL, url);
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==REQUEST_TYPE && resultCode==RESULT_OK){
			Property p = (Property)data.getSerializableExtra("result_extra_data");
			onTypeChanged(p.getName());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected int getLayout() {
		return R.layout.choose_text;
	}
}
