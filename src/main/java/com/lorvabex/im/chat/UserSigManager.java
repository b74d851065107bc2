/*
 * Logs a user into the IM SDK in two asynchronous steps. It fetches a user signature from the
 * backend for the user id, then logs in with that id and signature. After a successful login, it
 * updates the IM profile with the supplied nickname and avatar. Every failure along the way is
 * only logged. One shared instance is reached through getInstance.
 */
package com.lorvabex.im.chat;

import android.content.Context;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.imlib.util.TxIMSdkHelper;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.GenSignResultBean;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.NetworkTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户签名管理
 */
public class UserSigManager {

    /**
     * Shared by every response parsed through the single instance.
     */
    private final Gson gson;

    private UserSigManager() {
        gson = new Gson();
    }

    public static UserSigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private LoginCallback callback;

    /**
     * Stores the latest callback on the singleton, replacing any earlier one, and then starts the
     * signature request.
     */
    public void login(Context context, String userId, String uniapp_nickname, String uniapp_face, LoginCallback callback) {
        this.callback = callback;
        fetchUserSig(context, userId, uniapp_nickname, uniapp_face);
    }

    public void fetchUserSig(Context context, String userId, String uniapp_nickname, String uniapp_face) {
        requestUserSig(context, userId, new NetWorkListener() {
            @Override
            public void onSucceed(JSONObject jsonObject, int i, CommonalityModel commonalityModel) {
                GenSignResultBean wxToken = gson.fromJson(jsonObject.toString(), GenSignResultBean.class);
                // Login proceeds only when the response parses and has a body. The signature
                // inside that body is passed on unchanged.
                if (wxToken != null && wxToken.getBody() != null) {
                    imLogin(userId, uniapp_nickname, uniapp_face, wxToken.getBody().getUserSig());
                } else {
                    Logger.e("签名出现问题");
                }
            }

            @Override
            public void onFail() {
                Logger.e("签名出现问题");
            }

            @Override
            public void onError(Exception e) {
                Logger.e("签名出现问题");
            }
        });
    }

    private void requestUserSig(Context context, String userId, NetWorkListener netWorkListener) {
        // The query carries only the user id. The response reaches the listener tagged with the
        // GEN_USER_SIGN_ID request code.
        Map<String, String> params = new HashMap<>(1);
        params.put("userId", userId);
        NetworkTools.get("https://app.mealorder.example/api-customer/sig/getUserSig", params, Api.GEN_USER_SIGN_ID, netWorkListener, context);
    }

    private void imLogin(String userId, String uniapp_nickname, String uniapp_face, String userSig) {
        TxIMSdkHelper.login2(userId, userSig, new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                LogUtils.d("IM 登录失败");
            }

            @Override
            public void onSuccess() {
                LogUtils.d("IM 登录成功");
                // The profile is updated only after login succeeds, and blank nickname or avatar
                // values are skipped by the updater.
                IMUserInfoUpdater.updateProfile(uniapp_nickname, uniapp_face);
            }
        });
    }

    public interface LoginCallback {

    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and only once per class loader.
     */
    private static class SingletonHolder {
        public static UserSigManager INSTANCE = new UserSigManager();
    }


}
