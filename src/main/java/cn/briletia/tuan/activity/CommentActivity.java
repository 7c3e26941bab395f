/*
 * Screen for writing a comment on a status or an activity item, optionally as a reply to an
 * existing comment. The intent extras choose the target and the cached comment being replied to.
 * The text is counted as it is typed, checked by checkValid, and sent by AddStatusCommentTask or
 * AddActivityCommentTask, whose success handler closes the screen.
 */
package cn.briletia.tuan.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.asynctask.AddActivityCommentTask;
import cn.briletia.tuan.asynctask.AddStatusCommentTask;
import cn.briletia.tuan.asynctask.HandlerMessageTask;
import cn.briletia.tuan.log.LogManager;
import cn.briletia.tuan.model.Comment;
import cn.briletia.tuan.model.Status;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;
import cn.briletia.tuan.view.MyToast;

public class CommentActivity extends BaseActivity implements View.OnClickListener {

	private boolean isActivity = false;

	// from extra
	private Status status;
	/**
	 * A status target needs statusId; an activity target needs both maType and aId, and aId must
	 * parse as an int when the comment is sent.
	 */
	private String statusId, maType, aId;
	private Comment replyComment;
	private String replyCommentId;
	/**
	 * Chooses which GlobalValue cache holds the reply comment; it is one of the SOURCE_ values,
	 * with SOURCE_CUR_COMMENT as the default.
	 */
	private int source;

	private EditText etDesc;
	private TextView tvCount;
	private Button btComment;
	private CheckBox cbCheck;
	/**
	 * Passed only with activity comments, as the last argument of AddActivityCommentTask.
	 */
	private boolean check = false; // 是否发送状态

	private static int MAX_LENGTH = 140;
	public static final String EXTRA_ACT_TYPE = "extra_act_type";
	public static final String EXTRA_ACT_ID = "extra_act_id";
	public static final String EXTRA_STATUS_ID = "extra_status_id";
	public static final String EXTRA_COMMENT_ID = "extra_comment_id";
	public static final String EXTRA_SOURCE = "extra_type";
	public static final int SOURCE_CUR_COMMENT = 0;
	public static final int SOURCE_MY_COMMENT = 2;
	public static final int SOURCE_ACTIVITY_COMMENT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		statusId = getIntent().getStringExtra(EXTRA_STATUS_ID);
		replyCommentId = getIntent().getStringExtra(EXTRA_COMMENT_ID);
		maType = getIntent().getStringExtra(EXTRA_ACT_TYPE);
		aId = getIntent().getStringExtra(EXTRA_ACT_ID);
		source = getIntent().getIntExtra(EXTRA_SOURCE, 0);

		// With no comment id or an unknown source, replyComment stays null and the comment is not
		// a reply.
		if (replyCommentId != null) {
			switch (source) {
			case SOURCE_CUR_COMMENT:
				replyComment = GlobalValue.getStatusComment(replyCommentId);
				break;
			case SOURCE_ACTIVITY_COMMENT:
				replyComment = GlobalValue.getActivityComment(replyCommentId);
				break;
			case SOURCE_MY_COMMENT:
				replyComment = GlobalValue.getMyComment(replyCommentId);
				break;
			default:
				break;
			}
		}
		status = GlobalValue.getStatus(statusId);

		// statusId wins when both kinds of target are given; with neither, the screen closes
		// before the views are touched.
		if (statusId != null) {
			isActivity = false;
		} else if (maType != null && aId != null) {
			isActivity = true;
		} else { // 都没有值。
			finish();
			return;
		}
		// cbCheck was found in initElement, run from super.onCreate, so it is set here. Only a
		// comment on an item that replies to no one may be posted as a status too; otherwise the
		// box stays hidden and check keeps its false default.
		cbCheck.setVisibility(View.GONE);
		if (replyComment != null) {
			etDesc.setHint("回复" + replyComment.getProfile().getName());
		} else if (isActivity) {
			cbCheck.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.comment_activity;
	}

	@Override
	protected void initElement() {
		super.initElement();
		// Runs inside super.onCreate, before onCreate reads the extras.
		tvCount = (TextView) findViewById(R.id.tv_count);
		btComment = (Button) findViewById(R.id.bt_comment);
		etDesc = (EditText) findViewById(R.id.et_desc);

		btComment.setOnClickListener(this);
		etDesc.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: 100 characters shows 40 left, and 140 or more shows the too-long text,
				// although checkValid still accepts exactly 140.
				if (s.length() < MAX_LENGTH) {
					tvCount.setText("还可输入" + (MAX_LENGTH - s.length()) + "个字");
				} else {
					tvCount.setText("写太多了吧。。");
				}
			}
		});

		cbCheck = (CheckBox) findViewById(R.id.cb_check);
		cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				check = isChecked;
			}
		});

	}

	@Override
	public void onClick(View v) {
		LogManager.log(v);
		if (v.getId() == R.id.bt_comment) {
			String text = etDesc.getText().toString();
			if (checkValid(text)) {
				HandlerMessageTask task;
				if (!isActivity) {
					task = new AddStatusCommentTask(CommentActivity.this, text, statusId, replyComment);
				} else {
					// Integer.parseInt throws NumberFormatException if aId is not numeric.
					task = new AddActivityCommentTask(CommentActivity.this, text, maType,
							Integer.parseInt(aId), replyComment, check); // check
																			// 是否发送状态
				}
				task.setCodeMsg(1, "发送成功");
				// The screen closes only through this success handler, so after any other outcome
				// the screen and its text stay open.
				task.setOnExecuteSuccessHandler(new MethodHandler<Object>() {

					@Override
					public void process(Object para) {
						finish();
					}
				});
				task.execute();
			}
		}
	}

	/**
	 * Shows a toast and returns false when a rule fails. Length counts the untrimmed text: "a" and
	 * "   " fail, " a " passes with length 3, and 141 characters fail.
	 */
	private boolean checkValid(String text) {
		// 内容不能为空
		if (text == null || text.trim().equals("") || text.length() < 2) {
			MyToast.makeText(CommentActivity.this, "状态不能少于2个字").show();
			return false;
		}
		// 不能大于limit
		if (text.length() > MAX_LENGTH) {
			MyToast.makeText(CommentActivity.this, "状态最多140个字").show();
			return false;
		}
		return true;
	}
}
