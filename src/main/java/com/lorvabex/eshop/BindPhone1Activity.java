/*
 * Binds a phone number to the account saved under the WXLOGINID preference using an SMS code, then
 * goes either to the main screen or on to payment with the order data it was started with. The
 * code link checks the phone and posts a send-code request. The confirm button checks the phone
 * and code, then posts the bind request. Both replies come back through the NetWorkListener
 * callbacks, told apart by task id. A successful bind saves the phone and the new session in
 * preferences before navigateAfterBind picks the next screen based on whether discountPrice is
 * empty.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvabex.Views.ClearEditText;
import com.lorvabex.Views.TimerCountV2;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.LoginModel;
import com.lorvabex.bean.OrderDetailResultBean;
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

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BindPhone1Activity extends BaseActivity implements View.OnClickListener, NetWorkListener {
    private ClearEditText passwordInput;
    private ClearEditText phoneInput;
    private ClearEditText inviteCodeInput;
    /**
     * Apart from discountPrice, which picks the next screen, these intent values are only
     * forwarded unchanged to PayMentActivity.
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
    private Button confirmButton;
    private TextView titleText;
    private TextView titleLeftView;
    private TextView sendCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindphone);
        ActivityTaskManager.putActivity(BindPhone1Activity.class.getSimpleName(), this);
        readIntentExtras();
        // initViews must run after setContentView, because findViewById only finds views once the
        // layout is set; before that the lookups return null and the listener calls would fail.
        initViews();
    }

    private void readIntentExtras() {
        Intent intentOrderDetails = getIntent();
        // getSerializableExtra returns null when the caller sent no "list" extra, and
        // navigateAfterBind forwards that null as is.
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
    }

    private void navigateAfterBind() {
        // An empty discountPrice ends the bind on MainActivity. Otherwise every value read in
        // readIntentExtras is passed to PayMentActivity under the same key, and this screen
        // finishes either way.
        if (Utility.isEmpty(discountPrice)) {
            Intent intent = new Intent(this, MainActivity.class);
            startPage(intent, this, false);
            finish();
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
            finish();
        }
    }

    private void initViews() {
        inviteCodeInput = (ClearEditText) findView(R.id.et_result_code);
        passwordInput = (ClearEditText) findViewById(R.id.mClearEditText_pass);
        phoneInput = (ClearEditText) findViewById(R.id.mClearPhone);
        confirmButton = (Button) findViewById(R.id.mbtn_ok);
        titleText = (TextView) findViewById(R.id.title_text_tv);
        titleLeftView = (TextView) findViewById(R.id.title_left_btn);
        sendCodeView = (TextView) findViewById(R.id.text_Code);
        // All three listeners point at this activity, so every tap lands in onClick, which
        // dispatches on the view id.
        titleLeftView.setOnClickListener(this);
        titleText.setText("绑定手机");
        confirmButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
    }

    private void sendAuthCode() {
        // The dialog opened here is closed by whichever callback arrives next: onSucceed, onFail
        // or onError.
        showProgressDialog();
        Map<String, String> params = OkHttpModel.getMap();
        params.put("phoneNum", phoneInput.getText().toString().trim());
        params.put("type", "register");
        params.put("platform", "Android");
        params.put("ip", SysUtil.getIp(this));
        params.put("deviceid", SysUtil.getDeviceId());
        // The sign is the digest of a fixed prefix followed by the IP and then the device id, the
        // same two values sent as ip and deviceid.
        String string = "YOUR_SIGN_SALT" + SysUtil.getIp(this) + SysUtil.getDeviceId();
        params.put("sign", SysUtil.getMessageDigest(string.getBytes()));
        params.put("randomCode", "00000");
        // This activity is both the context and the listener, so the reply returns to onSucceed
        // tagged with Api.AUTHCODE_ID.
        OkHttpModel.post("https://api.shop.example/api-customer/user/sendAuthCode", params, Api.AUTHCODE_ID, this, this);
    }

    private void submitBindPhone() {
        showProgressDialog();
        Map<String, String> params = OkHttpModel.getMap();
        // The phone field is read again here, so the number bound is whatever is typed now, not
        // necessarily the one the code was sent to.
        params.put("loginId", phoneInput.getText().toString().trim());
        params.put("authCode", passwordInput.getText().toString().trim());
        params.put("inviteCode", inviteCodeInput.getText().toString().trim());
        params.put("type", "register");
        // The account being bound is the one whose id was saved under WXLOGINID; if nothing was
        // saved, an empty id is sent.
        params.put("id", PreferenceUtils.getPrefString(this, "WXLOGINID", ""));
        params.put("userTokenId", PreferenceUtils.getPrefString(this, "userTokenId", ""));
        OkHttpModel.post("https://api.shop.example/api-customer/user/updateUserByPhone.do", params, Api.UserPhoneId, this, this);
    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty phone, phone rejected
     * by StringUtils.isMobileNO, then empty code. The invite code is never checked, so an empty
     * one is posted as an empty string.
     */
    public void validateAndSubmit() {
        String phone = phoneInput.getText().toString().trim();
        String authCode = passwordInput.getText().toString().trim();
        if (Utility.isEmpty(phone)) {
            ToastUtils.showToast(BindPhone1Activity.this, "请输入手机号码");
        } else if (!StringUtils.isMobileNO(phone)) {
            ToastUtils.showToast(BindPhone1Activity.this, "手机号码有误，请重新输入");
        } else if (Utility.isEmpty(authCode)) {
            ToastUtils.showToast(BindPhone1Activity.this, "验证码不能为空");
        } else {
            submitBindPhone();
        }
    }

    @Override
    public void onSucceed(JSONObject response, int taskId, CommonalityModel result) {
        dismissProgressDialog();
        if (taskId == Api.AUTHCODE_ID) {
            // A null response or result, or an empty status, gives no toast, but the countdown
            // below still starts.
            if (response != null && result != null && !Utility.isEmpty(result.getStatusCode())) {
                if ("1".equals(result.getStatusCode())) {
                    ToastUtils.showToast(BindPhone1Activity.this, "短信发送成功,请注意查收");
                } else {
                    ToastUtils.showToast(BindPhone1Activity.this, "短信发送失败，请稍后再试");
                }
            }
            // The countdown starts on every AUTHCODE_ID reply, whatever its status. Only onFail
            // and onError restore the link's label and clickability directly.
            new TimerCountV2(60000, 1000, sendCodeView).start();
        } else if (taskId == Api.UserPhoneId) {
            if (response != null && result != null && !Utility.isEmpty(result.getStatusCode())) {
                if ("1".equals(result.getStatusCode())) {
                    // Status "1" alone is not enough: if getWxPhone returns null, nothing is
                    // saved, no toast appears and the screen stays open.
                    LoginModel model = JsonParse.getWxPhone(response);
                    if (model != null) {
                        // Both preferences are written before navigateAfterBind starts the next
                        // screen, so that screen already finds the new account and session.
                        PreferenceUtils.setPrefString(this, "accout", phoneInput.getText().toString().trim());
                        PreferenceUtils.setPrefString(this, "session", model.getSession());
                        navigateAfterBind();
                    }
                } else {
                    // A null error description is shown as the text "null".
                    ToastUtils.showToast(BindPhone1Activity.this, result.getErrorDesc() + "");
                }
            }
        }
    }

    @Override
    public void onFail() {
        // The failure callbacks fire for either request, so a failed bind also resets the code
        // link to its idle label and makes it clickable again.
        dismissProgressDialog();
        sendCodeView.setText("获取验证码");
        sendCodeView.setClickable(true);
    }

    @Override
    public void onError(Exception e) {
        dismissProgressDialog();
        sendCodeView.setText("获取验证码");
        sendCodeView.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        // The phone is read once up front, but only the text_Code case uses it.
        String phone = phoneInput.getText().toString().trim();
        switch (v.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            case R.id.mbtn_ok:
                validateAndSubmit();
                break;
            case R.id.text_Code:
                if (Utility.isEmpty(phone)) {
                    ToastUtils.showToast(BindPhone1Activity.this, "请输入手机号码");
                } else if (!StringUtils.isMobileNO(phone)) {
                    ToastUtils.showToast(BindPhone1Activity.this, "手机号码有误，请重新输入!");
                } else {
                    // The link is made unclickable before posting, so further taps do nothing
                    // while the code request is in flight; onFail and onError undo this.
                    sendCodeView.setText("请求中...");
                    sendCodeView.setClickable(false);
                    sendAuthCode();
                }
                break;
        }
    }
}
