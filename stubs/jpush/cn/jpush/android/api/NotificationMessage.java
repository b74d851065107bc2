/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.api.NotificationMessage): written from the
 * app's callers; the SDK is not served.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    /** The notification's extra fields as a JSON string. */
    public String notificationExtras;
}
