/*
 * Listens to IM connection state and recovers from being kicked offline. Connection events are
 * only logged; onKickedOffline asks the server for a fresh user signature for the stored user id,
 * and onSucceed, on a 200 status for that request, logs back in to the IM SDK with the same id and
 * the new signature. The class is both the SDK listener and the network listener for this request.
 */
package com.lorvabex.live.util;

import android.content.Context;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.imlib.util.TxIMSdkHelper;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.GenSignResultBean;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TXIMEvent implements TxIMSdkHelper.ConnectListener, NetWorkListener {
    private Context context;

    public TXIMEvent(Context context) {
        this.context = context;
    }

    @Override
    public void onConnecting() {
        Logger.d("连接中");
    }

    @Override
    public void onConnectionSuccess() {
        Logger.d("连接成功");
    }

    @Override
    public void onConnectFail(int code, String error) {
        Logger.d("code:" + code + "\n error:" + error);
    }

    @Override
    public void onSelfInfoUpdated(V2TIMUserFullInfo info) {

    }

    @Override
    public void onUserSigExpired() {

    }

    @Override
    public void onKickedOffline() {
        Logger.d("被挤下线，重新登录");
        reLogin();
    }

    /**
     * The user id comes from the preferences key id, defaulting to an empty string; the request
     * code routes the reply to the matching case in onSucceed.
     */
    private void reLogin() {
        Map<String,String> map = new HashMap<String,String>(1);
        map.put("userId",PreferenceUtils.getPrefString(context,"id",""));
        NetworkTools.get("https://api.shop.example/api-customer/sig/getUserSig",map,Api.GEN_USER_SIGN_ID,this,context);
    }
    @Override
    public void onSucceed(JSONObject response, int requestCode, CommonalityModel model) {
        // Replies with any other status, or with another request code, are ignored, so a failed
        // signature fetch leaves the user offline.
        if("200".equals(model.getStatusCode())){
            switch (requestCode){
                case Api.GEN_USER_SIGN_ID:
                    GenSignResultBean genSignResultBean = new Gson().fromJson(response.toString(), GenSignResultBean.class);
                    if (genSignResultBean == null || genSignResultBean.getBody() == null) {
                        Logger.e("数据异常：无法重新登录");
                        return;
                    }
                    String userSig = genSignResultBean.getBody().getUserSig();
                    // The id is read from preferences again rather than kept from the request, so
                    // it should not change between the two calls.
                    TxIMSdkHelper.login2(PreferenceUtils.getPrefString(context, "id", ""), userSig, new V2TIMCallback() {
                        @Override
                        public void onError(int i, String s) {
                            Logger.e("重新登录出错：i:" + i + "\n s:" + s);
                        }

                        @Override
                        public void onSuccess() {
                            Logger.d("重新登录成功");
                        }
                    });
                    break;
            }
        }

    }
    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception e) {

    }
}
