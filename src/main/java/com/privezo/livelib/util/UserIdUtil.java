/*
 * Returns "user_" plus the first 12 hex digits of a fresh random UUID on every call.
 */
package com.privezo.livelib.util;

import java.util.UUID;

/**
 * 没有登录账号时给直播生成一个临时 userId
 */
public class UserIdUtil {
    public static String generateUserId() {
        return "user_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }
}
