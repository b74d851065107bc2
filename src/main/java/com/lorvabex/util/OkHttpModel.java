/*
 * Sends HTTP requests through OkGo and turns their JSON replies into NetWorkListener callbacks.
 * Each request method tags the request with the given Context and sends the stored session as a
 * "session" header. A reply object is expected to carry a "header" with "statusCode" and an
 * "errorMsg" object holding "errorCode" and "errorDesc", which become a CommonalityModel, plus a
 * "body" object; both reach onSucceed with the caller's request id. A missing header or body, an
 * empty reply and any parse error go to onFail, and transport errors go to onError. A 401 code
 * seen in onSuccess clears cached data and calls LoginUtils.login without notifying the listener.
 */
package com.lorvabex.util;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class OkHttpModel {

    /**
     * One map is shared by every caller: getMap and getParams hand out this same instance, so a
     * map obtained earlier is emptied whenever either method is called again.
     */
    private static Map<String, String> map;

    /**
     * Creates the map lazily on first use, then clears it on every call, so the caller starts from
     * an empty LinkedHashMap that keeps parameters in insertion order.
     */
    public static Map<String, String> getMap(){
        if (map == null){
            map = new LinkedHashMap<>();
        }
        map.clear();
        return map;
    }

    /**
     * Gives the same result as getMap: the cleared shared map, returned through the field after
     * getMap has reset it.
     */
    public static Map<String, String> getParams(){
        getMap();
        return map;
    }

    /**
     * Reads the session token saved under the preference key "session" through the application
     * context, defaulting to an empty string when none is stored; that default is still sent as
     * the header value.
     */
    public static String getSession(){
        return PreferenceUtils.getPrefString(BaseApplication.getAppContext(), "session", "");
    }

    /**
     * post请求
     * @param url       地址
     * @param params    参数*
     * @param ids       请求ID
     * @param listener  请求返回Listen
     * @param mContext
     */
    public static void post(String url, Map<String, String> params, final int ids, final NetWorkListener listener, final Context mContext) {
        // Logs the URL followed by the map's toString, for example "url?{id=5}"; this is only log
        // text, and the parameters themselves are sent as form fields by params below.
        LogUtils.e("全美食日志信息","接口："+url + "?" +params);

        // The connectivity check only warns: a toast is shown but the request below is still sent,
        // and no check happens at all when the Context is null.
        if (mContext != null){
            if (!StringUtils.isNetworkConnected(mContext)) {
                ToastUtils.showToast((Activity) mContext, "未检测到网络连接");
            }
        }
        // tag ties the request to the Context so it can be cancelled by that tag; the session
        // header is read again on each call, so a newly stored session applies to the next
        // request.
        OkGo.<String>post(url)
                .tag(mContext)
                .params(params)
                .headers("session",getSession())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("全美食日志信息","接口返回数据:"+response.body().toString());

                        // Checked before the listener and Context guards, so an expired session is
                        // cleared and login is started even when nobody listens; the listener gets
                        // no callback for this reply.
                        if (401 == response.code()){
                            LogUtils.e("response="+response.code());
                            PreferenceUtils.clealCacheMassage(mContext);
                            LoginUtils.login(mContext,null);
                            return;
                        }
                        // With either the listener or the Context null, the parsed reply is
                        // dropped without any callback.
                        if (listener == null) {
                            return;
                        }
                        if (mContext == null) {
                            return;
                        }
                        // A null response or empty body goes straight to onFail without parsing.
                        if (response != null && !Utility.isEmpty(response.body())) {
                            try {
                                // Every space is removed before parsing, including spaces inside
                                // string values, so an errorDesc of "not found" reaches the model
                                // as "notfound".
                                JSONObject requestJson = new JSONObject(response.body().replace(" ", ""));
                                // isNull is true both for an absent key and for an explicit JSON
                                // null, so {"header":null} is handled like a reply with no header
                                // and ends in onFail.
                                if (!requestJson.isNull("header")) {
                                    JSONObject headerObj = requestJson.optJSONObject("header");
                                    String statusCode = headerObj.optString("statusCode");
                                    JSONObject msgJson = headerObj.optJSONObject("errorMsg");
                                    // When the header has no "errorMsg" object, msgJson is null
                                    // and this call throws, which the catch below reports as
                                    // onFail.
                                    String errorCode = msgJson.optString("errorCode");
                                    String errorDesc = msgJson.optString("errorDesc");
                                    // The model carries the server's status and error fields to
                                    // onSucceed, so listeners must inspect statusCode themselves:
                                    // any reply with a body is delivered as success whatever
                                    // statusCode says.
                                    CommonalityModel model = new CommonalityModel();
                                    model.setStatusCode(statusCode);
                                    model.setErrorCode(errorCode);
                                    model.setErrorDesc(errorDesc);
                                    // A header with a null or missing body is reported as onFail.
                                    if (!requestJson.isNull("body")) {
                                        // If "body" is present but is not an object, for example
                                        // an array or a string, optJSONObject yields null and
                                        // onSucceed receives a null body.
                                        listener.onSucceed(requestJson.optJSONObject("body"), ids, model);
                                    } else {
                                        listener.onFail();
                                    }
                                } else {
                                    listener.onFail();
                                }
                            } catch (Exception ex) {
                                // Any exception from parsing or from the listener's own onSucceed
                                // lands here, so an error thrown inside onSucceed is also reported
                                // as onFail.
                                ex.printStackTrace();
                                listener.onFail();
                            }
                        } else {
                            listener.onFail();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Like onSuccess, nothing is reported when the listener or the Context is
                        // null.
                        if (listener == null) {
                            return;
                        }
                        if (mContext == null) {
                            return;
                        }
                        if (response != null) {
                            // Only a non-null exception is forwarded; an error response without
                            // one produces no callback at all.
                            if (response.getException()!=null) {
                                // getException returns a Throwable, which is cast to Exception to
                                // match the listener's signature.
                                listener.onError((Exception) response.getException());
                            }
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    //直接json请求
    public static void post(String url,JSONObject jsonObject, final int ids, final NetWorkListener listener, final Context mContext) {

        // Same flow as the map-based post, but jsonObject must not be null, since toString is
        // called on it here and again for the request body.
        LogUtils.e("全美食日志信息","接口："+url + "?" + jsonObject.toString());

        if (mContext != null){
            if (!StringUtils.isNetworkConnected(mContext)) {
                ToastUtils.showToast((Activity) mContext, "未检测到网络连接");
            }
        }
        // The body is the JSON text of jsonObject sent with upJson, instead of form fields.
        OkGo.<String>post(url)
                .tag(mContext)
                .upJson(jsonObject.toString())
                .headers("session",getSession())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("全美食日志信息","接口返回数据:"+response.body().toString());
                        if (401 == response.code()){
                            LogUtils.e("response="+response.code());
                            PreferenceUtils.clealCacheMassage(mContext);
                            LoginUtils.login(mContext,null);
                            return;
                        }
                        if (listener == null) {
                            return;
                        }
                        if (mContext == null) {
                            return;
                        }
                        if (response != null && !Utility.isEmpty(response.body())) {
                            try {
                                // Spaces are stripped before parsing here too, with the same
                                // effect on string values as in the form-field post.
                                JSONObject requestJson = new JSONObject(response.body().replace(" ", ""));
                                if (!requestJson.isNull("header")) {
                                    JSONObject headerObj = requestJson.optJSONObject("header");
                                    String statusCode = headerObj.optString("statusCode");
                                    JSONObject msgJson = headerObj.optJSONObject("errorMsg");
                                    String errorCode = msgJson.optString("errorCode");
                                    String errorDesc = msgJson.optString("errorDesc");
                                    CommonalityModel model = new CommonalityModel();
                                    model.setStatusCode(statusCode);
                                    model.setErrorCode(errorCode);
                                    model.setErrorDesc(errorDesc);
                                    if (!requestJson.isNull("body")) {
                                        listener.onSucceed(requestJson.optJSONObject("body"), ids, model);
                                    } else {
                                        listener.onFail();
                                    }
                                } else {
                                    listener.onFail();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                listener.onFail();
                            }
                        } else {
                            listener.onFail();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (listener == null) {
                            return;
                        }
                        if (mContext == null) {
                            return;
                        }
                        if (response != null) {
                            if (response.getException()!=null) {
                                listener.onError((Exception) response.getException());
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }


    //参数加在链接后面的请求
    public static void get(String url, Map<String, String> params, final int ids, final NetWorkListener listener, final Context mContext) {
        // For a GET, OkGo appends params to the URL as a query string instead of sending a body;
        // reply parsing matches post, but 401 is also handled in onError.
        LogUtils.e("全美食日志信息","接口："+url + "?" +params);

        if (mContext != null){
            if (!StringUtils.isNetworkConnected(mContext)) {
                ToastUtils.showToast((Activity) mContext, "未检测到网络连接");
            }
        }
        OkGo.<String>get(url)
                .tag(mContext)
                .params(params)
                .headers("session",getSession())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("全美食日志信息","接口返回数据:"+response.body().toString());

                        if (401 == response.code()){
                            PreferenceUtils.clealCacheMassage(mContext);
                            LoginUtils.login(mContext,null);
                            return;
                        }
                        if (listener == null) {
                            return;
                        }
                        if (mContext == null) {
                            return;
                        }
                        if (response != null && !Utility.isEmpty(response.body())) {
                            try {
                                // Logs the HTTP status code before parsing; this affects only the
                                // log.
                                LogUtils.e(response.code()+"********************");
                                JSONObject requestJson = new JSONObject(response.body().replace(" ", ""));
                                if (!requestJson.isNull("header")) {
                                    JSONObject headerObj = requestJson.optJSONObject("header");
                                    String statusCode = headerObj.optString("statusCode");
                                    JSONObject msgJson = headerObj.optJSONObject("errorMsg");
                                    String errorCode = msgJson.optString("errorCode");
                                    String errorDesc = msgJson.optString("errorDesc");
                                    CommonalityModel model = new CommonalityModel();
                                    model.setStatusCode(statusCode);
                                    model.setErrorCode(errorCode);
                                    model.setErrorDesc(errorDesc);
                                    if (!requestJson.isNull("body")) {
                                        listener.onSucceed(requestJson.optJSONObject("body"), ids, model);
                                    } else {
                                        listener.onFail();
                                    }
                                } else {
                                    listener.onFail();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                listener.onFail();
                            }
                        } else {
                            listener.onFail();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (listener == null) {
                            return;
                        }
                        if (mContext == null) {
                            return;
                        }
                        if (response != null) {
                            if (response.getException()!=null) {
                                listener.onError((Exception) response.getException());
                                // Here a 401 seen in onError also clears the cache and starts
                                // login, but only after the listener's onError has already run and
                                // only when the response carries an exception.
                                if (401 == response.code()){
                                    PreferenceUtils.clealCacheMassage(mContext);
                                    LoginUtils.login(mContext,null);
                                    return;
                                }
                            }
                        }

                    }
                });
    }


    /**
     * json请求
     * @param url       地址
     * @param jsonObject       *
     * @param ids       请求ID
     * @param listener  请求返回Listen
     * @param mContext
     */

    public static void postJson(String url, JSONObject jsonObject, final int ids, final NetWorkListener listener, final Context mContext) {
        // Sends the JSONObject through OkGo's upJson overload for a JSONObject rather than its
        // string form, and unlike the other methods it never logs the reply body.
        LogUtils.e("全美食日志信息","接口："+url + "?" + jsonObject.toString());

        if (mContext != null){
            if (!StringUtils.isNetworkConnected(mContext)) {
                ToastUtils.showToast((Activity) mContext, "未检测到网络连接");
            }
        }
        OkGo.<String>post(url)
                .tag(mContext)
                .upJson(jsonObject)
                .headers("session",getSession())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        if (401 == response.code()){
                            PreferenceUtils.clealCacheMassage(mContext);
                            LoginUtils.login(mContext,null);
                            return;
                        }
                        if (listener == null) {
                            return;
                        }
                        if (mContext == null) {
                            return;
                        }
                        if (response != null && !Utility.isEmpty(response.body())) {
                            try {
                                // Spaces are stripped here as well, so "not found" in a reply
                                // value arrives as "notfound".
                                JSONObject requestJson = new JSONObject(response.body().replace(" ", ""));
                                if (!requestJson.isNull("header")) {
                                    JSONObject headerObj = requestJson.optJSONObject("header");
                                    String statusCode = headerObj.optString("statusCode");
                                    JSONObject msgJson = headerObj.optJSONObject("errorMsg");
                                    String errorCode = msgJson.optString("errorCode");
                                    String errorDesc = msgJson.optString("errorDesc");

                                    CommonalityModel model = new CommonalityModel();
                                    model.setStatusCode(statusCode);
                                    model.setErrorCode(errorCode);
                                    model.setErrorDesc(errorDesc);

                                    if (!requestJson.isNull("body")) {
                                        listener.onSucceed(requestJson.optJSONObject("body"), ids, model);
                                    } else {
                                        listener.onFail();
                                    }
                                } else {
                                    listener.onFail();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                // The exception is also written to the app log before onFail is
                                // called.
                                LogUtils.e("错误信息:"+ex);
                                listener.onFail();
                            }
                        } else {
                            listener.onFail();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (listener == null) {
                            return;
                        }
                        if (mContext == null) {
                            return;
                        }
                        if (response != null) {
                            if (response.getException()!=null) {
                                listener.onError((Exception) response.getException());
                                LogUtils.e("全美食日志信息","错误信息："+response.getException());
                            }
                        }
                    }
                });
    }

    //json 请求
    public static void postJsonSpace(String url,JSONObject jsonObject, final int ids, final NetWorkListener listener, final Context mContext) {
        // Matches postJson except that the reply is parsed with its spaces kept, so an errorDesc
        // of "not found" stays "not found".
        LogUtils.e("全美食日志信息","接口："+url + "?" + jsonObject.toString());

        if (mContext != null){
            if (!StringUtils.isNetworkConnected(mContext)) {
                ToastUtils.showToast((Activity) mContext, "未检测到网络连接");
            }
        }
        // The request is held in a variable before execute but carries the same tag, JSON body and
        // session header as postJson.
        PostRequest<String> request = OkGo.<String>post(url)
                .tag(mContext)
                .upJson(jsonObject)
                .headers("session",getSession());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                if (401 == response.code()){
                    PreferenceUtils.clealCacheMassage(mContext);
                    LoginUtils.login(mContext,null);
                    return;
                }
                // The reply is logged only after the 401 check, so a 401 reply never reaches this
                // log line.
                LogUtils.e("全美食日志信息","接口返回数据:"+response.body().toString());
                if (listener == null) {
                    return;
                }
                if (mContext == null) {
                    return;
                }
                if (response != null && !Utility.isEmpty(response.body())) {
                    try {
                        // No space stripping here, which is the only difference in parsing from
                        // postJson.
                        JSONObject requestJson = new JSONObject(response.body());
                        if (!requestJson.isNull("header")) {
                            JSONObject headerObj = requestJson.optJSONObject("header");
                            String statusCode = headerObj.optString("statusCode");
                            JSONObject msgJson = headerObj.optJSONObject("errorMsg");
                            String errorCode = msgJson.optString("errorCode");
                            String errorDesc = msgJson.optString("errorDesc");

                            CommonalityModel model = new CommonalityModel();
                            model.setStatusCode(statusCode);
                            model.setErrorCode(errorCode);
                            model.setErrorDesc(errorDesc);

                            if (!requestJson.isNull("body")) {
                                listener.onSucceed(requestJson.optJSONObject("body"), ids, model);
                            } else {
                                listener.onFail();
                            }

                        } else {
                            listener.onFail();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        LogUtils.e("错误信息:"+ex);
                        listener.onFail();
                    }
                } else {
                    listener.onFail();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (listener == null) {
                    return;
                }
                if (mContext == null) {
                    return;
                }
                if (response != null) {
                    if (response.getException()!=null) {
                        listener.onError((Exception) response.getException());
                        LogUtils.e("全美食日志信息","错误信息exception："+new Gson().toJson(response.getException()));
                    }
                }
            }
        });
    }

}
