/*
 * Receives WeChat Pay results and turns pay responses into one of two app-internal broadcasts. It
 * is created like the login page, but with payAppId. Responses of any other type only close the
 * page.
 */
package com.lorvabex.eshop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.PreferenceUtils;

/**
 * 微信支付的回调页面。微信按类名启动它；支付成功发出 "com.meia.eshop.payment" 广播（"isRecharge"
 * 为 "Recharge" 时是充值，付款页面不处理），失败或取消发出 "com.meia.eshop.payment.fail"。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxConfig.payAppId, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.e("微信支付回调 errCode=" + resp.errCode);
        // Only pay responses are broadcast; other types reach finish without sending anything.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                intent = new Intent("com.meia.eshop.payment");
                // The value is empty when the "Recharge" preference was never set.
                intent.putExtra("isRecharge", PreferenceUtils.getPrefString(this, "Recharge", ""));
            } else {
                // Every errCode other than ERR_OK counts as failure, a user cancel included.
                intent = new Intent("com.meia.eshop.payment.fail");
            }
            // Keeps both broadcasts inside this app.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
        // The page closes whatever the result, so it never stays on screen.
        finish();
    }
}
