/*
 * Runs a two-step password reset inside one screen. The phone step requests an SMS code and checks
 * the phone and code locally. The password step then posts the phone, new password and code to the
 * reset endpoint. Which step is showing is tracked only by the title text, which both the title
 * back button and the hardware back key read to decide between going back a step and leaving.
 * Input errors go to an inline error banner, and server replies arrive through the NetWorkListener
 * callbacks, told apart by the Api id passed to OkHttpModel.post.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.Views.ClearEditText;
import com.lorvabex.Views.TimerCountV2;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.SysUtil;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.Map;

import org.json.JSONObject;

/**
 *  忘记密码
 */

public class ForgetActivity extends BaseActivity implements View.OnClickListener,NetWorkListener{
    /**
     * The four edit fields are read together at the start of every click. errorLayout with
     * errorText forms the inline banner that showError fills and several paths hide again.
     */
    private TextView titleText,titleLeftBtn,getCodeText,errorText;
    private Button okButton,submitButton;
    private ClearEditText phoneEdit,codeEdit,passwordEdit,confirmPasswordEdit;
    /**
     * phoneLayout holds the phone and code step and submitLayout holds the new password step; the
     * click and key handlers always swap their visibility as a pair.
     */
    private LinearLayout phoneLayout,submitLayout;
    private RelativeLayout errorLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        ActivityTaskManager.putActivity("ForgetActivity",this);
        initViews();
    }
    /**
     * Must run after setContentView, since every lookup reads that layout; all click listeners
     * point back to this activity's onClick.
     */
    private void initViews(){
        errorLayout = (RelativeLayout) findView(R.id.mLayoutError);
        errorText = (TextView) findView(R.id.text_error);

        phoneLayout = (LinearLayout) findViewById(R.id.mLinearLayoutPhone);
        submitLayout = (LinearLayout) findViewById(R.id.mLinearLayout_sumber);

        confirmPasswordEdit = (ClearEditText) findViewById(R.id.mClearEditTextPassWordOk);
        passwordEdit = (ClearEditText) findViewById(R.id.mClearEditTextPassWord);

        phoneEdit = (ClearEditText) findViewById(R.id.mClearEditText);
        codeEdit = (ClearEditText) findViewById(R.id.mClearEditText_Code);

        titleText = (TextView) findViewById(R.id.title_text_tv);
        titleLeftBtn = (TextView) findViewById(R.id.title_left_btn);
        getCodeText = (TextView) findViewById(R.id.bt_getCode);
        okButton = (Button) findViewById(R.id.mbtn_ok);
        submitButton = (Button) findViewById(R.id.mbtn_sumber);

        getCodeText.setOnClickListener(this);
        titleLeftBtn.setOnClickListener(this);
        okButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);

        titleText.setText("忘记密码");
        // Any edit to the phone number hides a banner left from an earlier error, so a stale
        // message does not stay up while the user corrects the input.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorLayout.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // All four inputs are read and trimmed before the switch, whichever view was clicked, so
        // leading or trailing spaces never count in the later length and match checks.
        String passwordOld = passwordEdit.getText().toString().trim();
        String passwordOk = confirmPasswordEdit.getText().toString().trim();
        String phoneNum = phoneEdit.getText().toString().trim();
        String authCode = codeEdit.getText().toString().trim();
        switch (view.getId()){
            case R.id.mLayoutError:
                errorLayout.setVisibility(View.GONE);
                break;
            case R.id.bt_getCode:
                if(Utility.isEmpty(phoneNum)){
                    showError("手机号码不能为空");
                    return;
                }
                // The same StringUtils.isMobileNO check as the next-step button.
                if(!StringUtils.isMobileNO(phoneNum)){
                    showError("手机号码有误");
                    return;
                }
                // Once the phone passes, the banner is cleared and the code text gets a pending
                // label and stops taking clicks. onError or onFail restore it, and on success it
                // is handed to the countdown.
                errorLayout.setVisibility(View.GONE);
                getCodeText.setText("请求中...");
                getCodeText.setClickable(false);
                sendCode();
                break;
            case R.id.mbtn_ok:
                // The next step only checks that a code was typed and that the phone format is
                // valid. The code is not sent anywhere here; it travels later with resetPassword
                // as authCode.
                if(Utility.isEmpty(phoneNum)||Utility.isEmpty(authCode)){
                    showError("手机号码或验证码不能为空");
                    return;
                }
                if (!StringUtils.isMobileNO(phoneNum)) {
                    showError("手机号码有误");
                    return;
                }
                // Switching the layouts and the title together is what marks the password step,
                // and both back paths compare against this exact title string.
                phoneLayout.setVisibility(View.GONE);
                submitLayout.setVisibility(View.VISIBLE);
                titleText.setText("重置密码");
                break;
            case R.id.title_left_btn:
                // On the password step, back returns to the phone step with the typed phone and
                // code kept; on the phone step it closes the screen.
                if("重置密码".equals(titleText.getText().toString())){
                    phoneLayout.setVisibility(View.VISIBLE);
                    submitLayout.setVisibility(View.GONE);
                    titleText.setText("忘记密码");
                }else{
                    exitWithAnimation();
                }
                break;
            case R.id.mbtn_sumber:
                // Checks run in the order empty, mismatch, then length, so only the first failure
                // is shown. Length limits are inclusive, e.g. 6 or 16 characters pass while 5 or
                // 17 are rejected. Only passwordOld is measured, which suffices because it already
                // equals passwordOk.
                if(Utility.isEmpty(passwordOld)||Utility.isEmpty(passwordOk)){
                   showError("密码不能为空");
                    return;
                }
                if(!passwordOld.equals(passwordOk)){
                    showError("您输入的密码不一致");
                    return;
                }
                if(passwordOld.length() < 6 || passwordOld.length() > 16){
                    showError("账户密码长度在6-16个字符间");
                    return;
                }
                resetPassword();
                break;
        }
    }
    /**
     * Public so other code can show a message in the same inline banner; each call overwrites the
     * previous message.
     */
    public void showError(String content){
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(content);
    }
    private void sendCode() {
        // The progress dialog opened here is closed by whichever of onSucceed, onError or onFail
        // arrives.
        showProgressDialog();
        String path = "https://app.eshop.example/api-customer/user/sendAuthCode";
        Map<String, String> maps = OkHttpModel.getMap();
        maps.put("phoneNum",phoneEdit.getText().toString().trim());
        maps.put("type","register");
        maps.put("platform","Android");
        maps.put("ip", SysUtil.getIp(this));
        maps.put("deviceid", SysUtil.getDeviceId());
        // The ip and device id are read again for the digest after a fixed prefix, so the sign
        // covers the same values sent in the ip and deviceid fields, provided both calls return
        // the same result.
        maps.put("sign", SysUtil.getMessageDigest(("YOUR_SIGN_SALT" + SysUtil.getIp(this) + SysUtil.getDeviceId()).getBytes()));
        maps.put("randomCode","00000");
        // The reply comes back to this activity's callbacks, and onSucceed recognises it by
        // Api.AUTHCODE_ID.
        OkHttpModel.post(path, maps, Api.AUTHCODE_ID, ForgetActivity.this, this);
    }

    /**
     *  重置密码
     */
    private void resetPassword(){
        // Sends the phone as loginId together with the new password and the code typed on the
        // phone step; onSucceed matches the reply by Api.UpdatePassId.
        String path = "https://app.eshop.example/api-customer/user/resetPwd/updatePassWord.do";
        Map<String,String> maps = OkHttpModel.getMap();
        maps.put("loginId",phoneEdit.getText().toString().trim());
        maps.put("loginPwd",passwordEdit.getText().toString().trim());
        maps.put("type","register");
        maps.put("authCode",codeEdit.getText().toString().trim());
        OkHttpModel.post(path,maps,Api.UpdatePassId,ForgetActivity.this,this);
    }
    @Override
    public void onSucceed(JSONObject jsonObject, int id, CommonalityModel commonalityModel) {
        dismissProgressDialog();
        switch (id){
            case Api.AUTHCODE_ID:
                //发送验证码
                if (jsonObject!=null&&commonalityModel != null&&!Utility.isEmpty(commonalityModel.getStatusCode())) {
                    if("1".equals(commonalityModel.getStatusCode())){
                        ToastUtils.showToast(ForgetActivity.this,"短信发送成功,请注意查收");
                    }else{
                        ToastUtils.showToast(ForgetActivity.this,"短信发送失败，请稍后再试");
                    }
                }
                // The countdown starts after every auth-code reply, including one reporting
                // failure, so the code text is left to TimerCountV2 instead of being restored
                // here.
                TimerCountV2 timerCount = new TimerCountV2(60000, 1000,getCodeText);
                timerCount.start();
                break;
            case Api.UpdatePassId:
                // Success shows a toast and finishes the screen. Any other status shows the
                // server's error description, where appending an empty string turns a null
                // description into the text null.
                if (jsonObject!=null&&commonalityModel != null&&!Utility.isEmpty(commonalityModel.getStatusCode())) {
                    if("1".equals(commonalityModel.getStatusCode())){
                        ToastUtils.showToast(ForgetActivity.this,"密码重置成功");
                        finish();
                    }else{
                        ToastUtils.showToast(ForgetActivity.this,commonalityModel.getErrorDesc()+"");
                    }
                }
                break;
            }
    }

    @Override
    public void onError(Exception e) {
        // A failed request resets the code text to its first label and makes it clickable again,
        // so a code can be requested once more.
        dismissProgressDialog();
        getCodeText.setText("获取验证码");
        getCodeText.setClickable(true);
    }

    @Override
    public void onFail() {
        dismissProgressDialog();
        getCodeText.setText("获取验证码");
        getCodeText.setClickable(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the title back button. On the password step it returns false before reaching
        // super.onKeyDown, so the screen stays open. On the phone step it calls exitWithAnimation
        // and still passes the key on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if("重置密码".equals(titleText.getText().toString())){
                phoneLayout.setVisibility(View.VISIBLE);
                submitLayout.setVisibility(View.GONE);
                titleText.setText("忘记密码");
                return false;
            }else{
                exitWithAnimation();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
