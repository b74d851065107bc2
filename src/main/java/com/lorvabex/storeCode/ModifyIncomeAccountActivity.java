/*
 * Binds a withdrawal account to the user through a six-character withdrawal code. While the code
 * is typed, reaching exactly six characters looks up the linked name and account. The confirm
 * button then sends the code with the user id to bind it. When the "comeFromBalance" extra is "1",
 * the titles change and a successful bind forwards to WithdrawalsActivity with the amount from
 * this screen's intent; otherwise the success screen opens.
 */
package com.lorvabex.storeCode;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import org.json.JSONObject;

/**
 *修改收益账户
 *
 */
public class ModifyIncomeAccountActivity extends BaseActivity implements View.OnClickListener,NetWorkListener{

	private TextView titleText,backButton,wxNameText,sureButton,codeRemindText;
	private EditText codeEdit,requirementEdit;
	/**
	 * comeFrom is the launch extra, withdrawAccount is filled by the lookup reply, and
	 * withdrawCode holds the last six-character code typed.
	 */
	private String comeFrom,withdrawAccount,withdrawCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifyincomeaccount);
		ActivityTaskManager.putActivity("ModifyIncomeAccountActivity", this);
		initViews();
		initCodeWatcher();
	}

	private void initViews(){
		comeFrom=getIntent().getStringExtra("comeFromBalance");
		titleText = (TextView) findViewById(R.id.title_text_tv);
		backButton = (TextView) findViewById(R.id.title_left_btn);
		codeRemindText=(TextView) findViewById(R.id.tv_presentCodeRemind);
		titleText.setText("修改收益账户");
		backButton.setOnClickListener(this);
		codeEdit=(EditText) findViewById(R.id.et_presentCode);
		requirementEdit=(EditText) findViewById(R.id.et_yourRequirements);
		wxNameText=(TextView) findViewById(R.id.tv_WXName);
		sureButton=(TextView) findViewById(R.id.tv_sure);
		sureButton.setOnClickListener(this);
		// "1" means the user arrived from the withdraw flow; any other value, or none, keeps the
		// modify titles.
		if(!Utility.isEmpty(comeFrom)&&"1".equals(comeFrom)){
			titleText.setText("设置提现账户");
			codeRemindText.setText("提现码");
		}
	}
	
	private void initCodeWatcher(){
		codeEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable edit) {
				// Fires only at exactly six characters, so the lookup runs again each time the
				// text reaches six. Shorter or longer text keeps the earlier code.
				if(edit.length()==6){
					withdrawCode=edit.toString();
					queryWxInfo(edit.toString());
				}
			}
		});
	}

	
	private void queryWxInfo(String code){
		try {
			JSONObject params=NetworkTools.getParams();
			params.put("withdrawCode", code);//提现码
			NetworkTools.post("https://app.shop.example/api-customer/user/getUserWXInfoByWithdrawCode", params, Api.WXInfoByWithdrawCodeId, this, this);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 绑定提现账户
	 */
	private void bindWithdrawAccount(String withdrawCode){
		try {
			JSONObject params=NetworkTools.getParams();
			params.put("withdrawCode", withdrawCode);
			params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
			NetworkTools.post("https://app.shop.example/api-customer/user/insertUserWithdrawRel", params, Api.InsertUserWithdrawRelId, this, this);
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn://左边按钮，返回
			exitWithAnimation();
			break;
		case R.id.tv_sure://确定
			// Sends the last six-character code seen. withdrawCode is null if six characters were
			// never typed, and org.json's put then leaves the key out.
			bindWithdrawAccount(withdrawCode);
			break;
		}
	}
	
	@Override
	public void onSucceed(JSONObject result, int requestCode,CommonalityModel restate) {
		dismissProgressDialog();
		if (requestCode == Api.WXInfoByWithdrawCodeId) {// 获取微信名称和提现账户
			if (result != null && restate != null && !Utility.isEmpty(restate.getStatusCode())) {
				if ("200".equals(restate.getStatusCode())) {
					String userName = result.optString("userName");
					// Kept so it can be forwarded to WithdrawalsActivity after binding.
					withdrawAccount = result.optString("withdrawAccount");
					// The name shown here is what gets passed as "WxName" after binding.
					wxNameText.setText(userName);
				}
			}
		} else if (requestCode == Api.InsertUserWithdrawRelId) {// 绑定提现微信账户
			if (result != null && restate != null && !Utility.isEmpty(restate.getStatusCode())) {
				if ("200".equals(restate.getStatusCode())) {
					if(!Utility.isEmpty(comeFrom)&&"1".equals(comeFrom)){
						Intent intent = new Intent(this, WithdrawalsActivity.class);
						// The amount is relayed from this screen's own intent, so whoever launches
						// it must supply "accountMoney".
						intent.putExtra("accountMoney", getIntent().getStringExtra("accountMoney"));
						intent.putExtra("WxName", wxNameText.getText().toString());
						intent.putExtra("withdrawAccount", withdrawAccount);
						startActivity(intent);
					}else{
						// Any origin other than "1" ends on the success screen.
						startActivity(new Intent(this, ModifySuccessActivity.class));	
					}
				} else {
					// A failed bind shows the server's error text and stays on this screen.
					ToastUtils.showToast(this, restate.getErrorDesc());
				}
			}
		}
	}
	
	@Override
	public void onFail() {
	}

	@Override
	public void onError(Exception e) {
		
	}
}
