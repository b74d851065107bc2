/*
 * Binds a phone number to the account saved under WXLOGINID using an SMS code, and restyles the
 * form live as the user types. After a successful bind it starts an IM login, and either hands the
 * order data it was started with to PayMentActivity or just calls finishAll. ButterKnife injects
 * the views and routes the three clickable ids to onClick. The code request disables its link and
 * sets codeRequestPending; onSucceed clears that flag, and onFail and onError clear it and
 * re-enable the link only while it is set. The instance is added to ActivityHelper in onCreate and
 * removed in onDestroy.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvabex.Views.ClearEditText;
import com.lorvabex.Views.TimerCountV2;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.LoginModel;
import com.lorvabex.bean.OrderDetailResultBean;
import com.lorvabex.im.chat.UserSigManager;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityHelper;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.SysUtil;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * function: 绑定手机号
 */

public class BindPhoneActivityV2 extends BaseActivity  implements NetWorkListener {
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;

    /**
     * Apart from discountPrice, which picks the path in navigateAfterBind, these intent values are
     * only forwarded to PayMentActivity.
     */
    List<OrderDetailResultBean> orderDetails;
    private String isReserveSeat;
    private String needToPay;
    private String discountPrice;
    private String orderType;
    private String orderNo;
    private String shopId;
    private String scanOrderNo;
    private String remark;
    private String shopName;
    private boolean isToMessage = false;
    /**
     * True from a send-code post until its reply or a failure callback. It lets onFail and onError
     * tell whether the code link needs re-enabling.
     */
    private boolean codeRequestPending = false;
    @BindView(R.id.cet_code)
    ClearEditText cetCode;
    @BindView(R.id.cet_phone)
    ClearEditText cetPhone;
    @BindView(R.id.tv_binding)
    TextView tvBinding;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.tv_gen_code)
    TextView tvGenCode;
    @BindView(R.id.line_code)
    View lineCode;
    @BindView(R.id.line_phone)
    View linePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        // ButterKnife.bind must come after setContentView and before setupTextWatchers, because
        // the watchers are attached to the injected cetPhone and cetCode, which are null until
        // then.
        ButterKnife.bind(this);
        ActivityHelper.getInstance().addActivity(this);
        readIntentExtras();
        setupTextWatchers();
    }

    private void readIntentExtras() {
        Intent intentOrderDetails = getIntent();
        orderDetails = (List<OrderDetailResultBean>) intentOrderDetails.getSerializableExtra("list");
        isReserveSeat = intentOrderDetails.getStringExtra("isReserveSeat");
        needToPay = intentOrderDetails.getStringExtra("needToPay");
        discountPrice = intentOrderDetails.getStringExtra("discountPrice");
        orderType = intentOrderDetails.getStringExtra("orderType");
        orderNo = getIntent().getStringExtra("orderNo");
        shopId = getIntent().getStringExtra("shopId");
        scanOrderNo = getIntent().getStringExtra("scanOrderNo");
        remark = getIntent().getStringExtra("remark");
        shopName = getIntent().getStringExtra("shopName");
        isToMessage = getIntent().getBooleanExtra("isToMessage", false);
    }

    private void setupTextWatchers() {
        cetPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit of the phone restyles the bind button and the code link, and turns the
                // underline orange while anything is typed and grey when the field is empty.
                updateBindButtonState();
                updateGenCodeColor();
                if (TextUtils.isEmpty(s)) {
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
                // The code field affects only the bind button and its own underline; the code
                // link's colour depends on the phone alone.
                updateBindButtonState();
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
    }

    private void updateGenCodeColor() {
        String phone = cetPhone.getText().toString();
        // Only the untrimmed length is tested, so exactly 11 characters of any kind turn the link
        // orange. For example, "12345678901" gives orange, while 10 or 12 characters give black.
        // The link stays clickable either way, and requestAuthCode does its own check.
        if (!TextUtils.isEmpty(phone)&&phone.length()==11) {
            tvGenCode.setTextColor(Color.parseColor("#fffe5615"));
        } else {
            tvGenCode.setTextColor(Color.parseColor("#ff000000"));
        }
    }

    private void updateBindButtonState() {
        String phone = cetPhone.getText().toString();
        String code = cetCode.getText().toString();
        // The button looks active only with an 11-character phone and any non-empty code. This is
        // styling alone: tv_binding stays clickable, and submitBind runs its own checks.
        if (!TextUtils.isEmpty(phone)&&phone.length()==11&& !TextUtils.isEmpty(code)) {
            tvBinding.setBackgroundResource(R.drawable.back_login_v2_select);
            tvBinding.setTextColor(Color.parseColor("#ffffffff"));
        } else {
            tvBinding.setBackgroundResource(R.drawable.back_login_v2_normal);
            tvBinding.setTextColor(Color.parseColor("#ffc7c7cc"));
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so ActivityHelper no longer holds this instance once it
        // is destroyed.
        ActivityHelper.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @OnClick({R.id.title_left_btn, R.id.tv_binding,R.id.tv_gen_code})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.tv_binding:
                submitBind();
                break;
            case R.id.tv_gen_code:
                requestAuthCode();
                break;
        }
    }

    private void submitBind() {
        String phone = cetPhone.getText().toString().trim();
        String authCode = cetCode.getText().toString().trim();
        if (Utility.isEmpty(phone)) {
            ToastUtils.showToast(BindPhoneActivityV2.this, "手机号码不能为空");
            return;
        }
        // Only a lower bound applies to the trimmed phone: 10 characters are rejected, but 12 or
        // more pass, unlike the exactly-11 rule that styles the button. No isMobileNO check is
        // made.
        if (phone.length() < 11) {
            ToastUtils.showToast(BindPhoneActivityV2.this, "手机号码格式不正确");
            return;
        }
        if (Utility.isEmpty(authCode)) {
            ToastUtils.showToast(BindPhoneActivityV2.this, "验证码不能为空");
            return;
        }

        Map<String, String> params = OkHttpModel.getMap();
        params.put("loginId", phone);
        params.put("authCode", authCode);
        params.put("type", "register");
        // Binds the account saved under WXLOGINID; any preference that was never saved is sent as
        // an empty string.
        params.put("id", PreferenceUtils.getPrefString(this, "WXLOGINID", ""));
        params.put("userTokenId", PreferenceUtils.getPrefString(this, "userTokenId", ""));
        OkHttpModel.post("https://api.shop.example/api-customer/user/updateUserByPhone.do", params, Api.UserPhoneId, this, this);
        // The dialog is shown after posting, and whichever callback arrives dismisses it.
        showProgressDialog();
    }

    //发送验证码的请求
    private void requestAuthCode(){
        // The phone is read untrimmed, unlike in submitBind, so leading or trailing spaces count
        // toward the 11-character check and are sent in phoneNum.
        String phone = cetPhone.getText().toString();
        if(Utility.isEmpty(phone)){
            ToastUtils.showToast(this,"手机号码不能为空");
            return;
        }
        if(phone.length()<11){
            ToastUtils.showToast(this,"手机号码不正确");
            return;
        }
        Map<String,String> params = OkHttpModel.getMap();
        params.put("phoneNum",phone);
        params.put("type","register");
        params.put("platform","Android");
        params.put("ip", SysUtil.getIp(this));
        params.put("deviceid",SysUtil.getDeviceId());
        // The sign digests a fixed prefix followed by the IP and then the device id, the same
        // values sent as ip and deviceid.
        String string ="YOUR_SIGN_SALT"+ SysUtil.getIp(this)+SysUtil.getDeviceId();
        params.put("sign",SysUtil.getMessageDigest(string.getBytes()));
        params.put("randomCode","00000");
        OkHttpModel.post("https://api.shop.example/api-customer/user/sendAuthCode", params,Api.AUTHCODE_ID,
                this,this);
        // No progress dialog is shown for this request. Disabling the link and raising
        // codeRequestPending mark it as in flight until a callback arrives.
        tvGenCode.setEnabled(false);
        codeRequestPending = true;
    }

    @Override
    public void onSucceed(JSONObject response, int taskId, CommonalityModel result) {
        dismissProgressDialog();
        if (taskId == Api.AUTHCODE_ID) {
            // Cleared on any AUTHCODE_ID reply. The link is not re-enabled here; instead the
            // countdown below starts on it, whatever the status and even when response or result
            // is null.
            codeRequestPending = false;
            if (response != null && result != null && !Utility.isEmpty(result.getStatusCode())) {
                if ("1".equals(result.getStatusCode())) {
                    ToastUtils.showToast(this, "短信发送成功,请注意查收");
                } else {
                    ToastUtils.showToast(this, "短信发送失败，请稍后再试");
                }
            }
            // 1 * 60 * 1000 is 60000, the same value the other bind screens pass, with a tick of
            // 1000.
            new TimerCountV2(1 * 60 * 1000, 1000, tvGenCode).start();
        } else if (taskId == Api.UserPhoneId) {
            if (response != null && result != null && !Utility.isEmpty(result.getStatusCode())) {
                if ("1".equals(result.getStatusCode())) {
                    // Status "1" with a null parsed model saves nothing, shows no toast and starts
                    // no IM login.
                    LoginModel model = JsonParse.getWxPhone(response);
                    if (model != null) {
                        PreferenceUtils.setPrefString(this, "accout", cetPhone.getText().toString().trim());
                        PreferenceUtils.setPrefString(this, "session", model.getSession());
                        // navigateAfterBind runs first, so the IM login below begins only after
                        // ActivityHelper's finishAll has been called, still with this activity as
                        // context.
                        navigateAfterBind();
                        //登录到IM
                        String nickname = model.getNickName() == null
                                ? model.getUserName() : model.getNickName();

                        loginToIm(model.getId(), nickname, "");

                    }
                } else {
                    // A null error description is shown as the text "null".
                    ToastUtils.showToast(this, result.getErrorDesc() + "");
                }
            }
        }
        }

    private void loginToIm(String id, String nickname, String headImg) {
        // The callback is an empty anonymous LoginCallback, so nothing here reacts to the outcome
        // of the IM login.
        UserSigManager.getInstance().login(this, id, nickname, headImg, new UserSigManager.LoginCallback() {
        });
    }

    private void navigateAfterBind() {
        // With no discountPrice, the bind only calls finishAll and starts no other screen.
        // Otherwise PayMentActivity is started first with every intent value except isToMessage,
        // and then finishAll runs.
        if (Utility.isEmpty(discountPrice)) {
            ActivityHelper.getInstance().finishAll();
        } else {
            Intent intent = new Intent(this, PayMentActivity.class);
            intent.putExtra("isReserveSeat", isReserveSeat);
            // If needToPay was never sent, the concatenation forwards the text "null" rather than
            // a null extra.
            intent.putExtra("needToPay", needToPay + "");
            intent.putExtra("discountPrice", discountPrice + "");
            intent.putExtra("orderType", orderType);
            intent.putExtra("list", (Serializable) orderDetails);
            intent.putExtra("shopId", shopId);
            intent.putExtra("scanOrderNo", scanOrderNo);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("remark", remark);
            intent.putExtra("shopName", shopName);
            startActivity(intent);
            ActivityHelper.getInstance().finishAll();

        }
    }



    @Override
    public void onFail() {
        dismissProgressDialog();
        // The callbacks don't say which request failed, so a bind failure while a code request is
        // still pending also re-enables the link. With no code request pending, the link is left
        // alone.
        if (codeRequestPending) {
            codeRequestPending = false;
            tvGenCode.setEnabled(true);
        }
    }

    @Override
    public void onError(Exception e) {
        dismissProgressDialog();
        if (codeRequestPending) {
            codeRequestPending = false;
            tvGenCode.setEnabled(true);
        }
    }


}
