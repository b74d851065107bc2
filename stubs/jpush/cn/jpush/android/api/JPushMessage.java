/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.api.JPushMessage): written from the app's
 * callers; the SDK is not served. The result of an alias or tag request.
 */
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {
    private final int sequence;
    private final String alias;
    private final Set<String> tags;
    private final int errorCode;

    public JPushMessage(int sequence, String alias, Set<String> tags, int errorCode) {
        this.sequence = sequence;
        this.alias = alias;
        this.tags = tags;
        this.errorCode = errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "JPushMessage{alias='" + alias + "', tags=" + tags + ", errorCode=" + errorCode
                + ", sequence=" + sequence + "}";
    }
}
