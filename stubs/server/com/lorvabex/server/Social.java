/*
 * Stand-in for the app's backend: earnings and withdrawals, partners, invitations, service pages,
 * the online mall, charity, live rooms and shop videos (a small working replacement written from
 * the app's callers; the real server cannot be had).
 */
package com.lorvabex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static com.lorvabex.server.StandInServer.C;
import static com.lorvabex.server.StandInServer.D;
import static com.lorvabex.server.StandInServer.Fail;
import static com.lorvabex.server.StandInServer.H;
import static com.lorvabex.server.StandInServer.HTML;
import static com.lorvabex.server.StandInServer.RAW;
import static com.lorvabex.server.StandInServer.Req;
import static com.lorvabex.server.StandInServer.db;
import static com.lorvabex.server.StandInServer.on;

final class Social {
    static void routes() {
        earnings();
        partners();
        pages();
        mall();
        charity();
        live();
    }

    // ---- earnings (餐饮收益, store earnings, store codes) and withdrawals ----

    private static void earnings() {
        on(C, r -> {
            JsonObject u = user(r.any("bodyId", "userId"));
            return J.o("accountBalance", J.m(balance(u)).toPlainString(), "freezingBalance", J.m(frozen(u)).toPlainString(),
                    "income", J.m(sum(incomes(u, x -> true))).toPlainString(), "nickname", J.s(u, "withdrawName"), "withdrawAccount", J.s(u, "withdrawAccount"));
        }, "promotion/account/query/account");
        on(C, r -> roles(user(r.s("userId"))), "ose/getOseUserRightForC");
        on(C, r -> {
            JsonObject u = user(r.s("userId"));
            return J.with(roles(u), "nickname", J.s(u, "withdrawName"), "withdrawAccount", J.s(u, "withdrawAccount"));
        }, "user/getUserWithdrawAccount");
        on(C, r -> {
            Account.useCode(r.s("phoneNum"), r.s("withdrawValidateCode"));
            return new JsonObject();
        }, "user/validateWithdrawAuthCode");
        on(C, r -> {
            JsonObject u = user(r.s("userId"));
            return bindWithdraw(u, "wx_" + Account.md5(r.need("code", "微信授权失败")).substring(0, 10), J.s(u, "nickName"));
        }, "user/bindUserWithdrawAccount");
        on(C, r -> wxInfo(r.need("withdrawCode", "请输入提现码")), "user/getUserWXInfoByWithdrawCode");
        on(C, r -> {
            JsonObject wx = wxInfo(r.need("withdrawCode", "请输入提现码"));
            return bindWithdraw(user(r.s("userId")), J.s(wx, "withdrawAccount"), J.s(wx, "userName"));
        }, "user/insertUserWithdrawRel");
        on(C, r -> {
            JsonObject u = user(r.any("userId", "createUser", "bodyId"));
            double amount = r.d("amount");
            if (J.s(u, "withdrawAccount").isEmpty()) throw new Fail("请先绑定提现账户");
            if (amount <= 0 || amount > balance(u)) throw new Fail("可提现余额不足");
            db.add("withdrawals", J.o("userId", J.s(u, "userId"), "amount", amount, "time", Db.now(), "status", "0"));
            return J.o("nickname", J.s(u, "withdrawName"), "withdrawAccount", J.s(u, "withdrawAccount"));
        }, "promotion/account/doWithdraw");
        on(C, r -> {
            JsonObject u = user(r.any("bodyId", "userId"));
            String desc = r.s("changeDesc"), from = r.s("startCreateTime"), to = r.s("endCreateTime");
            List<JsonObject> l = incomes(u, i -> (desc.isEmpty() || desc.equals(J.s(i, "changeDesc")))
                    && (from.isEmpty() || J.s(i, "time").compareTo(from) >= 0) && (to.isEmpty() || J.s(i, "time").compareTo(to + "~") <= 0));
            l.sort(Comparator.comparing((JsonObject i) -> J.s(i, "time")).reversed());
            // EarningAdapter reads createTime as epoch milliseconds
            return J.o("rows", months(J.a(J.page(l, r), i -> J.o("changeId", J.s(i, "id"), "createTime", String.valueOf(epochMillis(J.s(i, "time"))),
                    "changeAmount", J.d(i, "amount"), "businessType", J.s(i, "roleCode"), "changeDesc", J.s(i, "changeDesc"),
                    "theYearMonth", J.s(i, "time").substring(0, 7))), r),
                    "totalAmount", J.m(sum(l)).toPlainString(), "maxTime", l.isEmpty() ? "" : J.s(l.get(0), "time"),
                    "minTime", l.isEmpty() ? "" : J.s(l.get(l.size() - 1), "time"));
        }, "promotion/account/query/detail");
        on(C, r -> {
            JsonObject u = user(r.any("bodyId", "userId"));
            List<JsonObject> l = db.where("withdrawals", "userId", J.s(u, "userId"));
            l.sort(Comparator.comparing((JsonObject w) -> J.s(w, "time")).reversed());
            // PresentRecordAdapter reads cashTime as epoch seconds
            return J.o("rows", months(J.a(J.page(l, r), w -> J.o("theYearMonth", J.s(w, "time").substring(0, 7), "amount", J.m(J.d(w, "amount")).toPlainString(),
                    "cashTime", String.valueOf(epochMillis(J.s(w, "time")) / 1000))), r));
        }, "promotion/account/query/record");
        on(C, r -> {
            JsonArray out = new JsonArray();
            for (String d : new String[]{"订单分成", "店铺码收益", "推广奖励"}) out.add(J.o("key_code", d, "key_value", d));
            return out;
        }, "promotion/account/query/dic");
        on(C, r -> {
            JsonObject u = r.s("userId").isEmpty() ? r.user() : user(r.s("userId"));
            List<JsonObject> rows = new ArrayList<>();
            for (String[] role : new String[][]{{"1", "店主"}, {"2", "推广员"}})
                if (!incomes(u, i -> role[0].equals(J.s(i, "roleCode"))).isEmpty()) rows.add(J.o("code", role[0], "name", role[1]));
            if (!rows.isEmpty()) rows.add(0, J.o("code", "item_000", "name", "全部")); // the app's code for all roles
            return J.with(report(incomes(u, i -> true)), "rows", J.a(rows));
        }, "promotion/account/c/getMyRoles");
        on(C, r -> report(incomes(user(r.s("userId")), i -> ofRole(i, r.s("roleCode")))),
                "promotion/account/c/getMyIncomeByRole");
        on(C, r -> {
            JsonObject u = user(r.s("userId"));
            List<JsonObject> shops = new ArrayList<>();
            for (JsonObject s : J.objs(db.list("shops")))
                if (!incomes(u, i -> J.s(s, "shopId").equals(J.s(i, "shopId")) && inPeriod(i, r.s("timeType"))
                        && ofRole(i, r.s("roleCode"))).isEmpty()) shops.add(s);
            return J.o("rows", J.a(J.page(shops, r), s -> J.o("shopId", J.s(s, "shopId"), "shopName", J.s(s, "shopName"), "logo", J.s(s, "logo"),
                    "income", J.m(sum(incomes(u, i -> J.s(s, "shopId").equals(J.s(i, "shopId")) && inPeriod(i, r.s("timeType"))))).toPlainString())),
                    "totalCount", shops.size());
        }, "promotion/account/c/getShopIncomeList", "promotion/account/c/getMyShopList", "promotion/account/c/getMyShopCounts");
        on(C, r -> {
            JsonObject u = user(r.s("userId"));
            List<JsonObject> l = incomes(u, i -> r.s("shopId").equals(J.s(i, "shopId")) && inPeriod(i, r.s("timeType"))
                    && ofRole(i, r.s("roleCode")));
            return J.o("rows", J.a(l, i -> J.o("time", J.s(i, "time"), "amount", J.m(J.d(i, "amount")).toPlainString(), "changeDesc", J.s(i, "changeDesc"),
                    "orderNo", J.s(i, "orderNo"))));
        }, "promotion/account/c/getShopIncomeDetail");
        on(C, r -> {
            JsonObject u = user(r.s("userId"));
            List<JsonObject> codes = db.where("storeCodes", "userId", J.s(u, "userId"));
            return J.with(report(incomes(u, i -> !J.s(i, "codeId").isEmpty())), "rows", J.a(J.page(codes, r)));
        }, "promotion/account/code/profits", "promotion/account/query/statistics");
        on(C, r -> {
            JsonObject c = db.find("storeCodes", "id", r.any("codeId", "id"));
            if (c == null) c = db.need("storeCodes", "shopId", r.s("shopId"), "店铺码不存在");
            String id = J.s(c, "id");
            JsonObject s = db.shop(J.s(c, "shopId"));
            List<JsonObject> l = db.where("incomes", i -> id.equals(J.s(i, "codeId")));
            if (r.path.endsWith("query/details")) // the store-code page reads these two dates as epoch milliseconds
                c = J.with(c, "buydate", millis(J.s(c, "buydate")), "bindShopDate", millis(J.s(c, "bindShopDate")));
            return J.with(c, "shopName", J.s(s, "shopName"), "reportVO", report(l), "remainderPeriod",
                    (int) Math.max(0, LocalDate.now().until(LocalDate.parse(J.s(c, "deadLineDate")), java.time.temporal.ChronoUnit.DAYS)));
        }, "promotion/account/query/details", "promotion/account/c/getMyShopDetail");
    }

    private static String millis(String date) {
        return date.isEmpty() ? "" : String.valueOf(java.sql.Date.valueOf(date).getTime());
    }

    private static long epochMillis(String time) {
        return java.sql.Timestamp.valueOf(time).getTime();
    }

    /**
     * The lists' month headers: a row keeps theYearMonth only where a new month starts. A later page
     * goes on from the month the app headed last, which it sends as theYearMonth.
     */
    private static JsonArray months(JsonArray rows, Req r) {
        String last = r.page() > 1 ? r.s("theYearMonth") : "";
        for (JsonObject row : J.objs(rows)) {
            String month = J.s(row, "theYearMonth");
            if (month.equals(last)) row.remove("theYearMonth");
            last = month;
        }
        return rows;
    }

    private static JsonObject user(String id) {
        return db.need("users", "userId", id, "用户不存在");
    }

    private static List<JsonObject> incomes(JsonObject u, Predicate<JsonObject> p) {
        return db.where("incomes", i -> J.s(u, "userId").equals(J.s(i, "userId")) && p.test(i));
    }

    private static double sum(List<JsonObject> l) {
        double s = 0;
        for (JsonObject i : l) s += J.d(i, "amount");
        return s;
    }

    private static double frozen(JsonObject u) {
        double s = 0;
        for (JsonObject w : db.where("withdrawals", "userId", J.s(u, "userId")))
            if ("3".equals(J.s(w, "mode")) ? List.of("1", "2").contains(J.s(w, "status")) : "0".equals(J.s(w, "status"))) s += J.d(w, "amount");
        return s;
    }

    /** The tax withheld from a partner's withdrawal: the withdrawal screen reads defValue as a percentage. */
    private static BigDecimal withheld(JsonObject w) {
        return BigDecimal.valueOf(J.d(w, "amount")).multiply(new BigDecimal(WITHHOLDING_PERCENT / 100.0)).setScale(2, RoundingMode.HALF_UP);
    }

    private static double balance(JsonObject u) {
        double out = 0;
        for (JsonObject w : db.where("withdrawals", "userId", J.s(u, "userId"))) out += J.d(w, "amount");
        return sum(incomes(u, x -> true)) - out;
    }

    /** An income of the role; "0" or none means every role. */
    private static boolean ofRole(JsonObject i, String role) {
        return role.isEmpty() || "0".equals(role) || role.equals(J.s(i, "roleCode"));
    }

    private static boolean inPeriod(JsonObject i, String timeType) {
        String t = J.s(i, "time"), today = LocalDate.now().toString();
        switch (timeType) {
            case "1": return t.startsWith(LocalDate.now().minusDays(1).toString());
            case "2": return t.startsWith(today);
            case "3": return t.startsWith(today.substring(0, 7));
            default: return true;
        }
    }

    private static JsonObject report(List<JsonObject> l) {
        String today = LocalDate.now().toString(), yesterday = LocalDate.now().minusDays(1).toString();
        double d = 0, y = 0, m = 0;
        for (JsonObject i : l) {
            String t = J.s(i, "time");
            if (t.startsWith(today)) d += J.d(i, "amount");
            if (t.startsWith(yesterday)) y += J.d(i, "amount");
            if (t.startsWith(today.substring(0, 7))) m += J.d(i, "amount");
        }
        return J.o("todayIncome", J.m(d), "yesterdayIncome", J.m(y), "monthIncome", J.m(m), "totalIncome", J.m(sum(l)));
    }

    private static JsonObject roles(JsonObject u) {
        String roles = J.s(u, "roles");
        return J.o("dlb", roles.contains("dlb") ? "1" : "0", "fxr", roles.contains("fxr") ? "1" : "0", "tdr", roles.contains("tdr") ? "1" : "0");
    }

    /** The WeChat account that a withdrawal code stands for, with its WeChat name. */
    private static JsonObject wxInfo(String withdrawCode) {
        String account = "wx_" + Account.md5(withdrawCode).substring(0, 10);
        JsonObject owner = db.find("users", "wxOpenId", account);
        return J.o("userName", owner == null ? "微信用户" : J.s(owner, "nickName"), "withdrawAccount", account);
    }

    private static JsonObject bindWithdraw(JsonObject u, String account, String name) {
        u.addProperty("withdrawAccount", account);
        u.addProperty("withdrawName", name);
        return J.o("nickname", J.s(u, "withdrawName"), "withdrawAccount", J.s(u, "withdrawAccount"));
    }

    // ---- partners and promoters, invitations, identity ----

    private static void partners() {
        on(H, r -> J.o("info", J.a(db.where("agents", "userId", r.uid()), a -> area(a))), "agentSpreader/getAgentInfo.do", "agentSpreader/getSpreaderInfo.do");
        on(H, r -> {
            JsonObject a = db.need("agents", "code", r.s("code"), "代理区域不存在");
            return J.o("info", J.a(J.page(incomesOf(a), r), i -> J.o("shopName", J.s(db.shop(J.s(i, "shopId")), "shopName"), "money", J.s(i, "amount"),
                    "time", J.s(i, "time"), "desc", J.s(i, "changeDesc"))));
        }, "agentSpreader/getAgentInfoDetails.do", "agentSpreader/getSpreaderInfoDetails.do");
        on(H, r -> {
            JsonObject a = db.need("agents", "code", r.s("code"), "代理区域不存在");
            List<JsonObject> shops = db.where("shops", s -> J.has(J.arr(a, "shopIds"), J.s(s, "shopId"))
                    && J.s(s, "shopName").contains(r.s("searchStr")));
            return J.o("info", J.a(J.page(shops, r), s -> {
                List<JsonObject> l = db.where("incomes", i -> J.s(s, "shopId").equals(J.s(i, "shopId")));
                JsonObject rep = report(l);
                return J.o("shopId", J.s(s, "shopId"), "shopName", J.s(s, "shopName"), "logo", J.s(s, "logo"), "address", J.s(s, "address"),
                        "shopCode", "S" + J.s(s, "shopId"), "tCode", J.s(a, "code"), "isHasComm", !l.isEmpty(), "totalComm", J.s(rep, "totalIncome"),
                        "monthComm", J.s(rep, "monthIncome"), "yestComm", J.s(rep, "yesterdayIncome"), "totalBusi", J.m(turnover(J.s(s, "shopId"), "")),
                        "monthBusi", J.m(turnover(J.s(s, "shopId"), LocalDate.now().toString().substring(0, 7))),
                        "yestBusi", J.m(turnover(J.s(s, "shopId"), LocalDate.now().minusDays(1).toString())));
            }));
        }, "agentSpreader/getShopsByCode.do");
        on(H, r -> {
            String shopId = r.s("shopId"), month = r.s("yearMonth");
            JsonArray days = new JsonArray();
            for (JsonObject o : db.where("orders", o -> shopId.equals(J.s(o, "shopId")) && J.d(o, "paid") > 0 && J.s(o, "createDate").startsWith(month)))
                days.add(J.o("dailyDate", J.s(o, "createDate").substring(0, 10), "monthBusi", J.m(J.d(o, "paid")).toPlainString(),
                        "monthComm", J.m(J.d(o, "paid") * 0.05).toPlainString()));
            return J.o("info", J.a(List.of(J.o("dailyMonth", month, "monthRecord", days))));
        }, "agentSpreader/getShopBusiAndCommDetail.do");
        on(H, r -> {
            List<JsonObject> sp = new ArrayList<>();
            for (JsonObject a : db.where("agents", "userId", r.uid()))
                for (JsonObject p : J.objs(J.arr(a, "spreaders"))) if (J.s(p, "userName").contains(r.s("searchStr"))) sp.add(p);
            return J.o("info", J.a(J.page(sp, r), p -> {
                JsonObject u = db.find("users", "phone", J.s(p, "userTel"));
                JsonObject rep = report(u == null ? List.of() : incomes(u, x -> true));
                int n = u == null ? 0 : db.where("users", "invitedBy", J.s(u, "inviteCode")).size();
                return J.o("userName", J.s(p, "userName"), "tCode", J.s(p, "tCode"), "userTel", J.s(p, "userTel"),
                        "spreaderTotalIncome", J.s(rep, "totalIncome"), "spreaderMonthIncome", J.s(rep, "monthIncome"),
                        "spreaderYestIncome", J.s(rep, "yesterdayIncome"), "spreaderTotalNum", String.valueOf(n), "spreaderMonthNum", "0", "spreaderYestNum", "0");
            }));
        }, "agentSpreader/getSpeaderIncomeDetails.do");
        on(H, r -> {
            for (JsonObject a : db.where("agents", "userId", r.uid()))
                for (JsonObject p : J.objs(J.arr(a, "spreaders"))) if (r.s("tCode").equals(J.s(p, "tCode"))) {
                    p.addProperty("userName", r.need("userName", "请输入备注名"));
                    return new JsonObject();
                }
            throw new Fail("推广员不存在");
        }, "agentSpreader/updateSpreaderRemarkName.do");
        on(H, r -> J.o("BankInfo", db.list("banks")), "agentSpreader/getBankNameList.do");
        on(H, r -> J.o("CoinWithdrawCashRecord", J.obj(r.user(), "bankCard")), "agentSpreader/getCashWithdrawalAccount");
        on(H, r -> J.o("SysParam", J.o("id", 1, "ruleNo", "WITHHOLDING_RATE", "ruleType", r.s("targetType"), "defValue", WITHHOLDING_PERCENT)), "agentSpreader/getGetWithHoldingRate");
        on(H, r -> {
            JsonObject u = r.user();
            double cash = r.d("cash");
            JsonObject a = db.find("agents", "code", r.s("code"));
            if (cash <= 0 || cash > balance(u) || a != null && J.s(a, "userId").equals(J.s(u, "userId")) && cash > areaBalance(a))
                throw new Fail("可提现余额不足");
            JsonObject bank = J.o("bankId", r.s("bankId"), "bankName", r.s("bankName"), "bankNo", r.s("bankNo"), "bankOpen", r.s("bankOpen"),
                    "bankOwner", r.s("bankOwner"), "targetName", J.s(u, "nickName"));
            u.add("bankCard", bank);
            // mode 3: to a bank card; status 1: waiting for review
            db.add("withdrawals", J.o("userId", J.s(u, "userId"), "amount", cash, "time", Db.now(), "status", "1", "mode", "3", "bankName", r.s("bankName"),
                    "code", r.s("code")));
            return J.o("info", "提现申请已提交");
        }, "agentSpreader/getApplyCash.do");
        on(H, r -> J.o("recordList", J.a(J.page(db.where("withdrawals", "userId", r.uid()), r), w -> {
            BigDecimal tax = withheld(w);
            return J.o("money", J.m(J.d(w, "amount")).toPlainString(),
                    "withholdingTaxMoney", tax.toPlainString(), "withdrawGetMoney", J.m(J.d(w, "amount")).subtract(tax).toPlainString(),
                    "withdrawalMode", J.s(w, "mode").isEmpty() ? "微信" : J.s(w, "mode"), "bankName", J.s(w, "bankName"), "status", J.s(w, "status"),
                    "createDate", epochMillis(J.s(w, "time")), "updateDate", epochMillis(J.s(w, "time")));
        })), "agentSpreader/withdrawals/recordListPage");
        on(C, r -> {
            JsonObject u = r.user();
            List<JsonObject> invited = db.where("users", "invitedBy", J.s(u, "inviteCode"));
            return J.o("devoteAmount", J.m(5.0 * invited.size()).toPlainString(), "purseAmount", J.m(J.d(u, "coin")).toPlainString(), "invitelCount", String.valueOf(invited.size()),
                    "devoteList", J.a(J.page(invited, r), i -> J.o("pic", J.s(i, "picUrl"), "name", J.s(i, "nickName"), "time", "", "money", "5.00")),
                    "pageInfo", J.o("totalCount", invited.size()));
        }, "agentSpreader/getInviteList");
        on(H, r -> {
            JsonObject u = r.user();
            return J.o("inviteInfo", J.o("inviteCode", J.s(u, "inviteCode"), "smsContent", J.s(u, "nickName") + "邀请你加入鲜味家，注册时填写邀请码 "
                    + J.s(u, "inviteCode") + " 领新人红包：" + db.base + "wechat/?from=wechat#/inviteVip?inviteId=" + J.s(u, "inviteCode")));
        }, "user/inviteFriend");
        on(C, r -> {
            JsonObject u = db.need("users", "phone", r.s("userPhone"), "用户不存在");
            return "0".equals(J.s(u, "identityCode")) ? new JsonArray()
                    : J.a(List.of(J.o("identityCode", J.s(u, "identityCode"), "identityName", J.s(u, "identityName"))));
        }, "marketingserver/financial/getTsdIdentitys");
        on(C, r -> {
            JsonObject u = db.need("users", "phone", r.s("userPhone"), "用户不存在");
            JsonObject p = db.find("users", "inviteCode", J.s(u, "invitedBy"));
            // no recommender: no body, which the app tests for
            return p == null ? null : J.o("headPic", J.s(p, "picUrl"), "identity", J.s(p, "identityCode"),
                    "identityName", J.s(p, "identityName"), "name", J.s(p, "nickName"), "phone", J.s(p, "phone"));
        }, "marketingserver/financial/getRecommender");
        on(C, r -> {
            JsonObject u = db.need("users", "phone", r.s("phone"), "用户不存在");
            List<JsonObject> l = db.where("users", f -> J.s(u, "inviteCode").equals(J.s(f, "invitedBy"))
                    && (r.s("identity").isEmpty() || r.s("identity").equals(J.s(u, "identityCode")))
                    && (J.s(f, "nickName").contains(r.s("searchInfo")) || J.s(f, "phone").contains(r.s("searchInfo"))));
            return J.o("rows", J.a(J.page(l, r), f -> J.o("friendHeadPic", J.s(f, "picUrl"), "friendName", J.s(f, "nickName"), "friendPhone", J.s(f, "phone"),
                    "friendIdentity", J.s(f, "identityCode"), "friendIdentityName", J.s(f, "identityName"))));
        }, "promotion/promotion/getTsdMyFriend");
    }

    private static JsonObject area(JsonObject a) {
        List<JsonObject> l = incomesOf(a);
        JsonObject rep = report(l);
        JsonArray sp = J.arr(a, "spreaders");
        String balance = J.m(areaBalance(a)).toPlainString();
        return J.o("name", J.s(a, "name"), "code", J.s(a, "code"), "total", J.s(rep, "totalIncome"), "currentMonth", J.s(rep, "monthIncome"),
                "yesterday", J.s(rep, "yesterdayIncome"), "current", balance, "withdraw", balance,
                "shopNum", String.valueOf(J.arr(a, "shopIds").size()), "tyNum", String.valueOf(sp.size()), "thNum", "0", "tfNum", "0");
    }

    /** The area's account balance, all of it withdrawable: its earnings less what was withdrawn from it. */
    private static double areaBalance(JsonObject a) {
        double out = 0;
        for (JsonObject w : db.where("withdrawals", w -> J.s(a, "code").equals(J.s(w, "code")))) out += J.d(w, "amount");
        return sum(incomesOf(a)) - out;
    }

    private static List<JsonObject> incomesOf(JsonObject a) {
        return db.where("incomes", i -> J.has(J.arr(a, "shopIds"), J.s(i, "shopId")) && J.s(a, "userId").equals(J.s(i, "userId")));
    }

    private static double turnover(String shopId, String when) {
        double t = 0;
        for (JsonObject o : db.where("orders", o -> shopId.equals(J.s(o, "shopId")) && J.s(o, "createDate").startsWith(when))) t += J.d(o, "paid");
        return t;
    }

    // ---- service pages: FAQ, messages, old mine page, app update ----

    private static void pages() {
        on(H, r -> J.o("findQuestionAnswerPage", J.o("list", J.a(J.page(db.where("faqs", f -> r.s("type").isEmpty() || r.s("type").equals(J.s(f, "type"))), r)),
                "qms_tel", J.s(J.obj(db.root, "oseResource"), "oseServiceTelephone"))), "findQuestionAnswerPage.do");
        on(H, r -> {
            List<JsonObject> l = db.where("messages", m -> J.s(m, "userId").isEmpty() || J.s(m, "userId").equals(r.uid()));
            return J.o("findUserInformationPage", J.a(J.page(l, r)));
        }, "findUserInformationPage.do");
        on(H, r -> {
            JsonObject u = r.user();
            String uid = J.s(u, "userId");
            return J.o("findUserMyHome", J.o("id", uid, "nickName", J.s(u, "nickName"), "picUrl", J.s(u, "picUrl"), "birthday", J.s(u, "birthday"),
                    "aboutUs", J.s(db.root, "aboutUs"), "isBindWX", J.s(u, "wxOpenId").isEmpty() ? "0" : "1", "wechatPic", J.s(u, "picUrl"),
                    "wechatName", J.s(u, "nickName"), "takeOutStaffRight", J.s(u, "takeOutStaff"),
                    "isOseZone", db.where("userCards", "userId", uid).isEmpty() ? "0" : "1", "informationCount", db.list("messages").size(),
                    "redCount", db.where("redPackets", "userId", uid).size(), "collectShopCount", db.where("collects", "userId", uid).size(),
                    "commentCount", db.where("comments", "userId", uid).size(), "vipLevel", 0,
                    "isAgent", db.where("agents", "userId", uid).isEmpty() ? "0" : "1", "isSpreader", J.s(u, "identityCode").equals("0") ? "0" : "1",
                    "isHasMyShopCode", db.where("storeCodes", "userId", uid).isEmpty() ? "0" : "1", "isHasInviteFriends", "1", "myRedPacketReadStatus", "1"));
        }, "findUserMyHome.do");
        on(RAW, r -> J.obj(db.root, "appVersion"), "LorvabexProdAndroidConfig.txt", "LorvabexTestAndroidConfig.txt", "LorvabexPreProdAndroidConfig.txt");
    }

    // ---- the online mall (points shop backend) ----

    private static void mall() {
        on(D, r -> J.arr(J.obj(db.root, "mall"), "banners"), "app/index/ad_imgs");
        on(D, r -> J.a(J.objs(db.list("cities")), c -> J.o("city", J.s(c, "city"), "cityId", J.s(c, "cityId"))), "app/area/allCities");
        on(D, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : J.objs(J.arr(J.obj(db.root, "mall"), "categories"))) if (!mallProducts(c, r.s("cityId")).isEmpty()) out.add(c);
            return out;
        }, "app/index/storeCategory");
        on(D, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : J.objs(J.arr(J.obj(db.root, "mall"), "categories"))) {
                List<JsonObject> ps = mallProducts(c, r.s("cityId"));
                if (!ps.isEmpty()) out.add(J.o("name", J.s(c, "name"), "products", J.a(ps)));
            }
            return out;
        }, "app/index/store_products");
        on(HTML, Social::shopPage, "shopRedirect");
    }

    /** The web store that MeiYYShopActivity opens: the user its token signs in, and the mall's products. */
    private static String shopPage(Req r) {
        String uid = db.sessions.get(r.s("token"));
        if (uid == null) throw new Fail(401, "请先登录");
        StringBuilder page = new StringBuilder("<h1>美吖吖商城</h1><p>欢迎，")
                .append(J.s(user(uid), "nickName").replace("&", "&amp;").replace("<", "&lt;")).append("</p><ul>");
        for (JsonObject p : J.objs(J.arr(J.obj(db.root, "mall"), "products")))
            page.append("<li>").append(J.s(p, "name")).append(" ¥").append(J.s(p, "price")).append("</li>");
        return page.append("</ul>").toString();
    }

    /** The category's products on offer in the city: those for every city (no cityId) and the city's own. */
    private static List<JsonObject> mallProducts(JsonObject c, String cityId) {
        List<JsonObject> ps = J.objs(J.arr(J.obj(db.root, "mall"), "products"));
        ps.removeIf(p -> !J.s(p, "category").equals(J.s(c, "name")) || !J.s(p, "cityId").isEmpty() && !J.s(p, "cityId").equals(cityId));
        return ps;
    }

    // ---- charity projects and donations ----

    private static void charity() {
        on(C, r -> {
            JsonObject u = r.user();
            List<JsonObject> mine = db.where("donations", d -> J.s(u, "userId").equals(J.s(d, "userId")) && d.has("paid"));
            double money = 0;
            for (JsonObject d : mine) money += J.d(d, "amount");
            JsonObject rank = J.o("rankingNo", rankOf(J.s(u, "userId")), "userHeadPic", J.s(u, "picUrl"), "userName", J.s(u, "nickName"),
                    "userCounter", J.m(money).toPlainString());
            return J.o("userBalance", J.m(J.d(u, "charityBalance")).toPlainString(), "beingMoney", J.m(money).toPlainString(), "charityNum", mine.size(),
                    "cn", rank, "cm", rank);
        }, "charity/item/getMyCharityHomeInfo");
        on(C, r -> {
            List<JsonObject> donors = donors();
            int pages = Math.max(1, (donors.size() + r.size() - 1) / r.size());
            return J.o("rows", J.a(J.page(donors, r)), "page", J.o("current", r.page(), "pages", pages, "offset", r.size()), "type", r.s("rankType"));
        }, "charity/item/getCharityItemRank");
        on(C, r -> J.o("rows", J.a(J.page(paid(d -> true), r), Social::trend)), "charity/itemprofile/itemDynamic");
        on(C, r -> J.a(J.page(projects(p -> status(p) == 4), r), Social::project), "charity/itemprofile/itemInProgress");
        on(C, r -> J.o("rows", J.a(J.page(projects(p -> status(p) == 4), r), Social::project)), "charity/itemprofile/itemInProgressAll");
        on(C, r -> {
            JsonObject p = project(r.s("id"));
            List<JsonObject> ds = paid(d -> J.s(p, "id").equals(J.s(d, "itemId")));
            return J.with(p, "beingMoney", J.m(raised(p)).toPlainString(), "charityNum", ds.size(), "countCharity", ds.size(), "itemStatus", status(p));
        }, "charity/itemprofile/charityItemById");
        on(C, r -> J.o("rows", J.a(J.page(paid(d -> r.any("itemId", "id").equals(J.s(d, "itemId"))), r), d -> J.o("itemId", J.s(d, "itemId"),
                "qmsUserId", J.s(d, "userId"), "qmsUserName", J.s(d, "userName"), "qmsUserPic", J.s(d, "userPic"), "orderAmount", J.m(J.d(d, "amount")).toPlainString(),
                "agoTime", J.s(d, "time")))), "charity/itemprofile/itemPeoplePage");
        on(C, r -> {
            JsonObject p = project(r.any("id", "itemId"));
            p.addProperty("forwardingNum", J.i(p, "forwardingNum") + 1);
            return J.o("forwardingNum", J.i(p, "forwardingNum"));
        }, "charity/itemprofile/updItemForwardingNum");
        on(C, r -> J.o("rows", J.a(J.page(paid(d -> r.s("itemId").equals(J.s(d, "itemId"))), r), d -> J.o("orderAmount", J.m(J.d(d, "amount")).toPlainString(),
                "payTime", J.s(d, "time"), "payment", J.s(d, "payment")))),
                "charity/itemHelp/donationItemLogs");
        on(C, r -> J.a(J.objs(J.arr(project(r.s("itemId")), "progress"))), "charity/itemHelp/itemProgress");
        on(C, r -> {
            List<String> ids = new ArrayList<>();
            for (JsonObject d : paid(d -> r.s("userId").equals(J.s(d, "userId")))) if (!ids.contains(J.s(d, "itemId"))) ids.add(J.s(d, "itemId"));
            return J.a(projects(p -> ids.contains(J.s(p, "id"))), Social::project);
        }, "charity/itemHelp/itemByUser");
        on(C, r -> J.a(projects(p -> r.s("userId").equals(J.s(p, "qmsUserId"))), Social::project), "charity/itemprofile/itemByUserId");
        on(C, r -> {
            JsonObject u = r.user();
            JsonObject p = J.with(r.json, "id", db.id(), "qmsUserId", J.s(u, "userId"), "qmsUserName", J.s(u, "nickName"), "qmsUserPic", J.s(u, "picUrl"),
                    "itemStatus", 2, "isOnline", 1, "isRefund", 0, "createTime", Db.now(), "forwardingNum", 0, "progress", new JsonArray(),
                    "weixinShare", db.base + "w/charity/charityDetail.html");
            if (J.d(p, "money") <= 0) throw new Fail("请填写目标金额");
            if (J.s(p, "title").isEmpty()) throw new Fail("请填写项目标题");
            db.add("charities", p);
            return J.o("id", J.s(p, "id"));
        }, "charity/itemprofile/submitItem");
        on(C, r -> {
            JsonObject p = project(r.s("itemId"));
            if (!J.s(p, "qmsUserId").equals(r.uid())) throw new Fail("只能申请自己发起的项目");
            if (r.d("applyMoney") <= 0 || r.d("applyMoney") > raised(p) - applied(p)) throw new Fail("申请金额超出可用善款");
            db.add("applications", J.with(r.json, "id", db.id(), "itemId", J.s(p, "id"), "createTime", Db.now(), "itemStatus", 70));
            return new JsonObject();
        }, "charity/itemprofile/applicationMoney");
        on(C, r -> J.a(db.where("applications", "itemId", r.s("id")), a -> J.o("itemLogId", J.s(a, "id"), "info", J.s(a, "applyUserIns"),
                "beingMoney", J.s(a, "applyMoney"), "createTime", J.s(a, "createTime"), "itemStatus", J.i(a, "itemStatus"))), "charity/itemprofile/applicationMoneyLog");
        on(C, r -> J.arr(db.root, "charityBank"), "charity/itemprofile/charityBank");
        on(C, r -> {
            JsonObject p = project(r.s("id"));
            return J.o("id", J.s(p, "id"), "itemId", J.s(p, "id"), "itemDesc", J.s(p, "title"), "applyMoney", J.m(raised(p) - applied(p)).toPlainString(),
                    "applyUserName", J.s(p, "qmsUserName"), "applyUserTel", J.s(p, "qmsUserTel"));
        }, "charity/itemprofile/itemInfo");
        on(C, r -> J.o("cab", J.m(J.d(r.user(), "charityBalance")).toPlainString()), "charity/cir/getCab");
        on(C, r -> {
            JsonObject p = project(r.s("itemId"));
            if (status(p) != 4) throw new Fail("项目未在募捐中");
            JsonObject u = r.user();
            JsonObject o = Orders.newOrder(J.s(u, "userId"), J.objs(db.list("shops")).get(0));
            o.addProperty("kind", "charity");
            o.addProperty("itemId", J.s(p, "id"));
            return J.o("orderId", J.s(o, "id"), "orderNo", J.s(o, "orderNo"), "status", "0");
        }, "charity/cir/addOrder");
        on(C, r -> {
            JsonObject o = Orders.mine(r, r.s("id"));
            double amount = r.d("orderAmount");
            if (amount <= 0) throw new Fail("请输入捐款金额");
            o.add("items", J.a(List.of(J.o("itemId", J.s(o, "itemId"), "title", "公益捐款", "price", amount, "quantity", 1))));
            o.addProperty("payment", r.s("payment"));
            JsonObject u = r.user();
            JsonObject d = db.add("donations", J.o("id", J.s(o, "id"), "itemId", J.s(o, "itemId"), "userId", J.s(u, "userId"), "userName", J.s(u, "nickName"),
                    "userPic", J.s(u, "picUrl"), "amount", amount, "payment", r.s("payment"), "time", Db.now()));
            if ("5".equals(r.s("payment"))) {
                if (J.d(u, "charityBalance") < amount) throw new Fail("余额不足");
                u.addProperty("charityBalance", J.d(u, "charityBalance") - amount);
                Orders.settle(o, amount);
                d.addProperty("paid", true);
            }
            return J.o("status", "unpaid".equals(J.s(o, "stage")) ? "0" : "1");
        }, "charity/cir/updateOrder");
        on(C, r -> {
            JsonObject o = db.need("orders", "orderNo", r.s("orderNo"), "订单不存在");
            return J.o("status", "unpaid".equals(J.s(o, "stage")) ? "0" : "1");
        }, "charity/cir/getOrderStatusByOrderNo");
    }

    private static List<JsonObject> projects(Predicate<JsonObject> p) {
        return db.where("charities", p);
    }

    private static JsonObject project(String id) {
        return db.need("charities", "id", id, "项目不存在");
    }

    private static JsonObject project(JsonObject p) {
        return J.o("id", J.s(p, "id"), "title", J.s(p, "title"), "money", J.s(p, "money"), "helpIns", J.s(p, "helpIns"), "itemPhoto", J.s(p, "itemPhoto"),
                "itemStatus", status(p), "isOnline", J.i(p, "isOnline"), "beingMoney", J.m(raised(p)).toPlainString(), "info", J.s(p, "itemUsage"),
                "isShowOpt", false);
    }

    /**
     * A project's status as the app reads it: 2 under review, 4 fundraising, 7 once its target is
     * raised; after an application to use the funds, that application's 70, 71 or 72.
     */
    private static int status(JsonObject p) {
        List<JsonObject> applications = db.where("applications", "itemId", J.s(p, "id"));
        if (!applications.isEmpty()) return J.i(applications.get(applications.size() - 1), "itemStatus");
        int s = J.i(p, "itemStatus");
        return s == 4 && raised(p) >= J.d(p, "money") ? 7 : s;
    }

    private static List<JsonObject> paid(Predicate<JsonObject> p) {
        List<JsonObject> l = db.where("donations", d -> d.has("paid") && p.test(d));
        l.sort(Comparator.comparing((JsonObject d) -> J.s(d, "time")).reversed());
        return l;
    }

    private static double raised(JsonObject p) {
        double s = 0;
        for (JsonObject d : paid(d -> J.s(p, "id").equals(J.s(d, "itemId")))) s += J.d(d, "amount");
        return s;
    }

    private static double applied(JsonObject p) {
        double s = 0;
        for (JsonObject a : db.where("applications", "itemId", J.s(p, "id"))) s += J.d(a, "applyMoney");
        return s;
    }

    private static JsonObject trend(JsonObject d) {
        return J.o("qmsUserName", J.s(d, "userName"), "qmsUserPic", J.s(d, "userPic"), "orderAmount", J.m(J.d(d, "amount")).toPlainString(), "createTime", J.s(d, "time"));
    }

    /** Donors by total given, most first. */
    private static List<JsonObject> donors() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : paid(x -> true)) {
            JsonObject row = out.stream().filter(o -> J.s(o, "userId").equals(J.s(d, "userId"))).findFirst().orElse(null);
            if (row == null) out.add(row = J.o("userId", J.s(d, "userId"), "userName", J.s(d, "userName"), "userHeadPic", J.s(d, "userPic"), "total", 0));
            row.addProperty("total", J.d(row, "total") + J.d(d, "amount"));
            row.addProperty("userCounter", J.m(J.d(row, "total")).toPlainString());
        }
        out.sort(Comparator.comparingDouble(o -> -J.d(o, "total")));
        return out;
    }

    private static int rankOf(String uid) {
        List<JsonObject> d = donors();
        for (int i = 0; i < d.size(); i++) if (uid.equals(J.s(d.get(i), "userId"))) return i + 1;
        return 0;
    }

    // ---- live rooms, following shops, shop videos ----

    private static void live() {
        on(C, r -> {
            JsonObject u = r.user();
            JsonObject s = db.find("shops", "ownerId", J.s(u, "userId"));
            JsonObject f = s == null ? J.o("likeNum", 0, "fans", 0) : fans(J.s(s, "shopId"));
            return J.o("heads", J.s(u, "picUrl"), "nick", J.s(u, "nickName"), "fansNum", J.i(f, "fans"), "likeNum", J.i(f, "likeNum"),
                    "focusOnNum", db.where("focus", "uid", J.s(u, "userId")).size(), "focusOn", 0, "roomNo", s == null ? "" : J.s(s, "shopId"));
        }, "shopQvs/liveInfo");
        on(C, r -> J.o("status", db.where("shops", "ownerId", J.s(db.need("users", "phone", r.s("userTel"), "用户不存在"), "userId")).isEmpty() ? 0 : 1),
                "shopQvs/myLiveStatus");
        on(C, r -> {
            JsonArray out = new JsonArray();
            for (String[] t : new String[][]{{"1", "店铺营收"}, {"2", "会员卡分润"}}) {
                List<JsonObject> l = incomes(user(r.s("userId")), i -> t[0].equals(J.s(i, "roleCode")) && J.s(i, "time").compareTo(r.s("beginTime")) >= 0
                        && (r.s("endTime").isEmpty() || J.s(i, "time").compareTo(r.s("endTime") + "~") <= 0));
                out.add(J.o("title", t[1], "businessType", t[0], "shopTotalMoney", J.m(sum(l)).toPlainString(), "list", J.a(l, i -> J.o("shopId", J.s(i, "shopId"),
                        "shopName", J.s(db.shop(J.s(i, "shopId")), "shopName"), "money", J.m(J.d(i, "amount")).toPlainString(), "groupId", "",
                        "currentOseCardId", J.s(i, "codeId")))));
            }
            return out;
        }, "promotion/purse/getUserOseReportForTotalList");
        on(C, r -> J.a(incomes(user(r.s("userId")), i -> r.s("shopId").isEmpty() || r.s("shopId").equals(J.s(i, "shopId"))), i -> J.o("createTime", J.s(i, "time"),
                "money", J.m(J.d(i, "amount")).toPlainString(), "tax", "0.00", "shopName", J.s(db.shop(J.s(i, "shopId")), "shopName"), "updateUser", J.s(i, "changeDesc"))),
                "promotion/purse/getUserOseReportForDay");
        on(C, r -> J.a(db.where("lives", l -> J.i(l, "status") == 1), l -> room(l, r)), "qmsQvs/live");
        on(C, r -> {
            JsonObject a = db.need("users", "userId", r.any("anchorId", "anchorUserId"), "主播不存在");
            JsonObject s = db.find("shops", "ownerId", J.s(a, "userId"));
            JsonObject f = s == null ? J.o("likeNum", 0, "fans", 0) : fans(J.s(s, "shopId"));
            JsonObject u = r.userOrNull();
            return J.o("heads", J.s(a, "picUrl"), "nick", J.s(a, "nickName"), "fansNum", J.i(f, "fans"), "likeNum", J.i(f, "likeNum"),
                    "focusOnNum", db.where("focus", "uid", J.s(a, "userId")).size(), "roomNo", s == null ? "" : J.s(s, "shopId"),
                    "focusOn", u != null && s != null && followed(J.s(u, "userId"), J.s(s, "shopId")) ? 1 : 0);
        }, "qmsQvs/liveInfo");
        on(C, r -> J.a(J.objs(db.list("reportReasons"))), "qmsQvs/getReport");
        on(C, r -> {
            liveOf(r);
            db.add("opinions", J.o("userId", r.uid(), "liveId", r.s("liveId"), "type", r.s("type"), "opinion", r.s("content"), "time", Db.now()));
            return 1;
        }, "qmsQvs/addReport");
        on(C, r -> J.a(db.where("focus", "uid", r.s("userId")), f -> {
            JsonObject s = db.shop(J.s(f, "shopId"));
            return J.o("fid", J.s(s, "shopId"), "fidNick", J.s(s, "shopName"), "fidHeads", J.s(s, "logo"), "focus", true);
        }), "qmsQvs/myfocusOn");
        on(C, r -> J.o("liveStatus", db.where("lives", l -> J.i(l, "status") == 1).isEmpty() ? 0 : 1), "qmsQvs/getIsHasLive");
        on(C, r -> room(liveOf(r), r), "liveQvs/getLiveInfo");
        // the share posters load these pictures: the shop page's QR code (the video page sends the shop), or the
        // viewer's own (the live room sends only the user), as placeholder pictures served here
        on(C, r -> J.o("content", db.base + "img/qr_shop" + J.s(db.shop(r.s("shopId")), "shopId") + ".png"), "svcQvs/getH5QrCodeUrl");
        on(C, r -> J.o("content", db.base + "img/qr_user" + J.s(user(r.s("userId")), "userId") + ".png"), "liveQvs/getLiveQrCodeUrl");
        on(C, r -> {
            JsonObject l = liveOf(r);
            l.addProperty("likeNum", J.i(l, "likeNum") + Math.max(1, r.i("likeNum", 1)));
            return J.o("likeNum", J.i(l, "likeNum"));
        }, "liveQvs/addLiveLike", "qmsQvs/addLiveLike");
        on(C, r -> {
            JsonObject l = liveOf(r), u = r.user();
            JsonArray q = J.arr(l, "queue");
            if (J.has(q, J.s(u, "userId"))) return J.o("status", 0, "content", "已在连麦队列中");
            q.add(J.o("userId", J.s(u, "userId"), "headImg", J.s(u, "picUrl"), "nickname", J.s(u, "nickName")));
            l.add("queue", q);
            notice(l, ADMIN, "liveQueue", q);
            return J.o("status", 200, "content", "已申请连麦，排队第" + q.size() + "位");
        }, "liveQvs/applyLiveQueue");
        on(C, r -> {
            JsonObject l = liveOf(r);
            String uid = r.any("userId", "queueUserId");
            JsonArray q = J.arr(l, "queue");
            for (int i = q.size() - 1; i >= 0; i--) if (uid.equals(J.s(q.get(i).getAsJsonObject(), "userId"))) q.remove(i);
            notice(l, ADMIN, "liveQueue", q);
            return J.o("status", 200, "content", "已取消连麦");
        }, "liveQvs/removeLiveQueue");
        on(C, r -> J.arr(liveOf(r), "queue"), "liveQvs/getLiveQueue");
        on(C, r -> {
            JsonObject l = liveOf(r);
            String uid = r.any("queueUserId", "userId");
            if ("1".equals(r.s("operateType"))) l.addProperty("linkUserId", uid);
            JsonArray q = J.arr(l, "queue");
            for (int i = q.size() - 1; i >= 0; i--) if (uid.equals(J.s(q.get(i).getAsJsonObject(), "userId"))) q.remove(i);
            notice(l, ADMIN, "liveQueueOperate", J.o("operateType", r.s("operateType"), "userId", uid));
            return J.o("status", 1);
        }, "liveQvs/opeateLiveQueue");
        on(C, r -> {
            JsonObject l = liveOf(r);
            l.addProperty("linkUserId", r.s("linkUserId"));
            return J.o("status", 1);
        }, "liveQvs/startlinkChat");
        on(C, r -> {
            JsonObject l = liveOf(r);
            l.addProperty("linkUserId", "");
            return J.o("status", 1);
        }, "liveQvs/endlinkChat");
        on(C, r -> {
            JsonObject l = liveOf(r);
            l.addProperty("ifSecret", r.s("ifSecret"));
            l.addProperty("linkUserId", r.s("linkUserId"));
            return J.o("status", 200);
        }, "liveQvs/switchLinkChat");
        on(C, r -> J.a(J.objs(db.list("gifts"))), "liveQvs/liveGift", "qmsQvs/liveGift");
        on(C, r -> {
            JsonObject l = liveOf(r);
            JsonObject u = r.user();
            JsonObject msg = J.obj(J.obj(r.json, "msgSend"), "message");
            JsonObject g = db.need("gifts", "id", J.s(msg, "giftId"), "礼物不存在");
            int n = Math.max(1, J.i(msg, "giftNumber"));
            if (J.d(g, "price") > 0) Wallet.spendCoins(u, J.d(g, "price") * n, "直播礼物 " + J.s(g, "title"));
            l.addProperty("giftNum", J.i(l, "giftNum") + 1);
            notice(l, u, "GIFT", msg);
            return J.o("status", 1);
        }, "liveQvs/useGift", "qmsQvs/useGift");
        on(C, Social::follow, "liveQvs/focusOn", "shopQvs/focusOn", "svcQvs/focusOn", "qmsQvs/focusOn");
        on(C, r -> J.o("ifShopLive", db.where("lives", l -> r.s("shopId").equals(J.s(l, "shopId")) && J.i(l, "status") == 1).isEmpty() ? 0 : 1),
                "liveQvs/getIfLiveByUserId");
        on(C, r -> J.a(db.where("shops", "ownerId", r.uid()), s -> J.with(fans(J.s(s, "shopId")), "shopName", J.s(s, "shopName"), "shopId", J.s(s, "shopId"),
                "logo", J.s(s, "logo"))), "liveQvs/getShopListByUserId");
        on(C, r -> {
            String uid = r.uid();
            JsonObject s = r.s("shopId").isEmpty() ? db.need("shops", "ownerId", uid, "您还没有可直播的店铺") : db.shop(r.s("shopId"));
            if (!uid.equals(J.s(s, "ownerId"))) throw new Fail("您不是该店铺的店主");
            for (JsonObject old : db.where("lives", l -> J.s(s, "shopId").equals(J.s(l, "shopId")))) old.addProperty("status", 0);
            String id = db.id();
            JsonObject l = db.add("lives", J.o("liveId", id, "shopId", J.s(s, "shopId"), "anchorUserId", uid, "title", r.s("title"), "roomId", "room" + id,
                    "chatId", "group" + id, "roomNo", id, "status", 1, "likeNum", 0, "popularity", 0, "queue", new JsonArray(), "linkUserId", "",
                    "createTime", Db.now()));
            return room(l, r);
        }, "liveQvs/initLive", "qmsQvs/initLive");
        // the live-room helper (MLVBLiveRoom): rooms, the anchor to play, the address to push to
        on(C, r -> J.o("rooms", J.a(J.page(db.where("lives", l -> J.i(l, "status") == 1), r), l -> J.o("roomID", J.s(l, "roomId"),
                "roomInfo", J.s(l, "title"), "roomCreator", J.s(l, "anchorUserId")))), "liveQvsMlvb/getRoomList");
        on(C, r -> {
            JsonObject l = liveOf(r);
            if (!r.s("pushUrl").isEmpty()) l.addProperty("pushUrl", r.s("pushUrl"));
            JsonObject a = db.find("users", "userId", J.s(l, "anchorUserId"));
            return J.o("status", J.i(l, "status"), "anchors", J.a(List.of(J.o("userID", J.s(l, "anchorUserId"), "userName", J.s(a, "nickName"),
                    "userAvatar", J.s(a, "picUrl"), "accelerateURL", J.s(l, "pushUrl").isEmpty() ? "rtmp://127.0.0.1/live/" + J.s(l, "roomId") : J.s(l, "pushUrl")))));
        }, "liveQvsMlvb/getAnchors");
        on(C, r -> J.o("pushURL", "rtmp://127.0.0.1/live/" + J.s(liveOf(r), "roomId") + "?user=" + r.s("userID")), "liveQvsMlvb/getPushUrl");
        on(C, r -> {
            JsonObject l = liveOf(r);
            l.addProperty("status", 0);
            l.addProperty("endTime", Db.now());
            long seconds = java.time.Duration.between(java.sql.Timestamp.valueOf(J.s(l, "createTime")).toLocalDateTime(), java.time.LocalDateTime.now()).getSeconds();
            return J.o("timeLength", (int) seconds, "liveGiftNum", J.i(l, "giftNum"), "liveOnlineNum", J.i(l, "popularity"), "endTime", J.s(l, "endTime"));
        }, "qmsQvs/turnOffLive");
        on(H, r -> J.o("qvsLiveList", J.a(J.page(db.where("lives", "shopId", r.s("shopId")), r), l -> J.o("logo", J.s(db.shop(J.s(l, "shopId")), "logo"),
                "title", J.s(l, "title"), "createTime", J.s(l, "createTime"), "timeLengthStr", J.s(l, "endTime").isEmpty() ? "直播中" : "已结束",
                "viewNumber", J.i(l, "popularity")))), "qvs/getLiveListPage");
        on(C, r -> J.a(db.where("lives", l -> true), l -> J.o("videoType", 1, "timeLength", 0, "likeNum", J.i(l, "likeNum"), "status", J.i(l, "status"),
                "cover", J.s(db.shop(J.s(l, "shopId")), "logo"), "liveId", J.s(l, "liveId"), "shopId", J.s(l, "shopId"), "title", J.s(l, "title"))), "qvs/liveVideo");
        on(C, r -> {
            JsonObject out = J.o("likeNum", 0, "fans", 0, "attention", db.where("focus", "uid", r.uid()).size());
            for (JsonObject s : db.where("shops", "ownerId", r.uid())) {
                JsonObject f = fans(J.s(s, "shopId"));
                out.addProperty("likeNum", J.i(out, "likeNum") + J.i(f, "likeNum"));
                out.addProperty("fans", J.i(out, "fans") + J.i(f, "fans"));
            }
            return out;
        }, "live/getFansLikeByShopId");
        on(H, r -> {
            String uid = r.uid();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : db.where("focus", "uid", uid)) {
                JsonObject s = db.shop(J.s(f, "shopId"));
                if (J.s(s, "shopName").contains(r.s("shopName"))) l.add(s);
            }
            return J.o("qvsShopInfos", J.a(J.page(l, r), s -> J.o("shopId", J.s(s, "shopId"), "shopName", J.s(s, "shopName"), "logo", J.s(s, "logo"), "focus", true)));
        }, "shopQvs/getAttentionsByUserIdPage");
        on(C, r -> {
            JsonObject s = db.shop(r.s("shopId"));
            s.addProperty("videoViews", J.i(s, "videoViews") + 1);
            return J.with(J.obj(s, "video"), "videoViewCount", J.i(s, "videoViews"));
        }, "shop/viewShopVideo");
        on(C, r -> {
            JsonObject s = db.shop(r.s("shopId"));
            return J.o("isFocusOn", followed(r.s("userId"), r.s("shopId")) ? 1 : 0, "videoViewCount", J.i(s, "videoViews"));
        }, "svcQvs/getIfAttention");
    }

    /** The withholding rate that getGetWithHoldingRate answers, in per cent. */
    private static final double WITHHOLDING_PERCENT = 0.2;
    /** The account in whose name the backend posts a room's queue notices. */
    private static final JsonObject ADMIN = J.o("userId", "administrator", "nickName", "", "picUrl", "");

    /**
     * Posts a notice to the live room's IM group (its roomNo) through the IM service's server API,
     * as the room screens read it: {"msgType", "msgContent"}.
     */
    private static void notice(JsonObject l, JsonObject from, String type, Object content) {
        V2TIMManager.getInstance().sendGroupTextMessageAs(J.s(from, "userId"), J.s(from, "nickName"), J.s(from, "picUrl"),
                J.o("msgType", type, "msgContent", content).toString(), J.s(l, "roomNo"));
    }

    private static JsonObject liveOf(Req r) {
        String id = r.any("liveId", "roomId", "roomID");
        for (JsonObject l : J.objs(db.list("lives")))
            if (id.equals(J.s(l, "liveId")) || id.equals(J.s(l, "roomId"))) return l;
        List<JsonObject> l = db.where("lives", x -> r.s("shopId").equals(J.s(x, "shopId")));
        if (l.isEmpty()) throw new Fail("直播间不存在");
        return l.get(l.size() - 1);
    }

    private static JsonObject room(JsonObject l, Req r) {
        JsonObject s = db.shop(J.s(l, "shopId"));
        JsonObject anchor = db.find("users", "userId", J.s(l, "anchorUserId"));
        JsonObject link = db.find("users", "userId", J.s(l, "linkUserId"));
        JsonObject u = r.userOrNull();
        l.addProperty("popularity", J.i(l, "popularity") + 1);
        return J.o("liveId", J.s(l, "liveId"), "anchorId", J.s(l, "anchorUserId"), "anchorUserId", J.s(l, "anchorUserId"), "shopId", J.i(s, "shopId"),
                "roomId", J.s(l, "roomId"), "chatId", J.s(l, "chatId"), "roomNo", J.s(l, "roomNo"), "heads", J.s(anchor, "picUrl"),
                "nick", J.s(anchor, "nickName"), "livePopularity", J.i(l, "popularity"), "likeNum", J.i(l, "likeNum"), "title", J.s(l, "title"),
                "livePush", "rtmp://127.0.0.1/live/" + J.s(l, "roomId"), "livePull", "rtmp://127.0.0.1/live/" + J.s(l, "roomId"),
                "focusOn", u != null && followed(J.s(u, "userId"), J.s(s, "shopId")) ? 1 : 0, "shopName", J.s(s, "shopName"), "logo", J.s(s, "logo"),
                "liveStatus", String.valueOf(J.i(l, "status")), "ifSecret", J.s(l, "ifSecret").isEmpty() ? "0" : J.s(l, "ifSecret"),
                "linkUserId", J.s(l, "linkUserId"), "linkUserNickname", J.s(link, "nickName"), "linkUserheadImg", J.s(link, "picUrl"));
    }

    private static boolean followed(String uid, String shopId) {
        return !db.where("focus", f -> uid.equals(J.s(f, "uid")) && shopId.equals(J.s(f, "shopId"))).isEmpty();
    }

    /** Follows (type 1) or unfollows (type 0, or 2) a shop; answers 1 when done, as every caller reads it. */
    private static Object follow(Req r) {
        String uid = r.any("uid", "userId"), shopId = r.any("shopId", "fid");
        db.shop(shopId);
        if (!uid.equals(r.uid())) throw new Fail(401, "请先登录");
        boolean on = !"0".equals(r.s("type")) && !"2".equals(r.s("type"));
        db.remove("focus", f -> uid.equals(J.s(f, "uid")) && shopId.equals(J.s(f, "shopId")));
        if (on) db.add("focus", J.o("uid", uid, "shopId", shopId));
        return 1;
    }

    private static JsonObject fans(String shopId) {
        int likes = 0;
        for (JsonObject l : db.where("lives", "shopId", shopId)) likes += J.i(l, "likeNum");
        return J.o("likeNum", likes, "fans", db.where("focus", "shopId", shopId).size(), "attention", 0);
    }
}
