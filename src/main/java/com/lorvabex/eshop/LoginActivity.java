/*
 * Runs the login screen, which offers SMS-code login, account-and-password login and WeChat
 * authorization, then either closes or forwards the pending order to payment or phone binding.
 * onCreate reads the order extras from the launching intent, binds the views, registers the WeChat
 * API, and registers a broadcast receiver that turns a returned auth code into a third-party login
 * request. The SMS and password paths validate input first; every request posts a form through
 * OkHttpModel tagged with an Api id. onSucceed dispatches on that id to save session fields in
 * PreferenceUtils, report any pending scan-to-order record, and navigate. loginMode decides which
 * validator the OK button runs and which error view a rejected login shows, and setJPushAlias runs
 * after every login reply.
 */
package com.lorvabex.eshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.analytics.android.api.LoginEvent;
import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvabex.Views.ClearEditText;
import com.lorvabex.Views.TimerCountV2;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.LoginModel;
import com.lorvabex.bean.OrderDetailResultBean;
import com.lorvabex.eshop.wxapi.WxConfig;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ReceiverUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.SysUtil;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;
import com.lorvabex.util.WebViewUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登陆页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {

    /**
     * registerArea is visible only in SMS mode, because the tab handlers toggle it. errorLayout is
     * the failure view for password mode. checkboxLayout is the prompt shown when a login is
     * attempted without agreeing to the terms.
     */
    private RelativeLayout registerArea, errorLayout, checkboxLayout;
    /**
     * phoneEdit feeds SMS login and the send-code request, and accountEdit feeds password login.
     * passwordEdit is shared: it holds the SMS code in mode 1 and the password in mode 0.
     */
    private ClearEditText phoneEdit, accountEdit, passwordEdit;
    private TextView backButton;

    /**
     * errorTipLayout contains errorText and is shown by showErrorTip. Editing any of the three
     * inputs hides it, and so does tapping it.
     */
    private RelativeLayout errorTipLayout;
    private Button okButton;
    private TextView errorText, tab1Text, tab2Text, passageText, passageResetText, titleText,
            tabLine1, tabLine2, registerText, wechatText, getCodeText, agreementText, privacyText;

    private CheckBox agreeCheckBox;

    /**
     * The OK button runs validatePhoneLogin until the mTab1 tab sets this to 0; the mTab2 tab sets
     * it back to 1.
     */
    private int loginMode = 1;  //1：短信登录，0：密码登录
    /**
     * Mirrors the agreement checkbox. It starts true to match the setChecked(true) call in
     * initViews, and both validators check it last.
     */
    private boolean agreed = true;
    /**
     * These are carried unchanged from the launching intent to PayMentActivity or
     * BindPhone1Activity. An empty discountPrice is what tells goNextAfterLogin that there is no
     * checkout to resume.
     */
    private String orderNo, orderType, shopId, scanOrderNo, remark, shopName, isReserveSeat, needToPay, discountPrice;
    private IWXAPI wxApi;
    /**
     * The same id is used both to create and to register the WeChat API in onCreate.
     */
    public static String wxAppId = WxConfig.APP_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is registered under the key "LoginActivity" so that the removeActivity
        // calls on every exit path find it. wxApi is registered before any tap can reach
        // sendWechatAuth, and the receiver registered here is unregistered in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ActivityTaskManager.putActivity("LoginActivity", this);
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, false);
        wxApi.registerApp(wxAppId);
        readIntentExtras();
        initViews();
        registerWxCodeReceiver();
    }

    private void readIntentExtras() {
        // The cast is unchecked. If the caller sent no "list" extra the value is null, and it is
        // forwarded as is.
        orderDetails = (List<OrderDetailResultBean>) getIntent().getSerializableExtra("list");
        isReserveSeat = getIntent().getStringExtra("isReserveSeat");
        needToPay = getIntent().getStringExtra("needToPay");
        discountPrice = getIntent().getStringExtra("discountPrice");
        orderType = getIntent().getStringExtra("orderType");
        orderNo = getIntent().getStringExtra("orderNo");
        shopId = getIntent().getStringExtra("shopId");
        scanOrderNo = getIntent().getStringExtra("scanOrderNo");
        remark = getIntent().getStringExtra("remark");
        shopName = getIntent().getStringExtra("shopName");
        // Normalising to "" matters because the request builders append orderNo + "". A null
        // orderNo would otherwise be sent as the four-character text null.
        if (Utility.isEmpty(orderNo)) {
            orderNo = "";
        }

    }

    /**
     * @方法描述：登录后，根据传递的参数进行跳转
     */
    private void goNextAfterLogin() {
        // With no discountPrice the screen simply closes and returns to the caller. Otherwise the
        // same set of order extras is handed to PayMentActivity so the checkout can continue with
        // the logged-in session.
        if (Utility.isEmpty(discountPrice)) {
            ActivityTaskManager.removeActivity("LoginActivity");
            finish();
        } else {
            Intent intent = new Intent(LoginActivity.this, PayMentActivity.class);
            intent.putExtra("isReserveSeat", isReserveSeat);
            intent.putExtra("needToPay", "" + needToPay);
            intent.putExtra("discountPrice", "" + discountPrice);
            intent.putExtra("orderType", orderType);
            intent.putExtra("list", (Serializable) orderDetails);
            intent.putExtra("shopId", shopId);
            intent.putExtra("scanOrderNo", scanOrderNo);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("remark", remark);
            intent.putExtra("shopName", shopName);
            startActivity(intent);
            // Both branches drop the registry entry before finish so that ActivityTaskManager
            // never keeps a finished instance.
            ActivityTaskManager.removeActivity("LoginActivity");
            finish();
        }

    }

    /**
     * Filled from the "list" extra in readIntentExtras and forwarded as a Serializable to the
     * payment or phone-binding screen.
     */
    List<OrderDetailResultBean> orderDetails;

    private void initViews() {
        errorTipLayout = (RelativeLayout) findViewById(R.id.mRelativeLayoutphone);
        okButton = (Button) findViewById(R.id.mbtn_ok);
        registerArea = (RelativeLayout) findViewById(R.id.mRelativeLayout);
        errorLayout = (RelativeLayout) findViewById(R.id.mRelativeLayoutError);
        phoneEdit = (ClearEditText) findViewById(R.id.mClearPhone);
        accountEdit = (ClearEditText) findViewById(R.id.mClearEditText);
        passwordEdit = (ClearEditText) findViewById(R.id.mClearEditText_pass);
        passageResetText = (TextView) findViewById(R.id.mtext_passage_resat);
        passageText = (TextView) findViewById(R.id.mtext_passage);
        registerText = (TextView) findViewById(R.id.mtext_register);
        getCodeText = (TextView) findViewById(R.id.bt_getCode);
        tabLine1 = (TextView) findViewById(R.id.mTabLine1);
        tabLine2 = (TextView) findViewById(R.id.mTabLine2);
        tab1Text = (TextView) findViewById(R.id.mTab1);
        tab2Text = (TextView) findViewById(R.id.mTab2);
        wechatText = (TextView) findViewById(R.id.mwechat);
        errorText = (TextView) findView(R.id.text_error);
        titleText = (TextView) findViewById(R.id.title_text_tv);
        backButton = (TextView) findViewById(R.id.title_left_btn);
        agreeCheckBox = (CheckBox) findViewById(R.id.mCheckBox);
        checkboxLayout = (RelativeLayout) findViewById(R.id.rl_checkbox);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        privacyText = (TextView) findViewById(R.id.tv_privacy);
        // Every clickable view below shares this activity as its listener, so onClick must switch
        // on the view id for each one.
        tab1Text.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        tab2Text.setOnClickListener(this);
        backButton.setOnClickListener(this);
        passageText.setOnClickListener(this);
        passageResetText.setOnClickListener(this);
        wechatText.setOnClickListener(this);
        okButton.setOnClickListener(this);
        errorTipLayout.setOnClickListener(this);
        checkboxLayout.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        titleText.setText("用户登录");
        // Prefills both the account field and the phone field with the last saved account. The key
        // "accout" must match the key that onSucceed writes.
        String accout = PreferenceUtils.getPrefString(this, "accout", "");
        if (!Utility.isEmpty(accout)) {
            accountEdit.setText(accout);
            phoneEdit.setText(accout);
        }
        // Attaching the watchers clears stale error views as soon as the user edits any input.
        watchInputChanges(passwordEdit);
        watchInputChanges(accountEdit);
        watchInputChanges(phoneEdit);
        // The box is checked before the listener is attached, so this call does not run the
        // listener and agreed keeps its initial true.
        agreeCheckBox.setChecked(true);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any toggle dismisses the agreement prompt and the failure view, and records the
                // new state that the validators check.
                checkboxLayout.setVisibility(View.GONE);
                agreed = isChecked;
                hideErrorTip();
            }
        });
    }

    /**
     * Hides only errorLayout; errorTipLayout is left as it is.
     */
    public void hideErrorTip() {
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Only onTextChanged acts: every keystroke, paste or clear hides both error views. The other
     * two callbacks are empty.
     */
    public void watchInputChanges(ClearEditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorTipLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * @方法描述：第三方登录接口调用接口
     */
    private void thirdPartyLogin(String code) {
        // loginType "1" is sent with the code that wxCodeReceiver delivers. The reply comes back
        // to onSucceed under Api.WXLOGINID.
        Map<String, String> params = OkHttpModel.getMap();
        params.put("loginType", "1");
        params.put("code", code);
        params.put("orderNo", orderNo + "");
        OkHttpModel.post("https://app.eshop.example/api-customer/user/thirdParty/login.do", params, Api.WXLOGINID, this, this);
    }

    /**
     * @方法描述：手机号 手机验证码登录
     **/
    private void loginByPhoneCode() {
        // The auth code is read from passwordEdit, because in SMS mode that field holds the code.
        // The reply is handled under Api.LOGIN_ID.
        Map<String, String> params = OkHttpModel.getMap();
        params.put("loginId", phoneEdit.getText().toString().trim());
        params.put("authCode", passwordEdit.getText().toString().trim());
        params.put("type", "register");

        params.put("orderNo", orderNo + "");
        OkHttpModel.post("https://app.eshop.example/api-customer/user/login", params, Api.LOGIN_ID, this, this);
    }

    /**
     * @方法描述：发送短信验证码
     **/
    private void sendSmsCode() {
        // The reply arrives under Api.AUTHCODE_ID, and that handler starts the resend countdown.
        Map<String, String> params = OkHttpModel.getMap();

        params.put("phoneNum", phoneEdit.getText().toString().trim());
        params.put("type", "register");
        params.put("platform", "Android");
        params.put("ip", SysUtil.getIp(this));
        params.put("deviceid", SysUtil.getDeviceId());
        // sign is a digest over a fixed prefix joined with the same IP and device id that are sent
        // as plain params. Both reads must yield the values placed in params above for the two to
        // correspond.
        String psw = "YOUR_SIGN_SALT" + SysUtil.getIp(this) + SysUtil.getDeviceId();
        params.put("sign", SysUtil.getMessageDigest(psw.getBytes()));
        params.put("randomCode", "00000");

        OkHttpModel.post("https://app.eshop.example/api-customer/user/sendAuthCode", params, Api.AUTHCODE_ID, this, this);
    }

    /**
     * @方法描述：手机号 密码登录
     **/
    private void loginByPassword() {
        // Reads accountEdit rather than phoneEdit. The reply is handled under Api.LoginKindId.
        Map<String, String> params = OkHttpModel.getMap();
        params.put("loginId", accountEdit.getText().toString().trim());
        params.put("loginPwd", passwordEdit.getText().toString().trim());
        params.put("orderNo", orderNo + "");
        OkHttpModel.post("https://app.eshop.example/api-customer/user/firstKind/login.do", params, Api.LoginKindId, this, this);
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int wichApi, CommonalityModel model) {

        LoginModel loginModel;
        switch (wichApi) {
            //短信验证码登录
            case Api.LOGIN_ID:
                if (jsonObject != null && model != null) {
                    if (!Utility.isEmpty(model.getStatusCode())) {
                        // Runs before any new session value is written, so whatever it clears
                        // cannot include the values saved just below.
                        clearCacheIfNeeded();
                        if ("1".equals(model.getStatusCode())) {

                            loginModel = JsonParse.getRegister(jsonObject);
                            JAnalyticsInterface.onEvent(this, new LoginEvent("短信授权登录", true));

                            // If the parser returns null, nothing is saved and no navigation
                            // happens; the screen stays open.
                            if (loginModel != null) {
                                PreferenceUtils.setPrefString(this, "accout", loginModel.getPhoneNumber());
                                PreferenceUtils.setPrefString(this, "session", loginModel.getSession() + "");
                                PreferenceUtils.setPrefString(this, "id", loginModel.getId() + "");
                                PreferenceUtils.setPrefString(this, "nickName", loginModel.getUserName() + "");
                                PreferenceUtils.setPrefString(this, "isHavePhoneFlag", loginModel.getIsHavePhoneFlag() + "");
                                PreferenceUtils.setPrefString(this, "registerId", loginModel.getRegisterId() + "");
                                // Must come after the "id" write above, because reportScanQr sends
                                // the stored id as userId.
                                reportScanQr();
                                goNextAfterLogin();
                            }
                        } else {
                            // In password mode the failure shows errorLayout without setting any
                            // text. In SMS mode errorText gets the code-error message inside
                            // errorTipLayout.
                            if (loginMode == 0) {
                                errorLayout.setVisibility(View.VISIBLE);
                                errorTipLayout.setVisibility(View.GONE);
                            } else {
                                errorTipLayout.setVisibility(View.VISIBLE);
                                errorLayout.setVisibility(View.GONE);
                                errorText.setText("验证码有误");
                            }
                        }
                    }
                }

                // Runs on success and failure alike. It reads "accout" as it stands then, which
                // after a failed login is the previously saved account.
                setJPushAlias();
                break;

            //发送短信验证码
            case Api.AUTHCODE_ID:
                // A non-"1" status only shows a toast. The status is not used to reset the
                // get-code button.
                if (jsonObject != null && model != null) {
                    if (!Utility.isEmpty(model.getStatusCode())) {

                        if ("1".equals(model.getStatusCode())) {
                            ToastUtils.showToast(this, "短信发送成功,请注意查收");
                        } else {
                            ToastUtils.showToast(this, "短信发送失败，请稍后再试");
                        }
                    }
                }
                // A 60000 ms countdown with a 1000 ms step is attached to getCodeText for every
                // reply in this case, including a failed send or a null body.
                new TimerCountV2(60000, 1000, getCodeText).start();// 验证码时间
                break;
            //手机号密码登录
            case Api.LoginKindId:
                if (jsonObject != null && model != null) {
                    if (!Utility.isEmpty(model.getStatusCode())) {
                        clearCacheIfNeeded();
                        if ("1".equals(model.getStatusCode())) {

                            // The password path uses a different parser from the SMS path and does
                            // not save isHavePhoneFlag.
                            loginModel = JsonParse.getLogins(jsonObject);
                            JAnalyticsInterface.onEvent(this, new LoginEvent("账号密码登录", true));

                            if (loginModel != null) {
                                PreferenceUtils.setPrefString(this, "accout", loginModel.getPhoneNumber());
                                PreferenceUtils.setPrefString(this, "session", loginModel.getSession() + "");
                                PreferenceUtils.setPrefString(this, "id", loginModel.getId() + "");
                                PreferenceUtils.setPrefString(this, "nickName", loginModel.getUserName() + "");
                                PreferenceUtils.setPrefString(this, "registerId", loginModel.getRegisterId() + "");
                                reportScanQr();
                                goNextAfterLogin();

                            }
                        } else {
                            // Same split as the SMS case. Only SMS mode sets a message, here the
                            // wrong-phone-or-password text.
                            if (loginMode == 0) {
                                errorLayout.setVisibility(View.VISIBLE);
                                errorTipLayout.setVisibility(View.GONE);
                            } else {
                                errorTipLayout.setVisibility(View.VISIBLE);
                                errorLayout.setVisibility(View.GONE);
                                errorText.setText("手机号或密码有误");
                            }

                        }

                    }
                }
                setJPushAlias();
                break;
            //第三方登录
            case Api.WXLOGINID:
                if (jsonObject != null && model != null) {
                    if (!Utility.isEmpty(model.getStatusCode())) {
                        clearCacheIfNeeded();
                        if ("1".equals(model.getStatusCode())) {

                            // isBind is written as soon as the status is "1", before the body is
                            // parsed.
                            PreferenceUtils.setPrefString(LoginActivity.this, "isBind",
                                    "1");

                            loginModel = JsonParse.getWxLogin(jsonObject);
                            JAnalyticsInterface.onEvent(this, new LoginEvent("微信授权登录", true));
                            if (loginModel != null) {

                                // The flag is compared as a string. "true" stores the id under
                                // "id"; any other value, including empty, stores it under
                                // "WXLOGINID".
                                if (!Utility.isEmpty(loginModel.getIsHavePhoneFlag())
                                        && "true".equals(loginModel.getIsHavePhoneFlag())) {
                                    PreferenceUtils.setPrefString(LoginActivity.this, "id",
                                            loginModel.getId() + "");
                                } else {
                                    PreferenceUtils.setPrefString(LoginActivity.this,
                                            "WXLOGINID", loginModel.getId() + "");
                                }
                                PreferenceUtils.setPrefString(LoginActivity.this, "accout", loginModel
                                        .getPhoneNumber());
                                PreferenceUtils.setPrefString(LoginActivity.this, "session",
                                        loginModel.getSession() + "");
                                // This writes "id" unconditionally, so after this block "id" holds
                                // the user id whichever branch ran above.
                                PreferenceUtils.setPrefString(LoginActivity.this, "id",
                                        loginModel.getId() + "");
                                PreferenceUtils.setPrefString(LoginActivity.this, "userTokenId",
                                        loginModel.getUserTokenId() + "");
                                PreferenceUtils.setPrefString(LoginActivity.this,
                                        "isHavePhoneFlag",
                                        loginModel.getIsHavePhoneFlag() + "");
                                PreferenceUtils.setPrefString(LoginActivity.this, "registerId",
                                        loginModel.getRegisterId() + "");
                                reportScanQr();
                                // Only the exact text "false" leads to phone binding, and the
                                // order extras go along so the checkout can resume there. For
                                // example, "true" or an empty flag both take the else branch and
                                // continue through goNextAfterLogin.
                                if (!Utility.isEmpty(loginModel.getIsHavePhoneFlag())
                                        && "false".equals(loginModel.getIsHavePhoneFlag())) {
                                    Intent intent = new Intent(this, BindPhone1Activity.class);
                                    intent.putExtra("isReserveSeat", isReserveSeat);
                                    intent.putExtra("needToPay", "" + needToPay);
                                    intent.putExtra("discountPrice", "" + discountPrice);
                                    intent.putExtra("orderType", orderType);
                                    intent.putExtra("list", (Serializable) orderDetails);
                                    intent.putExtra("shopId", shopId);
                                    intent.putExtra("scanOrderNo", scanOrderNo);
                                    intent.putExtra("orderNo", orderNo);
                                    intent.putExtra("remark", remark);
                                    intent.putExtra("shopName", shopName);
                                    openActivity(intent, this, true);
                                    finish();
                                } else {// 已绑定手机号
                                    PreferenceUtils.setPrefString(this, "accout", loginModel
                                            .getPhone() + "");
                                    goNextAfterLogin();
                                }
                            }
                        } else {
                            // Unlike the other login cases, a rejected WeChat login shows the
                            // server's errorDesc as a toast instead of an inline error.
                            ToastUtils.showToast(this, model.getErrorDesc() + "");
                        }
                    }
                }
                setJPushAlias();
                break;
        }
    }

    /**
     * Skipped while "SCANQR" is "1". That keeps the SCANQR_* preferences, which reportScanQr reads
     * right after login, from being cleared.
     */
    public void clearCacheIfNeeded() {
        if (!"1".equals(PreferenceUtils.getPrefString(this, "SCANQR", ""))) {// 扫码点餐登录不清理
            PreferenceUtils.clealCacheMassage(this);
            WebViewUtils.clearWebViewCache(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Read up front only for the bt_getCode case; the validators read the fields again
        // themselves.
        String phone = phoneEdit.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_agreement:
                Intent intent = new Intent(LoginActivity.this, WebBrowserActivity.class);
                intent.putExtra("url", "https://app.eshop.example/w/agreement/agreement.html");
                intent.putExtra("title", "好味坊用户协议");
                startActivity(intent);
                break;
            case R.id.tv_privacy:
                Intent intent1 = new Intent(this, WebBrowserActivity.class);
                intent1.putExtra("url", "https://app.eshop.example/w/agreement/privacy.html");
                intent1.putExtra("title", "好味坊隐私政策");
                startActivity(intent1);
                break;
            case R.id.title_left_btn:
                ActivityTaskManager.removeActivity("LoginActivity");
                finish();
                break;
            case R.id.mbtn_ok:
                if (loginMode == 0) {
                    validatePasswordLogin();
                } else {
                    validatePhoneLogin();
                }
                break;
            case R.id.bt_getCode:
                // Only length is checked. For example, a 10-character entry is rejected, while any
                // entry of 11 or more characters passes, digits or not.
                if (Utility.isEmpty(phone)) {
                    showErrorTip("手机号码不能为空");
                } else if (phone.length() < 11) {
                    showErrorTip("手机号码不正确");
                } else {
                    // The button stays unclickable until onFail or onError restores it, or until
                    // the TimerCountV2 that starts on a reply takes over.
                    getCodeText.setText("请求中...");
                    getCodeText.setClickable(false);
                    sendSmsCode();
                }
                break;
            case R.id.mTab2:
                // Switches to SMS mode. The shared field is cleared and shows its text unmasked,
                // since it now takes a code, and the agreement prompt and error views are hidden.
                loginMode = 1;
                accountEdit.clearFocus();
                phoneEdit.requestFocus();
                tab1Text.setTextColor(Color.parseColor("#656565"));
                tab2Text.setTextColor(Color.parseColor("#FD5516"));
                tabLine2.setVisibility(View.VISIBLE);
                tabLine1.setVisibility(View.INVISIBLE);
                registerArea.setVisibility(View.VISIBLE);
                accountEdit.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                passwordEdit.setHint("请输入收到的短信验证码");
                passwordEdit.setText("");
                errorTipLayout.setVisibility(View.GONE);
                checkboxLayout.setVisibility(View.GONE);
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.mTab1://密码登陆页面
                // Switches to password mode. Clearing the shared field keeps a typed SMS code from
                // being submitted as a password, and the input type masks it.
                loginMode = 0;
                phoneEdit.clearFocus();
                accountEdit.requestFocus();
                tab1Text.setTextColor(Color.parseColor("#FD5516"));
                tab2Text.setTextColor(Color.parseColor("#656565"));
                tabLine1.setVisibility(View.VISIBLE);
                tabLine2.setVisibility(View.INVISIBLE);
                registerArea.setVisibility(View.GONE);
                accountEdit.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                passwordEdit.setText("");
                passwordEdit.setHint("请输入账户密码(6-16个字符间)");
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                errorTipLayout.setVisibility(View.GONE);
                checkboxLayout.setVisibility(View.GONE);
                break;
            // Both the reset label and the forgot-password label open the same screen.
            case R.id.mtext_passage_resat:
            case R.id.mtext_passage://忘记密码重置密码
                startActivity(new Intent(this, ForgetActivity.class));
                break;
            case R.id.mRelativeLayoutphone:
                errorTipLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_checkbox:
                checkboxLayout.setVisibility(View.GONE);
                break;
            case R.id.mtext_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.mwechat:
                // Checks that the app is installed first, because sendReq relies on it to return a
                // code.
                if (StringUtils.isWeixinAvilible(this)) {
                    sendWechatAuth();
                } else {
                    ToastUtils.showToast(this, "您未安装微信，请安装后再试");
                }

                break;

        }
    }

    private void sendWechatAuth() {
        // "three" is set to "2" while authorization is pending, and the receiver clears it once a
        // code arrives.
        PreferenceUtils.setPrefString(this, "three", "2");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxApi.sendReq(req);
    }

    private void registerWxCodeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.wx.code.result");
        // Only broadcasts from this app deliver "com.wx.code.result".
        ReceiverUtils.registerAppReceiver(this, wxCodeReceiver, intentFilter);
    }

    /**
     * The code comes back to this receiver as a broadcast. An empty code is ignored; otherwise it
     * is saved under "token" and exchanged through thirdPartyLogin.
     */
    private BroadcastReceiver wxCodeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            if (!Utility.isEmpty(code)) {
                LogUtils.e("微信登陆返回值code已获取");
                PreferenceUtils.setPrefString(LoginActivity.this, "three", "");
                PreferenceUtils.setPrefString(LoginActivity.this, "token", code);
                thirdPartyLogin(code);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate. The field is nulled after the receiver is
        // unregistered.
        super.onDestroy();
        unregisterReceiver(wxCodeReceiver);
        wxCodeReceiver = null;
    }

    /**
     * Checks run in order: phone, then code, then agreement, so the agreement prompt appears only
     * once both fields are filled. Unlike the send-code tap, there is no phone length check here.
     */
    public void validatePhoneLogin() {
        String phone = phoneEdit.getText().toString().trim();
        String code = passwordEdit.getText().toString().trim();
        if (Utility.isEmpty(phone)) {
            showErrorTip("手机号码不能为空");
        } else if (Utility.isEmpty(code)) {
            showErrorTip("验证码不能为空");
        } else {
            if (!agreed) {
                checkboxLayout.setVisibility(View.VISIBLE);
            } else {
                loginByPhoneCode();
            }
        }
    }

    /**
     * Length limits apply after trimming and are inclusive. For example, a 5-character password is
     * rejected, 16 is accepted and 17 is rejected.
     */
    public void validatePasswordLogin() {
        String phone = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (Utility.isEmpty(phone)) {
            showErrorTip("手机号码不能为空");
        } else if (phone.length() < 11) {
            showErrorTip("手机号码不合法");
        } else if (Utility.isEmpty(password)) {
            showErrorTip("密码不能为空");
        } else if (password.length() < 6 || password.length() > 16) {
            showErrorTip("密码长度必须是6-16个字符间");
        } else if (!agreed) {
            checkboxLayout.setVisibility(View.VISIBLE);
        } else {
            loginByPassword();
        }
    }

    /**
     * Sets the message before showing the layout, so the tip never shows stale text.
     */
    public void showErrorTip(String msg) {
        errorText.setText(msg);
        errorTipLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFail() {
        dismissLoading();
        getCodeText.setText("获取验证码");
        getCodeText.setClickable(true);
    }

    @Override
    public void onError(Exception e) {
        dismissLoading();
        getCodeText.setText("获取验证码");
        getCodeText.setClickable(true);
    }

    // 登录成功后上报扫码信息
    private void reportScanQr() {
        // Posts only while "SCANQR" is "1". The recommend type is a single stored string, so at
        // most one of the three blocks below sends a request. userId is read from the "id" that
        // onSucceed just saved.
        if ("1".equals(PreferenceUtils.getPrefString(this, "SCANQR", ""))) {
            if ("1".equals(PreferenceUtils
                    .getPrefString(this, "SCANQR_RECOMMENDTYPE", ""))) {
                // Type "1" sends the saved SCANQR_RECOMMENDID as employeeId and an empty tableId.
                Map<String, String> params = OkHttpModel.getParams();
                params.put("type", PreferenceUtils
                        .getPrefString(this, "SCANQR_RECOMMENDTYPE", ""));
                params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
                params.put("shopId", PreferenceUtils
                        .getPrefString(this, "SCANQR_SHOPID", ""));
                params.put("tableId", "");
                params.put("employeeId", PreferenceUtils
                        .getPrefString(this, "SCANQR_RECOMMENDID", ""));

                OkHttpModel.post("https://app.eshop.example/api-customer/scan/qrCode", params,
                        Api.SCANETABLEId, this, this);
            }

            // 不传员工ID
            if ("2".equals(PreferenceUtils
                    .getPrefString(this, "SCANQR_RECOMMENDTYPE", ""))) {
                // Type "2" sends the same fields as type "1" but with employeeId left empty.
                Map<String, String> params = OkHttpModel.getParams();
                params.put("type", PreferenceUtils
                        .getPrefString(this, "SCANQR_RECOMMENDTYPE", ""));
                params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
                params.put("shopId", PreferenceUtils
                        .getPrefString(this, "SCANQR_SHOPID", ""));
                params.put("tableId", "");
                params.put("employeeId", "");

                OkHttpModel.post("https://app.eshop.example/api-customer/scan/qrCode", params,
                        Api.SCANETABLEId, this, this);
            }

            // 二维码
            if ("3".equals(PreferenceUtils
                    .getPrefString(this, "SCANQR_RECOMMENDTYPE", ""))) {
                // Type "3" sends the saved QRCODEID in place of tableId, with employeeId left
                // empty.
                Map<String, String> params = OkHttpModel.getParams();
                params.put("type", PreferenceUtils
                        .getPrefString(this, "SCANQR_RECOMMENDTYPE", ""));
                params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
                params.put("shopId", PreferenceUtils
                        .getPrefString(this, "SCANQR_SHOPID", ""));
                params.put("qrCodeId", PreferenceUtils
                        .getPrefString(this, "QRCODEID", ""));
                params.put("employeeId", "");
                OkHttpModel.post("https://app.eshop.example/api-customer/scan/qrCode", params,
                        Api.SCANETABLEId, this, this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Also drops the registry entry, matching the other exit paths.
        super.onBackPressed();
        ActivityTaskManager.removeActivity("LoginActivity");
        finish();
    }

    public void setJPushAlias() {
        // The account is captured now, at reply time. After a 1000 ms delay it is set as the JPush
        // alias with sequence 1; an empty account sets no alias.
        final String account = PreferenceUtils.getPrefString(this, "accout", "");
        // 极光推送
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(account)) {
                    LogUtils.e("设置极光推送别名：" + account);
                    JPushInterface.setAlias(LoginActivity.this, 1, account);
                }
            }
        }, 1000);
    }
}
