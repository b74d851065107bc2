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

import static com.lorvabex.server.StandInServer.CODE;
import static com.lorvabex.server.StandInServer.Fail;
import static com.lorvabex.server.StandInServer.HEADER;
import static com.lorvabex.server.StandInServer.HTML;
import static com.lorvabex.server.StandInServer.db;
import static com.lorvabex.server.StandInServer.on;

final class Wallet {
    static void routes() {
        on(CODE, r -> {
            JsonObject u = r.user();
            double back = 0;
            for (JsonObject b : db.where("coinBacks", "userId", Json.text(u, "userId"))) back += Json.number(b, "coinBack");
            return Json.object("coinNum", Json.money(Json.number(u, "coin")).toPlainString(), "coinRate", 1, "point", Json.integer(u, "point"),
                    "isHasBackCoin", back > 0 ? "1" : "0", "backCoinNum", back, "dailyCoinLimitSwitch", 0, "dailyCoinLimitAvailable", Json.number(u, "coin"));
        }, "promotion/purse/coinNum");
        on(CODE, r -> {
            List<JsonObject> l = db.where("coinRecords", "userId", r.uid());
            l.sort(Comparator.comparing((JsonObject c) -> Json.text(c, "createTime")).reversed());
            // the list reads the time as epoch milliseconds
            return Json.object("rows", Json.array(Json.page(l, r), c -> Json.with(c, "createTime",
                    String.valueOf(java.sql.Timestamp.valueOf(Json.text(c, "createTime")).getTime()))), "total", l.size());
        }, "qmspromotion/purse/coinRecordList");
        on(CODE, r -> {
            String uid = r.uid();
            // "0": a large item that the user already bought today (once a day)
            return Json.object("rows", Json.array(Json.objs(db.list("coinItems")), i -> Json.with(i, "limitStatus", Json.integer(i, "oncePerDay") == 1
                    && !db.where("orders", o -> uid.equals(Json.text(o, "userId")) && Json.text(i, "id").equals(Json.text(o, "coinItemId")) && !"unpaid".equals(Json.text(o, "stage"))
                    && Json.text(o, "payTime").startsWith(Db.now().substring(0, 10))).isEmpty() ? "0" : "1")));
        }, "promotion/mbRecharge/getMbItemsForC");
        on(CODE, r -> {
            JsonObject item = db.need("coinItems", "id", r.text("id"), "充值项不存在");
            JsonObject o = Orders.newOrder(r.uid(), Json.objs(db.list("shops")).get(0));
            o.addProperty("kind", "coin");
            o.addProperty("coinItemId", Json.text(item, "id"));
            o.addProperty("payment", r.text("payment"));
            o.add("items", Json.array(List.of(Json.object("itemId", Json.text(item, "id"), "title", "充值美贝", "price", Json.number(item, "price"), "quantity", 1))));
            return Json.object("id", Json.text(o, "id"), "orderNo", Json.text(o, "orderNo"));
        }, "promotion/mbRecharge/addMbOrder");
        on(CODE, r -> {
            JsonObject from = r.user();
            JsonObject to = db.find("users", "phone", r.text("transferOutTel"));
            double coins = r.number("coins");
            if (to == null) throw new Fail(-5, "对方账号不存在");
            if (to == from) throw new Fail(-5, "不能转给自己");
            if (coins <= 0) throw new Fail(-5, "请输入转账数量");
            spendCoins(from, coins, "转给 " + Json.text(to, "phone"));
            addCoins(to, coins, "来自 " + Json.text(from, "phone") + " 的转账 " + r.text("remark"));
            return new JsonObject();
        }, "qmspromotion/mbTransfer/addQmsMbTransfer");
        on(CODE, r -> Json.object("rows", db.where("coinBacks", "userId", r.uid())), "promotion/purse/queryCoinBackRecord");
        on(CODE, r -> {
            JsonObject u = r.user();
            JsonArray tips = new JsonArray();
            if (db.where("closedTips", c -> Json.text(u, "userId").equals(Json.text(c, "userId")) && r.text("type").equals(Json.text(c, "type"))).isEmpty()) {
                // 2: the rights panel; 4: the coin count, the first tip's description being the number
                if ("2".equals(r.text("type"))) tips = db.list("tips");
                else if ("4".equals(r.text("type"))) tips.add(Json.object("rightsTypeId", "5", "description", Json.money(Json.number(u, "coin")).toPlainString(), "remark", "美贝"));
            }
            return Json.object("tips", tips);
        }, "qmsorder/activity/indexTip");
        on(CODE, r -> {
            db.add("closedTips", Json.object("userId", r.uid(), "type", r.text("type")));
            return new JsonObject();
        }, "qmsorder/activity/closeTip");
        // red packets
        on(HEADER, r -> Json.object("info", Json.array(Json.page(db.where("redPackets", "userId", r.uid()), r), p -> {
            JsonObject s = db.find("shops", "shopId", Json.text(p, "shopId"));
            return Json.object("shopId", shopOf(p), "shopName", s == null ? "平台红包" : Json.text(s, "shopName"), "cash", Json.number(p, "money"),
                    "useCash", Json.text(p, "minSpend"), "status", p.has("used") ? "1" : "0", "readFlag", "1", "shareInfo", s != null ? null
                    : Json.object("title", Json.text(p, "title"), "text", "满" + Json.text(p, "minSpend") + "元可用", "imagePath", db.base + "img/redpacket.png",
                    "url", db.base + "w/redPackage-app/redPackage-app.html"));
        })), "red/getRedPacketList");
        on(HEADER, r -> Json.object("shopRedPackageList", Json.array(unclaimed(r.text("shopId")), Wallet::redPacket)), "red/shopRedPackageList");
        on(HEADER, r -> {
            String uid = r.uid();
            return Json.object("shopRedPackageList", Json.object("info", Json.array(db.where("redPackets", p -> uid.equals(Json.text(p, "userId")) && shopOf(p).equals(r.text("shopId"))),
                    p -> Json.with(redPacket(p), "create_date", Json.text(p, "time")))));
        }, "redPackage/indexShopRed.do");
        on(HEADER, r -> {
            String uid = r.uid();
            List<String> ids = Arrays.asList(r.text("wxRpIdsStr").replaceAll("[\\[\\] ]", "").split(","));
            int n = 0;
            for (JsonObject p : unclaimed(r.text("shopId")))
                if (ids.contains(Json.text(p, "id"))) {
                    p.addProperty("userId", uid);
                    n++;
                }
            if (n == 0) throw new Fail("红包已被领完");
            return Json.object("count", n);
        }, "red/oneKeyGetAll");
        on(HEADER, r -> Json.object("shopRedPackageList", Json.object("info", Json.array(db.where("redPackets", "userId", r.uid()), p -> {
            JsonObject s = db.find("shops", "shopId", Json.text(p, "shopId"));
            return Json.with(redPacket(p), "shop_name", s == null ? "平台红包" : Json.text(s, "shopName"), "logo", Json.text(s, "logo"), "create_date", Json.text(p, "time"));
        }))), "redPackage/indexActivity.do");
        on(HEADER, r -> {
            String uid = r.uid();
            db.remove("redPackets", p -> uid.equals(Json.text(p, "userId")) && (r.text("redId").isEmpty() || r.text("redId").equals(Json.text(p, "id")))
                    && (r.text("shopId").isEmpty() || r.text("shopId").equals(shopOf(p))));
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
            JsonObject p = db.need("redPackets", "id", r.text("redId"), "红包不存在");
            if (uid.equals(Json.text(p, "userId"))) throw new Fail("您已领取过该红包");
            if (!Json.text(p, "userId").isEmpty()) throw new Fail("红包已被领完");
            p.addProperty("userId", uid);
            return "<p>领取成功</p><p>" + Json.text(p, "title") + " ￥" + Json.money(Json.number(p, "money")).toPlainString() + "，满" + Json.text(p, "minSpend") + "元可用</p>";
        }, "w/redPackage-app/grab");
        on(HEADER, r -> Json.object("shopList", Json.array(Json.page(db.where("shops", s -> Shops.hasRed(Json.text(s, "shopId"))), r), s -> Json.object("id", Json.text(s, "shopId"), "shopId", Json.text(s, "shopId"),
                "shopName", Json.text(s, "shopName"), "logo", Json.text(s, "logo"), "address", Json.text(s, "address"),
                "redNum", unclaimed(Json.text(s, "shopId")).size()))), "red/shopList");
        on(HEADER, r -> Json.object("limitBuyList", Json.array(Json.page(db.where("couponTypes", t -> Json.number(t, "price") > 0 && Json.integer(t, "stock") > 0), r),
                t -> Cards.coupon(t, null, ""))), "limitBuy/list");
    }

    static List<JsonObject> unclaimed(String shopId) {
        return db.where("redPackets", p -> Json.text(p, "userId").isEmpty() && (shopId.isEmpty() || shopId.equals(Json.text(p, "shopId"))));
    }

    /** The shop of a red packet as the lists name it: "0" for the platform's. */
    static String shopOf(JsonObject p) {
        return Json.text(p, "shopId").isEmpty() ? "0" : Json.text(p, "shopId");
    }

    static JsonObject redPacket(JsonObject p) {
        return Json.object("id", Json.text(p, "id"), "red_id", Json.text(p, "id"), "shopId", shopOf(p), "shop_id", shopOf(p), "title", Json.text(p, "title"),
                "cash", Json.number(p, "money"), "minSpend", Json.number(p, "minSpend"), "status", p.has("used") ? "1" : "0");
    }

    /** A paid coin order: its coins go to the purse, an item's cash back too, kept as a reward. */
    static void recharged(JsonObject o) {
        JsonObject item = db.need("coinItems", "id", Json.text(o, "coinItemId"), "充值项不存在");
        JsonObject u = db.need("users", "userId", Json.text(o, "userId"), "用户不存在");
        addCoins(u, Json.number(item, "quantity"), "充值");
        if (Json.number(item, "cashBack") > 0) {
            addCoins(u, Json.number(item, "cashBack"), "充值返美贝");
            db.add("coinBacks", Json.object("userId", Json.text(u, "userId"), "coinBack", Json.money(Json.number(item, "cashBack")).toPlainString(),
                    "coinDesc", "充值 " + Json.money(Json.number(item, "price")).toPlainString() + " 元", "diff", "", "createTime", Db.now()));
        }
    }

    static void addCoins(JsonObject u, double coins, String what) {
        u.addProperty("coin", Json.number(u, "coin") + coins);
        db.add("coinRecords", Json.object("userId", Json.text(u, "userId"), "changeAmount", Json.money(coins).toPlainString(), "changeType", "1",
                "changeDesc", what, "remark", what, "createTime", Db.now()));
    }

    static void spendCoins(JsonObject u, double coins, String what) {
        if (Json.number(u, "coin") < coins) throw new Fail(-5, "美贝余额不足");
        u.addProperty("coin", Json.number(u, "coin") - coins);
        db.add("coinRecords", Json.object("userId", Json.text(u, "userId"), "changeAmount", Json.money(coins).toPlainString(), "changeType", "-1",
                "changeDesc", what, "remark", what, "createTime", Db.now()));
    }

    /** Money goes back the way it came (the outside payers are not here); coins go back to the purse. */
    static void refund(JsonObject o, double money, double coins) {
        JsonObject u = db.need("users", "userId", Json.text(o, "userId"), "用户不存在");
        if (coins > 0) addCoins(u, coins, "退款 " + Json.text(o, "orderNo"));
        if ("11".equals(Json.text(o, "payment"))) {
            JsonObject c = Cards.czk(Json.text(o, "userId"), Json.text(o, "shopId"));
            if (c != null) c.addProperty("recharge", Json.number(c, "recharge") + money);
        }
    }
}
