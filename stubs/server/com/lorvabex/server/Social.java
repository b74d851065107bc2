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

import static com.lorvabex.server.StandInServer.CODE;
import static com.lorvabex.server.StandInServer.DATA;
import static com.lorvabex.server.StandInServer.Fail;
import static com.lorvabex.server.StandInServer.HEADER;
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
        on(CODE, r -> {
            JsonObject u = user(r.any("bodyId", "userId"));
            return Json.object("accountBalance", Json.money(balance(u)).toPlainString(), "freezingBalance", Json.money(frozen(u)).toPlainString(),
                    "income", Json.money(sum(incomes(u, x -> true))).toPlainString(), "nickname", Json.text(u, "withdrawName"), "withdrawAccount", Json.text(u, "withdrawAccount"));
        }, "promotion/account/query/account");
        on(CODE, r -> roles(user(r.text("userId"))), "ose/getOseUserRightForC");
        on(CODE, r -> {
            JsonObject u = user(r.text("userId"));
            return Json.with(roles(u), "nickname", Json.text(u, "withdrawName"), "withdrawAccount", Json.text(u, "withdrawAccount"));
        }, "user/getUserWithdrawAccount");
        on(CODE, r -> {
            Account.useCode(r.text("phoneNum"), r.text("withdrawValidateCode"));
            return new JsonObject();
        }, "user/validateWithdrawAuthCode");
        on(CODE, r -> {
            JsonObject u = user(r.text("userId"));
            return bindWithdraw(u, "wx_" + Account.md5(r.need("code", "微信授权失败")).substring(0, 10), Json.text(u, "nickName"));
        }, "user/bindUserWithdrawAccount");
        on(CODE, r -> wxInfo(r.need("withdrawCode", "请输入提现码")), "user/getUserWXInfoByWithdrawCode");
        on(CODE, r -> {
            JsonObject wx = wxInfo(r.need("withdrawCode", "请输入提现码"));
            return bindWithdraw(user(r.text("userId")), Json.text(wx, "withdrawAccount"), Json.text(wx, "userName"));
        }, "user/insertUserWithdrawRel");
        on(CODE, r -> {
            JsonObject u = user(r.any("userId", "createUser", "bodyId"));
            double amount = r.number("amount");
            if (Json.text(u, "withdrawAccount").isEmpty()) throw new Fail("请先绑定提现账户");
            if (amount <= 0 || amount > balance(u)) throw new Fail("可提现余额不足");
            db.add("withdrawals", Json.object("userId", Json.text(u, "userId"), "amount", amount, "time", Db.now(), "status", "0"));
            return Json.object("nickname", Json.text(u, "withdrawName"), "withdrawAccount", Json.text(u, "withdrawAccount"));
        }, "promotion/account/doWithdraw");
        on(CODE, r -> {
            JsonObject u = user(r.any("bodyId", "userId"));
            String desc = r.text("changeDesc"), from = r.text("startCreateTime"), to = r.text("endCreateTime");
            List<JsonObject> l = incomes(u, i -> (desc.isEmpty() || desc.equals(Json.text(i, "changeDesc")))
                    && (from.isEmpty() || Json.text(i, "time").compareTo(from) >= 0) && (to.isEmpty() || Json.text(i, "time").compareTo(to + "~") <= 0));
            l.sort(Comparator.comparing((JsonObject i) -> Json.text(i, "time")).reversed());
            // EarningAdapter reads createTime as epoch milliseconds
            return Json.object("rows", months(Json.array(Json.page(l, r), i -> Json.object("changeId", Json.text(i, "id"), "createTime", String.valueOf(epochMillis(Json.text(i, "time"))),
                    "changeAmount", Json.number(i, "amount"), "businessType", Json.text(i, "roleCode"), "changeDesc", Json.text(i, "changeDesc"),
                    "theYearMonth", Json.text(i, "time").substring(0, 7))), r),
                    "totalAmount", Json.money(sum(l)).toPlainString(), "maxTime", l.isEmpty() ? "" : Json.text(l.get(0), "time"),
                    "minTime", l.isEmpty() ? "" : Json.text(l.get(l.size() - 1), "time"));
        }, "promotion/account/query/detail");
        on(CODE, r -> {
            JsonObject u = user(r.any("bodyId", "userId"));
            List<JsonObject> l = db.where("withdrawals", "userId", Json.text(u, "userId"));
            l.sort(Comparator.comparing((JsonObject w) -> Json.text(w, "time")).reversed());
            // PresentRecordAdapter reads cashTime as epoch seconds
            return Json.object("rows", months(Json.array(Json.page(l, r), w -> Json.object("theYearMonth", Json.text(w, "time").substring(0, 7), "amount", Json.money(Json.number(w, "amount")).toPlainString(),
                    "cashTime", String.valueOf(epochMillis(Json.text(w, "time")) / 1000))), r));
        }, "promotion/account/query/record");
        on(CODE, r -> {
            JsonArray out = new JsonArray();
            for (String d : new String[]{"订单分成", "店铺码收益", "推广奖励"}) out.add(Json.object("key_code", d, "key_value", d));
            return out;
        }, "promotion/account/query/dic");
        on(CODE, r -> {
            JsonObject u = r.text("userId").isEmpty() ? r.user() : user(r.text("userId"));
            List<JsonObject> rows = new ArrayList<>();
            for (String[] role : new String[][]{{"1", "店主"}, {"2", "推广员"}})
                if (!incomes(u, i -> role[0].equals(Json.text(i, "roleCode"))).isEmpty()) rows.add(Json.object("code", role[0], "name", role[1]));
            if (!rows.isEmpty()) rows.add(0, Json.object("code", "item_000", "name", "全部")); // the app's code for all roles
            return Json.with(report(incomes(u, i -> true)), "rows", Json.array(rows));
        }, "promotion/account/c/getMyRoles");
        on(CODE, r -> report(incomes(user(r.text("userId")), i -> ofRole(i, r.text("roleCode")))),
                "promotion/account/c/getMyIncomeByRole");
        on(CODE, r -> {
            JsonObject u = user(r.text("userId"));
            List<JsonObject> shops = new ArrayList<>();
            for (JsonObject s : Json.objs(db.list("shops")))
                if (!incomes(u, i -> Json.text(s, "shopId").equals(Json.text(i, "shopId")) && inPeriod(i, r.text("timeType"))
                        && ofRole(i, r.text("roleCode"))).isEmpty()) shops.add(s);
            return Json.object("rows", Json.array(Json.page(shops, r), s -> Json.object("shopId", Json.text(s, "shopId"), "shopName", Json.text(s, "shopName"), "logo", Json.text(s, "logo"),
                    "income", Json.money(sum(incomes(u, i -> Json.text(s, "shopId").equals(Json.text(i, "shopId")) && inPeriod(i, r.text("timeType"))))).toPlainString())),
                    "totalCount", shops.size());
        }, "promotion/account/c/getShopIncomeList", "promotion/account/c/getMyShopList", "promotion/account/c/getMyShopCounts");
        on(CODE, r -> {
            JsonObject u = user(r.text("userId"));
            List<JsonObject> l = incomes(u, i -> r.text("shopId").equals(Json.text(i, "shopId")) && inPeriod(i, r.text("timeType"))
                    && ofRole(i, r.text("roleCode")));
            return Json.object("rows", Json.array(l, i -> Json.object("time", Json.text(i, "time"), "amount", Json.money(Json.number(i, "amount")).toPlainString(), "changeDesc", Json.text(i, "changeDesc"),
                    "orderNo", Json.text(i, "orderNo"))));
        }, "promotion/account/c/getShopIncomeDetail");
        on(CODE, r -> {
            JsonObject u = user(r.text("userId"));
            List<JsonObject> codes = db.where("storeCodes", "userId", Json.text(u, "userId"));
            return Json.with(report(incomes(u, i -> !Json.text(i, "codeId").isEmpty())), "rows", Json.array(Json.page(codes, r)));
        }, "promotion/account/code/profits", "promotion/account/query/statistics");
        on(CODE, r -> {
            JsonObject c = db.find("storeCodes", "id", r.any("codeId", "id"));
            if (c == null) c = db.need("storeCodes", "shopId", r.text("shopId"), "店铺码不存在");
            String id = Json.text(c, "id");
            JsonObject s = db.shop(Json.text(c, "shopId"));
            List<JsonObject> l = db.where("incomes", i -> id.equals(Json.text(i, "codeId")));
            if (r.path.endsWith("query/details")) // the store-code page reads these two dates as epoch milliseconds
                c = Json.with(c, "buydate", millis(Json.text(c, "buydate")), "bindShopDate", millis(Json.text(c, "bindShopDate")));
            return Json.with(c, "shopName", Json.text(s, "shopName"), "reportVO", report(l), "remainderPeriod",
                    (int) Math.max(0, LocalDate.now().until(LocalDate.parse(Json.text(c, "deadLineDate")), java.time.temporal.ChronoUnit.DAYS)));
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
        String last = r.page() > 1 ? r.text("theYearMonth") : "";
        for (JsonObject row : Json.objs(rows)) {
            String month = Json.text(row, "theYearMonth");
            if (month.equals(last)) row.remove("theYearMonth");
            last = month;
        }
        return rows;
    }

    private static JsonObject user(String id) {
        return db.need("users", "userId", id, "用户不存在");
    }

    private static List<JsonObject> incomes(JsonObject u, Predicate<JsonObject> p) {
        return db.where("incomes", i -> Json.text(u, "userId").equals(Json.text(i, "userId")) && p.test(i));
    }

    private static double sum(List<JsonObject> l) {
        double s = 0;
        for (JsonObject i : l) s += Json.number(i, "amount");
        return s;
    }

    private static double frozen(JsonObject u) {
        double s = 0;
        for (JsonObject w : db.where("withdrawals", "userId", Json.text(u, "userId")))
            if ("3".equals(Json.text(w, "mode")) ? List.of("1", "2").contains(Json.text(w, "status")) : "0".equals(Json.text(w, "status"))) s += Json.number(w, "amount");
        return s;
    }

    /** The tax withheld from a partner's withdrawal: the withdrawal screen reads defValue as a percentage. */
    private static BigDecimal withheld(JsonObject w) {
        return BigDecimal.valueOf(Json.number(w, "amount")).multiply(new BigDecimal(WITHHOLDING_PERCENT / 100.0)).setScale(2, RoundingMode.HALF_UP);
    }

    private static double balance(JsonObject u) {
        double out = 0;
        for (JsonObject w : db.where("withdrawals", "userId", Json.text(u, "userId"))) out += Json.number(w, "amount");
        return sum(incomes(u, x -> true)) - out;
    }

    /** An income of the role; "0" or none means every role. */
    private static boolean ofRole(JsonObject i, String role) {
        return role.isEmpty() || "0".equals(role) || role.equals(Json.text(i, "roleCode"));
    }

    private static boolean inPeriod(JsonObject i, String timeType) {
        String t = Json.text(i, "time"), today = LocalDate.now().toString();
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
            String t = Json.text(i, "time");
            if (t.startsWith(today)) d += Json.number(i, "amount");
            if (t.startsWith(yesterday)) y += Json.number(i, "amount");
            if (t.startsWith(today.substring(0, 7))) m += Json.number(i, "amount");
        }
        return Json.object("todayIncome", Json.money(d), "yesterdayIncome", Json.money(y), "monthIncome", Json.money(m), "totalIncome", Json.money(sum(l)));
    }

    private static JsonObject roles(JsonObject u) {
        String roles = Json.text(u, "roles");
        return Json.object("dlb", roles.contains("dlb") ? "1" : "0", "fxr", roles.contains("fxr") ? "1" : "0", "tdr", roles.contains("tdr") ? "1" : "0");
    }

    /** The WeChat account that a withdrawal code stands for, with its WeChat name. */
    private static JsonObject wxInfo(String withdrawCode) {
        String account = "wx_" + Account.md5(withdrawCode).substring(0, 10);
        JsonObject owner = db.find("users", "wxOpenId", account);
        return Json.object("userName", owner == null ? "微信用户" : Json.text(owner, "nickName"), "withdrawAccount", account);
    }

    private static JsonObject bindWithdraw(JsonObject u, String account, String name) {
        u.addProperty("withdrawAccount", account);
        u.addProperty("withdrawName", name);
        return Json.object("nickname", Json.text(u, "withdrawName"), "withdrawAccount", Json.text(u, "withdrawAccount"));
    }

    // ---- partners and promoters, invitations, identity ----

    private static void partners() {
        on(HEADER, r -> Json.object("info", Json.array(db.where("agents", "userId", r.uid()), a -> area(a))), "agentSpreader/getAgentInfo.do", "agentSpreader/getSpreaderInfo.do");
        on(HEADER, r -> {
            JsonObject a = db.need("agents", "code", r.text("code"), "代理区域不存在");
            return Json.object("info", Json.array(Json.page(incomesOf(a), r), i -> Json.object("shopName", Json.text(db.shop(Json.text(i, "shopId")), "shopName"), "money", Json.text(i, "amount"),
                    "time", Json.text(i, "time"), "desc", Json.text(i, "changeDesc"))));
        }, "agentSpreader/getAgentInfoDetails.do", "agentSpreader/getSpreaderInfoDetails.do");
        on(HEADER, r -> {
            JsonObject a = db.need("agents", "code", r.text("code"), "代理区域不存在");
            List<JsonObject> shops = db.where("shops", s -> Json.has(Json.arr(a, "shopIds"), Json.text(s, "shopId"))
                    && Json.text(s, "shopName").contains(r.text("searchStr")));
            return Json.object("info", Json.array(Json.page(shops, r), s -> {
                List<JsonObject> l = db.where("incomes", i -> Json.text(s, "shopId").equals(Json.text(i, "shopId")));
                JsonObject rep = report(l);
                return Json.object("shopId", Json.text(s, "shopId"), "shopName", Json.text(s, "shopName"), "logo", Json.text(s, "logo"), "address", Json.text(s, "address"),
                        "shopCode", "S" + Json.text(s, "shopId"), "tCode", Json.text(a, "code"), "isHasComm", !l.isEmpty(), "totalComm", Json.text(rep, "totalIncome"),
                        "monthComm", Json.text(rep, "monthIncome"), "yestComm", Json.text(rep, "yesterdayIncome"), "totalBusi", Json.money(turnover(Json.text(s, "shopId"), "")),
                        "monthBusi", Json.money(turnover(Json.text(s, "shopId"), LocalDate.now().toString().substring(0, 7))),
                        "yestBusi", Json.money(turnover(Json.text(s, "shopId"), LocalDate.now().minusDays(1).toString())));
            }));
        }, "agentSpreader/getShopsByCode.do");
        on(HEADER, r -> {
            String shopId = r.text("shopId"), month = r.text("yearMonth");
            JsonArray days = new JsonArray();
            for (JsonObject o : db.where("orders", o -> shopId.equals(Json.text(o, "shopId")) && Json.number(o, "paid") > 0 && Json.text(o, "createDate").startsWith(month)))
                days.add(Json.object("dailyDate", Json.text(o, "createDate").substring(0, 10), "monthBusi", Json.money(Json.number(o, "paid")).toPlainString(),
                        "monthComm", Json.money(Json.number(o, "paid") * 0.05).toPlainString()));
            return Json.object("info", Json.array(List.of(Json.object("dailyMonth", month, "monthRecord", days))));
        }, "agentSpreader/getShopBusiAndCommDetail.do");
        on(HEADER, r -> {
            List<JsonObject> sp = new ArrayList<>();
            for (JsonObject a : db.where("agents", "userId", r.uid()))
                for (JsonObject p : Json.objs(Json.arr(a, "spreaders"))) if (Json.text(p, "userName").contains(r.text("searchStr"))) sp.add(p);
            return Json.object("info", Json.array(Json.page(sp, r), p -> {
                JsonObject u = db.find("users", "phone", Json.text(p, "userTel"));
                JsonObject rep = report(u == null ? List.of() : incomes(u, x -> true));
                int n = u == null ? 0 : db.where("users", "invitedBy", Json.text(u, "inviteCode")).size();
                return Json.object("userName", Json.text(p, "userName"), "tCode", Json.text(p, "tCode"), "userTel", Json.text(p, "userTel"),
                        "spreaderTotalIncome", Json.text(rep, "totalIncome"), "spreaderMonthIncome", Json.text(rep, "monthIncome"),
                        "spreaderYestIncome", Json.text(rep, "yesterdayIncome"), "spreaderTotalNum", String.valueOf(n), "spreaderMonthNum", "0", "spreaderYestNum", "0");
            }));
        }, "agentSpreader/getSpeaderIncomeDetails.do");
        on(HEADER, r -> {
            for (JsonObject a : db.where("agents", "userId", r.uid()))
                for (JsonObject p : Json.objs(Json.arr(a, "spreaders"))) if (r.text("tCode").equals(Json.text(p, "tCode"))) {
                    p.addProperty("userName", r.need("userName", "请输入备注名"));
                    return new JsonObject();
                }
            throw new Fail("推广员不存在");
        }, "agentSpreader/updateSpreaderRemarkName.do");
        on(HEADER, r -> Json.object("BankInfo", db.list("banks")), "agentSpreader/getBankNameList.do");
        on(HEADER, r -> Json.object("CoinWithdrawCashRecord", Json.obj(r.user(), "bankCard")), "agentSpreader/getCashWithdrawalAccount");
        on(HEADER, r -> Json.object("SysParam", Json.object("id", 1, "ruleNo", "WITHHOLDING_RATE", "ruleType", r.text("targetType"), "defValue", WITHHOLDING_PERCENT)), "agentSpreader/getGetWithHoldingRate");
        on(HEADER, r -> {
            JsonObject u = r.user();
            double cash = r.number("cash");
            JsonObject a = db.find("agents", "code", r.text("code"));
            if (cash <= 0 || cash > balance(u) || a != null && Json.text(a, "userId").equals(Json.text(u, "userId")) && cash > areaBalance(a))
                throw new Fail("可提现余额不足");
            JsonObject bank = Json.object("bankId", r.text("bankId"), "bankName", r.text("bankName"), "bankNo", r.text("bankNo"), "bankOpen", r.text("bankOpen"),
                    "bankOwner", r.text("bankOwner"), "targetName", Json.text(u, "nickName"));
            u.add("bankCard", bank);
            // mode 3: to a bank card; status 1: waiting for review
            db.add("withdrawals", Json.object("userId", Json.text(u, "userId"), "amount", cash, "time", Db.now(), "status", "1", "mode", "3", "bankName", r.text("bankName"),
                    "code", r.text("code")));
            return Json.object("info", "提现申请已提交");
        }, "agentSpreader/getApplyCash.do");
        on(HEADER, r -> Json.object("recordList", Json.array(Json.page(db.where("withdrawals", "userId", r.uid()), r), w -> {
            BigDecimal tax = withheld(w);
            return Json.object("money", Json.money(Json.number(w, "amount")).toPlainString(),
                    "withholdingTaxMoney", tax.toPlainString(), "withdrawGetMoney", Json.money(Json.number(w, "amount")).subtract(tax).toPlainString(),
                    "withdrawalMode", Json.text(w, "mode").isEmpty() ? "微信" : Json.text(w, "mode"), "bankName", Json.text(w, "bankName"), "status", Json.text(w, "status"),
                    "createDate", epochMillis(Json.text(w, "time")), "updateDate", epochMillis(Json.text(w, "time")));
        })), "agentSpreader/withdrawals/recordListPage");
        on(CODE, r -> {
            JsonObject u = r.user();
            List<JsonObject> invited = db.where("users", "invitedBy", Json.text(u, "inviteCode"));
            return Json.object("devoteAmount", Json.money(5.0 * invited.size()).toPlainString(), "purseAmount", Json.money(Json.number(u, "coin")).toPlainString(), "invitelCount", String.valueOf(invited.size()),
                    "devoteList", Json.array(Json.page(invited, r), i -> Json.object("pic", Json.text(i, "picUrl"), "name", Json.text(i, "nickName"), "time", "", "money", "5.00")),
                    "pageInfo", Json.object("totalCount", invited.size()));
        }, "agentSpreader/getInviteList");
        on(HEADER, r -> {
            JsonObject u = r.user();
            return Json.object("inviteInfo", Json.object("inviteCode", Json.text(u, "inviteCode"), "smsContent", Json.text(u, "nickName") + "邀请你加入鲜味家，注册时填写邀请码 "
                    + Json.text(u, "inviteCode") + " 领新人红包：" + db.base + "wechat/?from=wechat#/inviteVip?inviteId=" + Json.text(u, "inviteCode")));
        }, "user/inviteFriend");
        on(CODE, r -> {
            JsonObject u = db.need("users", "phone", r.text("userPhone"), "用户不存在");
            return "0".equals(Json.text(u, "identityCode")) ? new JsonArray()
                    : Json.array(List.of(Json.object("identityCode", Json.text(u, "identityCode"), "identityName", Json.text(u, "identityName"))));
        }, "marketingserver/financial/getTsdIdentitys");
        on(CODE, r -> {
            JsonObject u = db.need("users", "phone", r.text("userPhone"), "用户不存在");
            JsonObject p = db.find("users", "inviteCode", Json.text(u, "invitedBy"));
            // no recommender: no body, which the app tests for
            return p == null ? null : Json.object("headPic", Json.text(p, "picUrl"), "identity", Json.text(p, "identityCode"),
                    "identityName", Json.text(p, "identityName"), "name", Json.text(p, "nickName"), "phone", Json.text(p, "phone"));
        }, "marketingserver/financial/getRecommender");
        on(CODE, r -> {
            JsonObject u = db.need("users", "phone", r.text("phone"), "用户不存在");
            List<JsonObject> l = db.where("users", f -> Json.text(u, "inviteCode").equals(Json.text(f, "invitedBy"))
                    && (r.text("identity").isEmpty() || r.text("identity").equals(Json.text(u, "identityCode")))
                    && (Json.text(f, "nickName").contains(r.text("searchInfo")) || Json.text(f, "phone").contains(r.text("searchInfo"))));
            return Json.object("rows", Json.array(Json.page(l, r), f -> Json.object("friendHeadPic", Json.text(f, "picUrl"), "friendName", Json.text(f, "nickName"), "friendPhone", Json.text(f, "phone"),
                    "friendIdentity", Json.text(f, "identityCode"), "friendIdentityName", Json.text(f, "identityName"))));
        }, "promotion/promotion/getTsdMyFriend");
    }

    private static JsonObject area(JsonObject a) {
        List<JsonObject> l = incomesOf(a);
        JsonObject rep = report(l);
        JsonArray sp = Json.arr(a, "spreaders");
        String balance = Json.money(areaBalance(a)).toPlainString();
        return Json.object("name", Json.text(a, "name"), "code", Json.text(a, "code"), "total", Json.text(rep, "totalIncome"), "currentMonth", Json.text(rep, "monthIncome"),
                "yesterday", Json.text(rep, "yesterdayIncome"), "current", balance, "withdraw", balance,
                "shopNum", String.valueOf(Json.arr(a, "shopIds").size()), "tyNum", String.valueOf(sp.size()), "thNum", "0", "tfNum", "0");
    }

    /** The area's account balance, all of it withdrawable: its earnings less what was withdrawn from it. */
    private static double areaBalance(JsonObject a) {
        double out = 0;
        for (JsonObject w : db.where("withdrawals", w -> Json.text(a, "code").equals(Json.text(w, "code")))) out += Json.number(w, "amount");
        return sum(incomesOf(a)) - out;
    }

    private static List<JsonObject> incomesOf(JsonObject a) {
        return db.where("incomes", i -> Json.has(Json.arr(a, "shopIds"), Json.text(i, "shopId")) && Json.text(a, "userId").equals(Json.text(i, "userId")));
    }

    private static double turnover(String shopId, String when) {
        double t = 0;
        for (JsonObject o : db.where("orders", o -> shopId.equals(Json.text(o, "shopId")) && Json.text(o, "createDate").startsWith(when))) t += Json.number(o, "paid");
        return t;
    }

    // ---- service pages: FAQ, messages, old mine page, app update ----

    private static void pages() {
        on(HEADER, r -> Json.object("findQuestionAnswerPage", Json.object("list", Json.array(Json.page(db.where("faqs", f -> r.text("type").isEmpty() || r.text("type").equals(Json.text(f, "type"))), r)),
                "qms_tel", Json.text(Json.obj(db.root, "oseResource"), "oseServiceTelephone"))), "findQuestionAnswerPage.do");
        on(HEADER, r -> {
            List<JsonObject> l = db.where("messages", m -> Json.text(m, "userId").isEmpty() || Json.text(m, "userId").equals(r.uid()));
            return Json.object("findUserInformationPage", Json.array(Json.page(l, r)));
        }, "findUserInformationPage.do");
        on(HEADER, r -> {
            JsonObject u = r.user();
            String uid = Json.text(u, "userId");
            return Json.object("findUserMyHome", Json.object("id", uid, "nickName", Json.text(u, "nickName"), "picUrl", Json.text(u, "picUrl"), "birthday", Json.text(u, "birthday"),
                    "aboutUs", Json.text(db.root, "aboutUs"), "isBindWX", Json.text(u, "wxOpenId").isEmpty() ? "0" : "1", "wechatPic", Json.text(u, "picUrl"),
                    "wechatName", Json.text(u, "nickName"), "takeOutStaffRight", Json.text(u, "takeOutStaff"),
                    "isOseZone", db.where("userCards", "userId", uid).isEmpty() ? "0" : "1", "informationCount", db.list("messages").size(),
                    "redCount", db.where("redPackets", "userId", uid).size(), "collectShopCount", db.where("collects", "userId", uid).size(),
                    "commentCount", db.where("comments", "userId", uid).size(), "vipLevel", 0,
                    "isAgent", db.where("agents", "userId", uid).isEmpty() ? "0" : "1", "isSpreader", Json.text(u, "identityCode").equals("0") ? "0" : "1",
                    "isHasMyShopCode", db.where("storeCodes", "userId", uid).isEmpty() ? "0" : "1", "isHasInviteFriends", "1", "myRedPacketReadStatus", "1"));
        }, "findUserMyHome.do");
        on(RAW, r -> Json.obj(db.root, "appVersion"), "LorvabexProdAndroidConfig.txt", "LorvabexTestAndroidConfig.txt", "LorvabexPreProdAndroidConfig.txt");
    }

    // ---- the online mall (points shop backend) ----

    private static void mall() {
        on(DATA, r -> Json.arr(Json.obj(db.root, "mall"), "banners"), "app/index/ad_imgs");
        on(DATA, r -> Json.array(Json.objs(db.list("cities")), c -> Json.object("city", Json.text(c, "city"), "cityId", Json.text(c, "cityId"))), "app/area/allCities");
        on(DATA, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : Json.objs(Json.arr(Json.obj(db.root, "mall"), "categories"))) if (!mallProducts(c, r.text("cityId")).isEmpty()) out.add(c);
            return out;
        }, "app/index/storeCategory");
        on(DATA, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : Json.objs(Json.arr(Json.obj(db.root, "mall"), "categories"))) {
                List<JsonObject> ps = mallProducts(c, r.text("cityId"));
                if (!ps.isEmpty()) out.add(Json.object("name", Json.text(c, "name"), "products", Json.array(ps)));
            }
            return out;
        }, "app/index/store_products");
        on(HTML, Social::shopPage, "shopRedirect");
    }

    /** The web store that MeiYYShopActivity opens: the user its token signs in, and the mall's products. */
    private static String shopPage(Req r) {
        String uid = db.sessions.get(r.text("token"));
        if (uid == null) throw new Fail(401, "请先登录");
        StringBuilder page = new StringBuilder("<h1>美吖吖商城</h1><p>欢迎，")
                .append(Json.text(user(uid), "nickName").replace("&", "&amp;").replace("<", "&lt;")).append("</p><ul>");
        for (JsonObject p : Json.objs(Json.arr(Json.obj(db.root, "mall"), "products")))
            page.append("<li>").append(Json.text(p, "name")).append(" ¥").append(Json.text(p, "price")).append("</li>");
        return page.append("</ul>").toString();
    }

    /** The category's products on offer in the city: those for every city (no cityId) and the city's own. */
    private static List<JsonObject> mallProducts(JsonObject c, String cityId) {
        List<JsonObject> ps = Json.objs(Json.arr(Json.obj(db.root, "mall"), "products"));
        ps.removeIf(p -> !Json.text(p, "category").equals(Json.text(c, "name")) || !Json.text(p, "cityId").isEmpty() && !Json.text(p, "cityId").equals(cityId));
        return ps;
    }

    // ---- charity projects and donations ----

    private static void charity() {
        on(CODE, r -> {
            JsonObject u = r.user();
            List<JsonObject> mine = db.where("donations", d -> Json.text(u, "userId").equals(Json.text(d, "userId")) && d.has("paid"));
            double money = 0;
            for (JsonObject d : mine) money += Json.number(d, "amount");
            JsonObject rank = Json.object("rankingNo", rankOf(Json.text(u, "userId")), "userHeadPic", Json.text(u, "picUrl"), "userName", Json.text(u, "nickName"),
                    "userCounter", Json.money(money).toPlainString());
            return Json.object("userBalance", Json.money(Json.number(u, "charityBalance")).toPlainString(), "beingMoney", Json.money(money).toPlainString(), "charityNum", mine.size(),
                    "cn", rank, "cm", rank);
        }, "charity/item/getMyCharityHomeInfo");
        on(CODE, r -> {
            List<JsonObject> donors = donors();
            int pages = Math.max(1, (donors.size() + r.size() - 1) / r.size());
            return Json.object("rows", Json.array(Json.page(donors, r)), "page", Json.object("current", r.page(), "pages", pages, "offset", r.size()), "type", r.text("rankType"));
        }, "charity/item/getCharityItemRank");
        on(CODE, r -> Json.object("rows", Json.array(Json.page(paid(d -> true), r), Social::trend)), "charity/itemprofile/itemDynamic");
        on(CODE, r -> Json.array(Json.page(projects(p -> status(p) == 4), r), Social::project), "charity/itemprofile/itemInProgress");
        on(CODE, r -> Json.object("rows", Json.array(Json.page(projects(p -> status(p) == 4), r), Social::project)), "charity/itemprofile/itemInProgressAll");
        on(CODE, r -> {
            JsonObject p = project(r.text("id"));
            List<JsonObject> ds = paid(d -> Json.text(p, "id").equals(Json.text(d, "itemId")));
            return Json.with(p, "beingMoney", Json.money(raised(p)).toPlainString(), "charityNum", ds.size(), "countCharity", ds.size(), "itemStatus", status(p));
        }, "charity/itemprofile/charityItemById");
        on(CODE, r -> Json.object("rows", Json.array(Json.page(paid(d -> r.any("itemId", "id").equals(Json.text(d, "itemId"))), r), d -> Json.object("itemId", Json.text(d, "itemId"),
                "qmsUserId", Json.text(d, "userId"), "qmsUserName", Json.text(d, "userName"), "qmsUserPic", Json.text(d, "userPic"), "orderAmount", Json.money(Json.number(d, "amount")).toPlainString(),
                "agoTime", Json.text(d, "time")))), "charity/itemprofile/itemPeoplePage");
        on(CODE, r -> {
            JsonObject p = project(r.any("id", "itemId"));
            p.addProperty("forwardingNum", Json.integer(p, "forwardingNum") + 1);
            return Json.object("forwardingNum", Json.integer(p, "forwardingNum"));
        }, "charity/itemprofile/updItemForwardingNum");
        on(CODE, r -> Json.object("rows", Json.array(Json.page(paid(d -> r.text("itemId").equals(Json.text(d, "itemId"))), r), d -> Json.object("orderAmount", Json.money(Json.number(d, "amount")).toPlainString(),
                "payTime", Json.text(d, "time"), "payment", Json.text(d, "payment")))),
                "charity/itemHelp/donationItemLogs");
        on(CODE, r -> Json.array(Json.objs(Json.arr(project(r.text("itemId")), "progress"))), "charity/itemHelp/itemProgress");
        on(CODE, r -> {
            List<String> ids = new ArrayList<>();
            for (JsonObject d : paid(d -> r.text("userId").equals(Json.text(d, "userId")))) if (!ids.contains(Json.text(d, "itemId"))) ids.add(Json.text(d, "itemId"));
            return Json.array(projects(p -> ids.contains(Json.text(p, "id"))), Social::project);
        }, "charity/itemHelp/itemByUser");
        on(CODE, r -> Json.array(projects(p -> r.text("userId").equals(Json.text(p, "qmsUserId"))), Social::project), "charity/itemprofile/itemByUserId");
        on(CODE, r -> {
            JsonObject u = r.user();
            JsonObject p = Json.with(r.json, "id", db.id(), "qmsUserId", Json.text(u, "userId"), "qmsUserName", Json.text(u, "nickName"), "qmsUserPic", Json.text(u, "picUrl"),
                    "itemStatus", 2, "isOnline", 1, "isRefund", 0, "createTime", Db.now(), "forwardingNum", 0, "progress", new JsonArray(),
                    "weixinShare", db.base + "w/charity/charityDetail.html");
            if (Json.number(p, "money") <= 0) throw new Fail("请填写目标金额");
            if (Json.text(p, "title").isEmpty()) throw new Fail("请填写项目标题");
            db.add("charities", p);
            return Json.object("id", Json.text(p, "id"));
        }, "charity/itemprofile/submitItem");
        on(CODE, r -> {
            JsonObject p = project(r.text("itemId"));
            if (!Json.text(p, "qmsUserId").equals(r.uid())) throw new Fail("只能申请自己发起的项目");
            if (r.number("applyMoney") <= 0 || r.number("applyMoney") > raised(p) - applied(p)) throw new Fail("申请金额超出可用善款");
            db.add("applications", Json.with(r.json, "id", db.id(), "itemId", Json.text(p, "id"), "createTime", Db.now(), "itemStatus", 70));
            return new JsonObject();
        }, "charity/itemprofile/applicationMoney");
        on(CODE, r -> Json.array(db.where("applications", "itemId", r.text("id")), a -> Json.object("itemLogId", Json.text(a, "id"), "info", Json.text(a, "applyUserIns"),
                "beingMoney", Json.text(a, "applyMoney"), "createTime", Json.text(a, "createTime"), "itemStatus", Json.integer(a, "itemStatus"))), "charity/itemprofile/applicationMoneyLog");
        on(CODE, r -> Json.arr(db.root, "charityBank"), "charity/itemprofile/charityBank");
        on(CODE, r -> {
            JsonObject p = project(r.text("id"));
            return Json.object("id", Json.text(p, "id"), "itemId", Json.text(p, "id"), "itemDesc", Json.text(p, "title"), "applyMoney", Json.money(raised(p) - applied(p)).toPlainString(),
                    "applyUserName", Json.text(p, "qmsUserName"), "applyUserTel", Json.text(p, "qmsUserTel"));
        }, "charity/itemprofile/itemInfo");
        on(CODE, r -> Json.object("cab", Json.money(Json.number(r.user(), "charityBalance")).toPlainString()), "charity/cir/getCab");
        on(CODE, r -> {
            JsonObject p = project(r.text("itemId"));
            if (status(p) != 4) throw new Fail("项目未在募捐中");
            JsonObject u = r.user();
            JsonObject o = Orders.newOrder(Json.text(u, "userId"), Json.objs(db.list("shops")).get(0));
            o.addProperty("kind", "charity");
            o.addProperty("itemId", Json.text(p, "id"));
            return Json.object("orderId", Json.text(o, "id"), "orderNo", Json.text(o, "orderNo"), "status", "0");
        }, "charity/cir/addOrder");
        on(CODE, r -> {
            JsonObject o = Orders.mine(r, r.text("id"));
            double amount = r.number("orderAmount");
            if (amount <= 0) throw new Fail("请输入捐款金额");
            o.add("items", Json.array(List.of(Json.object("itemId", Json.text(o, "itemId"), "title", "公益捐款", "price", amount, "quantity", 1))));
            o.addProperty("payment", r.text("payment"));
            JsonObject u = r.user();
            JsonObject d = db.add("donations", Json.object("id", Json.text(o, "id"), "itemId", Json.text(o, "itemId"), "userId", Json.text(u, "userId"), "userName", Json.text(u, "nickName"),
                    "userPic", Json.text(u, "picUrl"), "amount", amount, "payment", r.text("payment"), "time", Db.now()));
            if ("5".equals(r.text("payment"))) {
                if (Json.number(u, "charityBalance") < amount) throw new Fail("余额不足");
                u.addProperty("charityBalance", Json.number(u, "charityBalance") - amount);
                Orders.settle(o, amount);
                d.addProperty("paid", true);
            }
            return Json.object("status", "unpaid".equals(Json.text(o, "stage")) ? "0" : "1");
        }, "charity/cir/updateOrder");
        on(CODE, r -> {
            JsonObject o = db.need("orders", "orderNo", r.text("orderNo"), "订单不存在");
            return Json.object("status", "unpaid".equals(Json.text(o, "stage")) ? "0" : "1");
        }, "charity/cir/getOrderStatusByOrderNo");
    }

    private static List<JsonObject> projects(Predicate<JsonObject> p) {
        return db.where("charities", p);
    }

    private static JsonObject project(String id) {
        return db.need("charities", "id", id, "项目不存在");
    }

    private static JsonObject project(JsonObject p) {
        return Json.object("id", Json.text(p, "id"), "title", Json.text(p, "title"), "money", Json.text(p, "money"), "helpIns", Json.text(p, "helpIns"), "itemPhoto", Json.text(p, "itemPhoto"),
                "itemStatus", status(p), "isOnline", Json.integer(p, "isOnline"), "beingMoney", Json.money(raised(p)).toPlainString(), "info", Json.text(p, "itemUsage"),
                "isShowOpt", false);
    }

    /**
     * A project's status as the app reads it: 2 under review, 4 fundraising, 7 once its target is
     * raised; after an application to use the funds, that application's 70, 71 or 72.
     */
    private static int status(JsonObject p) {
        List<JsonObject> applications = db.where("applications", "itemId", Json.text(p, "id"));
        if (!applications.isEmpty()) return Json.integer(applications.get(applications.size() - 1), "itemStatus");
        int s = Json.integer(p, "itemStatus");
        return s == 4 && raised(p) >= Json.number(p, "money") ? 7 : s;
    }

    private static List<JsonObject> paid(Predicate<JsonObject> p) {
        List<JsonObject> l = db.where("donations", d -> d.has("paid") && p.test(d));
        l.sort(Comparator.comparing((JsonObject d) -> Json.text(d, "time")).reversed());
        return l;
    }

    private static double raised(JsonObject p) {
        double s = 0;
        for (JsonObject d : paid(d -> Json.text(p, "id").equals(Json.text(d, "itemId")))) s += Json.number(d, "amount");
        return s;
    }

    private static double applied(JsonObject p) {
        double s = 0;
        for (JsonObject a : db.where("applications", "itemId", Json.text(p, "id"))) s += Json.number(a, "applyMoney");
        return s;
    }

    private static JsonObject trend(JsonObject d) {
        return Json.object("qmsUserName", Json.text(d, "userName"), "qmsUserPic", Json.text(d, "userPic"), "orderAmount", Json.money(Json.number(d, "amount")).toPlainString(), "createTime", Json.text(d, "time"));
    }

    /** Donors by total given, most first. */
    private static List<JsonObject> donors() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : paid(x -> true)) {
            JsonObject row = out.stream().filter(o -> Json.text(o, "userId").equals(Json.text(d, "userId"))).findFirst().orElse(null);
            if (row == null) out.add(row = Json.object("userId", Json.text(d, "userId"), "userName", Json.text(d, "userName"), "userHeadPic", Json.text(d, "userPic"), "total", 0));
            row.addProperty("total", Json.number(row, "total") + Json.number(d, "amount"));
            row.addProperty("userCounter", Json.money(Json.number(row, "total")).toPlainString());
        }
        out.sort(Comparator.comparingDouble(o -> -Json.number(o, "total")));
        return out;
    }

    private static int rankOf(String uid) {
        List<JsonObject> d = donors();
        for (int i = 0; i < d.size(); i++) if (uid.equals(Json.text(d.get(i), "userId"))) return i + 1;
        return 0;
    }

    // ---- live rooms, following shops, shop videos ----

    private static void live() {
        on(CODE, r -> {
            JsonObject u = r.user();
            JsonObject s = db.find("shops", "ownerId", Json.text(u, "userId"));
            JsonObject f = s == null ? Json.object("likeNum", 0, "fans", 0) : fans(Json.text(s, "shopId"));
            return Json.object("heads", Json.text(u, "picUrl"), "nick", Json.text(u, "nickName"), "fansNum", Json.integer(f, "fans"), "likeNum", Json.integer(f, "likeNum"),
                    "focusOnNum", db.where("focus", "uid", Json.text(u, "userId")).size(), "focusOn", 0, "roomNo", s == null ? "" : Json.text(s, "shopId"));
        }, "shopQvs/liveInfo");
        on(CODE, r -> Json.object("status", db.where("shops", "ownerId", Json.text(db.need("users", "phone", r.text("userTel"), "用户不存在"), "userId")).isEmpty() ? 0 : 1),
                "shopQvs/myLiveStatus");
        on(CODE, r -> {
            JsonArray out = new JsonArray();
            for (String[] t : new String[][]{{"1", "店铺营收"}, {"2", "会员卡分润"}}) {
                List<JsonObject> l = incomes(user(r.text("userId")), i -> t[0].equals(Json.text(i, "roleCode")) && Json.text(i, "time").compareTo(r.text("beginTime")) >= 0
                        && (r.text("endTime").isEmpty() || Json.text(i, "time").compareTo(r.text("endTime") + "~") <= 0));
                out.add(Json.object("title", t[1], "businessType", t[0], "shopTotalMoney", Json.money(sum(l)).toPlainString(), "list", Json.array(l, i -> Json.object("shopId", Json.text(i, "shopId"),
                        "shopName", Json.text(db.shop(Json.text(i, "shopId")), "shopName"), "money", Json.money(Json.number(i, "amount")).toPlainString(), "groupId", "",
                        "currentOseCardId", Json.text(i, "codeId")))));
            }
            return out;
        }, "promotion/purse/getUserOseReportForTotalList");
        on(CODE, r -> Json.array(incomes(user(r.text("userId")), i -> r.text("shopId").isEmpty() || r.text("shopId").equals(Json.text(i, "shopId"))), i -> Json.object("createTime", Json.text(i, "time"),
                "money", Json.money(Json.number(i, "amount")).toPlainString(), "tax", "0.00", "shopName", Json.text(db.shop(Json.text(i, "shopId")), "shopName"), "updateUser", Json.text(i, "changeDesc"))),
                "promotion/purse/getUserOseReportForDay");
        on(CODE, r -> Json.array(db.where("lives", l -> Json.integer(l, "status") == 1), l -> room(l, r)), "qmsQvs/live");
        on(CODE, r -> {
            JsonObject a = db.need("users", "userId", r.any("anchorId", "anchorUserId"), "主播不存在");
            JsonObject s = db.find("shops", "ownerId", Json.text(a, "userId"));
            JsonObject f = s == null ? Json.object("likeNum", 0, "fans", 0) : fans(Json.text(s, "shopId"));
            JsonObject u = r.userOrNull();
            return Json.object("heads", Json.text(a, "picUrl"), "nick", Json.text(a, "nickName"), "fansNum", Json.integer(f, "fans"), "likeNum", Json.integer(f, "likeNum"),
                    "focusOnNum", db.where("focus", "uid", Json.text(a, "userId")).size(), "roomNo", s == null ? "" : Json.text(s, "shopId"),
                    "focusOn", u != null && s != null && followed(Json.text(u, "userId"), Json.text(s, "shopId")) ? 1 : 0);
        }, "qmsQvs/liveInfo");
        on(CODE, r -> Json.array(Json.objs(db.list("reportReasons"))), "qmsQvs/getReport");
        on(CODE, r -> {
            liveOf(r);
            db.add("opinions", Json.object("userId", r.uid(), "liveId", r.text("liveId"), "type", r.text("type"), "opinion", r.text("content"), "time", Db.now()));
            return 1;
        }, "qmsQvs/addReport");
        on(CODE, r -> Json.array(db.where("focus", "uid", r.text("userId")), f -> {
            JsonObject s = db.shop(Json.text(f, "shopId"));
            return Json.object("fid", Json.text(s, "shopId"), "fidNick", Json.text(s, "shopName"), "fidHeads", Json.text(s, "logo"), "focus", true);
        }), "qmsQvs/myfocusOn");
        on(CODE, r -> Json.object("liveStatus", db.where("lives", l -> Json.integer(l, "status") == 1).isEmpty() ? 0 : 1), "qmsQvs/getIsHasLive");
        on(CODE, r -> room(liveOf(r), r), "liveQvs/getLiveInfo");
        // the share posters load these pictures: the shop page's QR code (the video page sends the shop), or the
        // viewer's own (the live room sends only the user), as placeholder pictures served here
        on(CODE, r -> Json.object("content", db.base + "img/qr_shop" + Json.text(db.shop(r.text("shopId")), "shopId") + ".png"), "svcQvs/getH5QrCodeUrl");
        on(CODE, r -> Json.object("content", db.base + "img/qr_user" + Json.text(user(r.text("userId")), "userId") + ".png"), "liveQvs/getLiveQrCodeUrl");
        on(CODE, r -> {
            JsonObject l = liveOf(r);
            l.addProperty("likeNum", Json.integer(l, "likeNum") + Math.max(1, r.integer("likeNum", 1)));
            return Json.object("likeNum", Json.integer(l, "likeNum"));
        }, "liveQvs/addLiveLike", "qmsQvs/addLiveLike");
        on(CODE, r -> {
            JsonObject l = liveOf(r), u = r.user();
            JsonArray q = Json.arr(l, "queue");
            if (Json.has(q, Json.text(u, "userId"))) return Json.object("status", 0, "content", "已在连麦队列中");
            q.add(Json.object("userId", Json.text(u, "userId"), "headImg", Json.text(u, "picUrl"), "nickname", Json.text(u, "nickName")));
            l.add("queue", q);
            notice(l, ADMIN, "liveQueue", q);
            return Json.object("status", 200, "content", "已申请连麦，排队第" + q.size() + "位");
        }, "liveQvs/applyLiveQueue");
        on(CODE, r -> {
            JsonObject l = liveOf(r);
            String uid = r.any("userId", "queueUserId");
            JsonArray q = Json.arr(l, "queue");
            for (int i = q.size() - 1; i >= 0; i--) if (uid.equals(Json.text(q.get(i).getAsJsonObject(), "userId"))) q.remove(i);
            notice(l, ADMIN, "liveQueue", q);
            return Json.object("status", 200, "content", "已取消连麦");
        }, "liveQvs/removeLiveQueue");
        on(CODE, r -> Json.arr(liveOf(r), "queue"), "liveQvs/getLiveQueue");
        on(CODE, r -> {
            JsonObject l = liveOf(r);
            String uid = r.any("queueUserId", "userId");
            if ("1".equals(r.text("operateType"))) l.addProperty("linkUserId", uid);
            JsonArray q = Json.arr(l, "queue");
            for (int i = q.size() - 1; i >= 0; i--) if (uid.equals(Json.text(q.get(i).getAsJsonObject(), "userId"))) q.remove(i);
            notice(l, ADMIN, "liveQueueOperate", Json.object("operateType", r.text("operateType"), "userId", uid));
            return Json.object("status", 1);
        }, "liveQvs/opeateLiveQueue");
        on(CODE, r -> {
            JsonObject l = liveOf(r);
            l.addProperty("linkUserId", r.text("linkUserId"));
            return Json.object("status", 1);
        }, "liveQvs/startlinkChat");
        on(CODE, r -> {
            JsonObject l = liveOf(r);
            l.addProperty("linkUserId", "");
            return Json.object("status", 1);
        }, "liveQvs/endlinkChat");
        on(CODE, r -> {
            JsonObject l = liveOf(r);
            l.addProperty("ifSecret", r.text("ifSecret"));
            l.addProperty("linkUserId", r.text("linkUserId"));
            return Json.object("status", 200);
        }, "liveQvs/switchLinkChat");
        on(CODE, r -> Json.array(Json.objs(db.list("gifts"))), "liveQvs/liveGift", "qmsQvs/liveGift");
        on(CODE, r -> {
            JsonObject l = liveOf(r);
            JsonObject u = r.user();
            JsonObject msg = Json.obj(Json.obj(r.json, "msgSend"), "message");
            JsonObject g = db.need("gifts", "id", Json.text(msg, "giftId"), "礼物不存在");
            int n = Math.max(1, Json.integer(msg, "giftNumber"));
            if (Json.number(g, "price") > 0) Wallet.spendCoins(u, Json.number(g, "price") * n, "直播礼物 " + Json.text(g, "title"));
            l.addProperty("giftNum", Json.integer(l, "giftNum") + 1);
            notice(l, u, "GIFT", msg);
            return Json.object("status", 1);
        }, "liveQvs/useGift", "qmsQvs/useGift");
        on(CODE, Social::follow, "liveQvs/focusOn", "shopQvs/focusOn", "svcQvs/focusOn", "qmsQvs/focusOn");
        on(CODE, r -> Json.object("ifShopLive", db.where("lives", l -> r.text("shopId").equals(Json.text(l, "shopId")) && Json.integer(l, "status") == 1).isEmpty() ? 0 : 1),
                "liveQvs/getIfLiveByUserId");
        on(CODE, r -> Json.array(db.where("shops", "ownerId", r.uid()), s -> Json.with(fans(Json.text(s, "shopId")), "shopName", Json.text(s, "shopName"), "shopId", Json.text(s, "shopId"),
                "logo", Json.text(s, "logo"))), "liveQvs/getShopListByUserId");
        on(CODE, r -> {
            String uid = r.uid();
            JsonObject s = r.text("shopId").isEmpty() ? db.need("shops", "ownerId", uid, "您还没有可直播的店铺") : db.shop(r.text("shopId"));
            if (!uid.equals(Json.text(s, "ownerId"))) throw new Fail("您不是该店铺的店主");
            for (JsonObject old : db.where("lives", l -> Json.text(s, "shopId").equals(Json.text(l, "shopId")))) old.addProperty("status", 0);
            String id = db.id();
            JsonObject l = db.add("lives", Json.object("liveId", id, "shopId", Json.text(s, "shopId"), "anchorUserId", uid, "title", r.text("title"), "roomId", "room" + id,
                    "chatId", "group" + id, "roomNo", id, "status", 1, "likeNum", 0, "popularity", 0, "queue", new JsonArray(), "linkUserId", "",
                    "createTime", Db.now()));
            return room(l, r);
        }, "liveQvs/initLive", "qmsQvs/initLive");
        // the live-room helper (MLVBLiveRoom): rooms, the anchor to play, the address to push to
        on(CODE, r -> Json.object("rooms", Json.array(Json.page(db.where("lives", l -> Json.integer(l, "status") == 1), r), l -> Json.object("roomID", Json.text(l, "roomId"),
                "roomInfo", Json.text(l, "title"), "roomCreator", Json.text(l, "anchorUserId")))), "liveQvsMlvb/getRoomList");
        on(CODE, r -> {
            JsonObject l = liveOf(r);
            if (!r.text("pushUrl").isEmpty()) l.addProperty("pushUrl", r.text("pushUrl"));
            JsonObject a = db.find("users", "userId", Json.text(l, "anchorUserId"));
            return Json.object("status", Json.integer(l, "status"), "anchors", Json.array(List.of(Json.object("userID", Json.text(l, "anchorUserId"), "userName", Json.text(a, "nickName"),
                    "userAvatar", Json.text(a, "picUrl"), "accelerateURL", Json.text(l, "pushUrl").isEmpty() ? "rtmp://127.0.0.1/live/" + Json.text(l, "roomId") : Json.text(l, "pushUrl")))));
        }, "liveQvsMlvb/getAnchors");
        on(CODE, r -> Json.object("pushURL", "rtmp://127.0.0.1/live/" + Json.text(liveOf(r), "roomId") + "?user=" + r.text("userID")), "liveQvsMlvb/getPushUrl");
        on(CODE, r -> {
            JsonObject l = liveOf(r);
            l.addProperty("status", 0);
            l.addProperty("endTime", Db.now());
            long seconds = java.time.Duration.between(java.sql.Timestamp.valueOf(Json.text(l, "createTime")).toLocalDateTime(), java.time.LocalDateTime.now()).getSeconds();
            return Json.object("timeLength", (int) seconds, "liveGiftNum", Json.integer(l, "giftNum"), "liveOnlineNum", Json.integer(l, "popularity"), "endTime", Json.text(l, "endTime"));
        }, "qmsQvs/turnOffLive");
        on(HEADER, r -> Json.object("qvsLiveList", Json.array(Json.page(db.where("lives", "shopId", r.text("shopId")), r), l -> Json.object("logo", Json.text(db.shop(Json.text(l, "shopId")), "logo"),
                "title", Json.text(l, "title"), "createTime", Json.text(l, "createTime"), "timeLengthStr", Json.text(l, "endTime").isEmpty() ? "直播中" : "已结束",
                "viewNumber", Json.integer(l, "popularity")))), "qvs/getLiveListPage");
        on(CODE, r -> Json.array(db.where("lives", l -> true), l -> Json.object("videoType", 1, "timeLength", 0, "likeNum", Json.integer(l, "likeNum"), "status", Json.integer(l, "status"),
                "cover", Json.text(db.shop(Json.text(l, "shopId")), "logo"), "liveId", Json.text(l, "liveId"), "shopId", Json.text(l, "shopId"), "title", Json.text(l, "title"))), "qvs/liveVideo");
        on(CODE, r -> {
            JsonObject out = Json.object("likeNum", 0, "fans", 0, "attention", db.where("focus", "uid", r.uid()).size());
            for (JsonObject s : db.where("shops", "ownerId", r.uid())) {
                JsonObject f = fans(Json.text(s, "shopId"));
                out.addProperty("likeNum", Json.integer(out, "likeNum") + Json.integer(f, "likeNum"));
                out.addProperty("fans", Json.integer(out, "fans") + Json.integer(f, "fans"));
            }
            return out;
        }, "live/getFansLikeByShopId");
        on(HEADER, r -> {
            String uid = r.uid();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : db.where("focus", "uid", uid)) {
                JsonObject s = db.shop(Json.text(f, "shopId"));
                if (Json.text(s, "shopName").contains(r.text("shopName"))) l.add(s);
            }
            return Json.object("qvsShopInfos", Json.array(Json.page(l, r), s -> Json.object("shopId", Json.text(s, "shopId"), "shopName", Json.text(s, "shopName"), "logo", Json.text(s, "logo"), "focus", true)));
        }, "shopQvs/getAttentionsByUserIdPage");
        on(CODE, r -> {
            JsonObject s = db.shop(r.text("shopId"));
            s.addProperty("videoViews", Json.integer(s, "videoViews") + 1);
            return Json.with(Json.obj(s, "video"), "videoViewCount", Json.integer(s, "videoViews"));
        }, "shop/viewShopVideo");
        on(CODE, r -> {
            JsonObject s = db.shop(r.text("shopId"));
            return Json.object("isFocusOn", followed(r.text("userId"), r.text("shopId")) ? 1 : 0, "videoViewCount", Json.integer(s, "videoViews"));
        }, "svcQvs/getIfAttention");
    }

    /** The withholding rate that getGetWithHoldingRate answers, in per cent. */
    private static final double WITHHOLDING_PERCENT = 0.2;
    /** The account in whose name the backend posts a room's queue notices. */
    private static final JsonObject ADMIN = Json.object("userId", "administrator", "nickName", "", "picUrl", "");

    /**
     * Posts a notice to the live room's IM group (its roomNo) through the IM service's server API,
     * as the room screens read it: {"msgType", "msgContent"}.
     */
    private static void notice(JsonObject l, JsonObject from, String type, Object content) {
        V2TIMManager.getInstance().sendGroupTextMessageAs(Json.text(from, "userId"), Json.text(from, "nickName"), Json.text(from, "picUrl"),
                Json.object("msgType", type, "msgContent", content).toString(), Json.text(l, "roomNo"));
    }

    private static JsonObject liveOf(Req r) {
        String id = r.any("liveId", "roomId", "roomID");
        for (JsonObject l : Json.objs(db.list("lives")))
            if (id.equals(Json.text(l, "liveId")) || id.equals(Json.text(l, "roomId"))) return l;
        List<JsonObject> l = db.where("lives", x -> r.text("shopId").equals(Json.text(x, "shopId")));
        if (l.isEmpty()) throw new Fail("直播间不存在");
        return l.get(l.size() - 1);
    }

    private static JsonObject room(JsonObject l, Req r) {
        JsonObject s = db.shop(Json.text(l, "shopId"));
        JsonObject anchor = db.find("users", "userId", Json.text(l, "anchorUserId"));
        JsonObject link = db.find("users", "userId", Json.text(l, "linkUserId"));
        JsonObject u = r.userOrNull();
        l.addProperty("popularity", Json.integer(l, "popularity") + 1);
        return Json.object("liveId", Json.text(l, "liveId"), "anchorId", Json.text(l, "anchorUserId"), "anchorUserId", Json.text(l, "anchorUserId"), "shopId", Json.integer(s, "shopId"),
                "roomId", Json.text(l, "roomId"), "chatId", Json.text(l, "chatId"), "roomNo", Json.text(l, "roomNo"), "heads", Json.text(anchor, "picUrl"),
                "nick", Json.text(anchor, "nickName"), "livePopularity", Json.integer(l, "popularity"), "likeNum", Json.integer(l, "likeNum"), "title", Json.text(l, "title"),
                "livePush", "rtmp://127.0.0.1/live/" + Json.text(l, "roomId"), "livePull", "rtmp://127.0.0.1/live/" + Json.text(l, "roomId"),
                "focusOn", u != null && followed(Json.text(u, "userId"), Json.text(s, "shopId")) ? 1 : 0, "shopName", Json.text(s, "shopName"), "logo", Json.text(s, "logo"),
                "liveStatus", String.valueOf(Json.integer(l, "status")), "ifSecret", Json.text(l, "ifSecret").isEmpty() ? "0" : Json.text(l, "ifSecret"),
                "linkUserId", Json.text(l, "linkUserId"), "linkUserNickname", Json.text(link, "nickName"), "linkUserheadImg", Json.text(link, "picUrl"));
    }

    private static boolean followed(String uid, String shopId) {
        return !db.where("focus", f -> uid.equals(Json.text(f, "uid")) && shopId.equals(Json.text(f, "shopId"))).isEmpty();
    }

    /** Follows (type 1) or unfollows (type 0, or 2) a shop; answers 1 when done, as every caller reads it. */
    private static Object follow(Req r) {
        String uid = r.any("uid", "userId"), shopId = r.any("shopId", "fid");
        db.shop(shopId);
        if (!uid.equals(r.uid())) throw new Fail(401, "请先登录");
        boolean on = !"0".equals(r.text("type")) && !"2".equals(r.text("type"));
        db.remove("focus", f -> uid.equals(Json.text(f, "uid")) && shopId.equals(Json.text(f, "shopId")));
        if (on) db.add("focus", Json.object("uid", uid, "shopId", shopId));
        return 1;
    }

    private static JsonObject fans(String shopId) {
        int likes = 0;
        for (JsonObject l : db.where("lives", "shopId", shopId)) likes += Json.integer(l, "likeNum");
        return Json.object("likeNum", likes, "fans", db.where("focus", "shopId", shopId).size(), "attention", 0);
    }
}
