/*
 * Builds a signed, compressed user token locally. It signs a four-line text holding the
 * identifier, app id, issue time and lifetime with HMAC-SHA256. It then puts the signature and the
 * same fields into JSON, deflates that JSON, and encodes the result as Base64 with '+', '/' and
 * '=' replaced by '*', '-' and '_'. The same issue time goes into both the signed text and the
 * JSON, so a verifier can rebuild the signed text from the token.
 */
package com.privezo.livelib.auth;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 在本地按腾讯云 UserSig 的算法（HMAC-SHA256 签名，JSON 压缩后做 URL 安全的 Base64）生成签名，
 * 只用于调试；正式环境由服务器 sig/getUserSig 下发
 */
public class UserSigGenerator {

    /**
     * 腾讯云 SDKAppID 和密钥（占位值，需替换为实际值）
     */
    private static final long SDKAPPID = 0;
    private static final String SECRETKEY = "";
    /**
     * 有效期 7 天
     */
    private static final long EXPIRE_SECONDS = 7 * 24 * 60 * 60;

    public static String generate(String userId) {
        // Seconds since the epoch. The token is meant to hold until this time plus EXPIRE_SECONDS,
        // which is 604800.
        long time = System.currentTimeMillis() / 1000;
        // The signature covers this exact text, including the newline after every field, the last
        // one too.
        String content = "TLS.identifier:" + userId + "\n"
                + "TLS.sdkappid:" + SDKAPPID + "\n"
                + "TLS.time:" + time + "\n"
                + "TLS.expire:" + EXPIRE_SECONDS + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRETKEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sig = Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            JSONObject json = new JSONObject();
            json.put("TLS.ver", "2.0");
            json.put("TLS.identifier", userId);
            json.put("TLS.sdkappid", SDKAPPID);
            json.put("TLS.expire", EXPIRE_SECONDS);
            json.put("TLS.time", time);
            json.put("TLS.sig", sig);
            Deflater deflater = new Deflater();
            deflater.setInput(json.toString().getBytes(StandardCharsets.UTF_8));
            deflater.finish();
            byte[] buffer = new byte[2048];
            int length = deflater.deflate(buffer);
            deflater.end();
            String base64 = Base64.encodeToString(Arrays.copyOf(buffer, length), Base64.NO_WRAP);
            // Turns the Base64 alphabet into a URL-safe form, so "ab+/==" becomes "ab*-__".
            return base64.replace('+', '*').replace('/', '-').replace('=', '_');
        } catch (JSONException | java.security.GeneralSecurityException | IllegalArgumentException e) {
            // 密钥未配置（空）时无法签名
            return "";
        }
    }
}
