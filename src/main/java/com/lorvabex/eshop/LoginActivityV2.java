/*
 * Runs a login screen that signs a user in with a phone number plus either an SMS code or a
 * password, switched by tv_login_type. Text watchers re-check the inputs on each keystroke to
 * restyle the login and get-code controls. Clicks go through onClick to the request builders,
 * whose responses come back to onSucceed, onFail or onError keyed by the request id. A successful
 * login stores session fields in preferences, reports a scan referral, closes the registered
 * screens and requests the profile, whose response posts a login event and starts the chat login.
 * Order details from the launching intent are passed on to the payment screen when a discount
 * price was supplied.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvabex.Views.ClearEditText;
import com.lorvabex.Views.TimerCountV2;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.EventBean;
import com.lorvabex.bean.LoginModel;
import com.lorvabex.bean.OrderDetailResultBean;
import com.lorvabex.bean.PersonalInfoBean;
import com.lorvabex.im.chat.UserSigManager;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityHelper;
import com.lorvabex.util.Api;
import com.lorvabex.util.FoodBus;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.SysUtil;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;
import com.lorvabex.util.WebViewUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself with ActivityHelper so that finishAll in afterLogin also closes it, and acts as
 * the NetWorkListener for every request it sends.
 */
public class LoginActivityV2 extends BaseActivity implements NetWorkListener {

    @BindView(R.id.ll_password)
    LinearLayout llPassword;
    @BindView(R.id.tv_login_type)
    TextView tvLoginType;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.line_password)
    View linePassword;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.iv_password)
    ImageView ivPassword;
    @BindView(R.id.cet_phone)
    ClearEditText cetPhone;
    @BindView(R.id.cet_password)
    ClearEditText cetPassword;
    @BindView(R.id.cet_code)
    ClearEditText cetCode;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.tv_gen_code)
    TextView tvGenCode;
    @BindView(R.id.line_phone)
    View linePhone;
    @BindView(R.id.line_code)
    View lineCode;
    /**
     * Toggled by the eye icon in togglePassword; starts false.
     */
    private boolean passwordVisible = false;
    /**
     * Selects the active form: false means SMS code, true means password. It is read by
     * updateConfirmButton, by the login dispatch in onClick and by the failure toasts in
     * onSucceed.
     */
    private boolean passwordLogin = false;
    private boolean toMessage = false;
    /**
     * True while a send-code request is outstanding, so onFail and onError know to re-enable
     * tv_gen_code; cleared by the AUTHCODE_ID response or by a failure.
     */
    private boolean codeRequestPending = false;
    /**
     * Order context read from the launching intent and forwarded to the payment screen by
     * afterLogin; orderNo is also sent with both login requests.
     */
    private String shopId;
    private String orderType;
    private String needToPay;
    private String scanOrderNo;
    private String orderNo;
    private String reserveSeat;
    private String discountPrice;
    private String remark;
    List<OrderDetailResultBean> orderList;
    private String shopName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_v2);
        // Registering here lets ActivityHelper.finishAll close this screen after login; onDestroy
        // removes it again.
        ActivityHelper.getInstance().addActivity(this);
        // Binding must happen before initEditListener, because the watchers are attached to the
        // bound fields.
        ButterKnife.bind(this);
        getIntentData();
        initEditListener();
    }

    private void getIntentData() {
        // Whatever Serializable was put under "list" is cast to the order list; it is null when
        // the caller sent none.
        orderList = (List<OrderDetailResultBean>) getIntent().getSerializableExtra("list");
        reserveSeat = getIntent().getStringExtra("isReserveSeat");
        needToPay = getIntent().getStringExtra("needToPay");
        discountPrice = getIntent().getStringExtra("discountPrice");
        orderType = getIntent().getStringExtra("orderType");
        orderNo = getIntent().getStringExtra("orderNo");
        shopId = getIntent().getStringExtra("shopId");
        scanOrderNo = getIntent().getStringExtra("scanOrderNo");
        remark = getIntent().getStringExtra("remark");
        shopName = getIntent().getStringExtra("shopName");
        toMessage = getIntent().getBooleanExtra("isToMessage", false);
        // Any value Utility.isEmpty flags is replaced by "", which is then what the login requests
        // send for orderNo.
        if (Utility.isEmpty(orderNo)) {
            orderNo = "";
        }

    }

    @Override
    protected void onDestroy() {
        ActivityHelper.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Nothing extra is saved, so after recreation the login mode and visibility flags start again
     * from their defaults while the intent data is read again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.e("onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtils.e("onRestoreInstanceState");
    }

    /**
     * Attaches one watcher per input; every change re-runs updateConfirmButton, so the login
     * button's look tracks both forms whichever is visible.
     */
    private void initEditListener() {
        cetPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A phone change affects both login modes and the get-code button, so all of them
                // are refreshed.
                updateConfirmButton();
                updateGetPasswordButton();
                if (TextUtils.isEmpty(s)) {
                    // Each field's underline takes one colour while the field is empty and another
                    // once it has text.
                    linePhone.setBackgroundColor(Color.parseColor("#ff8e8e93"));
                } else {
                    linePhone.setBackgroundColor(Color.parseColor("#fffe5615"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cetCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButton();
                if (TextUtils.isEmpty(s)) {
                    lineCode.setBackgroundColor(Color.parseColor("#ff8e8e93"));
                } else {
                    lineCode.setBackgroundColor(Color.parseColor("#fffe5615"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cetPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButton();
                if (TextUtils.isEmpty(s)) {
                    linePassword.setBackgroundColor(Color.parseColor("#ff8e8e93"));
                } else {
                    linePassword.setBackgroundColor(Color.parseColor("#fffe5615"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 更新获取验证码按钮，改变颜色
     */
    private void updateGetPasswordButton() {
        // Only an exactly 11-character phone highlights get-code; for example 10 or 12 characters
        // keep it black. The colour is cosmetic: the button stays clickable and getCode does its
        // own checks.
        String phone = cetPhone.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            tvGenCode.setTextColor(Color.parseColor("#ff000000"));
        } else {
            tvGenCode.setTextColor(Color.parseColor("#fffe5615"));
        }
    }

    /**
     * 更新登录按钮
     */
    private void updateConfirmButton() {
        // Only restyles tv_login; it stays clickable, and loginByPassword and loginByCode validate
        // again on their own.
        String phone = cetPhone.getText().toString();
        String code = cetCode.getText().toString();
        String password = cetPassword.getText().toString();
        // Password mode needs an 11-character phone and a password of 6 to 16 characters; for
        // example a 5-character password keeps the normal style. Code mode needs the 11-character
        // phone and any non-empty code.
        if (passwordLogin) {
            if (TextUtils.isEmpty(phone) ||
                    phone.length() != 11 ||
                    TextUtils.isEmpty(password) ||
                    password.length() < 6 ||
                    password.length() > 16) {
                tvLogin.setBackgroundResource(R.drawable.back_login_v2_normal);
                tvLogin.setTextColor(Color.parseColor("#ffc7c7cc"));
            } else {
                tvLogin.setBackgroundResource(R.drawable.back_login_v2_select);
                tvLogin.setTextColor(Color.parseColor("#ffffffff"));
            }
        } else {
            if (TextUtils.isEmpty(phone) ||
                    phone.length() != 11 ||
                    TextUtils.isEmpty(code)) {
                tvLogin.setBackgroundResource(R.drawable.back_login_v2_normal);
                tvLogin.setTextColor(Color.parseColor("#ffc7c7cc"));
            } else {
                tvLogin.setBackgroundResource(R.drawable.back_login_v2_select);
                tvLogin.setTextColor(Color.parseColor("#ffffffff"));
            }
        }
    }

    /**
     * ButterKnife routes the six bound views here. The login button picks its request from
     * passwordLogin, so it follows whichever form toggleLoginMethod last selected.
     */
    @OnClick({R.id.tv_login_type, R.id.tv_forget_password, R.id.iv_password, R.id.tv_login, R.id.tv_gen_code, R.id.title_left_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_type:
                toggleLoginMethod();
                break;
            case R.id.tv_forget_password:
                forgetPassword();
                break;
            case R.id.iv_password:
                togglePassword();
                break;
            case R.id.tv_login:
                if (passwordLogin) {
                    loginByPassword();
                } else {
                    loginByCode();
                }
                break;
            case R.id.tv_gen_code:
                getCode();
                break;
            case R.id.title_left_btn:
                close();
                break;
        }
    }

    /**
     * Requests the user's home-page profile after login. Its response is handled under
     * MINE_PERSONAL_INFO_ID in onSucceed, which stores profile fields and starts the chat login.
     */
    private void snbReserveSuccess() {
        OkHttpModel.post("https://app.eshop.example/api-customer/mine/getMyHomePage", OkHttpModel.getParams(), Api.MINE_PERSONAL_INFO_ID, this, this);
    }

    /**
     * 密码登录
     */
    private void loginByPassword() {
        // Checks run in order and stop at the first failure with a toast: empty phone, phone under
        // 11 characters, empty password, then a length outside 6 to 16.
        String phone = cetPhone.getText().toString().trim();
        String password = cetPassword.getText().toString().trim();
        if (Utility.isEmpty(phone)) {
            ToastUtils.showToast(this, "手机号码不能为空");
            return;
        }
        // Only shorter numbers are rejected here; a longer one is sent as is.
        if (phone.length() < 11) {
            ToastUtils.showToast(this, "手机号码不合法");
            return;
        }
        if (Utility.isEmpty(password)) {
            ToastUtils.showToast(this, "密码不能为空");
            return;
        }
        if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showToast(this, "密码长度必须是6-16个字符间");
            return;
        }
        Map<String, String> map = OkHttpModel.getMap();
        map.put("loginId", phone);
        map.put("loginPwd", password);
        // orderNo is empty when the launching intent had none.
        map.put("orderNo", orderNo + "");
        // The response arrives in onSucceed under LoginKindId.
        OkHttpModel.post("https://app.eshop.example/api-customer/user/firstKind/login.do", map, Api.LoginKindId, this, this);
    }

    /**
     * 登录
     */
    private void loginByCode() {
        // Checks only that phone and code are non-empty; this path has no length check on either.
        String phone = cetPhone.getText().toString().trim();
        String code = cetCode.getText().toString().trim();
        if (Utility.isEmpty(phone)) {
            ToastUtils.showToast(this, "手机号码不能为空");
            return;
        }
        if (Utility.isEmpty(code)) {
            ToastUtils.showToast(this, "验证码不能为空");
            return;
        }
        Map<String, String> map = OkHttpModel.getMap();
        map.put("loginId", phone);
        map.put("authCode", code);
        map.put("type", "register");
        map.put("orderNo", orderNo + "");
        // Answered under LOGIN_ID in onSucceed; the type field matches the "register" sent when
        // the code was requested in getCode.
        OkHttpModel.post("https://app.eshop.example/api-customer/user/login", map, Api.LOGIN_ID, this, this);
    }

    /**
     * 关闭页面
     */
    private void close() {

        // Leaves the screen without logging in; no result is set for the caller.
        finish();
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Uses the untrimmed text, so surrounding spaces count toward the 11-character minimum and
        // are sent with the number.
        String phone = cetPhone.getText().toString();
        if (Utility.isEmpty(phone)) {
            ToastUtils.showToast(this, "手机号码不能为空");
            return;
        }
        if (phone.length() < 11) {
            ToastUtils.showToast(this, "手机号码不正确");
            return;
        }
        Map<String, String> map = OkHttpModel.getMap();
        map.put("phoneNum", phone);
        map.put("platform", "Android");
        map.put("ip", SysUtil.getIp(this));
        map.put("deviceid", SysUtil.getDeviceId());
        // The sign is a digest of a fixed prefix followed by the same IP and device id sent in the
        // fields above, which ties it to those values in this request.
        map.put("sign", SysUtil.getMessageDigest(("<SIGN_SALT>" + SysUtil.getIp(this) + SysUtil.getDeviceId()).getBytes()));
        map.put("randomCode", "00000");
        map.put("type", "register");
        OkHttpModel.post("https://app.eshop.example/api-customer/user/sendAuthCode", map, Api.AUTHCODE_ID, this, this);
        // Disabled as soon as the request is sent so it cannot be tapped again while pending.
        // codeRequestPending lets onFail or onError re-enable it, while a response hands
        // tv_gen_code to TimerCountV2 instead.
        tvGenCode.setEnabled(false);
        codeRequestPending = true;
    }

    /**
     * 密码可见判断
     */
    private void togglePassword() {
        // The flag, the transformation method and the icon change together, so the icon always
        // matches the flag.
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            cetPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivPassword.setImageResource(R.mipmap.password_invisible);
        } else {
            cetPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivPassword.setImageResource(R.mipmap.password_visible);
        }
        // Keeps the cursor at the end of the text after the transformation change; skipped when
        // the field is empty.
        Editable text = cetPassword.getText();
        if (!TextUtils.isEmpty(text)) {
            Selection.setSelection(text, text.length());
        }
    }

    /**
     * 切换登录的方式
     */
    private void toggleLoginMethod() {
        // The mode is flipped first, so the branch below animates toward the form of the new mode.
        passwordLogin = !passwordLogin;
        if (passwordLogin) {
            Animation leftOutAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_left_out);
            Animation rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_right_in);
            // Both animations run 400 ms. The end listener sits on the outgoing animation, so the
            // leaving form becomes GONE, and the arriving form VISIBLE, only once the slide has
            // finished.
            leftOutAnimation.setDuration(400);
            rightInAnimation.setDuration(400);
            leftOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    llPassword.setVisibility(View.VISIBLE);
                    linePassword.setVisibility(View.VISIBLE);
                    llCode.setVisibility(View.GONE);
                    lineCode.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            llCode.startAnimation(leftOutAnimation);
            lineCode.startAnimation(leftOutAnimation);
            llPassword.startAnimation(rightInAnimation);
            linePassword.startAnimation(rightInAnimation);
            // The forget-password link appears only in password mode, and the label names the mode
            // the next tap switches to.
            tvForgetPassword.setVisibility(View.VISIBLE);
            tvLoginType.setText("手机验证码登录");
        } else {
            Animation leftInAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_left_in);
            Animation rightOutAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_right_out);
            leftInAnimation.setDuration(400);
            rightOutAnimation.setDuration(400);
            leftInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    llPassword.setVisibility(View.GONE);
                    linePassword.setVisibility(View.GONE);
                    llCode.setVisibility(View.VISIBLE);
                    lineCode.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            llCode.startAnimation(leftInAnimation);
            lineCode.startAnimation(leftInAnimation);
            llPassword.startAnimation(rightOutAnimation);
            linePassword.startAnimation(rightOutAnimation);
            tvForgetPassword.setVisibility(View.GONE);
            tvLoginType.setText("账号密码登录");
        }
    }

    /**
     * Opens the password reset screen on top; this screen stays in the back stack.
     */
    private void forgetPassword() {
        startActivity(new Intent(this, ForgetActivityV2.class));
    }

    /**
     * Dispatches each response by the request id it was sent with. Ids without a case here,
     * including the SCANETABLEId referral reports, cause no action.
     */
    @Override
    public void onSucceed(JSONObject object, int what, CommonalityModel model) {
        switch (what) {
            case Api.LOGIN_ID:
                // A response without a status code is dropped with no toast.
                if (object != null && model != null && !Utility.isEmpty(model.getStatusCode())) {
                    // Runs before the status check, so a failed login also goes through
                    // clearLoginCache.
                    clearLoginCache();
                    // Status "1" means success. The session and user fields are stored before
                    // reportScanQrRecommend, which reads "id" from preferences, so this order must
                    // stay.
                    if ("1".equals(model.getStatusCode())) {
                        LoginModel info = JsonParse.getRegister(object);
                        if (info != null) {
                            PreferenceUtils.setPrefString(LoginActivityV2.this, "accout", info.getPhoneNumber());
                            PreferenceUtils.setPrefString(LoginActivityV2.this, "session", info.getSession() + "");
                            PreferenceUtils.setPrefString(LoginActivityV2.this, "id", info.getId() + "");
                            PreferenceUtils.setPrefString(LoginActivityV2.this, "nickName", info.getUserName() + "");
                            PreferenceUtils.setPrefString(LoginActivityV2.this, "isHavePhoneFlag", info.getIsHavePhoneFlag() + "");
                            PreferenceUtils.setPrefString(LoginActivityV2.this, "registerId", info.getRegisterId() + "");
                            reportScanQrRecommend();
                            afterLogin();
                            // The profile request is sent after afterLogin has started closing the
                            // registered screens.
                            snbReserveSuccess();
                        }
                    } else {
                        // The message depends on the current mode rather than the request id, so
                        // switching mode while a request is in flight changes which message
                        // appears.
                        if (passwordLogin) {
                            ToastUtils.showToast(LoginActivityV2.this, "用户名或者密码错误");
                        } else {
                            ToastUtils.showToast(LoginActivityV2.this, "验证码有误");
                        }
                    }
                }
                break;
            case Api.AUTHCODE_ID:
                // Cleared before the status check, so a later onFail or onError does not re-enable
                // the button.
                codeRequestPending = false;
                if (object != null && model != null && !Utility.isEmpty(model.getStatusCode())) {
                    if ("1".equals(model.getStatusCode())) {
                        ToastUtils.showToast(LoginActivityV2.this, "短信发送成功,请注意查收");
                    } else {
                        ToastUtils.showToast(LoginActivityV2.this, "短信发送失败，请稍后再试");
                    }
                }
                // The countdown starts on every response, whether it succeeded, failed or lacked a
                // status code; it runs 60000 ms in 1000 ms steps.
                new TimerCountV2(60000, 1000, tvGenCode).start();
                break;
            case Api.LoginKindId:
                if (object != null && model != null && !Utility.isEmpty(model.getStatusCode())) {
                    clearLoginCache();
                    if ("1".equals(model.getStatusCode())) {
                        // Same handling as LOGIN_ID, except the body is parsed with getLogins and
                        // isHavePhoneFlag is not stored.
                        LoginModel info = JsonParse.getLogins(object);
                        if (info != null) {
                            PreferenceUtils.setPrefString(LoginActivityV2.this, "accout", info.getPhoneNumber());
                            PreferenceUtils.setPrefString(LoginActivityV2.this, "session", info.getSession() + "");
                            PreferenceUtils.setPrefString(LoginActivityV2.this, "id", info.getId() + "");
                            PreferenceUtils.setPrefString(LoginActivityV2.this, "nickName", info.getUserName() + "");
                            PreferenceUtils.setPrefString(LoginActivityV2.this, "registerId", info.getRegisterId() + "");
                            reportScanQrRecommend();
                            afterLogin();
                            snbReserveSuccess();
                        }
                    } else {
                        if (passwordLogin) {
                            ToastUtils.showToast(LoginActivityV2.this, "用户名或者密码错误");
                        } else {
                            ToastUtils.showToast(LoginActivityV2.this, "验证码有误");
                        }
                    }
                }
                break;
            case Api.MINE_PERSONAL_INFO_ID:
                PersonalInfoBean bean = JsonParse.getPersonalInfoBean(object);
                if (bean != null && bean.getInfo() != null) {
                    // The profile overwrites the "id" and "nickName" saved at login; "wechatName"
                    // and "wechatPic" reuse nickName and picUrl.
                    PreferenceUtils.setPrefString(this, "id", bean.getInfo().getUserId());
                    PreferenceUtils.setPrefString(this, "userType", bean.getInfo().getUserType() + "");
                    PreferenceUtils.setPrefString(this, "picUrl", bean.getInfo().getPicUrl());
                    PreferenceUtils.setPrefString(this, "nickName", bean.getInfo().getNickName());
                    PreferenceUtils.setPrefString(this, "isBind", bean.getInfo().getIsBindWX());
                    PreferenceUtils.setPrefString(this, "wechatName", bean.getInfo().getNickName());
                    PreferenceUtils.setPrefString(this, "wechatPic", bean.getInfo().getPicUrl());
                    PreferenceUtils.setPrefString(this, "about", bean.getInfo().getAboutUs());
                    PreferenceUtils.setPrefString(this, "birthday", bean.getInfo().getBirthday());

                    // The login event is posted whether or not the profile parsed, so subscribers
                    // learn of the login either way.
                    FoodBus.getInstance().getBus().post(new EventBean(10001, "登录成功"));
                    // The chat login uses the user id as nickname when nickName is null, and
                    // passes picUrl as its third argument.
                    connectIm(bean.getInfo().getUserId(), bean.getInfo().getNickName() == null ? bean.getInfo().getUserId() : bean.getInfo().getNickName(), bean.getInfo().getPicUrl());
                } else {
                    FoodBus.getInstance().getBus().post(new EventBean(10001, "登录成功"));
                    // Without profile data, fixed placeholder strings serve as identifier and
                    // nickname, and the third argument is empty.
                    connectIm("新用户", "新用户", "");
                }
                break;
        }
    }

    /**
     * 实时通信
     */
    private void connectIm(String identifier, String nickname, String userSig) {
        // The callback is empty, so the outcome of the chat login is not observed here.
        UserSigManager.getInstance().login(this, identifier, nickname, userSig, new UserSigManager.LoginCallback() {
        });
    }

    private void afterLogin() {
        // Without a discount price, login ends by finishing every activity registered with
        // ActivityHelper, this one included. Otherwise the payment screen is started first with
        // all the order extras, then the registered screens are finished.
        if (Utility.isEmpty(discountPrice)) {
            ActivityHelper.getInstance().finishAll();
        } else {
            Intent intent = new Intent(LoginActivityV2.this, PayMentActivity.class);
            intent.putExtra("isReserveSeat", reserveSeat);
            intent.putExtra("needToPay", "" + needToPay);
            intent.putExtra("discountPrice", "" + discountPrice);
            intent.putExtra("orderType", orderType);
            // Cast back to Serializable for the extra; it is null when the launching intent had no
            // list.
            intent.putExtra("list", (Serializable) orderList);
            intent.putExtra("shopId", shopId);
            intent.putExtra("scanOrderNo", scanOrderNo);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("remark", remark);
            intent.putExtra("shopName", shopName);
            startActivity(intent);
            ActivityHelper.getInstance().finishAll();
        }
    }

    /**
     * 登陆后上报推荐人
     */
    private void reportScanQrRecommend() {
        // Acts only when the "SCANQR" preference is "1". The referral type "1", "2" or "3" decides
        // which fields are sent, and any other value sends nothing. Each branch reads "id", so
        // this must run after the login response has stored it.
        if ("1".equals(PreferenceUtils.getPrefString(this, "SCANQR", ""))) {
            if ("1".equals(PreferenceUtils.getPrefString(this, "SCANQR_RECOMMENDTYPE", ""))) {
                Map<String, String> params = OkHttpModel.getParams();
                params.put("type", PreferenceUtils.getPrefString(this, "SCANQR_RECOMMENDTYPE", ""));
                params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
                params.put("shopId", PreferenceUtils.getPrefString(this, "SCANQR_SHOPID", ""));
                params.put("tableId", "");
                // Type 1 sends the stored recommender id as employeeId.
                params.put("employeeId", PreferenceUtils.getPrefString(this, "SCANQR_RECOMMENDID", ""));
                // The reply comes back under SCANETABLEId, which onSucceed has no case for.
                OkHttpModel.post("https://app.eshop.example/api-customer/scan/qrCode", params, Api.SCANETABLEId, this, this);
            }
            if ("2".equals(PreferenceUtils.getPrefString(this, "SCANQR_RECOMMENDTYPE", ""))) {
                Map<String, String> params = OkHttpModel.getParams();
                params.put("type", PreferenceUtils.getPrefString(this, "SCANQR_RECOMMENDTYPE", ""));
                params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
                params.put("shopId", PreferenceUtils.getPrefString(this, "SCANQR_SHOPID", ""));
                params.put("tableId", "");
                // Type 2 sends the same fields as type 1 but with an empty employeeId.
                params.put("employeeId", "");
                OkHttpModel.post("https://app.eshop.example/api-customer/scan/qrCode", params, Api.SCANETABLEId, this, this);
            }

            if ("3".equals(PreferenceUtils.getPrefString(this, "SCANQR_RECOMMENDTYPE", ""))) {
                Map<String, String> params = OkHttpModel.getParams();
                params.put("type", PreferenceUtils.getPrefString(this, "SCANQR_RECOMMENDTYPE", ""));
                params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
                params.put("shopId", PreferenceUtils.getPrefString(this, "SCANQR_SHOPID", ""));
                // Type 3 sends the stored QR code id in place of tableId.
                params.put("qrCodeId", PreferenceUtils.getPrefString(this, "QRCODEID", ""));
                params.put("employeeId", "");
                OkHttpModel.post("https://app.eshop.example/api-customer/scan/qrCode", params, Api.SCANETABLEId, this, this);
            }
        }
    }

    /**
     * Failed requests give no feedback; a failed code request re-enables the get-code button.
     */
    @Override
    public void onFail() {
        // The flag check means failures of login or profile requests leave tv_gen_code as it is.
        if (codeRequestPending) {
            codeRequestPending = false;
            tvGenCode.setEnabled(true);
        }
    }

    @Override
    public void onError(Exception e) {
        // Same handling as onFail, for exceptions raised by a request.
        if (codeRequestPending) {
            codeRequestPending = false;
            tvGenCode.setEnabled(true);
        }
    }

    /**
     * 不在扫码点餐状态时清除本地缓存信息和 WebView 缓存
     */
    public void clearLoginCache() {
        // Called from onSucceed for each login response that carries a status code. While "SCANQR"
        // is "1", both the preferences and the WebView cache are kept.
        if (!"1".equals(PreferenceUtils.getPrefString(LoginActivityV2.this, "SCANQR", ""))) {
            PreferenceUtils.clealCacheMassage(LoginActivityV2.this);
            WebViewUtils.clearWebViewCache(LoginActivityV2.this);
        }
    }


}
