/*
 * Verifies the user's phone before the income account can be changed. The number stored under the
 * "accout" preference is shown masked. Tapping the code button sends an SMS code request and
 * starts a countdown on that button, and tapping confirm sends the typed code for checking. A
 * confirmed code opens ModifyIncomeAccountActivity, and a failed or erroring request makes the
 * code button usable again.
 */
package com.lorvabex.storeCode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvabex.Views.TimerCountV2;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.SysUtil;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.Map;

import org.json.JSONObject;

/**
 *手机验证
 *
 */
public class MobilePhoneVerificationActivity extends BaseActivity implements View.OnClickListener,NetWorkListener{

	private TextView titleText,backButton,phoneNumText,getCodeButton,sureButton;
	private EditText codeEdit;
	/**
	 * Full phone number read from preferences; both the send request and the validate request use
	 * it.
	 */
	private String phoneNumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_verification);
		ActivityTaskManager.putActivity("MobilePhoneVerificationActivity", this);
		initViews();
	}

	private void initViews(){
		phoneNumber=PreferenceUtils.getPrefString(this, "accout", "");
		titleText = (TextView) findViewById(R.id.title_text_tv);
		backButton = (TextView) findViewById(R.id.title_left_btn);
		titleText.setText("手机验证");
		backButton.setOnClickListener(this);
		phoneNumText=(TextView) findViewById(R.id.tv_phoneNum);
		getCodeButton=(TextView) findViewById(R.id.tv_getCode);
		sureButton=(TextView) findViewById(R.id.tv_sure);
		codeEdit=(EditText) findViewById(R.id.et_phoneCode);
		getCodeButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		// Keeps the first three characters and those from index 7 on, so "12345678901" shows as
		// "123****8901". The number needs at least seven characters.
		phoneNumText.setText(phoneNumber.substring(0, 3)+"****"+phoneNumber.substring(7, phoneNumber.length()));
	}
	
	/**
	 * 发送验证码
	 */
	private void sendAuthCode() {
		// Uses OkHttpModel with a plain map, unlike the validate request, which goes through
		// NetworkTools with JSON params.
		Map map = OkHttpModel.getMap();
		map.put("phoneNum", phoneNumber);
		// 提现验证码传固定值 withdrawValidateCode
		map.put("type", "withdrawValidateCode");
		map.put("platform", "Android");
		map.put("ip", SysUtil.getIp(this));
		map.put("deviceid", SysUtil.getDeviceId());
		// The sign is a digest over a fixed prefix followed by the device's IP and device id, the
		// same two values sent in the ip and deviceid fields.
		String sign = SysUtil.getMessageDigest(("SIGN_SALT" + SysUtil.getIp(this) + SysUtil.getDeviceId()).getBytes());
		map.put("sign", sign);
		map.put("randomCode", "00000");
		OkHttpModel.post("https://app.shop.example/api-customer/user/sendAuthCode", map, Api.AUTHCODE_ID, this, this);
	}
	
	/**
	 * 验证校验码
	 */
	private void validateAuthCode() {
		try {
			JSONObject params = NetworkTools.getParams();
			params.put("phoneNum", phoneNumber);
			params.put("type", "withdrawValidateCode");
			params.put("withdrawValidateCode", codeEdit.getText().toString());
			NetworkTools.post("https://app.shop.example/api-customer/user/validateWithdrawAuthCode", params,
					Api.WithdrawAuthCodeId, this, this);
		} catch (Exception e) {

		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn://左边按钮，返回
			exitWithAnimation();
			break;
		case R.id.tv_getCode://获取验证码
			// Locked while the request is in flight. onFail and onError unlock it, and on a reply
			// the countdown takes the button over.
			getCodeButton.setText("请求中...");
			getCodeButton.setClickable(false);
			sendAuthCode();
			break;
		case R.id.tv_sure://继续并跳转
			validateAuthCode();
			break;
		}
	}

	@Override
	public void onSucceed(JSONObject result, int requestCode,CommonalityModel restate) {
		dismissProgressDialog();
		if(requestCode == Api.WithdrawAuthCodeId){//验证验证码是否有效
			if (result != null && restate != null && !Utility.isEmpty(restate.getStatusCode())) {
				// Only status "200" moves on. Any other status shows the server's error text and
				// leaves the user here.
				if ("200".equals(restate.getStatusCode())) {
					startActivity(new Intent(this, ModifyIncomeAccountActivity.class));
				} else {
					ToastUtils.showToast(this, restate.getErrorDesc());
				}
			}
		} else if (requestCode == Api.AUTHCODE_ID) {// 发送验证码
			if (result != null && restate != null && !Utility.isEmpty(restate.getStatusCode())) {
				// This endpoint reports success with status "1", not "200".
				if ("1".equals(restate.getStatusCode())) {
					ToastUtils.showToast(MobilePhoneVerificationActivity.this, "短信发送成功,请注意查收");
				} else {
					ToastUtils.showToast(MobilePhoneVerificationActivity.this, "短信发送失败，请稍后再试");
				}
			}
			// 倒计时
			TimerCountV2 time = new TimerCountV2(60000L, 1000L, getCodeButton);
			time.start();
		}
	}
	
	@Override
	public void onFail() {
		// Restores the button text and makes it clickable so the user can ask for a new code.
		getCodeButton.setClickable(true);
		getCodeButton.setText("获取验证码");
	}

	@Override
	public void onError(Exception e) {
		getCodeButton.setClickable(true);
		getCodeButton.setText("获取验证码");
	}
}
