/*
 * Shows the result of a withdrawal, using the account name and amount passed in as the "WxName"
 * and "accountMoney" extras. The confirm button removes this screen and two other named screens
 * from ActivityTaskManager, and the back button exits with the base animation. The network
 * callbacks have empty bodies, and no request is sent from here.
 */
package com.lorvabex.storeCode;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;

import org.json.JSONObject;

/**
 * 提现结果页面
 */
public class PresentResultsActivity extends BaseActivity implements View.OnClickListener,NetWorkListener{

	private TextView titleLeftButton;
	private TextView sureButton;

	private TextView wxAccountNameText;
	private TextView priceText;

	private String accountMoney;
	private String wxName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_present_result);
		ActivityTaskManager.putActivity("PresentResultsActivity", PresentResultsActivity.this);
		initViews();
	}

	private void initViews() {
		// Both extras are read once here and shown as they are; a missing extra comes back as
		// null.
		accountMoney=getIntent().getStringExtra("accountMoney");
		wxName=getIntent().getStringExtra("WxName");

		titleLeftButton = (TextView) findView(R.id.title_left_btn);
		sureButton = (TextView) findView(R.id.tv_sure);
		wxAccountNameText = (TextView) findView(R.id.tv_WXAccountName);
		priceText = (TextView) findView(R.id.tv_WXAccountPrice);

		titleLeftButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);

		wxAccountNameText.setText(wxName);
		// The amount is prefixed with the currency sign; a null amount would display as the sign
		// followed by "null".
		priceText.setText("\u00a5"+accountMoney);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			this.exitWithAnimation();
			break;
		case R.id.tv_sure:
			// These names must match the keys the screens passed to
			// ActivityTaskManager.putActivity; this screen registers its own key in onCreate.
			ActivityTaskManager.removeActivity("PresentResultsActivity");
			ActivityTaskManager.removeActivity("ModifyIncomeAccountActivity");
			ActivityTaskManager.removeActivity("WithdrawalsActivity");
			break;
		default:
			break;
		}
	}

	@Override
	public void onSucceed(JSONObject json, int type, CommonalityModel commonalityModel) {
	}

	@Override
	public void onFail() {
	}

	@Override
	public void onError(Exception e) {
	}




}
