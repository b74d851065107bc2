/*
 * Binds a phone number to the account whose id is stored under the "id" preference, using an SMS
 * code, and closes the screen once the server accepts it. The code link checks the phone, starts
 * its countdown straight away and posts the send-code request. The confirm button checks phone and
 * code, then calls resendAuthCode, which posts the bind. Replies arrive through the
 * NetWorkListener callbacks, told apart by task id, and every callback closes the progress dialog
 * that both requests open. Unlike BindPhone1Activity, it reads no intent extras, sends no invite
 * code and does not touch the code link in onFail or onError.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvabex.Views.ClearEditText;
import com.lorvabex.Views.TimerCountV2;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.LoginModel;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.SysUtil;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.Map;

import org.json.JSONObject;

/**
 * function: 绑定手机号
 */

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener,NetWorkListener {
    private ClearEditText passwordInput;
    private ClearEditText phoneInput;
    private Button confirmButton;
    private TextView titleText;
    private TextView titleLeftView;
    private TextView sendCodeView;
      @Override   protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindphone);
        ActivityTaskManager.putActivity(BindPhoneActivity.class.getSimpleName(), this);
        // initViews must follow setContentView, since it looks up views from activity_bindphone
        // and would get null before the layout is set.
        initViews();
    }
    private void initViews() {
        passwordInput = (ClearEditText) findViewById(R.id.mClearEditText_pass);
        phoneInput = (ClearEditText) findViewById(R.id.mClearPhone);
        confirmButton = (Button) findViewById(R.id.mbtn_ok);
        titleText = (TextView) findViewById(R.id.title_text_tv);
        titleLeftView = (TextView) findViewById(R.id.title_left_btn);
        sendCodeView = (TextView) findViewById(R.id.text_Code);
        titleLeftView.setOnClickListener(this);
        titleText.setText("绑定手机");
        confirmButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
    }
    //发送验证码的请求
    private void requestAuthCode(){
        // The dialog opened here is closed by onSucceed, onFail or onError, whichever arrives.
        showProgressDialog();
        Map<String, String> params = OkHttpModel.getParams();
        params.put("phoneNum", phoneInput.getText().toString().trim());
        params.put("type", "register");
        params.put("platform", "Android");
        params.put("ip", SysUtil.getIp(this));
        params.put("deviceid", SysUtil.getDeviceId());
        // The sign digests a fixed prefix followed by the IP and then the device id, the same two
        // values sent as ip and deviceid.
        String string ="YOUR_SIGN_SALT"+ SysUtil.getIp(this)+SysUtil.getDeviceId();
        params.put("sign",SysUtil.getMessageDigest(string.getBytes()));
        params.put("randomCode", "00000");
        OkHttpModel.post("https://api.shop.example/api-customer/user/sendAuthCode", params, Api.AUTHCODE_ID, this, this);
    }
    /**
     * Binds the phone and its SMS code to the signed-in account, as BindPhone1Activity does for
     * the account under WXLOGINID. The reply arrives under request id 10015.
     */
    private void resendAuthCode(){
        showProgressDialog();
        Map<String,String> params = OkHttpModel.getParams();
        params.put("loginId",phoneInput.getText().toString().trim());
        params.put("authCode",passwordInput.getText().toString().trim());
        params.put("type","register");
        // When either preference was never saved, an empty string is sent for it.
        params.put("id",PreferenceUtils.getPrefString(this, "id", ""));
        params.put("userTokenId",PreferenceUtils.getPrefString(this, "userTokenId", ""));
        OkHttpModel.post("https://api.shop.example/api-customer/user/updateUserByPhone.do",params,Api.UserPhoneId,this,this);
    }
    /**
     * Stops at the first failed check with a toast: empty phone, number rejected by
     * StringUtils.isMobileNO, then empty code. The bind is posted only when all three pass.
     */
    public void validateForBind() {
        String phone = phoneInput.getText().toString().trim();
        String authCode = passwordInput.getText().toString().trim();
        if (Utility.isEmpty(phone)) {
            ToastUtils.showToast(BindPhoneActivity.this, "请输入手机号码");
        } else if(!StringUtils.isMobileNO(phone)){
            ToastUtils.showToast(BindPhoneActivity.this,"手机号码有误，请重新输入");
        }else if(Utility.isEmpty(authCode)){
            ToastUtils.showToast(BindPhoneActivity.this,"验证码不能为空");
        }else{
            resendAuthCode();
        }
    }
    /**
     * The SMS reply (10003) shows a toast. A successful bind (10015) keeps the phone as the
     * account and the new session, then closes the screen.
     */
    @Override
    public void onSucceed(JSONObject response,int taskId, CommonalityModel result) {
        dismissProgressDialog();
        if(taskId==Api.AUTHCODE_ID){
            // A null response or result, or an empty status, ends here without any toast.
            if(response!=null&&result!=null&& !Utility.isEmpty(result.getStatusCode())){
                if("1".equals(result.getStatusCode())){
                    ToastUtils.showToast(BindPhoneActivity.this,"短信发送成功,请注意查收");
                }else{
                    ToastUtils.showToast(BindPhoneActivity.this,"短信发送失败，请稍后再试");
                }
            }
        }else if(taskId==Api.UserPhoneId){
            if(response!=null&&result!=null&&!Utility.isEmpty(result.getStatusCode())){
                if("1".equals(result.getStatusCode())){
                    // Even with status "1", a null parsed model leaves nothing saved and the
                    // screen open, with no message.
                    LoginModel model = JsonParse.getWxPhone(response);
                    if(model!=null){
                        PreferenceUtils.setPrefString(this, "accout", phoneInput.getText().toString().trim());
                        PreferenceUtils.setPrefString(this, "session", model.getSession());
                        // The phone and session are stored before the screen closes, so whatever
                        // screen is shown next already finds them.
                        exitWithAnimation();
                    }
                }else{
                    // A null error description is shown as the text "null".
                    ToastUtils.showToast(BindPhoneActivity.this,result.getErrorDesc()+"");
                }
            }
        }
    }

    @Override
    public void onFail() {
        // Only the dialog is closed here; the code link is left to the countdown started in
        // onClick.
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        // The phone is read once up front, but only the text_Code case uses it.
        String phone = phoneInput.getText().toString().trim();
        switch (v.getId()){
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            case R.id.mbtn_ok:
                validateForBind();
                break;
            case R.id.text_Code:
                if(Utility.isEmpty(phone)){
                    ToastUtils.showToast(BindPhoneActivity.this,"请输入手机号码");
                }else if(!StringUtils.isMobileNO(phone)){
                    ToastUtils.showToast(BindPhoneActivity.this,"手机号码有误，请重新输入!");
                }else {
                    // The countdown starts before the request is posted, so it runs even if the
                    // send fails or the server rejects it.
                    new TimerCountV2(60000, 1000, sendCodeView).start();
                    requestAuthCode();

                }
                break;
        }
    }
}
