/*
 * Stand-in for the app's backend: start, sign-in and profile endpoints (a small working
 * replacement written from the app's callers; the real server cannot be had).
 */
package com.lorvabex.server;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.Random;
import java.util.UUID;

import static com.lorvabex.server.StandInServer.CODE;
import static com.lorvabex.server.StandInServer.Fail;
import static com.lorvabex.server.StandInServer.HEADER;
import static com.lorvabex.server.StandInServer.RAW;
import static com.lorvabex.server.StandInServer.db;
import static com.lorvabex.server.StandInServer.on;

final class Account {
    private static final Random RANDOM = new Random();

    static void routes() {
        on(CODE, r -> Json.obj(db.root, "openScreen"), "banner/getOpenScreenInfo");
        on(CODE, r -> Json.object("userId", r.need("userId", "缺少用户"), "userSig", md5("im:" + r.text("userId"))), "sig/getUserSig");
        on(CODE, r -> {
            String name = r.need("username", "缺少用户名");
            if (db.find("users", "phone", name) == null) throw new Fail("用户不存在");
            String ts = String.valueOf(System.currentTimeMillis());
            return Json.object("username", name, "key", "qms", "qmsFlag", "1", "timestamps", ts, "sign", md5(name + "qms" + ts));
        }, "user/autoLoginShop", "user/autoLoginExampleMartShop");
        on(CODE, r -> {
            JsonObject u = db.find("users", "phone", r.text("userPhone"));
            if (u == null) return Json.object("identityCode", "0", "identityName", "", "userName", "", "userQrCode", "");
            return Json.object("identityCode", Json.text(u, "identityCode"), "identityName", Json.text(u, "identityName"),
                    "userName", Json.text(u, "nickName"), "userQrCode", Json.text(u, "inviteCode"));
        }, "getTsdUserIdentity");
        on(HEADER, r -> {
            JsonObject u = r.userOrNull();
            if (u == null) throw new Fail("未登录");
            return Json.object("info", Json.object("userId", Json.text(u, "userId"), "userType", Json.integer(u, "userType"), "nickName", Json.text(u, "nickName"),
                    "picUrl", Json.text(u, "picUrl"), "isBindWX", Json.text(u, "wxOpenId").isEmpty() ? "0" : "1", "birthday", Json.text(u, "birthday"),
                    "aboutUs", Json.text(db.root, "aboutUs"), "takeOutStaffRight", Json.text(u, "takeOutStaff"),
                    "isOseZone", db.where("userCards", "userId", Json.text(u, "userId")).isEmpty() ? "0" : "1"));
        }, "mine/getMyHomePage");
        on(HEADER, Account::sendCode, "user/sendAuthCode");
        on(HEADER, r -> {
            String phone = r.need("loginId", "请输入手机号");
            useCode(phone, r.text("authCode"));
            JsonObject u = db.find("users", "phone", phone);
            return session(u != null ? u : newUser(phone, ""));
        }, "user/login");
        on(HEADER, r -> {
            JsonObject u = db.find("users", "phone", r.text("loginId"));
            if (u == null || Json.text(u, "password").isEmpty() || !Json.text(u, "password").equals(r.text("loginPwd")))
                throw new Fail("用户名或者密码错误");
            return Json.object("userNameLogin", session(u));
        }, "user/firstKind/login.do");
        on(HEADER, r -> {
            String openId = "wx" + md5(r.need("code", "微信授权失败")).substring(0, 12);
            JsonObject u = db.find("users", "wxOpenId", openId);
            if (u == null) {
                u = newUser("", "");
                u.addProperty("wxOpenId", openId);
            }
            return Json.object("wechatLogin", session(u));
        }, "user/thirdParty/login.do");
        on(HEADER, r -> {
            JsonObject u = r.user();
            u.addProperty("wxOpenId", "wx" + md5(r.need("code", "微信授权失败")).substring(0, 12));
            return Json.object("wechatLoginAndBind", Json.object("userName", Json.text(u, "nickName"), "wechatPic", Json.text(u, "picUrl")));
        }, "user/thirdParty/loginAndBind.do");
        on(HEADER, r -> {
            String phone = r.need("loginId", "请输入手机号");
            if (db.find("users", "phone", phone) != null) throw new Fail("该手机号已注册，请重新注册");
            useCode(phone, r.text("authCode"));
            newUser(phone, r.text("loginPwd")).addProperty("invitedBy", r.text("inviteCode"));
            return new JsonObject();
        }, "user/register/login.do");
        on(HEADER, r -> {
            JsonObject u = db.find("users", "phone", r.text("loginId"));
            if (u == null) throw new Fail("该手机号未注册");
            useCode(r.text("loginId"), r.text("authCode"));
            u.addProperty("password", r.need("loginPwd", "请输入新密码"));
            return new JsonObject();
        }, "user/resetPwd/updatePassWord.do");
        on(HEADER, r -> {
            String phone = r.need("loginId", "请输入手机号");
            useCode(phone, r.text("authCode"));
            JsonObject wx = db.need("users", "userId", r.text("id"), "用户不存在");
            JsonObject u = db.find("users", "phone", phone);
            if (u != null && u != wx) {
                // the phone already has an account: the WeChat identity moves onto it
                u.addProperty("wxOpenId", Json.text(wx, "wxOpenId"));
                db.remove("users", o -> o == wx);
            } else {
                u = wx;
            }
            u.addProperty("phone", phone);
            return Json.object("updateUserByPhone", session(u));
        }, "user/updateUserByPhone.do");
        on(HEADER, r -> {
            JsonObject u = db.need("users", "userId", r.text("loginId"), "用户不存在");
            String pwd = r.need("newPwd", "请输入新密码");
            if (!pwd.equals(r.text("confirmNewPwd"))) throw new Fail("两次密码不一致");
            u.addProperty("password", pwd);
            return new JsonObject();
        }, "user/changePwd");
        on(HEADER, r -> {
            r.user().addProperty("birthday", r.need("birthday", "请选择生日"));
            return new JsonObject();
        }, "user/editBirthday");
        on(HEADER, r -> {
            JsonObject u = db.need("users", "phone", r.text("loginId"), "用户不存在");
            if (!r.text("imagesUrl").isEmpty()) u.addProperty("picUrl", r.text("imagesUrl"));
            if (!r.text("nickName").isEmpty()) u.addProperty("nickName", r.text("nickName"));
            return new JsonObject();
        }, "user/images/imagesUpload.do");
        on(RAW, r -> {
            if (r.files.isEmpty()) throw new Fail("没有文件");
            return Json.object("code", "200", "msg", "成功", "body", Json.object("url", db.base + "img/upload" + db.id() + ".png"));
        }, "photo/upload");
    }

    private static Object sendCode(StandInServer.Req r) {
        String phone = r.need("phoneNum", "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        db.codes.put(phone, code);
        // The six-digit code is only printed to the server's standard output and no SMS is sent,
        // whereas a real backend has to deliver it to the phone so the user can enter it for the
        // login, register, reset and phone-binding routes that check it through useCode.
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
        return db.add("users", Json.object("userId", id, "phone", phone, "password", password, "nickName",
                phone.isEmpty() ? "微信用户" + id : "用户" + phone.substring(7), "picUrl", db.base + "img/user" + id + ".png",
                "userType", 1, "coin", 0, "point", 0, "identityCode", "0", "inviteCode", "U" + id));
    }

    /** Signs the user in: a new session and the fields the app's LoginModel reads. */
    static JsonObject session(JsonObject u) {
        String s = UUID.randomUUID().toString().replace("-", "");
        db.sessions.put(s, Json.text(u, "userId"));
        String phone = Json.text(u, "phone");
        return Json.object("id", Json.text(u, "userId"), "session", s, "phoneNumber", phone, "phone", phone, "userName", Json.text(u, "nickName"),
                "nickName", Json.text(u, "nickName"), "isHavePhoneFlag", String.valueOf(!phone.isEmpty()), "registerId", Json.text(u, "userId"),
                "userTokenId", Json.text(u, "wxOpenId"), "wechatPic", Json.text(u, "picUrl"));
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
