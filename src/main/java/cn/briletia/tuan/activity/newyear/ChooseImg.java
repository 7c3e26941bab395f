/*
 * First step of the greeting flow. GetNewYearImgsTask loads the image catalogue: on failure the
 * screen closes, and on success the grid shows the images of the current type. The type button
 * opens ExpandListChoiceActivity, and its reply changes the type. Tapping a grid image opens
 * PicOperation with that image's lUrl. The image button lets the user pick a picture, which is
 * scaled, saved to IMG_FILEPATH and then opened in PicOperation by that path.
 */
package cn.briletia.tuan.activity.newyear;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.ExpandListChoiceActivity;
import cn.briletia.tuan.activity.adapter.ImgsAdatper;
import cn.briletia.tuan.asynctask.GetNewYearImgsTask;
import cn.briletia.tuan.file.FileManager;
import cn.briletia.tuan.property.Property;
import cn.briletia.tuan.util.BitmapManager;
import cn.briletia.tuan.util.MethodHandler;

public class ChooseImg extends NYBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private GridView gridview;
	private Button btType;
	private Button btImg;
	private NewYearImgs nImgs;
	private NewYearImgs.NYImg[] data;
	private BaseAdapter adapter;
	
	public static final int REQUEST_CHOOSE_IMG = 1;
	public static final int REQUEST_CHOOSE_TYPE = 2;
	/**
	 * Static, so ChooseText can read the last chosen type. It stays null until the first type
	 * change.
	 */
	public static String CHOOSE_TYPE = null;
	public static final String IMG_FILENAME = "newyear.jpg";
	/**
	 * One fixed file, so each picked picture overwrites the one before.
	 */
	public static final String IMG_FILEPATH = FileManager.UploadFolder.getAbsolutePath()
			+"/"+IMG_FILENAME;
	private GetNewYearImgsTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		task = new GetNewYearImgsTask(this);
		task.setOnExecuteFailHander(new MethodHandler<Object>(){
			public void process(Object para) {
				finish();
			}
		});
		task.setOnExecuteSuccessHandler(new MethodHandler<Object>() {
			public void process(Object para) {
				nImgs = task.getImgs();
				// nImgs is set first because onTypeChanged reads its images from it.
				onTypeChanged(NYUtils.getCurNYType());
			}
		});
		task.execute();
	}

	private void onTypeChanged(String name) {
		CHOOSE_TYPE = name;
		btType.setText(name);
		// data backs both the new adapter and the position lookup in onItemClick.
		data = nImgs.getImgs(name);
		adapter = new ImgsAdatper(this, data);
		gridview.setAdapter(adapter);
	}
	
	protected void initElement(){
		super.initElement();
		btType = (Button)findViewById(R.id.bt_type);
		btImg = (Button)findViewById(R.id.bt_img);
		
		gridview = (GridView)findViewById(R.id.gridview);
		
		btType.setOnClickListener(this);
		btImg.setOnClickListener(this);
		
		gridview.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String url = data[position].lUrl;
		Intent intent = new Intent(this, PicOperation.class);
		intent.putExtra("extra_url", url);
		startActivity(intent);
	}
	
	public void onClick(View v) {
		if(v==btType){
			Intent intent = new Intent(this, ExpandListChoiceActivity.class);
			intent.putExtra("extra_data", NewYearImgs.getTypes());
			intent.putExtra("extra_title", "选择类别");
			startActivityForResult(intent, REQUEST_CHOOSE_TYPE);
		}else if(v==btImg){
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i,"Choose image"), REQUEST_CHOOSE_IMG);
		}
		else
			super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==REQUEST_CHOOSE_IMG && resultCode==RESULT_OK){
			// A result with no intent is ignored.
			if(data==null)
				return;
			try{
				// The decoded bitmap is limited to the size of a status picture.
				Bitmap bm = BitmapManager.getAppropriateBitmap(this, data.getData(), BitmapManager.MAX_STATUS_SCALE).getBitmap();
				BitmapManager.saveBitmap(bm, IMG_FILEPATH);
				Intent intent = new Intent(this, PicOperation.class);
				intent.putExtra("extra_url", IMG_FILEPATH);
				startActivity(intent);
			}catch(Exception e){
			}
		}else if(requestCode==REQUEST_CHOOSE_TYPE && resultCode==RESULT_OK){
			// The chooser returns a Property, and its name becomes the new type.
			Property p = (Property)data.getSerializableExtra("result_extra_data");
			onTypeChanged(p.getName());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected int getLayout() {
		return R.layout.choose_img;
	}
}
