/*
 * Login screen that offers WeChat sign-in or a switch to a second login screen, and both paths are
 * blocked until the agreement checkbox is ticked. A tap on the WeChat button sends an auth request
 * through the WeChat SDK. The code comes back as a broadcast and is posted to the third-party
 * login endpoint. The reply is written to preferences before the profile request and, for a
 * QR-scan session, a scan report are sent. Order details from the launching intent are passed on
 * unchanged to whichever screen follows: phone binding, payment or the other login screen.
 * onSucceed tells the two handled replies apart by the request id passed with each post.
 */
package com.lorvabex.eshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.EventBean;
import com.lorvabex.bean.LoginModel;
import com.lorvabex.bean.OrderDetailResultBean;
import com.lorvabex.bean.PersonalInfoBean;
import com.lorvabex.eshop.wxapi.WxConfig;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityHelper;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.FoodBus;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ReceiverUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;
import com.lorvabex.util.WebViewUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WxLoginActivity extends BaseActivity implements NetWorkListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.v_1)
    ImageView v1;
    @BindView(R.id.v_2)
    TextView v2;
    @BindView(R.id.cl_wx)
    ConstraintLayout clWx;
    @BindView(R.id.tv_login_other)
    TextView tvLoginOther;
    @BindView(R.id.noUse)
    TextView noUse;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_nouse)
    TextView tvNouse;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    /**
     * Starts false, so both login paths show a toast and stop until the user taps the checkbox row
     * once; each later tap flips it in toggleAgreement.
     */
    private boolean agreeChecked = false;
    /**
     * Created and registered with the configured app id in onCreate; used only to send the auth
     * request.
     */
    private IWXAPI wxApi;
    /**
     * This field and the nine below hold order context read in initIntentData and forwarded under
     * the same extra keys to the next screen; each is null when the intent lacked that extra,
     * except orderNo, which is forced to an empty string.
     */
    List<OrderDetailResultBean> orderList;
    private String reserveSeat;
    private String needToPay;
    private String discountPrice;
    private String orderType;
    private String orderNo;
    private String shopId;
    private String scanOrderNo;
    private String remark;
    private String shopName;

    // Receives the WeChat auth code broadcast with action "com.wx.code.result"
    private BroadcastReceiver wxCodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            // A missing or empty code is ignored and the screen stays put; otherwise the "three"
            // preference is reset to empty, the code is kept under "token", and the login request
            // goes out with it.
            if (!Utility.isEmpty(code)) {
                LogUtils.e("微信登陆返回值code=***");
                PreferenceUtils.setPrefString(WxLoginActivity.this, "three", "");
                PreferenceUtils.setPrefString(WxLoginActivity.this, "token", code);
                loginWithCode(code);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_wx);
        ActivityHelper.getInstance().addActivity(this);
        // Views must be bound before toggleAgreement or the click handler touch the fields.
        ButterKnife.bind(this);
        wxApi = WXAPIFactory.createWXAPI(this, WxConfig.appId, false);
        wxApi.registerApp(WxConfig.appId);
        // Intent data is read before the receiver is registered, so orderNo and the other extras
        // are already in place when a code arrives and loginWithCode reads them.
        initIntentData();
        registerWxReceiver();
    }

    private void initIntentData() {
        // Unchecked cast of the serializable extra; null when the caller sent no list, which
        // goToLogin checks before forwarding while the other forward paths pass it on as it is.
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
        // Normalised so the login form and the forwarded extras carry an empty string rather than
        // null for orderNo.
        if (Utility.isEmpty(orderNo))
            orderNo = "";
    }

    private void registerWxReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.wx.code.result");
        // Only this app (its WXEntryActivity) can deliver the code.
        ReceiverUtils.registerAppReceiver(this, wxCodeReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Leaves the ActivityHelper list it joined in onCreate, then unregisters and drops the
        // code receiver.
        ActivityHelper.getInstance().removeActivity(this);
        super.onDestroy();
        unregisterReceiver(wxCodeReceiver);
        wxCodeReceiver = null;
    }

    /**
     * Network errors and failures are ignored: no message is shown and the screen stays open.
     */
    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onFail() {

    }

    /**
     * Builds the third-party login form with loginType 1, the WeChat code and the order number,
     * and posts it tagged WXLOGINID so onSucceed handles the reply; with no order number in the
     * intent, orderNo goes out as an empty string.
     */
    private void loginWithCode(String code) {
        final Map<String, String> map = OkHttpModel.getMap();
        map.put("loginType", "1");
        map.put("code", code);
        map.put("orderNo", "" +orderNo);
        OkHttpModel.post("https://app.orderfood.example/api-customer/user/thirdParty/login.do", map, Api.WXLOGINID, this, this);
    }

    /**
     * Called only after the login reply has been written to preferences; the reply comes back to
     * onSucceed under MINE_PERSONAL_INFO_ID.
     */
    private void requestHomePage() {
        OkHttpModel.post("https://app.orderfood.example/api-customer/mine/getMyHomePage", OkHttpModel.getParams(), Api.MINE_PERSONAL_INFO_ID, this, this);
    }


    /**
     * Handles the six bound clickable views; the binding class routes each of them here through a
     * debouncing listener.
     */
    @OnClick({R.id.iv_back, R.id.cl_wx, R.id.tv_login_other, R.id.tv_agreement, R.id.tv_privacy, R.id.ll_select})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back closes every activity tracked by ActivityHelper, not only this one.
                ActivityHelper.getInstance().finishAll();
                break;
            case R.id.cl_wx:
                sendWxAuthRequest();
                break;
            case R.id.tv_login_other:
                goToLogin();
                break;
            case R.id.ll_select:
                toggleAgreement();
                break;
            case R.id.tv_agreement: {
                Intent intent = new Intent(this, WebBrowserActivity.class);
                intent.putExtra("url", "https://app.orderfood.example/w/agreement/agreement.html");
                intent.putExtra("title", "鲜味家用户协议");
                startActivity(intent);
                break;
            }
            case R.id.tv_privacy: {
                Intent intent = new Intent(this, WebBrowserActivity.class);
                intent.putExtra("url", "https://app.orderfood.example/w/agreement/privacy.html");
                intent.putExtra("title", "鲜味家隐私政策");
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Forwards the order context to the other login screen, adding the list extra only when
     * present; this screen is not finished and stays underneath.
     */
    private void goToLogin() {
        if (!agreeChecked) {
            ToastUtils.showToast(this, "请先同意用户协议和隐私策略");
            return;
        }
        Intent intent = new Intent(this, LoginActivityV2.class);
        if (orderList != null)
            intent.putExtra("list", (Serializable) orderList);
        intent.putExtra("isReserveSeat", reserveSeat);
        intent.putExtra("needToPay", needToPay);
        intent.putExtra("discountPrice", discountPrice);
        intent.putExtra("orderType", orderType);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("shopId", shopId);
        intent.putExtra("scanOrderNo", scanOrderNo);
        intent.putExtra("remark", remark);
        intent.putExtra("shopName", shopName);
        startActivity(intent);
    }

    /**
     * Sets the "three" preference to "2" before sending, and the receiver resets it to empty once
     * a code comes back. Without WeChat installed no request is sent and a toast asks the user to
     * install it.
     */
    private void sendWxAuthRequest() {
        if (!agreeChecked) {
            ToastUtils.showToast(this, "请先同意用户协议和隐私策略");
            return;
        }
        if (StringUtils.isWeixinAvilible(this)) {
            PreferenceUtils.setPrefString(this, "three", "2");
            SendAuth.Req request = new SendAuth.Req();
            request.scope = "snsapi_userinfo";
            request.state = "wechat_sdk_demo_test";
            wxApi.sendReq(request);
        } else {
            ToastUtils.showToast(this, "您未安装微信，请安装后再试");
        }
    }



    /**
     * Flips the flag and restyles to match: checked shows the selected icon, orange link text and
     * the enabled WeChat background; unchecked restores grey text and the disabled background. The
     * styling only signals state, since the click handlers read the flag.
     */
    private void toggleAgreement() {
        agreeChecked = !agreeChecked;
        if (agreeChecked) {
            ivCheck.setImageResource(R.mipmap.icon_check_select);
            tvNouse.setTextColor(Color.parseColor("#000000"));
            tvAgreement.setTextColor(Color.parseColor("#FE5615"));
            tvNouse.setTextColor(Color.parseColor("#000000"));
            tvPrivacy.setTextColor(Color.parseColor("#FE5615"));
            tvLoginOther.setTextColor(Color.parseColor("#ff000000"));
            clWx.setBackgroundResource(R.drawable.back_login_wx);
        } else {
            ivCheck.setImageResource(R.mipmap.icon_check_unselect);
            tvNouse.setTextColor(Color.parseColor("#8E8E93"));
            tvAgreement.setTextColor(Color.parseColor("#000000"));
            tvNouse.setTextColor(Color.parseColor("#8E8E93"));
            tvPrivacy.setTextColor(Color.parseColor("#000000"));
            tvLoginOther.setTextColor(Color.parseColor("#ff8e8e93"));
            clWx.setBackgroundResource(R.drawable.back_login_wx_unable);
        }
    }

    @Override
    public void onSucceed(JSONObject object, int what, CommonalityModel model) {
        switch (what) {
            case Api.WXLOGINID:
                // Nothing happens when the reply, the model or its status code is missing. Any
                // reply that has a status code first clears cached data, unless a QR-scan session
                // is active.
                if (object != null && model != null && !Utility.isEmpty(model.getStatusCode())) {
                    clearCacheIfNeeded();
                    // Status "1" means success; any other status shows the server's error
                    // description as a toast.
                    if ("1".equals(model.getStatusCode())) {
                        PreferenceUtils.setPrefString(this, "isBind", "1");
                        LoginModel mlogin = JsonParse.getWxLogin(object);
                        if (mlogin != null) {
                            // The id goes to "id" when the phone flag is "true" and to "WXLOGINID"
                            // otherwise; "id" is then written again below with the same value in
                            // both cases.
                            if (!Utility.isEmpty(mlogin.getIsHavePhoneFlag()) && "true".equals(mlogin.getIsHavePhoneFlag()))
                                PreferenceUtils.setPrefString(this, "id", mlogin.getId() + "");
                            else
                                PreferenceUtils.setPrefString(this, "WXLOGINID", mlogin.getId() + "");
                            PreferenceUtils.setPrefString(this, "accout", mlogin.getPhoneNumber());
                            PreferenceUtils.setPrefString(this, "session", mlogin.getSession() + "");
                            PreferenceUtils.setPrefString(this, "id", mlogin.getId() + "");
                            PreferenceUtils.setPrefString(this, "userTokenId", mlogin.getUserTokenId() + "");
                            PreferenceUtils.setPrefString(this, "isHavePhoneFlag", mlogin.getIsHavePhoneFlag() + "");
                            PreferenceUtils.setPrefString(this, "registerId", mlogin.getRegisterId() + "");
                            // Both requests go out before this screen navigates away, and the scan
                            // report reads the "id" just stored.
                            requestHomePage();
                            postScanRecommend();
                            // Only the literal "false" sends the user to phone binding; a missing
                            // flag or any other value takes the payment-or-finish path.
                            if (!Utility.isEmpty(mlogin.getIsHavePhoneFlag()) && "false".equals(mlogin.getIsHavePhoneFlag())) {
                                Intent intent = new Intent(this, BindPhoneActivityV2.class);
                                intent.putExtra("isReserveSeat", reserveSeat);
                                // The "" + prefix turns a null needToPay or discountPrice into the
                                // text "null" rather than leaving the extra absent.
                                intent.putExtra("needToPay", "" + needToPay);
                                intent.putExtra("discountPrice", "" + discountPrice);
                                intent.putExtra("orderType", orderType);
                                intent.putExtra("list", (Serializable) orderList);
                                intent.putExtra("shopId", shopId);
                                intent.putExtra("scanOrderNo", scanOrderNo);
                                intent.putExtra("orderNo", orderNo);
                                intent.putExtra("remark", remark);
                                intent.putExtra("shopName", shopName);
                                startPage(intent, this, true);
                                finish();
                            } else {
                                // For accounts that already have a phone, this overwrites the
                                // account stored above with the phone field.
                                PreferenceUtils.setPrefString(this, "accout", "" + mlogin.getPhone());
                                goToPaymentOrFinish();
                            }

                        }
                    } else {
                        ToastUtils.showToast(this, "" + model.getErrorDesc());
                    }
                }
                break;
            case Api.MINE_PERSONAL_INFO_ID:
                // Copies profile fields into preferences, replacing the login id with the server's
                // userId. The login-success event 10001 is posted in both branches, so listeners
                // learn of the login even when the profile could not be parsed.
                PersonalInfoBean bean = JsonParse.getPersonalInfoBean(object);
                if (bean != null && bean.getInfo() != null) {
                    PreferenceUtils.setPrefString(this, "id", bean.getInfo().getUserId());
                    PreferenceUtils.setPrefString(this, "userType", bean.getInfo().getUserType() + "");
                    PreferenceUtils.setPrefString(this, "picUrl", bean.getInfo().getPicUrl());
                    PreferenceUtils.setPrefString(this, "nickName", bean.getInfo().getNickName());
                    PreferenceUtils.setPrefString(this, "isBind", bean.getInfo().getIsBindWX());
                    PreferenceUtils.setPrefString(this, "wechatName", bean.getInfo().getNickName());
                    PreferenceUtils.setPrefString(this, "wechatPic", bean.getInfo().getPicUrl());
                    PreferenceUtils.setPrefString(this, "about", bean.getInfo().getAboutUs());
                    PreferenceUtils.setPrefString(this, "birthday", bean.getInfo().getBirthday());
                    FoodBus.getInstance().getBus().post(new EventBean(10001, "微信登录成功"));
                } else {
                    FoodBus.getInstance().getBus().post(new EventBean(10001, "微信登录成功"));
                }
                break;
        }
    }

    /**
     * SCANQR equal to "1" marks a QR-scan session whose stored scan data is kept through login. In
     * every other case PreferenceUtils.clealCacheMassage and the WebView cache clearing both run.
     */
    public void clearCacheIfNeeded() {
        final String scqr = PreferenceUtils.getPrefString(this, "SCANQR", "");
        if (!"1".equals(scqr)) {
            //清除之前存的缓存
            PreferenceUtils.clealCacheMassage(this);
            WebViewUtils.clearWebViewCache(this);
        }
    }

    /**
     * Reports the scanned QR code once the user id is stored. The recommend type picks the form: 1
     * sends the stored recommender id as employeeId, 2 sends an empty employeeId, and 3 sends the
     * stored QRCODEID in place of tableId. Any other type, or no scan session, sends nothing. The
     * reply, tagged SCANETABLEId, matches no case in onSucceed.
     */
    private void postScanRecommend() {
        final String scqr = PreferenceUtils.getPrefString(this, "SCANQR", "");
        if ("1".equals(scqr)) {
            if ("1".equals(PreferenceUtils.getPrefString(this, "SCANQR_RECOMMENDTYPE", ""))) {
                Map<String, String> params = OkHttpModel.getParams();
                params.put("type", PreferenceUtils.getPrefString(this, "SCANQR_RECOMMENDTYPE", ""));
                params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
                params.put("shopId", PreferenceUtils.getPrefString(this, "SCANQR_SHOPID", ""));
                params.put("tableId", "");
                params.put("employeeId", PreferenceUtils.getPrefString(this, "SCANQR_RECOMMENDID", ""));
                OkHttpModel.post("https://app.orderfood.example/api-customer/scan/qrCode", params, Api.SCANETABLEId, this, this);
            }
            if ("2".equals(PreferenceUtils.getPrefString(this, "SCANQR_RECOMMENDTYPE", ""))) {
                Map<String, String> params = OkHttpModel.getParams();
                params.put("type", PreferenceUtils.getPrefString(this, "SCANQR_RECOMMENDTYPE", ""));
                params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
                params.put("shopId", PreferenceUtils.getPrefString(this, "SCANQR_SHOPID", ""));
                params.put("tableId", "");
                params.put("employeeId", "");
                OkHttpModel.post("https://app.orderfood.example/api-customer/scan/qrCode", params, Api.SCANETABLEId, this, this);
            }
            if ("3".equals(PreferenceUtils.getPrefString(this, "SCANQR_RECOMMENDTYPE", ""))) {
                Map<String, String> params = OkHttpModel.getParams();
                params.put("type", PreferenceUtils.getPrefString(this, "SCANQR_RECOMMENDTYPE", ""));
                params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
                params.put("shopId", PreferenceUtils.getPrefString(this, "SCANQR_SHOPID", ""));
                params.put("qrCodeId", PreferenceUtils.getPrefString(this, "QRCODEID", ""));
                params.put("employeeId", "");
                OkHttpModel.post("https://app.orderfood.example/api-customer/scan/qrCode", params, Api.SCANETABLEId, this, this);
            }
        }
    }

    /**
     * With no discount price the login only returns to the caller, for example discountPrice ""
     * just finishes. Otherwise the order context goes on to payment. Both paths drop this activity
     * from ActivityTaskManager by its simple class name before finishing.
     */
    private void goToPaymentOrFinish() {
        if (Utility.isEmpty(discountPrice)) {
            ActivityTaskManager.removeActivity(this.getClass().getSimpleName());
            finish();
        } else {
            Intent intent = new Intent(this, PayMentActivity.class);
            intent.putExtra("isReserveSeat", reserveSeat);
            intent.putExtra("needToPay", "" + needToPay);
            intent.putExtra("discountPrice", "" + discountPrice);
            intent.putExtra("orderType", orderType);
            intent.putExtra("list", (Serializable) orderList);
            intent.putExtra("shopId", shopId);
            intent.putExtra("scanOrderNo", scanOrderNo);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("remark", remark);
            intent.putExtra("shopName", shopName);
            startActivity(intent);
            //先杀掉这个activity
            ActivityTaskManager.removeActivity(this.getClass().getSimpleName());
            finish();
        }
    }
}
