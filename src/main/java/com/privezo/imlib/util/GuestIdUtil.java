/*
 * Creates one guest id per process on first use: "guest_" plus a number from 10000000 to 99999999.
 * Synchronization makes concurrent first calls share that one id.
 */
package com.privezo.imlib.util;

import java.util.Random;

/**
 * 未登录用户（游客）的 IM 账号：进程内首次取时生成 "guest_" 加 8 位数字，之后一直用同一个，
 * 这样签名和登录用的是同一个账号
 */
public class GuestIdUtil {
    private static String guestId;

    public static synchronized String getGuestId() {
        if (guestId == null) {
            guestId = "guest_" + (10000000 + new Random().nextInt(90000000));
        }
        return guestId;
    }
}
