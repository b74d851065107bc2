/*
 * Stand-in for the app's backend: start, sign-in and profile endpoints (a small working
 * replacement written from the app's callers; the real server cannot be had).
 */
package com.lorvabex.server;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.Random;
import java.util.UUID;

import static com.lorvabex.server.StandInServer.C;
import static com.lorvabex.server.StandInServer.Fail;
import static com.lorvabex.server.StandInServer.H;
import static com.lorvabex.server.StandInServer.RAW;
import static com.lorvabex.server.StandInServer.db;
import static com.lorvabex.server.StandInServer.on;

final class Account {
    private static final Random RANDOM = new Random();

    static void routes() {
        on(C, r -> J.obj(db.root, "openScreen"), "banner/getOpenScreenInfo");
        on(C, r -> J.o("userId", r.need("userId", "缺少用户"), "userSig", md5("im:" + r.s("userId"))), "sig/getUserSig");
        on(C, r -> {
            String name = r.need("username", "缺少用户名");
            if (db.find("users", "phone", name) == null) throw new Fail("用户不存在");
            String ts = String.valueOf(System.currentTimeMillis());
            return J.o("username", name, "key", "qms", "qmsFlag", "1", "timestamps", ts, "sign", md5(name + "qms" + ts));
        }, "user/autoLoginShop", "user/autoLoginExampleMartShop");
        on(C, r -> {
            JsonObject u = db.find("users", "phone", r.s("userPhone"));
            if (u == null) return J.o("identityCode", "0", "identityName", "", "userName", "", "userQrCode", "");
            return J.o("identityCode", J.s(u, "identityCode"), "identityName", J.s(u, "identityName"),
                    "userName", J.s(u, "nickName"), "userQrCode", J.s(u, "inviteCode"));
        }, "getTsdUserIdentity");
        on(H, r -> {
            JsonObject u = r.userOrNull();
            if (u == null) throw new Fail("未登录");
            return J.o("info", J.o("userId", J.s(u, "userId"), "userType", J.i(u, "userType"), "nickName", J.s(u, "nickName"),
                    "picUrl", J.s(u, "picUrl"), "isBindWX", J.s(u, "wxOpenId").isEmpty() ? "0" : "1", "birthday", J.s(u, "birthday"),
                    "aboutUs", J.s(db.root, "aboutUs"), "takeOutStaffRight", J.s(u, "takeOutStaff"),
                    "isOseZone", db.where("userCards", "userId", J.s(u, "userId")).isEmpty() ? "0" : "1"));
        }, "mine/getMyHomePage");
        on(H, Account::sendCode, "user/sendAuthCode");
        on(H, r -> {
            String phone = r.need("loginId", "请输入手机号");
            useCode(phone, r.s("authCode"));
            JsonObject u = db.find("users", "phone", phone);
            return session(u != null ? u : newUser(phone, ""));
        }, "user/login");
        on(H, r -> {
            JsonObject u = db.find("users", "phone", r.s("loginId"));
            if (u == null || J.s(u, "password").isEmpty() || !J.s(u, "password").equals(r.s("loginPwd")))
                throw new Fail("用户名或者密码错误");
            return J.o("userNameLogin", session(u));
        }, "user/firstKind/login.do");
        on(H, r -> {
            String openId = "wx" + md5(r.need("code", "微信授权失败")).substring(0, 12);
            JsonObject u = db.find("users", "wxOpenId", openId);
            if (u == null) {
                u = newUser("", "");
                u.addProperty("wxOpenId", openId);
            }
            return J.o("wechatLogin", session(u));
        }, "user/thirdParty/login.do");
        on(H, r -> {
            JsonObject u = r.user();
            u.addProperty("wxOpenId", "wx" + md5(r.need("code", "微信授权失败")).substring(0, 12));
            return J.o("wechatLoginAndBind", J.o("userName", J.s(u, "nickName"), "wechatPic", J.s(u, "picUrl")));
        }, "user/thirdParty/loginAndBind.do");
        on(H, r -> {
            String phone = r.need("loginId", "请输入手机号");
            if (db.find("users", "phone", phone) != null) throw new Fail("该手机号已注册，请重新注册");
            useCode(phone, r.s("authCode"));
            newUser(phone, r.s("loginPwd")).addProperty("invitedBy", r.s("inviteCode"));
            return new JsonObject();
        }, "user/register/login.do");
        on(H, r -> {
            JsonObject u = db.find("users", "phone", r.s("loginId"));
            if (u == null) throw new Fail("该手机号未注册");
            useCode(r.s("loginId"), r.s("authCode"));
            u.addProperty("password", r.need("loginPwd", "请输入新密码"));
            return new JsonObject();
        }, "user/resetPwd/updatePassWord.do");
        on(H, r -> {
            String phone = r.need("loginId", "请输入手机号");
            useCode(phone, r.s("authCode"));
            JsonObject wx = db.need("users", "userId", r.s("id"), "用户不存在");
            JsonObject u = db.find("users", "phone", phone);
            if (u != null && u != wx) {
                // the phone already has an account: the WeChat identity moves onto it
                u.addProperty("wxOpenId", J.s(wx, "wxOpenId"));
                db.remove("users", o -> o == wx);
            } else {
                u = wx;
            }
            u.addProperty("phone", phone);
            return J.o("updateUserByPhone", session(u));
        }, "user/updateUserByPhone.do");
        on(H, r -> {
            JsonObject u = db.need("users", "userId", r.s("loginId"), "用户不存在");
            String pwd = r.need("newPwd", "请输入新密码");
            if (!pwd.equals(r.s("confirmNewPwd"))) throw new Fail("两次密码不一致");
            u.addProperty("password", pwd);
            return new JsonObject();
        }, "user/changePwd");
        on(H, r -> {
            r.user().addProperty("birthday", r.need("birthday", "请选择生日"));
            return new JsonObject();
        }, "user/editBirthday");
        on(H, r -> {
            JsonObject u = db.need("users", "phone", r.s("loginId"), "用户不存在");
            if (!r.s("imagesUrl").isEmpty()) u.addProperty("picUrl", r.s("imagesUrl"));
            if (!r.s("nickName").isEmpty()) u.addProperty("nickName", r.s("nickName"));
            return new JsonObject();
        }, "user/images/imagesUpload.do");
        on(RAW, r -> {
            if (r.files.isEmpty()) throw new Fail("没有文件");
            return J.o("code", "200", "msg", "成功", "body", J.o("url", db.base + "img/upload" + db.id() + ".png"));
        }, "photo/upload");
    }

    private static Object sendCode(StandInServer.Req r) {
        String phone = r.need("phoneNum", "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        db.codes.put(phone, code);
        System.out.println("[stand-in server] SMS to " + phone + ": " + code);
        return new JsonObject();
    }

    /** The code must be the last one sent to the phone; it is used up. */
    static void useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(db.codes.get(phone))) throw new Fail("验证码有误，请重新输入");
        db.codes.remove(phone);
    }

    static JsonObject newUser(String phone, String password) {
        String id = db.id();
        return db.add("users", J.o("userId", id, "phone", phone, "password", password, "nickName",
                phone.isEmpty() ? "微信用户" + id : "用户" + phone.substring(7), "picUrl", db.base + "img/user" + id + ".png",
                "userType", 1, "coin", 0, "point", 0, "identityCode", "0", "inviteCode", "U" + id));
    }

    /** Signs the user in: a new session and the fields the app's LoginModel reads. */
    static JsonObject session(JsonObject u) {
        String s = UUID.randomUUID().toString().replace("-", "");
        db.sessions.put(s, J.s(u, "userId"));
        String phone = J.s(u, "phone");
        return J.o("id", J.s(u, "userId"), "session", s, "phoneNumber", phone, "phone", phone, "userName", J.s(u, "nickName"),
                "nickName", J.s(u, "nickName"), "isHavePhoneFlag", String.valueOf(!phone.isEmpty()), "registerId", J.s(u, "userId"),
                "userTokenId", J.s(u, "wxOpenId"), "wechatPic", J.s(u, "picUrl"));
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
