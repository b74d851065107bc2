/*
 * Turns an outcome into a JSON string and hands it to the callback set by setCallback. Each notify
 * method returns at once if no callback is set. Otherwise it builds an object with resultCode 0
 * for success or 1 for failure, passes its text to callback.a, and then clears the callback, so
 * later reports do nothing. JSON errors go to d.b, and any other Throwable goes to
 * gatewayauth.a_2.a instead of propagating.
 */
package com.mobile.auth.session;

import android.text.TextUtils;

import com.mobile.auth.ab.d;

import org.json.JSONObject;

public class AuthResultSender {
    /**
     * Receiver of the result string. It is null before setCallback and after a delivery, and in
     * both cases every notify call becomes a no-op.
     */
    private com.mobile.auth.x.a_2 callback;

    public AuthResultSender() {
        try {
            this.callback = null;
        } catch (Throwable th) {
            com.mobile.auth.gatewayauth.a_2.a(th);
        }
    }

    public void setCallback(com.mobile.auth.x.a_2 resultCallback) {
        try {
            this.callback = resultCallback;
        } catch (Throwable th) {
            com.mobile.auth.gatewayauth.a_2.a(th);
        }
    }

    public void notifyFailure(String msg) {
        try {
            // Delegates with an empty trace id, so a plain failure still carries a traceId key.
            notifyFailureWithTrace(msg, "");
        } catch (Throwable th) {
            com.mobile.auth.gatewayauth.a_2.a(th);
        }
    }

    public void notifySuccess(String msg, String data) {
        try {
            try {
                if (this.callback == null) {
                    return;
                }
                JSONObject result = new JSONObject();
                result.put("resultCode", 0);
                result.put("resultMsg", msg);
                // Non-empty data must itself be JSON text; for example "{\"accessCode\":\"x\"}"
                // becomes a nested object. Malformed text throws a JSONException, which is caught
                // below, so nothing is delivered and the callback stays set.
                if (!TextUtils.isEmpty(data)) {
                    result.put("resultData", new JSONObject(data));
                } else {
                    result.put("resultData", "");
                }
                result.put("operatorType", "");
                this.callback.a(result.toString());
                // Clearing after delivery makes a second report, such as a late timeout, return at
                // the null check.
                this.callback = null;
            } catch (Exception e) {
                d.b(e.getMessage());
            }
        } catch (Throwable th) {
            com.mobile.auth.gatewayauth.a_2.a(th);
        }
    }

    public void notifyFailureWithTrace(String msg, String traceId) {
        try {
            try {
                if (this.callback == null) {
                    return;
                }
                JSONObject result = new JSONObject();
                result.put("resultCode", 1);
                result.put("resultMsg", msg);
                result.put("resultData", "");
                // Unlike the success path, a failure carries a traceId field and never a nested
                // resultData.
                result.put("traceId", traceId);
                result.put("operatorType", "");
                this.callback.a(result.toString());
                this.callback = null;
            } catch (Exception e) {
                d.b(e.getMessage());
            }
        } catch (Throwable th) {
            com.mobile.auth.gatewayauth.a_2.a(th);
        }
    }
}
