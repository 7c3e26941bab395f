/*
 * Reads an account and password, signs in through QQSignIn, and on success stores the three
 * granted values as preferences, adds the QQ account to the SNS profile, tells the static listener
 * and closes with RESULT_OK.
 */
package cn.briletia.tuan.activity;

import android.view.View;
import android.widget.EditText;

import cn.briletia.tuan.R;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.view.MyToast;

import com.tencent.weibo.QQSignIn;

/**
 * Binds a QQ weibo account: the sign-in service grants a name and a token for the account
 * entered, which are kept on the phone only.
 */
public class QQVerify extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so it outlives this screen and stays set until replaced; set it before the screen
	 * starts.
	 */
	private static OnVerifySuccessListener listener;

	public interface OnVerifySuccessListener {
		void onVerifySuccess();
	}

	public static void setVerifySuccessListener(OnVerifySuccessListener l) {
		listener = l;
	}

	@Override
	protected int getLayout() {
		return R.layout.qq_verify;
	}

	@Override
	protected void initElement() {
		super.initElement();
		findViewById(R.id.bt_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String[] grant = QQSignIn.signIn(((EditText) findViewById(R.id.et_email)).getText().toString(),
				((EditText) findViewById(R.id.et_password)).getText().toString());
		// A null grant means the sign-in failed; the screen stays open for another try.
		if (grant == null) {
			MyToast.makeText(this, "帐号或密码错误").show();
			return;
		}
		// Slots 0, 1 and 2 of the grant are stored under the name, token and token secret keys
		// before the account is added.
		PropertyArray.writePreference("pre_key_qq_name", grant[0]);
		PropertyArray.writePreference("pre_key_qq_token", grant[1]);
		PropertyArray.writePreference("pre_key_qq_token_secket", grant[2]);
		GlobalValue.getSNSProfile().addQQAccount();
		if (listener != null)
			listener.onVerifySuccess();
		setResult(RESULT_OK);
		finish();
	}
}
