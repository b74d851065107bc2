/*
 * Receives WeChat's results for login and share and passes successes on as an app-internal
 * broadcast. The IWXAPI made in onCreate hands each Intent, the first one or a later one, to onReq
 * or onResp. An Intent it cannot handle closes the page, and so does every request and every
 * response.
 */
package com.lorvabex.eshop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvabex.util.LogUtils;

/**
 * 微信登录授权、分享的回调页面。微信按类名启动它；成功时发出 "com.wx.code.result" 广播，
 * 登录、绑定微信的页面读其中的 "code"（授权码），分享的页面只看 "code" 是否为空。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxConfig.appId, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent so that getIntent returns the one just delivered.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests started by WeChat are not handled here.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.e("微信回调 type=" + resp.getType() + " errCode=" + resp.errCode);
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code;
            // Login carries the auth code. Any other successful type gets transaction, or "share"
            // when that is null, so the code extra is never null.
            if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                code = ((SendAuth.Resp) resp).code;
            } else {
                // 分享成功
                code = resp.transaction == null ? "share" : resp.transaction;
            }
            Intent intent = new Intent("com.wx.code.result");
            intent.putExtra("code", code);
            // Limits delivery to receivers inside this app.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
        finish();
    }
}
