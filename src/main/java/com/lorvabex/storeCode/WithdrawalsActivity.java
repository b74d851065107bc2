/*
 * Lets the user withdraw their balance to a bound WeChat account. The balance, nickname and
 * withdrawal account come in as intent extras. If no account is bound, tapping the account label
 * starts WeChat OAuth. The resulting code comes back through a broadcast with action
 * "com.wx.code.result", and a bind request whose success fills withdrawAccount and wxName.
 * Submitting checks that the amount is at least 1, disables the button and posts the withdrawal.
 * onSucceed dispatches on the request id and opens the result screen when the status is "200". The
 * receiver registered in onCreate is unregistered in onDestroy.
 */
package com.lorvabex.storeCode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.wxapi.WxConfig;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ReceiverUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * 提现
 **/
public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener,NetWorkListener {

    private TextView titleLeftBtn;
    private TextView sureBtn;
    private TextView accountNameView;
    private TextView withdrawalsPriceView;
    private TextView hasPriceView;
    private TextView allPriceBtn;
    private EditText moneyEdit;

    /**
     * Raw balance string from the intent; it is only displayed and copied into the amount field,
     * never parsed here.
     */
    private String accountMoney;
    /**
     * An empty withdrawAccount means no WeChat account is bound; onClick uses it to choose between
     * starting authorization and allowing a withdrawal.
     */
    private String wxName,withdrawAccount;
    /**
     * Filled only by wxCodeReceiver and read by bindWxAccount.
     */
    private String authCode;

    public static String wxAppId = WxConfig.appId;             //微信appid

    /**
     * 微信
     **/
    private IWXAPI wxApi;
    /**
     * 接收微信授权返回的授权码
     * **/
    private BroadcastReceiver wxCodeReceiver = new BroadcastReceiver(){
        // Clears the "three" preference that requestWxAuth set to "2" before sending the request,
        // then binds only when a non-empty code arrived.
        public void onReceive(Context context, Intent intent) {
            authCode = intent.getStringExtra("code");
            PreferenceUtils.setPrefString(WithdrawalsActivity.this,"three","");
            if(!Utility.isEmpty(authCode)){
                LogUtils.e("收到广播");
                bindWxAccount();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        ActivityTaskManager.putActivity("WithdrawalsActivity", this);
        initViews();

        // wxApi must exist before requestWxAuth can call sendReq, so it is created and registered
        // during onCreate.
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, false);
        wxApi.registerApp(wxAppId);
        registerWxReceiver();

    }

    /**
     * Sends the stored user id and the OAuth code; the reply comes back to onSucceed under
     * Api.WX_WITHDRAW_BIND_ID, and exceptions while building the request are swallowed.
     */
    private void bindWxAccount(){
        try {
            JSONObject map = NetworkTools.getParams();
            map.put("userId",PreferenceUtils.getPrefString(this,"id", ""));
            map.put("code",authCode);
            NetworkTools.post("https://api.shop.example/api-customer/user/bindUserWithdrawAccount", map, Api.WX_WITHDRAW_BIND_ID, WithdrawalsActivity.this, WithdrawalsActivity.this);
        }catch (Exception e){

        }
    }

    /**
     * 提现
     * **/
    private void submitWithdraw(){
        // The amount is sent as the typed text, not the BigDecimal that onClick parsed, and the
        // stored user id fills both bodyId and createUser.
        try {
            JSONObject map = NetworkTools.getParams();
            map.put("amount",moneyEdit.getText().toString());
            map.put("bodyId", PreferenceUtils.getPrefString(this, "id", ""));
            map.put("createUser", PreferenceUtils.getPrefString(this, "id", ""));
            map.put("openId", withdrawAccount);
            map.put("realName", wxName);
            NetworkTools.post("https://api.shop.example/promotion/account/doWithdraw", map, Api.DoWithdrawId, WithdrawalsActivity.this, WithdrawalsActivity.this);
        }catch (Exception e){

        }
    }

    private void initViews(){
        moneyEdit = findView(R.id.et_withdrawalsMoney);

        accountMoney = getIntent().getStringExtra("accountMoney");
        wxName = getIntent().getStringExtra("WxName");
        withdrawAccount = getIntent().getStringExtra("withdrawAccount");
        titleLeftBtn = findView(R.id.title_left_btn);
        sureBtn = findView(R.id.tv_sure);
        accountNameView = findView(R.id.tv_accountName);
        accountNameView.setOnClickListener(this);
        withdrawalsPriceView = findView(R.id.tv_withdrawalsPrice);
        hasPriceView = findView(R.id.tv_hasPrice);
        allPriceBtn = findView(R.id.tv_btAllPrice);
        titleLeftBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        allPriceBtn.setOnClickListener(this);

        // An empty account shows a bind prompt; otherwise the label shows the nickname passed in.
        if(Utility.isEmpty(withdrawAccount)){
            accountNameView.setText("去绑定 >");
        }else{
            accountNameView.setText(wxName);
        }

        // setFlags replaces all existing paint flags with underline plus anti-aliasing.
        allPriceBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        hasPriceView.setText("可用余额：¥" + accountMoney);
    }

    @Override
    public void onSucceed(JSONObject json, int type,CommonalityModel c) {
        if(type==Api.DoWithdrawId){
            // Re-enabled on every withdrawal callback, whatever the status, so the user can retry
            // after a server error.
            sureBtn.setClickable(true);
            if(json!=null){
                if(c!=null){
                    if(!Utility.isEmpty(c.getStatusCode())){
                        if("200".equals(c.getStatusCode())){
                            //提现成功
                            Intent intent = new Intent(WithdrawalsActivity.this,PresentResultsActivity.class);
                            // The entered amount goes to the result screen under the key
                            // "accountMoney".
                            intent.putExtra("accountMoney",moneyEdit.getText().toString());
                            intent.putExtra("WxName",wxName);
                            startActivity(intent);
                        }else {
                            ToastUtils.showToast(this, c.getErrorDesc());
                        }

                    }
                }
            }
        }
        if(type==Api.WX_WITHDRAW_BIND_ID){
            if(json!=null){
                if(c!=null){
                    if(!Utility.isEmpty(c.getStatusCode())){
                        if("200".equals(c.getStatusCode())){
                            // optString yields an empty string for a missing key, which would
                            // leave the account treated as unbound.
                            withdrawAccount = json.optString("withdrawAccount");
                            wxName = json.optString("nickname");
                            accountNameView.setText(wxName);
                        }else {
                            ToastUtils.showToast(this, c.getErrorDesc());
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                this.exitWithAnimation();
                break;
            case R.id.tv_accountName:
                // Once an account is bound, tapping the label does nothing.
                if(Utility.isEmpty(withdrawAccount)){
                    requestWxAuth();
                }
                break;
            case R.id.tv_btAllPrice:
                moneyEdit.setText(accountMoney);
                break;
            case R.id.tv_sure:
                if(Utility.isEmpty(withdrawAccount)){
                    ToastUtils.showToast(this,"请先绑定提现微信账号");
                }else {
                    // "abc" throws and shows the toast; "0.5" parses to 0.5, fails the >= 1 check
                    // and shows the toast; "1" passes and is submitted.
                    String money = moneyEdit.getText().toString();
                    if(Utility.isEmpty(money)){
                        ToastUtils.showToast(this,"提现金额最少为1元!");
                        return;
                    }
                    BigDecimal b;
                    try {
                        b = new BigDecimal(money);
                    }catch (NumberFormatException e){
                        ToastUtils.showToast(this,"提现金额最少为1元!");
                        return;
                    }
                    if(b.doubleValue()>=1){
                        // Disabled until onSucceed handles the withdrawal reply, blocking
                        // duplicate submissions.
                        sureBtn.setClickable(false);
                        submitWithdraw();
                    }else {
                        ToastUtils.showToast(this, "提现金额最少为1元!");
                    }
                }
                break;
        }
    }

    //微信授权
    private void requestWxAuth(){
        boolean isInstallWx = StringUtils.isWeixinAvilible(this);
        if(!isInstallWx){
            ToastUtils.showToast(this,"您未安装微信，请安装后再试");
        }
        else{
            // Marks an authorization in progress; the receiver resets it to an empty string.
            PreferenceUtils.setPrefString(this,"three","2");
            // send oauth request
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // WeChat echoes the state value back with the authorization response.
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
        }
    }

    /**
     * 注册微信授权广播接收器
     * **/
    private void registerWxReceiver(){
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.wx.code.result");
        ReceiverUtils.registerAppReceiver(this, wxCodeReceiver, mFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with registerWxReceiver in onCreate, so the receiver does not outlive the
        // activity.
        this.unregisterReceiver(wxCodeReceiver);
    }

}
