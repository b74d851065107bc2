/*
 * Confirms that the income account was changed and offers three exits: back, back to the balance,
 * or home. Going back to the balance unregisters this screen and the two before it from
 * ActivityTaskManager, using the keys their onCreate methods registered. Going home clears the
 * task down to MainActivity.
 */
package com.lorvabex.storeCode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.MainActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;

import org.json.JSONObject;

/**
 *修改收益账户成功
 *
 */
public class ModifySuccessActivity extends BaseActivity implements View.OnClickListener,NetWorkListener{

	private TextView backButton,checkBalanceButton,goHomeButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_success);
		ActivityTaskManager.putActivity("ModifySuccessActivity", this);
		initViews();
	}

	private void initViews(){
		backButton = (TextView) findView(R.id.title_left_btn);
		backButton.setOnClickListener(this);
		checkBalanceButton=(TextView) findView(R.id.tv_checkTheBalance);
		goHomeButton=(TextView) findView(R.id.tv_goHome);
		checkBalanceButton.setOnClickListener(this);
		goHomeButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn://左边按钮，返回
			exitWithAnimation();
			break;
		case R.id.tv_checkTheBalance:
			// These keys match those put in the onCreate methods of this screen,
			// ModifyIncomeAccountActivity and MobilePhoneVerificationActivity.
			ActivityTaskManager.removeActivity("ModifySuccessActivity");
			ActivityTaskManager.removeActivity("ModifyIncomeAccountActivity");
			ActivityTaskManager.removeActivity("MobilePhoneVerificationActivity");
			break;
		case R.id.tv_goHome://返回首页，关闭其上的页面
			// CLEAR_TOP finishes the activities above an existing MainActivity, and SINGLE_TOP
			// delivers the intent to that instance instead of creating a new one.
			startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
			break;
		}
	}

	@Override
	public void onSucceed(JSONObject result, int requestCode,CommonalityModel restate) {
	}

	@Override
	public void onFail() {
	}

	@Override
	public void onError(Exception e) {
		
	}
}
