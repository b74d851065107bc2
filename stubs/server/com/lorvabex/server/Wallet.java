/*
 * Stand-in for the app's backend: coins, red packets and promotion tips (a small working
 * replacement written from the app's callers; the real server cannot be had).
 */
package com.lorvabex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static com.lorvabex.server.StandInServer.C;
import static com.lorvabex.server.StandInServer.Fail;
import static com.lorvabex.server.StandInServer.H;
import static com.lorvabex.server.StandInServer.HTML;
import static com.lorvabex.server.StandInServer.db;
import static com.lorvabex.server.StandInServer.on;

final class Wallet {
    static void routes() {
        on(C, r -> {
            JsonObject u = r.user();
            double back = 0;
            for (JsonObject b : db.where("coinBacks", "userId", J.s(u, "userId"))) back += J.d(b, "coinBack");
            return J.o("coinNum", J.m(J.d(u, "coin")).toPlainString(), "coinRate", 1, "point", J.i(u, "point"),
                    "isHasBackCoin", back > 0 ? "1" : "0", "backCoinNum", back, "dailyCoinLimitSwitch", 0, "dailyCoinLimitAvailable", J.d(u, "coin"));
        }, "promotion/purse/coinNum");
        on(C, r -> {
            List<JsonObject> l = db.where("coinRecords", "userId", r.uid());
            l.sort(Comparator.comparing((JsonObject c) -> J.s(c, "createTime")).reversed());
            // the list reads the time as epoch milliseconds
            return J.o("rows", J.a(J.page(l, r), c -> J.with(c, "createTime",
                    String.valueOf(java.sql.Timestamp.valueOf(J.s(c, "createTime")).getTime()))), "total", l.size());
        }, "qmspromotion/purse/coinRecordList");
        on(C, r -> {
            String uid = r.uid();
            // "0": a large item that the user already bought today (once a day)
            return J.o("rows", J.a(J.objs(db.list("coinItems")), i -> J.with(i, "limitStatus", J.i(i, "oncePerDay") == 1
                    && !db.where("orders", o -> uid.equals(J.s(o, "userId")) && J.s(i, "id").equals(J.s(o, "coinItemId")) && !"unpaid".equals(J.s(o, "stage"))
                    && J.s(o, "payTime").startsWith(Db.now().substring(0, 10))).isEmpty() ? "0" : "1")));
        }, "promotion/mbRecharge/getMbItemsForC");
        on(C, r -> {
            JsonObject item = db.need("coinItems", "id", r.s("id"), "充值项不存在");
            JsonObject o = Orders.newOrder(r.uid(), J.objs(db.list("shops")).get(0));
            o.addProperty("kind", "coin");
            o.addProperty("coinItemId", J.s(item, "id"));
            o.addProperty("payment", r.s("payment"));
            o.add("items", J.a(List.of(J.o("itemId", J.s(item, "id"), "title", "充值美贝", "price", J.d(item, "price"), "quantity", 1))));
            return J.o("id", J.s(o, "id"), "orderNo", J.s(o, "orderNo"));
        }, "promotion/mbRecharge/addMbOrder");
        on(C, r -> {
            JsonObject from = r.user();
            JsonObject to = db.find("users", "phone", r.s("transferOutTel"));
            double coins = r.d("coins");
            if (to == null) throw new Fail(-5, "对方账号不存在");
            if (to == from) throw new Fail(-5, "不能转给自己");
            if (coins <= 0) throw new Fail(-5, "请输入转账数量");
            spendCoins(from, coins, "转给 " + J.s(to, "phone"));
            addCoins(to, coins, "来自 " + J.s(from, "phone") + " 的转账 " + r.s("remark"));
            return new JsonObject();
        }, "qmspromotion/mbTransfer/addQmsMbTransfer");
        on(C, r -> J.o("rows", db.where("coinBacks", "userId", r.uid())), "promotion/purse/queryCoinBackRecord");
        on(C, r -> {
            JsonObject u = r.user();
            JsonArray tips = new JsonArray();
            if (db.where("closedTips", c -> J.s(u, "userId").equals(J.s(c, "userId")) && r.s("type").equals(J.s(c, "type"))).isEmpty()) {
                // 2: the rights panel; 4: the coin count, the first tip's description being the number
                if ("2".equals(r.s("type"))) tips = db.list("tips");
                else if ("4".equals(r.s("type"))) tips.add(J.o("rightsTypeId", "5", "description", J.m(J.d(u, "coin")).toPlainString(), "remark", "美贝"));
            }
            return J.o("tips", tips);
        }, "qmsorder/activity/indexTip");
        on(C, r -> {
            db.add("closedTips", J.o("userId", r.uid(), "type", r.s("type")));
            return new JsonObject();
        }, "qmsorder/activity/closeTip");
        // red packets
        on(H, r -> J.o("info", J.a(J.page(db.where("redPackets", "userId", r.uid()), r), p -> {
            JsonObject s = db.find("shops", "shopId", J.s(p, "shopId"));
            return J.o("shopId", shopOf(p), "shopName", s == null ? "平台红包" : J.s(s, "shopName"), "cash", J.d(p, "money"),
                    "useCash", J.s(p, "minSpend"), "status", p.has("used") ? "1" : "0", "readFlag", "1", "shareInfo", s != null ? null
                    : J.o("title", J.s(p, "title"), "text", "满" + J.s(p, "minSpend") + "元可用", "imagePath", db.base + "img/redpacket.png",
                    "url", db.base + "w/redPackage-app/redPackage-app.html"));
        })), "red/getRedPacketList");
        on(H, r -> J.o("shopRedPackageList", J.a(unclaimed(r.s("shopId")), Wallet::redPacket)), "red/shopRedPackageList");
        on(H, r -> {
            String uid = r.uid();
            return J.o("shopRedPackageList", J.o("info", J.a(db.where("redPackets", p -> uid.equals(J.s(p, "userId")) && shopOf(p).equals(r.s("shopId"))),
                    p -> J.with(redPacket(p), "create_date", J.s(p, "time")))));
        }, "redPackage/indexShopRed.do");
        on(H, r -> {
            String uid = r.uid();
            List<String> ids = Arrays.asList(r.s("wxRpIdsStr").replaceAll("[\\[\\] ]", "").split(","));
            int n = 0;
            for (JsonObject p : unclaimed(r.s("shopId")))
                if (ids.contains(J.s(p, "id"))) {
                    p.addProperty("userId", uid);
                    n++;
                }
            if (n == 0) throw new Fail("红包已被领完");
            return J.o("count", n);
        }, "red/oneKeyGetAll");
        on(H, r -> J.o("shopRedPackageList", J.o("info", J.a(db.where("redPackets", "userId", r.uid()), p -> {
            JsonObject s = db.find("shops", "shopId", J.s(p, "shopId"));
            return J.with(redPacket(p), "shop_name", s == null ? "平台红包" : J.s(s, "shopName"), "logo", J.s(s, "logo"), "create_date", J.s(p, "time"));
        }))), "redPackage/indexActivity.do");
        on(H, r -> {
            String uid = r.uid();
            db.remove("redPackets", p -> uid.equals(J.s(p, "userId")) && (r.s("redId").isEmpty() || r.s("redId").equals(J.s(p, "id")))
                    && (r.s("shopId").isEmpty() || r.s("shopId").equals(shopOf(p))));
            return new JsonObject();
        }, "redPackage/deleteIndexShopRed.do", "deleteIndexRedList.do", "redPackage/deleteIndexActivity.do");
        // the red packet page (GoToNextActivity): the app's getter bridge hands it the packet, shop and user the list chose
        on(HTML, r -> "<h3>红包</h3><form method=\"post\" action=\"grab\"><input type=\"hidden\" name=\"redId\" id=\"redId\">"
                + "<input type=\"hidden\" name=\"shopId\" id=\"shopId\"><input type=\"hidden\" name=\"userId\" id=\"userId\">"
                + "<button type=\"submit\">立即领取</button></form><script>function fill(k){return function(v){document.getElementById(k).value=v;};}"
                + "window.onRedId=fill('redId');window.onShopId=fill('shopId');window.onUserId=fill('userId');"
                + "if(window.getter){getter.getter('redId','onRedId');getter.getter('shopId','onShopId');getter.getter('userId','onUserId');}</script>",
                "w/redPackage-app/redPackage-app.html");
        on(HTML, r -> {
            String uid = r.uid();
            JsonObject p = db.need("redPackets", "id", r.s("redId"), "红包不存在");
            if (uid.equals(J.s(p, "userId"))) throw new Fail("您已领取过该红包");
            if (!J.s(p, "userId").isEmpty()) throw new Fail("红包已被领完");
            p.addProperty("userId", uid);
            return "<p>领取成功</p><p>" + J.s(p, "title") + " ￥" + J.m(J.d(p, "money")).toPlainString() + "，满" + J.s(p, "minSpend") + "元可用</p>";
        }, "w/redPackage-app/grab");
        on(H, r -> J.o("shopList", J.a(J.page(db.where("shops", s -> Shops.hasRed(J.s(s, "shopId"))), r), s -> J.o("id", J.s(s, "shopId"), "shopId", J.s(s, "shopId"),
                "shopName", J.s(s, "shopName"), "logo", J.s(s, "logo"), "address", J.s(s, "address"),
                "redNum", unclaimed(J.s(s, "shopId")).size()))), "red/shopList");
        on(H, r -> J.o("limitBuyList", J.a(J.page(db.where("couponTypes", t -> J.d(t, "price") > 0 && J.i(t, "stock") > 0), r),
                t -> Cards.coupon(t, null, ""))), "limitBuy/list");
    }

    static List<JsonObject> unclaimed(String shopId) {
        return db.where("redPackets", p -> J.s(p, "userId").isEmpty() && (shopId.isEmpty() || shopId.equals(J.s(p, "shopId"))));
    }

    /** The shop of a red packet as the lists name it: "0" for the platform's. */
    static String shopOf(JsonObject p) {
        return J.s(p, "shopId").isEmpty() ? "0" : J.s(p, "shopId");
    }

    static JsonObject redPacket(JsonObject p) {
        return J.o("id", J.s(p, "id"), "red_id", J.s(p, "id"), "shopId", shopOf(p), "shop_id", shopOf(p), "title", J.s(p, "title"),
                "cash", J.d(p, "money"), "minSpend", J.d(p, "minSpend"), "status", p.has("used") ? "1" : "0");
    }

    /** A paid coin order: its coins go to the purse, an item's cash back too, kept as a reward. */
    static void recharged(JsonObject o) {
        JsonObject item = db.need("coinItems", "id", J.s(o, "coinItemId"), "充值项不存在");
        JsonObject u = db.need("users", "userId", J.s(o, "userId"), "用户不存在");
        addCoins(u, J.d(item, "quantity"), "充值");
        if (J.d(item, "cashBack") > 0) {
            addCoins(u, J.d(item, "cashBack"), "充值返美贝");
            db.add("coinBacks", J.o("userId", J.s(u, "userId"), "coinBack", J.m(J.d(item, "cashBack")).toPlainString(),
                    "coinDesc", "充值 " + J.m(J.d(item, "price")).toPlainString() + " 元", "diff", "", "createTime", Db.now()));
        }
    }

    static void addCoins(JsonObject u, double coins, String what) {
        u.addProperty("coin", J.d(u, "coin") + coins);
        db.add("coinRecords", J.o("userId", J.s(u, "userId"), "changeAmount", J.m(coins).toPlainString(), "changeType", "1",
                "changeDesc", what, "remark", what, "createTime", Db.now()));
    }

    static void spendCoins(JsonObject u, double coins, String what) {
        if (J.d(u, "coin") < coins) throw new Fail(-5, "美贝余额不足");
        u.addProperty("coin", J.d(u, "coin") - coins);
        db.add("coinRecords", J.o("userId", J.s(u, "userId"), "changeAmount", J.m(coins).toPlainString(), "changeType", "-1",
                "changeDesc", what, "remark", what, "createTime", Db.now()));
    }

    /** Money goes back the way it came (the outside payers are not here); coins go back to the purse. */
    static void refund(JsonObject o, double money, double coins) {
        JsonObject u = db.need("users", "userId", J.s(o, "userId"), "用户不存在");
        if (coins > 0) addCoins(u, coins, "退款 " + J.s(o, "orderNo"));
        if ("11".equals(J.s(o, "payment"))) {
            JsonObject c = Cards.czk(J.s(o, "userId"), J.s(o, "shopId"));
            if (c != null) c.addProperty("recharge", J.d(c, "recharge") + money);
        }
    }
}
