/*
 * Adds login parameters to shop URLs and fetches them from the server. autoLogin clears the stored
 * "bsh_paras" JSON and requests a fresh one for the saved "accout" username. On a "200" status it
 * stores the response body under "bsh_paras" and then notifies the caller. buildUrl reads that
 * same preference and turns its fields and any extra parameters into a query string. Callers check
 * that the preference exists before building a URL, and use autoLogin to fill it when it is
 * absent.
 */
package com.lorvabex.bsh;

import com.lorvabex.base.BaseApplication;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BshAuthHelper {
    /**
     * Example: stored {"username":"u","sign":"s","key":"k","qmsFlag":"q","timestamps":"t"} and
     * params {skipType=cart} give
     * url?origin=android&username=u&sign=s&key=k&qmsFlag=q&timestamps=t&skipType=cart. Values are
     * appended as they are, through their toString form.
     */
    public String buildUrl(String url, Map<String, Object> params) {
        StringBuffer sb = new StringBuffer(url);
        sb.append("?origin=android");
        String parasJson = PreferenceUtils.getPrefString(BaseApplication.getAppContext(), "bsh_paras", null);
        // With no stored parameters, only origin and the caller's params are added.
        if (parasJson != null) {
            try {
                // If the stored text is not valid JSON, the exception is thrown here, before any
                // login field is appended. The URL then keeps only origin and the params.
                JSONObject bshParasJson = new JSONObject(parasJson);
                // optString returns an empty string for a missing key, so a missing field still
                // yields "name=" in the URL.
                String username = bshParasJson.optString("username");
                String sign = bshParasJson.optString("sign");
                String key = bshParasJson.optString("key");
                String qmsFlag = bshParasJson.optString("qmsFlag");
                String timestamps = bshParasJson.optString("timestamps");

                sb.append("&");
                sb.append("username=");
                sb.append(username);
                sb.append("&");
                sb.append("sign=");
                sb.append(sign);
                sb.append("&");
                sb.append("key=");
                sb.append(key);
                sb.append("&");
                sb.append("qmsFlag=");
                sb.append(qmsFlag);
                sb.append("&");
                sb.append("timestamps=");
                sb.append(timestamps);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (params != null && params.size() != 0) {
            // With more than one entry, the order follows the map's own iteration order; a HashMap
            // has no fixed order.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                sb.append("&");
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
            }
        }
        return sb.toString();
    }

    public interface AutoLoginCallback {
        void onLoginSuccess();
    }

    public void autoLogin(final AutoLoginCallback callback) {
        // Removing the old parameters first means that, until this request succeeds, callers that
        // test for "bsh_paras" see it as absent.
        PreferenceUtils.remove(BaseApplication.getAppContext(), "bsh_paras");
        String username = PreferenceUtils.getPrefString(BaseApplication.getAppContext(), "accout", "");
        Map<String, String> params = new HashMap<>(1);
        params.put("username", username);
        NetworkTools.get("https://api.example/api-customer/user/autoLoginShop", params, Api.BSH_LOGIN_ID, new NetWorkListener() {
            @Override
            public void onSucceed(JSONObject json, int what, CommonalityModel modelData) {
                // The status code is compared as a string. Any other value, or a missing body,
                // leaves the preference empty and skips the callback.
                if ("200".equals(modelData.getStatusCode())) {
                    JSONObject bodyJson = json.optJSONObject("body");
                    if (bodyJson != null) {
                        PreferenceUtils.setPrefString(BaseApplication.getAppContext(), "bsh_paras", bodyJson.toString());
                        // The callback is optional; a null one just refreshes the stored
                        // parameters.
                        if (callback != null) {
                            callback.onLoginSuccess();
                        }
                    }
                } else {
                    LogUtils.e("自动登录数据包拉取报错");
                }
            }

            @Override
            public void onFail() {
                LogUtils.e("自动登录数据包拉取失败");
            }

            @Override
            public void onError(Exception e) {
                LogUtils.e("自动登录数据包拉取异常：" + e.getMessage());
            }
        }, BaseApplication.getAppContext());
    }
}
