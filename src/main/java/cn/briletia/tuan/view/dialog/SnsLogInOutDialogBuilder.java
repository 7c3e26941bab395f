/*
 * Builds and shows confirmation dialogs for binding and unbinding an SNS account from a
 * BaseActivity. Unbinding runs SNSLogoutTask on confirm. Binding either collects email and
 * password and runs SNSLoginTask, or, for qq, opens the QQVerify activity and waits for its
 * success listener. The caller's successHandler is passed on to the task or the listener. Each
 * create method sets title, buttons and content on this builder and then calls show().
 */
package cn.briletia.tuan.view.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.activity.QQVerify;
import cn.briletia.tuan.asynctask.SNSLoginTask;
import cn.briletia.tuan.asynctask.SNSLogoutTask;
import cn.briletia.tuan.log.LogManager;
import cn.briletia.tuan.model.enumeration.SNSCategory;
import cn.briletia.tuan.util.MethodHandler;
import cn.briletia.tuan.view.MyToast;

public class SnsLogInOutDialogBuilder extends AlertDialog.Builder {
	
	private BaseActivity ctx;
	/**
	 * Request code for QQVerify; success itself is reported through QQVerify's listener, not
	 * through the activity result.
	 */
	private final static int REQUEST_QQVERIFY = 10091;
	
	public SnsLogInOutDialogBuilder(BaseActivity context) {		
		super(context);
		ctx = context;
	}

	/**
	 * The message asks the user to confirm unbinding; the negative button only cancels the dialog.
	 */
	public void createLogoutDialog (final SNSCategory category, final MethodHandler<Object> successHandler){
		setTitle(R.string.important);
		setMessage(ctx.getString(R.string.confirm_unbind));	
		setPositiveButton(ctx.getString(R.string.confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				SNSLogoutTask task = new SNSLogoutTask(ctx, category);
				task.setOnExecuteSuccessHandler(successHandler);
				// Registers the message for result code 1 on the logout task.
				task.setCodeMsg(1, "取消成功");
				task.execute();
				LogManager.log(LogManager.TYPE_BUTTON, "UnBind", "{type:" + category.str() + "}");
			}
		})
		.setNegativeButton(ctx.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		show();
	}
	
	/**
	 * The layout is inflated for every category but attached only when the category is not qq.
	 */
	public void createLoginDialog (final SNSCategory category, final MethodHandler<Object> successHandler){
		
		LayoutInflater inflater = ctx.getLayoutInflater();
		View view = inflater.inflate(R.layout.sns_login, null);
		final EditText etEmail = (EditText) view.findViewById(R.id.et_email);
		final EditText etPassword = (EditText) view.findViewById(R.id.et_password);
		
		// Only these four categories get a title here; any other category gets none from this
		// switch.
		switch (category) {
		case qq:
			setTitle("绑定到腾讯微博");
			break;
		case kx:
			setTitle("绑定到开心");
			break;
		case rr:
			setTitle("绑定到人人");
			break;
		case sn:
			setTitle("绑定到新浪微博");
			break;
		}
		
		// 如果不是QQ的验证，输入邮箱和密码
		if (category != SNSCategory.qq) {
			setView(view);
			setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Email and password are read when confirm is clicked, so they hold whatever
					// the user typed.
					String email = etEmail.getText().toString();
					String password = etPassword.getText().toString();
					SNSLoginTask snsLoginTask = new SNSLoginTask(ctx, email, password, category);
					snsLoginTask.setOnExecuteSuccessHandler(successHandler);
					snsLoginTask.setCodeMsg(1, "绑定成功");
					snsLoginTask.execute();	
					LogManager.log(LogManager.TYPE_BUTTON, "Bind", "{type:" + category.str() + "}");
				}
			});
		} 
		// 单独对腾讯QQ的验证
		else {			
			// The qq path shows only this message and no input fields; credentials are entered in
			// the browser page instead.
			setMessage("系统将会打开腾讯QQ网页设置同步，请您选择默认浏览器，并在打开后的网页中填入您的帐号和密码。");
			setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Intent intent = new Intent(ctx,QQVerify.class);
					ctx.startActivityForResult(intent, REQUEST_QQVERIFY);
					// Set through a static method of QQVerify right after the start request, which
					// Android handles asynchronously, so the listener is in place when QQVerify
					// runs.
					QQVerify.setVerifySuccessListener(new QQVerify.OnVerifySuccessListener() {
						@Override
						public void onVerifySuccess() {
								MyToast.makeText(ctx, "绑定成功").show();
								if (successHandler != null)
									successHandler.process(null);
						}
					});
				}
			});
		}
		
		setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		
		// show() creates the dialog from everything set on this builder so far and displays it.
		show();
	}
}
