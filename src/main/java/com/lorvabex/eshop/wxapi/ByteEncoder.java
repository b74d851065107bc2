package com.lorvabex.eshop.wxapi;

import java.security.MessageDigest;

/**
 * MD5 摘要，用于微信支付的随机串和签名
 */
public class ByteEncoder {

    /**
     * Lower-case hex MD5 of the bytes, 32 characters; null if the digest is not available.
     */
    public static String encode(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
