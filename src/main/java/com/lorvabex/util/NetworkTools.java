/*
 * Sends the app's HTTP requests through OkGo and turns each reply into callbacks on a
 * NetWorkListener. Each request method builds a GET or POST tagged with the caller's Context and
 * adds a session header read from preferences by getSession. On success it parses the body as
 * JSON: if the body has a non-null "code", the listener's onSucceed gets the object (in the two
 * post overloads, its "body" child when that is an object), the request tag and a CommonalityModel
 * holding code and msg; otherwise it gets onFail. The variants differ in payload (JSON body, form
 * map or query map) and in whether they send a "check" header, warn when offline, strip spaces
 * before parsing, or handle HTTP 401 by clearing cached preferences and calling LoginUtils.login.
 * The class keeps no state of its own, and since execute is asynchronous every callback runs after
 * the sending method has returned.
 */
package com.lorvabex.util;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static helpers and no fields, so concurrent requests share nothing except the
 * preference values that each one reads at send time.
 */
public class NetworkTools {

    /**
     * Returns a new, empty JSONObject on every call, for callers to fill and pass as params to
     * post, postJson or postJsonSpace; separate calls never share an instance.
     */
    public static JSONObject getParams() {
        return new JSONObject();
    }

    /**
     * Reads the stored "session" preference through the application context rather than a
     * caller's, so it works even when mContext is null; when nothing is stored, the header is
     * still sent, with an empty value.
     */
    public static String getSession() {
        return PreferenceUtils.getPrefString(BaseApplication.getAppContext(), "session", "");
    }

    public static void post(String url, JSONObject params, int tag, final NetWorkListener listener, final Context mContext) {
        {
            // Logs the URL with the payload appended after "?" only for reading, since the JSON is
            // sent as the request body and not as a query string.
            LogUtils.e("全美食日志信息", "接口：" + url + "?" + params);
            // Being offline only shows a warning: there is no return here, so the request below is
            // still queued and its failure arrives later through onError. A null context skips the
            // check entirely, and the context is cast to Activity for the toast helper.
            if (mContext != null && !StringUtils.isNetworkConnected(mContext)) {
                ToastUtils.showToast((Activity) mContext, "未检测到网络连接");
            }
            // Read fresh on every call, so a value stored between two requests is picked up by the
            // next one; when nothing is stored the "check" header carries an empty value.
            String check = PreferenceUtils.getPrefString(BaseApplication.getAppContext(), "CHECK", "");
            // Tagging with mContext lets OkGo cancel every request of that context at once by tag;
            // execute is asynchronous, so post returns before any callback below runs.
            OkGo.<String>post(url)
                    .tag(mContext)
                    .upJson(params)
                    .headers("session", getSession())
                    .headers("check", check)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Writes the raw reply to the log before any of the checks below, for
                            // every reply that reaches onSuccess.
                            LogUtils.e("全美食日志信息", "接口返回数据:" + response.body().toString());
                            // The HTTP status is tested before any parsing, so a 401 reply never
                            // reaches the listener in this method: neither onSucceed nor onFail is
                            // called for it.
                            if (401 == response.code()) {
                                // Session expired: clear cached data and go to login
                                PreferenceUtils.clealCacheMassage(mContext);
                                LoginUtils.login(mContext, null);
                                return;
                            }
                            // Listener, context and response must all be non-null; if any one is
                            // missing, the reply is dropped with no callback at all.
                            if (listener != null) {
                                if (mContext != null) {
                                    if (response != null) {
                                        // An empty body takes the else branch below and produces
                                        // onFail without any parsing.
                                        if (!Utility.isEmpty(response.body())) {
                                            try {
                                                // A body that is not a JSON object, for example an
                                                // array or an HTML error page, throws JSONException
                                                // here and ends in the catch block's onFail.
                                                JSONObject object = new JSONObject(response.body());
                                                // isNull is true both when "code" is absent and when
                                                // it is JSON null, so both count as a malformed
                                                // reply. The value of code is never judged here, so
                                                // a code such as "500" still goes to onSucceed, and
                                                // the listener must inspect the model.
                                                if (!object.isNull("code")) {
                                                    String code = object.optString("code");
                                                    // optString gives an empty string when "msg" is
                                                    // absent, so the model's description is never null
                                                    // for a missing key.
                                                    String msg = object.optString("msg");
                                                    // optJSONObject returns null unless "body" holds a
                                                    // JSON object, so an array, string or number under
                                                    // "body" falls through to passing the whole reply.
                                                    JSONObject body = object.optJSONObject("body");
                                                    CommonalityModel commonalityModel = new CommonalityModel();
                                                    commonalityModel.setStatusCode(code);
                                                    commonalityModel.setErrorDesc(msg);
                                                    // For {"code":"0","msg":"ok","body":{"id":5}} the
                                                    // listener receives {"id":5}; for
                                                    // {"code":"0","msg":"ok","body":[1,2]} it receives
                                                    // the full object, so listeners of post must handle
                                                    // both shapes.
                                                    if (body != null) {
                                                        listener.onSucceed(body, tag, commonalityModel);
                                                    } else {
                                                        listener.onSucceed(object, tag, commonalityModel);
                                                    }

                                                } else {
                                                    LogUtils.e("全美食日志信息", "接口返回数据:object为空或者返回数据格式不正确");
                                                    listener.onFail();
                                                }

                                            } catch (Exception e) {
                                                // This catch covers parse errors and also anything
                                                // thrown inside the listener's onSucceed; in that
                                                // second case onFail follows for the same reply.
                                                e.printStackTrace();
                                                LogUtils.e("全美食日志信息", "抛出异常:" + e.getMessage());
                                                listener.onFail();
                                            }
                                        } else {
                                            LogUtils.e("全美食日志信息", "接口返回数据:response为空");
                                            listener.onFail();
                                        }

                                    }

                                }
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            // The listener hears about the error first, and only then is the cache
                            // cleared and login opened. It hears nothing when response.getException() is
                            // null, and the 401 handling below is skipped too.
                            super.onError(response);
                            if (listener != null) {
                                if (mContext != null) {
                                    if (response != null) {
                                        if (response.getException() != null) {
                                            // getException is not declared as Exception, hence the
                                            // cast to match the listener's onError parameter.
                                            listener.onError((Exception) response.getException());
                                            if (401 == response.code()) {
                                                // Session expired: clear cached data and go to login
                                                PreferenceUtils.clealCacheMassage(mContext);
                                                LoginUtils.login(mContext, null);
                                            }
                                        }

                                    }
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Only defers to the base class, so the listener gets no separate
                            // signal that a request has finished; success and failure are its only
                            // end markers.
                            super.onFinish();
                        }

                    });
        }
    }

    /**
     * Same flow as the JSON overload, but params are sent as form fields instead of a JSON body,
     * and in the catch block only the stack trace is printed. The map's keys and values are posted
     * as given, and tag is echoed back unchanged in onSucceed.
     */
    public static void post(String url, Map<String, String> params, int tag, final NetWorkListener listener, final Context mContext) {
        {
            // Map.toString renders the params in a {key=value, ...} form, so this log line is not
            // a real query string.
            LogUtils.e("全美食日志信息", "接口：" + url + "?" + params);
            if (mContext != null && !StringUtils.isNetworkConnected(mContext)) {
                ToastUtils.showToast((Activity) mContext, "未检测到网络连接");
            }
            String check = PreferenceUtils.getPrefString(BaseApplication.getAppContext(), "CHECK", "");
            OkGo.<String>post(url)
                    .tag(mContext)
                    .params(params, new boolean[0])
                    .headers("session", getSession())
                    .headers("check", check)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtils.e("全美食日志信息", "接口返回数据:" + response.body().toString());
                            // Same early 401 exit as the JSON overload: no listener callback is
                            // made for this reply.
                            if (401 == response.code()) {
                                // Session expired: clear cached data and go to login
                                PreferenceUtils.clealCacheMassage(mContext);
                                LoginUtils.login(mContext, null);
                                return;
                            }
                            if (listener != null) {
                                if (mContext != null) {
                                    if (response != null) {
                                        if (!Utility.isEmpty(response.body())) {
                                            try {
                                                JSONObject object = new JSONObject(response.body());
                                                if (!object.isNull("code")) {
                                                    String code = object.optString("code");
                                                    String msg = object.optString("msg");
                                                    JSONObject body = object.optJSONObject("body");
                                                    // Every reply with a code fills the model the same
                                                    // way; for example, {"code":"500","msg":"fail"}
                                                    // still arrives through onSucceed, with status "500"
                                                    // and description "fail".
                                                    CommonalityModel commonalityModel = new CommonalityModel();
                                                    commonalityModel.setStatusCode(code);
                                                    commonalityModel.setErrorDesc(msg);
                                                    if (body != null) {
                                                        listener.onSucceed(body, tag, commonalityModel);
                                                    } else {
                                                        listener.onSucceed(object, tag, commonalityModel);
                                                    }
                                                } else {
                                                    LogUtils.e("全美食日志信息", "接口返回数据:object为空或者返回数据格式不正确");
                                                    listener.onFail();
                                                }
                                            } catch (Exception e) {
                                                // Unlike the JSON overload, the exception message is
                                                // not written to the log here; only printStackTrace
                                                // runs before onFail.
                                                e.printStackTrace();
                                                listener.onFail();
                                            }
                                        } else {
                                            LogUtils.e("全美食日志信息", "接口返回数据:response为空");
                                            listener.onFail();
                                        }

                                    }

                                }

                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // The listener hears of a failure only when an exception is attached,
                            // and a 401 then also clears the cache and opens login after the
                            // listener's onError has returned.
                            super.onError(response);
                            if (listener != null) {
                                if (mContext != null) {
                                    if (response != null) {
                                        if (response.getException() != null) {
                                            listener.onError((Exception) response.getException());
                                            if (401 == response.code()) {
                                                // Session expired: clear cached data and go to login
                                                PreferenceUtils.clealCacheMassage(mContext);
                                                LoginUtils.login(mContext, null);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                    });
        }
    }

    /**
     * json传值
     *
     * @param url      请求地址
     * @param params   json
     * @param tag      请求码
     * @param listener 请求回调方法
     * @param mContext 上下文
     */
    public static void postJson(String url, JSONObject params, int tag, final NetWorkListener listener, final Context mContext) {
        {
            // Differs from post in three ways: no "check" header is sent, the listener always
            // receives the whole reply rather than its "body", and a 401 reply in onSuccess also
            // calls onFail, so the listener does get a callback for it.
            LogUtils.e("全美食日志信息", "接口：" + url + "?" + params);
            if (mContext != null && !StringUtils.isNetworkConnected(mContext)) {
                ToastUtils.showToast((Activity) mContext, "未检测到网络连接");
            }
            // Only the session header is added here, read at send time just as in post.
            OkGo.<String>post(url)
                    .tag(mContext)
                    .upJson(params)
                    .headers("session", getSession())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtils.e("全美食日志信息", "接口返回数据:" + response.body().toString());
                            // The cache clearing and the login call both happen before onFail, so
                            // the listener runs with whatever state they leave behind.
                            if (401 == response.code()) {
                                // Session expired: clear cached data and go to login
                                PreferenceUtils.clealCacheMassage(mContext);
                                LoginUtils.login(mContext, null);
                                if (listener != null) {
                                    listener.onFail();
                                }
                                return;
                            }
                            if (listener != null) {
                                if (mContext != null) {
                                    if (response != null) {
                                        if (!Utility.isEmpty(response.body())) {
                                            try {
                                                // Every space character is removed before parsing,
                                                // including those inside string values: a msg of
                                                // "not found" reaches the model as "notfound". Tabs
                                                // and newlines are kept.
                                                JSONObject object = new JSONObject(response.body().replace(" ", ""));
                                                if (!object.isNull("code")) {
                                                    String code = object.optString("code");
                                                    String msg = object.optString("msg");

                                                    CommonalityModel commonalityModel = new CommonalityModel();
                                                    commonalityModel.setStatusCode(code);
                                                    commonalityModel.setErrorDesc(msg);
                                                    // The whole reply is passed even when it holds a
                                                    // "body" object, so listeners of this method read
                                                    // "body" themselves.
                                                    listener.onSucceed(object, tag, commonalityModel);
                                                } else {
                                                    listener.onFail();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // Logs through Logger with only the message, not
                                                // through LogUtils with the shared tag that post
                                                // uses.
                                                Logger.e(e.getMessage());
                                                listener.onFail();
                                            }
                                        } else {
                                            listener.onFail();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            if (listener != null) {
                                if (mContext != null) {
                                    if (response != null) {
                                        if (response.getException() != null) {
                                            // Same error path as post: the exception goes to the
                                            // listener first, then a 401 also triggers the cache
                                            // clearing and login.
                                            listener.onError((Exception) response.getException());
                                            if (401 == response.code()) {
                                                // Session expired: clear cached data and go to login
                                                PreferenceUtils.clealCacheMassage(mContext);
                                                LoginUtils.login(mContext, null);
                                            }
                                        }

                                    }
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                    });
        }
    }


    /**
     * get方式
     *
     * @param url      地址
     * @param tag      标志位
     * @param listener 请求回调函数
     * @param mContext 上下文
     */

    public static void get(String url, Map<String, String> params, int tag, final NetWorkListener listener, final Context mContext) {
        {
            // This GET has no offline warning and no 401 handling; OkGo appends the params map to
            // the URL as query parameters.
            LogUtils.e("全美食日志信息", "接口：" + url + "?" + params);

            OkGo.<String>get(url)
                    .tag(mContext)
                    .params(params, new boolean[0])
                    .headers("session", getSession())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtils.e("全美食日志信息", "接口返回数据:" + response.body().toString());
                            if (listener != null) {
                                if (mContext != null) {
                                    if (response != null) {
                                        if (!Utility.isEmpty(response.body())) {
                                            try {
                                                // Spaces are stripped as in postJson, so string
                                                // values lose their inner spaces; getSpace makes the
                                                // same request without this step.
                                                JSONObject object = new JSONObject(response.body().replace(" ", ""));
                                                if (!object.isNull("code")) {
                                                    String code = object.optString("code");
                                                    String msg = object.optString("msg");

                                                    CommonalityModel commonalityModel = new CommonalityModel();
                                                    commonalityModel.setStatusCode(code);
                                                    commonalityModel.setErrorDesc(msg);
                                                    // The whole reply goes to the listener; no "body"
                                                    // unwrapping happens on any GET path.
                                                    listener.onSucceed(object, tag, commonalityModel);
                                                } else {
                                                    listener.onFail();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                listener.onFail();
                                            }
                                        } else {
                                            listener.onFail();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Failures are only logged here; the listener receives neither onError
                            // nor onFail, so a caller waiting on a callback hears nothing when the
                            // request fails.
                            Logger.e("接口出错Exception：" + response.getException().getMessage());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                    });
        }
    }

    /**
     * get方式
     *
     * @param url      地址
     * @param tag      标志位
     * @param listener 请求回调函数
     * @param mContext 上下文
     */

    public static void get(String url, final int tag, final NetWorkListener listener, final Context mContext) {
        {
            // Sends a GET to url exactly as given, with no params map, so any query has to be
            // built into url by the caller.
            LogUtils.e("全美食日志信息", "接口：" + url);

            OkGo.<String>get(url)
                    .tag(mContext)
                    .headers("session", getSession())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtils.e("全美食日志信息", "接口返回数据:" + response.body().toString());
                            if (listener != null) {
                                if (mContext != null) {
                                    if (response != null) {
                                        if (!Utility.isEmpty(response.body())) {
                                            try {
                                                // Same space stripping as the other get overload,
                                                // applied before the JSON is parsed.
                                                JSONObject object = new JSONObject(response.body().replace(" ", ""));
                                                if (!object.isNull("code")) {
                                                    String code = object.optString("code");
                                                    String msg = object.optString("msg");

                                                    CommonalityModel commonalityModel = new CommonalityModel();
                                                    commonalityModel.setStatusCode(code);
                                                    commonalityModel.setErrorDesc(msg);
                                                    listener.onSucceed(object, tag, commonalityModel);
                                                } else {
                                                    listener.onFail();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                listener.onFail();
                                            }
                                        } else {
                                            listener.onFail();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // Errors are neither logged nor forwarded on this path; only the base
                            // callback runs, so the listener is silent on failure.
                            super.onError(response);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                    });
        }
    }

    /**
     * get方式
     *
     * @param url      地址
     * @param tag      标志位
     * @param listener 请求回调函数
     * @param mContext 上下文
     */

    public static void getSpace(String url, Map<String, String> params, final int tag, final NetWorkListener listener, final Context mContext) {
        {
            // Identical to get with a params map, except that the body is parsed unchanged, so
            // spaces inside values survive.
            LogUtils.e("全美食日志信息", "接口：" + url + "?" + params);

            OkGo.<String>get(url)
                    .tag(mContext)
                    .params(params, new boolean[0])
                    .headers("session", getSession())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtils.e("全美食日志信息", "接口返回数据:" + response.body().toString());
                            if (listener != null) {
                                if (mContext != null) {
                                    if (response != null) {
                                        if (!Utility.isEmpty(response.body())) {
                                            try {
                                                // No replace here: {"code":"0","msg":"a b"} keeps "a
                                                // b" in the model, where get would produce "ab".
                                                JSONObject object = new JSONObject(response.body());
                                                if (!object.isNull("code")) {
                                                    String code = object.optString("code");
                                                    String msg = object.optString("msg");

                                                    CommonalityModel commonalityModel = new CommonalityModel();
                                                    commonalityModel.setStatusCode(code);
                                                    commonalityModel.setErrorDesc(msg);
                                                    listener.onSucceed(object, tag, commonalityModel);
                                                } else {
                                                    listener.onFail();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                listener.onFail();
                                            }
                                        } else {
                                            listener.onFail();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Logs only the failure message; as in get, the listener gets no
                            // callback when the request fails.
                            Logger.e("接口出错Exception：" + response.getException().getMessage());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                    });
        }
    }

    /**
     * json传值和空间传值
     *
     * @param url      请求地址
     * @param params   json
     * @param tag      请求码
     * @param listener 请求回调方法
     * @param mContext 上下文
     */
    public static void postJsonSpace(String url, JSONObject params, int tag, final NetWorkListener listener, final Context mContext) {
        {
            // Combines postJson's request (a JSON body, with only the session header and no
            // "check") with post's 401 rule in onSuccess, which returns without any listener
            // callback. The body is parsed unchanged and the whole reply is passed on.
            LogUtils.e("全美食日志信息", "接口：" + url + "?" + params);
            if (mContext != null && !StringUtils.isNetworkConnected(mContext)) {
                ToastUtils.showToast((Activity) mContext, "未检测到网络连接");
            }
            OkGo.<String>post(url)
                    .tag(mContext)
                    .upJson(params)
                    .headers("session", getSession())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtils.e("全美食日志信息", "接口返回数据:" + response.body().toString());
                            // Here the 401 exit skips onFail, unlike postJson, so the listener
                            // hears nothing for this reply.
                            if (401 == response.code()) {
                                // Session expired: clear cached data and go to login
                                PreferenceUtils.clealCacheMassage(mContext);
                                LoginUtils.login(mContext, null);
                                return;
                            }
                            if (listener != null) {
                                if (mContext != null) {
                                    if (response != null) {
                                        if (!Utility.isEmpty(response.body())) {
                                            try {
                                                // Unlike postJson, no spaces are stripped before
                                                // parsing, so string values keep their inner spaces.
                                                JSONObject object = new JSONObject(response.body());
                                                if (!object.isNull("code")) {
                                                    String code = object.optString("code");
                                                    String msg = object.optString("msg");

                                                    CommonalityModel commonalityModel = new CommonalityModel();
                                                    commonalityModel.setStatusCode(code);
                                                    commonalityModel.setErrorDesc(msg);
                                                    // The whole reply is passed and never unwrapped to
                                                    // "body", matching postJson rather than post.
                                                    listener.onSucceed(object, tag, commonalityModel);

                                                } else {
                                                    listener.onFail();
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                listener.onFail();
                                            }
                                        } else {
                                            listener.onFail();
                                        }

                                    }

                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            if (listener != null) {
                                if (mContext != null) {
                                    if (response != null) {
                                        if (response.getException() != null) {
                                            // The error path matches post: the listener is told
                                            // first, then a 401 also clears the cache and opens
                                            // login.
                                            listener.onError((Exception) response.getException());
                                            if (401 == response.code()) {
                                                // Session expired: clear cached data and go to login
                                                PreferenceUtils.clealCacheMassage(mContext);
                                                LoginUtils.login(mContext, null);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                    });
        }
    }

}
