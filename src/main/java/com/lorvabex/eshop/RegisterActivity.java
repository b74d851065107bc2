/*
 * Runs the registration screen: it collects a phone number, SMS code, password and an optional
 * invite code, checks them locally, then posts them to the register endpoint. A tap on the
 * get-code button goes through requestAuthCode, and a tap on OK goes through checkInputAndRegister
 * to requestRegister. Both requests report back through the same onSucceed, onFail and onError,
 * which tell them apart by request id. Checks show their message in an error bar, and editing any
 * input hides it. The agreement checkbox is mirrored into agreementChecked, which decides whether
 * OK sends the request or shows a prompt layout instead.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.Views.ClearEditText;
import com.lorvabex.Views.TimerCountV2;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.SysUtil;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener and network callback, so both the code request and the register
 * request are answered by the methods of this instance.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {
    private TextView titleText, titleLeftBtn, getCodeButton;
    private TextView forgetPasswordText, loginText;
    private Button okButton;
    private ClearEditText phoneEdit, codeEdit, passwordEdit, inviteCodeEdit;
    private RelativeLayout errorLayout, errorBar, checkboxLayout;
    private CheckBox agreementCheckBox;
    private TextView errorText,agreementText,privacyText;

    /**
     * Starts true to match setChecked(true) in initViews. The checkbox listener updates it, and
     * only checkInputAndRegister reads it.
     */
    private boolean agreementChecked = true;  //是否同意协议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Registers this instance with ActivityTaskManager under the key "RegisterActivity".
        ActivityTaskManager.putActivity("RegisterActivity", this);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        inviteCodeEdit = (ClearEditText) findView(R.id.mClearEditText_yz);
        errorText = (TextView) findView(R.id.text_error);
        errorBar = (RelativeLayout) findView(R.id.mLayoutError);

        forgetPasswordText = (TextView) findViewById(R.id.text_pass);
        loginText = (TextView) findViewById(R.id.text_login);
        errorLayout = (RelativeLayout) findViewById(R.id.mRelativeLayoutError);
        agreementCheckBox = (CheckBox) findViewById(R.id.mCheckBox);

        titleText = (TextView) findViewById(R.id.title_text_tv);
        titleLeftBtn = (TextView) findViewById(R.id.title_left_btn);
        phoneEdit = (ClearEditText) findViewById(R.id.mClearEditText);
        codeEdit = (ClearEditText) findViewById(R.id.mClearEditText_Code);
        passwordEdit = (ClearEditText) findViewById(R.id.mClearEditText_pass);

        getCodeButton = (TextView) findViewById(R.id.bt_getCode);
        okButton = (Button) findViewById(R.id.mbtn_ok);
        checkboxLayout=(RelativeLayout) findViewById(R.id.rl_checkbox);
        agreementText= (TextView) findViewById(R.id.tv_agreement);
        privacyText= (TextView) findViewById(R.id.tv_privacy);


        // Every clickable view shares this instance as its listener, and onClick dispatches on the
        // view id.
        titleLeftBtn.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        loginText.setOnClickListener(this);
        okButton.setOnClickListener(this);
        checkboxLayout.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        privacyText.setOnClickListener(this);

        titleText.setText("注册");

        agreementCheckBox.setChecked(true);
        // Any toggle hides the agreement prompt and the error bar and records the new state.
        // Checking the box again after a blocked submit does not resend; the user has to tap OK
        // again.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkboxLayout.setVisibility(View.GONE);
                agreementChecked = isChecked;
                hideError();
            }
        });

        // All four watchers only clear the error, so an old message disappears as soon as the user
        // edits something.
        loginText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                hideError();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                hideError();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                hideError();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                hideError();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping the error bar dismisses it through the mLayoutError case in onClick.
        errorBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone number is read once for every click, but only the get-code branch uses it.
        String phone = phoneEdit.getText().toString().trim();

        switch (v.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            case R.id.rl_checkbox:
                checkboxLayout.setVisibility(View.GONE);
                break;
            case R.id.bt_getCode:
                hideError();

                if (Utility.isEmpty(phone)) {
                    showError("请输入手机号码");
                    return;
                } else if (phone.length() < 11) {
                    showError("您的手机号有误");
                    return;
                }
                // The button stays disabled with a pending label until a response arrives. onFail
                // and onError restore it, and onSucceed hands it to the countdown.
                getCodeButton.setText("请求中...");
                getCodeButton.setClickable(false);
                requestAuthCode();
                break;

            case R.id.mbtn_ok:
                checkInputAndRegister();
                break;

            case R.id.mLayoutError:
                hideError();
                break;

            case R.id.text_pass:
                startActivity(new Intent(RegisterActivity.this, ForgetActivity.class));
                break;

            case R.id.text_login:
                // Passes null as the second argument to LoginUtils.login.
                LoginUtils.login(this, null);
                break;
            case R.id.tv_agreement: //用户协议
                // Opens the agreement page in WebBrowserActivity; the browser screen reads the
                // "url" and "title" extras.
                Intent intent = new Intent(this, WebBrowserActivity.class);
                intent.putExtra("url", "https://app.shop.example/w/agreement/agreement.html");
                intent.putExtra("title", "好味道用户协议");
                startActivity(intent);
                break;
            case R.id.tv_privacy: //隐私政策
                Intent intent2 = new Intent(this, WebBrowserActivity.class);
                intent2.putExtra("url", "https://app.shop.example/w/agreement/privacy.html");
                intent2.putExtra("title", "好味道隐私政策");
                startActivity(intent2);
                break;

            default:
                break;
        }
    }

    /**
     * 检查输入内容并注册
     */
    private void checkInputAndRegister() {
        String phone = phoneEdit.getText().toString().trim();
        String authCode = codeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();

        // The checks run in order and return at the first failure, so only one message shows at a
        // time. The invite code is never checked, so it may be left empty.
        if (Utility.isEmpty(phone)) {
            showError("手机号不能为空");
            return;
        } else if (Utility.isEmpty(authCode)) {
            showError("验证码不能为空");
            return;
        } else if (Utility.isEmpty(password)) {
            showError("密码不能为空");
            return;
        } else if (password.length() < 6 || password.length() > 16) {
            showError("密码必须在6-16个字符间");
            return;
        }

        // The agreement is checked last, so field errors show first. When it is unchecked, the
        // prompt layout appears and nothing is sent.
        if (!agreementChecked) {
            checkboxLayout.setVisibility(View.VISIBLE);
        } else {
            requestRegister();
        }
    }

    /**
     * Hides both error views, while showError only makes errorBar visible; errorLayout is never
     * shown by this class.
     */
    public void hideError() {
        errorLayout.setVisibility(View.GONE);
        errorBar.setVisibility(View.GONE);
    }

    public void showError(String str) {
        errorBar.setVisibility(View.VISIBLE);
        errorText.setText(str);
    }

    /**
     * 去注册
     */
    private void requestRegister() {
        // Each of the three network callbacks dismisses this dialog.
        showProgressDialog();
        Map<String, String> params = OkHttpModel.getMap();
        params.put("loginId", phoneEdit.getText().toString().trim());
        params.put("authCode", codeEdit.getText().toString().trim());
        params.put("type", "register");
        params.put("loginPwd", passwordEdit.getText().toString().trim());
        params.put("scanQR", "0");
        // Unlike the other fields, the invite code is sent untrimmed and may be an empty string.
        params.put("inviteCode", inviteCodeEdit.getText().toString());
        // onSucceed uses Api.LoginResKindId to route the reply to the registration branch.
        OkHttpModel.post("https://app.shop.example/api-customer/user/register/login.do", params, Api.LoginResKindId, this, this);
    }

    /**
     * 请求验证码
     */
    private void requestAuthCode() {
        showProgressDialog();
        Map params = OkHttpModel.getMap();
        params.put("phoneNum", phoneEdit.getText().toString().trim());
        params.put("type", "register");
        params.put("platform", "Android");

        // The same IP and device id values are sent as plain fields and are also fed into the sign
        // digest below.
        params.put("ip", SysUtil.getIp(this));
        params.put("deviceid", SysUtil.getDeviceId());
        //签名字符串为 盐值 + ip + deviceid 的摘要
        String sign = SysUtil.getMessageDigest(("SIGN_SALT_PLACEHOLDER" + SysUtil.getIp(this) + SysUtil.getDeviceId()).getBytes());
        params.put("sign", sign);

        params.put("randomCode", "00000");
        OkHttpModel.post("https://app.shop.example/api-customer/user/sendAuthCode", params, Api.AUTHCODE_ID, this, this);
    }

    @Override
    public void onSucceed(JSONObject response, int requstCode, CommonalityModel baseVo) {
        dismissProgressDialog();

        // The toast depends on whether statusCode is "1". The 60 s countdown below starts even
        // when the response, the model or the status is missing.
        if (requstCode == Api.AUTHCODE_ID) {
            if (null != response && null != baseVo) {
                if (!Utility.isEmpty(baseVo.getStatusCode())) {
                    if ("1".equals(baseVo.getStatusCode())) {
                        ToastUtils.showToast(this, "短信发送成功,请注意查收");
                    } else {
                        ToastUtils.showToast(this, "短信发送失败，请稍后再试");
                    }
                }
            }
            // Counts down 60000 ms in 1000 ms ticks on the get-code button.
            new TimerCountV2(60000L, 1000L, getCodeButton).start();
        } else if (requstCode == Api.LoginResKindId) {
            if (null != response && null != baseVo) {
                if (!Utility.isEmpty(baseVo.getStatusCode())) {
                    if ("1".equals(baseVo.getStatusCode())) {
                        ToastUtils.showToast(this, "注册成功");
                        finish();
                    } else {
                        // Removes two trailing phrases from the server text. For example,
                        // "验证码错误，请重新输入" becomes "验证码错误".
                        showError("" + baseVo.getErrorDesc().replaceAll("，请重新输入", "").replaceAll("，请重新注册", ""));
                    }
                }
            }
        }
    }

    @Override
    public void onFail() {
        // Resets the get-code button whichever request failed, including a failed register
        // request.
        dismissProgressDialog();
        getCodeButton.setText("获取验证码");
        getCodeButton.setClickable(true);
    }

    @Override
    public void onError(Exception exception) {
        dismissProgressDialog();
        getCodeButton.setText("获取验证码");
        getCodeButton.setClickable(true);
    }

}
