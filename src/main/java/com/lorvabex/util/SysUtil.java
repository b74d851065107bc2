/*
 * Collects device values for request signing: a device id built from the lengths of build strings,
 * the phone's IPv4 address, and a lowercase MD5 hex digest of a byte array.
 */
package com.lorvabex.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;

/**
 * 请求签名用的设备信息
 */
public class SysUtil {

    /**
     * 设备标识：由设备的硬件信息拼成
     */
    public static String getDeviceId() {
        // The leading string literal makes every + a string concatenation, so each length mod 10
        // is appended as one digit rather than summed, and the result is always 8 characters.
        return "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
    }

    /**
     * 手机 IP：连着 WiFi 时取 WiFi 地址，否则取第一个非回环的 IPv4 地址
     */
    public static String getIp(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null && wifi.isWifiEnabled()) {
            WifiInfo info = wifi.getConnectionInfo();
            int ip = info == null ? 0 : info.getIpAddress();
            if (ip != 0) {
                // The lowest byte is read as the first octet, so 0x0101A8C0 prints as 192.168.1.1.
                return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
            }
        }
        // A null interface enumeration makes Collections.list throw NullPointerException; it and
        // SocketException are both caught and fall through to the loopback default.
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            LogUtils.e("获取IP失败：" + e.getMessage());
        }
        return "127.0.0.1";
    }

    /**
     * MD5，32 位小写十六进制
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder sb = new StringBuilder();
            for (byte b : md) {
                // Masking gives a value from 0 to 255, so each byte prints as exactly two hex
                // digits, for example -1 as ff.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
