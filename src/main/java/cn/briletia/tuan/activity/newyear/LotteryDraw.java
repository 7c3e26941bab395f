/*
 * Enters the sender in the lottery by logging their phone number with the contacts passed in the
 * "extra_contacts" extra, then closes the screen. onCreate prefills the number from GlobalValue
 * after super.onCreate has run.
 */
package cn.briletia.tuan.activity.newyear;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.briletia.tuan.R;
import cn.briletia.tuan.log.DataLogManager;
import cn.briletia.tuan.model.ContactItem;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.view.MyToast;

import java.util.ArrayList;

/**
 * After a greeting is sent: the sender enters the lottery with their number and the contacts
 * greeted.
 */
public class LotteryDraw extends NYBaseActivity {
	private EditText etPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		etPhone.setText(GlobalValue.getPhoneNo());
	}

	@Override
	protected int getLayout() {
		return R.layout.lottery_draw;
	}

	@Override
	protected void initElement() {
		super.initElement();
		etPhone = (EditText) findViewById(R.id.et_phone);
		findViewById(R.id.bt_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String no = etPhone.getText().toString().trim();
		// Blank or whitespace-only input shows a toast and returns, so nothing is logged and the
		// screen stays open.
		if (no.length() == 0) {
			MyToast.makeText(this, "请填写您的手机号").show();
			return;
		}
		DataLogManager.logContact((ArrayList<ContactItem>) getIntent().getSerializableExtra("extra_contacts"), no);
		MyToast.makeText(this, "您已参加抽奖").show();
		finish();
		// Called after finish, so NYBaseActivity still logs the confirm click.
		super.onClick(v);
	}
}
