/*
 * Stand-in for the JAnalytics Android SDK (cn.jiguang.analytics.android.api.LoginEvent): written
 * from the app's callers; the SDK is not served.
 */
package cn.jiguang.analytics.android.api;

public class LoginEvent {
    final String loginMethod;
    final boolean loginSuccess;

    public LoginEvent(String loginMethod, boolean loginSuccess) {
        this.loginMethod = loginMethod;
        this.loginSuccess = loginSuccess;
    }
}
