/*
 * Lets the user rename their nickname. The field is filled from the "name" extra on a fresh start.
 * Saving checks the trimmed text and posts it with the stored account. On status "1" the nickname
 * is saved locally and passed to the IM user info, and the screen finishes. Any other status shows
 * the server's message. Network errors and failures are not shown to the user.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvabex.Views.ClearEditText;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.im.chat.IMUserInfoUpdater;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.Map;

import org.json.JSONObject;

public class UserActivity extends BaseActivity implements View.OnClickListener,NetWorkListener{

	private TextView titleTextTv;
	private TextView titleLeftBtn;
	private ClearEditText nickNameEdit;//用户名
	private Button saveBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_users);
		ActivityTaskManager.putActivity("UserActivity", this);
		initView();
		// The field is filled from the intent only on a fresh start. After the activity is
		// recreated, the text the framework restored is left in place.
		if (savedInstanceState == null) {
			nickNameEdit.setText(getIntent().getStringExtra("name"));
		}
	}

	private void initView() {
		nickNameEdit=(ClearEditText) findViewById(R.id.mClearEditText);
		saveBtn=(Button) findViewById(R.id.mbtn_sumber);
		titleTextTv = (TextView) findViewById(R.id.title_text_tv);
		titleLeftBtn = (TextView) findViewById(R.id.title_left_btn);

		titleLeftBtn.setOnClickListener(this);
		titleTextTv.setText("修改用户名");
		saveBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mbtn_sumber:
			// Nothing is sent unless isValidNickName passes; it shows its own toast when it fails.
			if (isValidNickName()){
				submitNickName();
			}
			break;
		case R.id.title_left_btn:
			exitWithAnimation();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * 验证输入的用户名是否合法
	 * 
	 * @return true or false
	 */
	public boolean isValidNickName() {
		// The checks run in order: empty, longer than 16 characters, then
		// StringUtils.isSpecialChar. Example: a 17-character name is rejected with the 1 to 16
		// message.
		String nickName = nickNameEdit.getText().toString().trim();
		if (Utility.isEmpty(nickName)) {
			ToastUtils.showToast(this, "用户名不能为空");
			return false;
		}
		if (nickName.length() > 16) {
			ToastUtils.showToast(this, "用户名必须在1-16个字符间");
			return false;
		}
		if (StringUtils.isSpecialChar(nickName)) {
			ToastUtils.showToast(this, "禁止输入特殊字符");
			return false;
		}
		return true;
	}

	/**
	 * 提交用户名数据到服务器
	 */
	private void submitNickName() {
		Map<String, String> params = OkHttpModel.getParams();
		// The login id here comes from the "accout" preference, not from "id", with "" if it is
		// missing.
		params.put("loginId", PreferenceUtils.getPrefString(this, "accout", ""));
		params.put("nickName", nickNameEdit.getText().toString().trim());
		// No progress dialog is shown for this request; the result comes back to this activity
		// tagged with UploadUserId.
		OkHttpModel.post("https://app.shop.example/api-customer/user/images/imagesUpload.do", params, Api.UploadUserId,
				this, this);
	}
	@Override
	public void onSucceed(JSONObject result, int taskId, CommonalityModel baseModel) {

		if (result!=null && baseModel!=null && !Utility.isEmpty(baseModel.getStatusCode())){
			if ("1".equals(baseModel .getStatusCode())){
					// The field is read again when the response arrives, and that same trimmed
					// text is stored under "nickName" and sent to the IM user info.
					PreferenceUtils.setPrefString(this, "nickName", nickNameEdit.getText().toString().trim());
					ToastUtils.showToast(this, "用户昵称修改成功");
					IMUserInfoUpdater.updateNickname(nickNameEdit.getText().toString().trim());
					finish();
			}else {
				// Any other status shows the server's error description, coerced to a string.
				ToastUtils.showToast(this,""+baseModel.getErrorDesc());
			}
		}
	}

	/**
	 * Errors and failures are ignored here, so the user gets no feedback.
	 */
	@Override
	public void onError(Exception e) {

	}

	@Override
	public void onFail() {

	}
}
