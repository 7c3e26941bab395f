/*
 * Shows a share dialog for one item. The constructor loads the layout, binds the views, wires both
 * buttons and fills the SNS list from the global SNS profile. Callers then call setDefaultDetail
 * before showing it; otherwise title stays empty and status stays 0. On confirm the dialog closes
 * and packs the edited text, item data and checked networks into a Feed. It then passes the feed
 * status to the optional handler, raises the user's feed count and uploads the feed in a
 * background task.
 */
package cn.briletia.tuan.view.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.activity.adapter.SNSChooseAdapter;
import cn.briletia.tuan.asynctask.StatusUploadTask;
import cn.briletia.tuan.log.LogManager;
import cn.briletia.tuan.model.Feed;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.model.SNSProfile;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;
import cn.briletia.tuan.util.Utils;

public class ShareDialog extends Dialog {
	private TextView tvTitle; 
	private TextView tvSubTitle;
	private EditText etDesc;
	private Button btnConfirm;
	private Button btnCancel;
	
	private SNSChooseAdapter snsAdapter;
	
	private ListView snsList;
	private BaseActivity ctx;
	private MAType type;
	/**
	 * Item id. For GroupOn and Douban it is forced negative on confirm, so 57 becomes -57 and -57
	 * stays -57; repeated clicks give the same value.
	 */
	private int id;
	/**
	 * Set by setDefaultDetail and copied into the Feed, whose status then goes to shareHandler.
	 */
	private int status;
	
	/**
	 * Small and large image URLs, passed unchanged into the Feed.
	 */
	private String imgUrl = ""; 
	private String lImgUrl = ""; 
	private String title = "";

	/**
	 * Optional. It is called on confirm before the upload task starts, so it runs whatever the
	 * upload's later outcome.
	 */
	private MethodHandler<Integer> shareHandler;

	public ShareDialog(BaseActivity context, MAType type, int id,
			String url,String lUrl, MethodHandler<Integer> shareHandler) {
		super(context, R.style.DialogWhite);

		// Must run before findViews, which looks up the views inside this layout.
		setContentView(R.layout.dialog_share);

		this.type = type;
		this.id = id;
		this.ctx = context;
		this.imgUrl = url;
		this.lImgUrl = lUrl;
		this.shareHandler = shareHandler;
		
		findViews();
		setListeners();
		this.initSNSList();
	}
	
	/**
	 * Takes type, id and image URLs from the MActivity; its source picks the prompt texts and
	 * whether the id is negated.
	 */
	public ShareDialog(BaseActivity context, MActivity activity, MethodHandler<Integer> handler) {
		this(context, activity.getSource(), activity.getId(), 
				activity.getPostUrl(), activity.getLargePostUrl(), handler);
	}
	
	@Override
	public void show() {
		LogManager.log(LogManager.TYPE_DIALOG, "ShareDialog");
		super.show();
	}
	
	/**
	 * Status 1 or 2 picks one of two text sets per type. Any other value leaves the layout's texts
	 * but still records status and title. Douban and Damai share the same texts. For example,
	 * MTime with status 2 and name X prefills the editable text with 我看过了X,还不错...
	 */
	public void setDefaultDetail(int status, String name) {
		this.title = name;
		this.status = status;
		switch (this.type) {
		case GroupOn:
			if (status == 1) {
				tvTitle.setText("这个团购看着不错");
				tvSubTitle.setText("那顺便说点啥吧...");
				etDesc.setText("这个团购看着不错：" + name);
			} else if (status == 2) {
				tvTitle.setText("我买了这个团购");
				tvSubTitle.setText("有啥评价...");
				etDesc.setText("我买了" + name+"，还不错...");
			}
			break;
		case Douban:
			if (status == 1) {
				tvTitle.setText("我对这个活动感兴趣");
				tvSubTitle.setText("感兴趣，那顺便说点啥吧...");
				etDesc.setText("我对" + name+"感兴趣...");
			} else if (status == 2) {
				tvTitle.setText("我要参加这个活动");
				tvSubTitle.setText("要参加，那顺便说点啥吧...");
				etDesc.setText("我要去" + name+",有人同去吗...");
			}
			break;
		case MTime:
			if (status == 1) {
				tvTitle.setText("我想看这部电影");
				tvSubTitle.setText("想看，那顺便说点啥吧...");
				etDesc.setText("我想看" + name+"...");
			} else if (status == 2) {
				tvTitle.setText("我看过这部电影");
				tvSubTitle.setText("看过，那顺便说点啥吧...");
				etDesc.setText("我看过了" + name+",还不错...");
			}
			break;
		case Dianpin:
			if (status == 1) {
				tvTitle.setText("我想去这个餐厅吃饭");
				tvSubTitle.setText("想去，那顺便说点啥吧...");
				etDesc.setText("我想去" + name+"吃饭...");
			} else if (status == 2) {
				tvTitle.setText("我去过这个餐厅吃饭");
				tvSubTitle.setText("去过，那顺便说点啥吧...");
				etDesc.setText("我在" + name+"吃过几次，还不错...");
			}
			break;
		case Damai:
			if (status == 1) {
				tvTitle.setText("我对这个活动感兴趣");
				tvSubTitle.setText("感兴趣，那顺便说点啥吧...");
				etDesc.setText("我对" + name+"感兴趣...");
			} else if (status == 2) {
				tvTitle.setText("我要参加这个活动");
				tvSubTitle.setText("要参加，那顺便说点啥吧...");
				etDesc.setText("我要去" + name+",有人同去吗...");
			}
			break;
		}
	}

	private void findViews() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvSubTitle = (TextView) findViewById(R.id.tv_subtitle);
		etDesc = (EditText) findViewById(R.id.et_desc);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		snsList = (ListView) findViewById(R.id.lv_sns);
	}

	
	private void setListeners() {
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareDialog.this.cancel();
				LogManager.log(v);
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes first, but etDesc keeps its text, so reading it below still
				// works.
				ShareDialog.this.cancel();
				if (type == MAType.GroupOn || type == MAType.Douban)
					id = Math.abs(id) * -1;
				
				// snsAdapter exists only if an SNS profile was present when the dialog was built;
				// without it no network is checked.
				boolean[] checked = snsAdapter == null ? new boolean[0] : snsAdapter.getSnsChecked();
				
				Feed feed = new Feed(title, etDesc.getText().toString(), 
						type.str(), id, status, imgUrl, lImgUrl, checked);
				if (shareHandler != null)
					shareHandler.process(feed.getStatus());
				// Counted locally at once, before the upload task's result is known.
				GlobalValue.getMyProfile().increaseFeedCount();
				StatusUploadTask task = new StatusUploadTask(ctx, feed);
				task.setCodeMsg(1, "分享成功");
				task.execute();
				
				LogManager.log(v);
			}
		});

	}
	
	/**
	 * Without an SNS profile the adapter stays null and the list stays empty.
	 */
	private void initSNSList() {
		SNSProfile snsProfile = GlobalValue.getSNSProfile();
		if (snsProfile != null) {
			snsAdapter = new SNSChooseAdapter(ctx, GlobalValue.getSNSProfile());
			snsList.setAdapter(snsAdapter);
			Utils.setListViewHeightBasedOnChildren(snsList);
		}
	}

}
