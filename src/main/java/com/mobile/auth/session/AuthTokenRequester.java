/*
 * Runs one access-code request with a timeout and reports its result through an AuthResultSender.
 * startAuth creates the sender and starts a one-thread scheduler whose task reports an empty
 * failure after timeoutMillis. It then issues the request through requestAccessCode. Both the
 * timeout task and the request callback lock this object and check callback. The first one in
 * reports, stops the scheduler and nulls callback, so the later one finds it null and returns.
 * Calling startAuth again replaces the sender and the scheduler.
 */
package com.mobile.auth.session;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.auth.ab.c_2;
import com.mobile.auth.ab.d;

import java.net.URLDecoder;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AuthTokenRequester {
    /**
     * Holds the pending timeout task. stopScheduler shuts it down and nulls it once a result or a
     * timeout has been handled.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Non-null only while a run is pending. The null check on it in both the timeout task and the
     * request callback is what stops a second report.
     */
    private AuthResultSender callback;
    /**
     * A new value is set before each request and is later passed with the response data to
     * y.a_2.b, so it must belong to the same run as the response.
     */
    private String sessionId;

    /**
     * shutdownNow cancels the pending timeout. Ordinary exceptions are silently dropped; only
     * other Throwables go to a_2.a.
     */
    private void stopScheduler() {
        try {
            if (this.scheduler != null) {
                this.scheduler.shutdownNow();
                this.scheduler = null;
            }
        } catch (Exception e) {
        } catch (Throwable th) {
            com.mobile.auth.gatewayauth.a_2.a(th);
        }
    }

    private void requestAccessCode(final Context context, int i) {
        try {
            c_2.a(context, "", "");
            this.sessionId = com.mobile.auth.y.a_2.a();
            // The response callback locks the outer instance, which is the same monitor the
            // timeout task uses, so a response and a timeout cannot report at the same time.
            com.mobile.auth.aa.b_2.a().a(context, i, this.sessionId, new com.mobile.auth.aa.c_2() {
                @Override
                public void a(int i, String str) {
                    try {
                        synchronized (AuthTokenRequester.this) {
                            if (AuthTokenRequester.this.callback == null) {
                                return;
                            }
                            AuthTokenRequester.this.stopScheduler();
                            // Only status 1 carries a JSON body to parse. Any other status reports
                            // str itself, or an empty message when str is empty or null.
                            if (i == 1) {
                                try {
                                    JSONObject response = new JSONObject(str);
                                    String code = response.optString("code");
                                    String msg = response.optString("msg");
                                    String data = response.optString("data");
                                    // An empty code field counts as success. The data field and
                                    // sessionId go to y.a_2.b, the result is URL-decoded as UTF-8
                                    // and parsed for accessCode, and the decoded JSON becomes the
                                    // resultData of the success report. Any other code reports a
                                    // failure whose traceId is the raw data field.
                                    if ("".equals(code)) {
                                        String decode = URLDecoder.decode(com.mobile.auth.y.a_2.b(data, AuthTokenRequester.this.sessionId), "UTF-8");
                                        String accessCode = new JSONObject(decode).optString("accessCode");
                                        c_2.a(context, "", accessCode);
                                        AuthTokenRequester.this.callback.notifySuccess(msg, decode);
                                    } else {
                                        c_2.a(context, "", "");
                                        AuthTokenRequester.this.callback.notifyFailureWithTrace(msg, data);
                                    }
                                } catch (Exception unused) {
                                    // Any parse or decode failure falls back to reporting the raw
                                    // response. Here str + "" turns a null str into the text
                                    // "null".
                                    AuthTokenRequester.this.callback.notifyFailure(str + "");
                                }
                            } else if (!TextUtils.isEmpty(str)) {
                                AuthTokenRequester.this.callback.notifyFailure(str);
                            } else {
                                AuthTokenRequester.this.callback.notifyFailure("");
                            }
                            // Nulling after the report makes a later timeout task return at its
                            // null check.
                            AuthTokenRequester.this.callback = null;
                        }
                    } catch (Throwable th) {
                        com.mobile.auth.gatewayauth.a_2.a(th);
                    }
                }
            });
        } catch (Throwable th) {
            com.mobile.auth.gatewayauth.a_2.a(th);
        }
    }

    public void startAuth(final Context context, int timeoutMillis, int requestArg, com.mobile.auth.x.a_2 resultCallback) {
        try {
            // Assigned before the scheduler and the request start, so both of them find a non-null
            // callback.
            this.callback = new AuthResultSender();
            this.callback.setCallback(resultCallback);
            try {
                // Stops any scheduler left from an earlier run before creating the new one.
                stopScheduler();
                this.scheduler = Executors.newScheduledThreadPool(1);
                // reports a failure if no result arrived before the timeout
                this.scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            synchronized (AuthTokenRequester.this) {
                                if (AuthTokenRequester.this.callback == null) {
                                    return;
                                }
                                // On timeout, the same cleanup as a failed response runs: c_2.a
                                // with empty strings, an empty failure message, and then release
                                // of the callback and the scheduler.
                                c_2.a(context, "", "");
                                AuthTokenRequester.this.callback.notifyFailure("");
                                AuthTokenRequester.this.callback = null;
                                AuthTokenRequester.this.stopScheduler();
                            }
                        } catch (Throwable th) {
                            com.mobile.auth.gatewayauth.a_2.a(th);
                        }
                    }
                }, timeoutMillis, TimeUnit.MILLISECONDS);
                // The request goes out only after the timeout is scheduled, so even an immediate
                // response finds a scheduler to stop.
                requestAccessCode(context, requestArg);
            } catch (Exception e) {
                d.b(e.getMessage());
            }
        } catch (Throwable th) {
            com.mobile.auth.gatewayauth.a_2.a(th);
        }
    }
}
