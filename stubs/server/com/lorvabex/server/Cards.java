/*
 * Stand-in for the app's backend: shop coupons in the wallet, member cards and stored-value cards
 * (a small working replacement written from the app's callers; the real server cannot be had).
 */
package com.lorvabex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.lorvabex.server.StandInServer.CODE;
import static com.lorvabex.server.StandInServer.Fail;
import static com.lorvabex.server.StandInServer.HTML;
import static com.lorvabex.server.StandInServer.db;
import static com.lorvabex.server.StandInServer.on;

final class Cards {
    static void routes() {
        memberRoutes();
        // shop coupons
        on(CODE, r -> Json.object("count", valid(r.uid()).size()), "order/activity/userCouponCount");
        on(CODE, r -> {
            String uid = r.uid();
            List<JsonObject> l = "1".equals(r.text("lose")) ? db.where("userCoupons", c -> uid.equals(Json.text(c, "userId")) && !usable(c)) : valid(uid);
            JsonArray rows = Json.array(Json.page(l, r), c -> coupon(type(c), c, uid));
            List<JsonObject> reds = db.where("redPackets", "userId", uid);
            if (!"1".equals(r.text("lose")) && r.page() == 1 && !reds.isEmpty()) rows.add(redPackage(reds));
            return Json.object("rows", rows, "total", l.size());
        }, "qmsorder/activity/userCouponList");
        on(CODE, r -> {
            JsonObject u = r.userOrNull();
            String uid = u == null ? "" : Json.text(u, "userId");
            return Json.object("rows", Json.array(Json.page(db.where("couponTypes", "shopId", r.text("shopId")), r), t -> coupon(t, null, uid)));
        }, "app-node/nodeCard/getShopList");
        on(CODE, r -> {
            JsonObject u = r.userOrNull();
            return coupon(db.need("couponTypes", "cardId", r.text("cardId"), "卡券不存在"), null, u == null ? "" : Json.text(u, "userId"));
        }, "app-node/nodeCard/getCardInfo");
        on(CODE, r -> {
            String uid = r.uid();
            JsonObject t = db.need("couponTypes", "cardId", r.text("cardId"), "卡券不存在");
            int left = Json.integer(t, "quota") - held(uid, Json.text(t, "cardId"));
            if (left <= 0) throw new Fail(301, "已领取");
            give(uid, t);
            return Json.object("over", left - 1);
        }, "app-node/nodeCard/obtain");
        on(CODE, r -> {
            JsonObject o = Orders.mine(r, r.text("orderId"));
            JsonArray given = new JsonArray();
            if (!o.has("handsel") && !"unpaid".equals(Json.text(o, "stage"))) {
                for (JsonObject t : db.where("couponTypes", "shopId", Json.text(o, "shopId")))
                    if (held(r.uid(), Json.text(t, "cardId")) == 0 && Json.integer(t, "stock") > 0) given.add(coupon(t, give(r.uid(), t), r.uid()));
                o.addProperty("handsel", true);
            }
            return given;
        }, "app-node/nodeCard/handsel");
        on(CODE, r -> {
            String uid = r.uid();
            int n = 0;
            for (JsonObject t : db.where("couponTypes", "shopId", r.text("shopId")))
                if ("1".equals(Json.text(t, "issueWay")) && held(uid, Json.text(t, "cardId")) == 0 && Json.integer(t, "stock") > 0) {
                    give(uid, t);
                    n++;
                }
            return Json.object("count", n);
        }, "node/card/obtainCouponCard");
        on(CODE, r -> {
            String uid = r.uid();
            for (JsonObject t : db.where("couponTypes", t -> r.text("shopId").equals(Json.text(t, "shopId")) && "Q4".equals(Json.text(t, "cardType"))))
                if (held(uid, Json.text(t, "cardId")) == 0 && Json.integer(t, "stock") > 0) return Json.object("id", Json.text(give(uid, t), "cardno"), "cardName", Json.text(t, "cardName"));
            return new JsonObject();
        }, "node/card/fallDownHotCoupons");
        on(CODE, r -> {
            JsonObject uc = db.find("userCoupons", "cardno", r.any("id", "shareId"));
            if (uc == null) throw new Fail(400, "卡券不存在", new JsonObject());
            JsonObject t = type(uc);
            int need = needHelpers(t), got = Json.arr(uc, "helpers").size();
            // four covers over the picture; the helpers take them off in step
            JsonArray cover = new JsonArray();
            for (int i = 0; i < 4; i++) cover.add(i < 4 * got / need ? 0 : 1);
            long expire = helpExpires(uc), created = expire - HELP_HOURS * 3600 * 1000;
            // 1 still collecting help, 2 helped enough, 3 expired; the times in seconds
            return Json.object("status", helpStatus(uc), "cardName", Json.text(t, "cardName"),
                    "cardPicUrl", Json.text(t, "cardIcon"), "redPackageIcon", Json.text(t, "cardIcon"), "redPackageTitle", Json.text(t, "cardName"),
                    "redPackageDesc", Json.text(t, "useDesc"), "helpShareServerUrl", db.base + "w/help/help.html?shareId=" + Json.text(uc, "cardno"),
                    "coverStatusArr", cover, "createTimeL", created / 1000, "expireTimeL", expire / 1000, "needHelperCount", need,
                    "remainHelperCount", Math.max(0, need - got), "expireHour", String.valueOf(HELP_HOURS));
        }, "node/card/selectCardVoucherHelpShare");
        on(CODE, r -> {
            JsonObject uc = db.find("userCoupons", "cardno", r.any("shareId", "id"));
            if (uc == null) throw new Fail(400, "卡券不存在", new JsonArray());
            return Json.array(Json.objs(Json.arr(uc, "helpers")), h -> {
                JsonObject u = db.find("users", "phone", Json.text(h, "phone"));
                return Json.object("userheadImg", Json.text(u, "picUrl"), "userNickname", Json.text(u, "nickName"), "mobile", Json.text(h, "phone"));
            });
        }, "node/card/selectCardVoucherHelpRecords");
        // the page a shared help coupon opens: a friend helps with his phone number
        on(HTML, r -> {
            JsonObject uc = db.need("userCoupons", "cardno", r.text("shareId"), "卡券不存在");
            JsonObject t = type(uc);
            return "<h3>" + Json.text(t, "cardName") + "</h3><p>" + Json.text(db.shop(Json.text(t, "shopId")), "shopName") + "</p><p>还需 "
                    + Math.max(0, needHelpers(t) - Json.arr(uc, "helpers").size()) + " 人助力</p>"
                    + "<form method=\"post\" action=\"assist\"><input type=\"hidden\" name=\"shareId\" value=\"" + Json.text(uc, "cardno")
                    + "\"><input name=\"phone\" placeholder=\"手机号\"><button type=\"submit\">帮TA助力</button></form>";
        }, "w/help/help.html");
        on(HTML, r -> {
            JsonObject uc = db.need("userCoupons", "cardno", r.text("shareId"), "卡券不存在");
            String phone = r.need("phone", "请输入手机号");
            JsonObject owner = db.find("users", "userId", Json.text(uc, "userId"));
            JsonArray helpers = Json.arr(uc, "helpers");
            if (phone.equals(Json.text(owner, "phone"))) throw new Fail("不能为自己助力");
            if (Json.has(helpers, phone)) throw new Fail("您已助力过");
            if (helpStatus(uc) != 1) throw new Fail(helpStatus(uc) == 2 ? "助力已完成" : "助力已过期");
            helpers.add(Json.object("phone", phone, "time", Db.now()));
            uc.add("helpers", helpers);
            return "<p>助力成功</p><p>还需 " + Math.max(0, needHelpers(type(uc)) - helpers.size()) + " 人助力</p>";
        }, "w/help/assist");
        on(CODE, r -> Json.object("list", Json.array(usableAt(r.uid(), r.text("shopId"), r.number("cash")), c -> coupon(type(c), c, r.uid()))), "app-node/nodeCard/pick");
        on(CODE, r -> Json.object("coupons", Json.array(usableAt(r.uid(), r.text("shopId"), Double.MAX_VALUE), Cards::rights)), "qmsorder/activity/qmsCoupons");
        on(CODE, r -> Json.object("coupons", Json.array(Json.page(wineVouchers(r.uid(), r.text("shopId")), r), Cards::rights)), "order/activity/coupons");
        // stored-value cards
        on(CODE, r -> {
            JsonObject s = db.shop(r.text("shopId"));
            if (Json.text(s, "protocol").isEmpty()) throw new Fail("该店铺暂未开通储值卡");
            return Json.object("ifOpenRechargeCard", czk(r.uid(), Json.text(s, "shopId")) == null ? 0 : 1, "protocol", Json.text(s, "protocol"),
                    "shopId", Json.text(s, "shopId"), "shopName", Json.text(s, "shopName"));
        }, "ose/queryIfOpenRechargeCard");
        on(CODE, r -> {
            JsonObject s = db.shop(r.text("shopId"));
            if (Json.text(s, "protocol").isEmpty()) throw new Fail("该店铺暂未开通储值卡");
            if (czk(r.uid(), Json.text(s, "shopId")) == null)
                db.add("czkCards", Json.object("userCardId", db.id(), "userId", r.uid(), "shopId", Json.text(s, "shopId"), "recharge", 0, "present", 0, "records", new JsonArray()));
            return new JsonObject();
        }, "ose/openUserCZKCard");
        on(CODE, r -> {
            JsonObject c = czk(r.uid(), r.text("shopId"));
            if (c == null) return null;
            return Json.object("userCardId", Json.text(c, "userCardId"), "czkTotalMoney", Json.money(Json.number(c, "recharge") + Json.number(c, "present")).toPlainString(),
                    "rechargeMoney", Json.money(Json.number(c, "recharge")).toPlainString(), "presentMoney", Json.money(Json.number(c, "present")).toPlainString(),
                    "surplusQuantity", dishes(c), "shopName", Json.text(db.shop(Json.text(c, "shopId")), "shopName"));
        }, "ose/getMyOseCZKCard", "qmsOse/getMyOseCZKCard", "shopOse/getMyOseCZKCard");
    }

    /** Member cards: 1/2 shop card, 4/5 chain card, 6/7 same-city card, 8 true-love card, 10 stored value. */
    static void memberRoutes() {
        on(CODE, r -> {
            String uid = r.uid();
            JsonArray groups = new JsonArray();
            for (String[] g : new String[][]{{"10", "储值卡"}, {"2", "专卡"}, {"4", "连锁卡"}, {"7", "同城卡"}, {"8", "真情卡"}}) {
                JsonArray zone = new JsonArray();
                if ("10".equals(g[0]))
                    for (JsonObject c : db.where("czkCards", "userId", uid)) zone.add(czkChild(c));
                else for (JsonObject c : mineOfType(uid, g[0])) zone.add(child(c));
                if (zone.size() > 0) groups.add(Json.object("name", g[1], "cardType", g[0], "myOseZoneList", zone));
            }
            return groups;
        }, "ose/getMyOseCardsList");
        on(CODE, r -> {
            JsonArray tabs = new JsonArray();
            for (String t : new String[]{"2", "4", "7", "8"}) if (!mineOfType(r.uid(), t).isEmpty()) tabs.add(t);
            return tabs;
        }, "shopZck/queryOseCardTypeList");
        on(CODE, r -> Json.array(mineOfType(r.uid(), r.text("type")), Cards::child), "qmsOse/myOseCardsList", "ose/myOseCardsList");
        on(CODE, r -> {
            JsonArray zone = new JsonArray();
            for (JsonObject c : db.where("userCards", "userId", r.uid())) zone.add(child(c));
            return zone;
        }, "shopOse/getMyOseZone");
        on(CODE, r -> {
            JsonObject t = db.need("cardTypes", "cardId", r.text("cardId"), "卡不存在");
            long held = db.where("userCards", c -> r.uid().equals(Json.text(c, "userId")) && Json.text(t, "cardId").equals(Json.text(c, "cardId"))).size();
            int limit = Json.integer(t, "limitNum");
            return Json.object("status", held < limit ? 1 : 0, "limitNum", limit);
        }, "ose/getRepeatBuyCardInfo");
        on(CODE, r -> {
            JsonObject o = Json.obj(db.root, "oseResource");
            return Json.with(o, "refuseReason", "");
        }, "ose/getOseResource", "qmsOse/getOseResource");
        on(CODE, r -> {
            JsonObject t = cardOf(r.any("userCardId", "userCartId"));
            JsonObject s = shopOf(t);
            JsonObject parent = db.find("userCards", "userCardId", r.any("userCardId", "userCartId"));
            JsonObject u = r.userOrNull();
            int kind = Json.integer(t, "cardType");
            // bought up to its limit: -3 for a same-city card (re-buy instead), -2 for the others
            if (u != null && db.where("userCards", c -> Json.text(u, "userId").equals(Json.text(c, "userId")) && Json.text(t, "cardId").equals(Json.text(c, "cardId"))).size()
                    >= Json.integer(t, "limitNum")) kind = kind == 6 || kind == 7 ? -3 : -2;
            return Json.object("cardId", Json.text(t, "cardId"), "x", Json.text(t, "cardId"), "cardType", kind, "price", Json.text(t, "price"),
                    "cardName", Json.text(t, "cardName"), "groupId", Json.text(t, "groupId"), "shopId", Json.text(s, "shopId"), "shopName", Json.text(s, "shopName"),
                    "address", Json.text(s, "address"), "parentUserId", parent == null ? "" : Json.text(parent, "userId"));
        }, "ose/getQrParam", "card/getQrParam");
        on(CODE, r -> {
            JsonObject c = db.find("userCards", "userCardId", r.text("userCardId"));
            JsonObject t = c != null ? db.need("cardTypes", "cardId", Json.text(c, "cardId"), "卡不存在") : cardOf(r.text("userCardId"));
            return Json.with(Json.obj(db.root, "oseResource"), "cardId", Json.text(t, "cardId"), "cardName", Json.text(t, "cardName"),
                    "quantity", Json.integer(t, "quantity"), "surplusQuantity", c == null ? Json.integer(t, "quantity") : Json.integer(c, "surplus"),
                    "giftQuantity", Json.integer(t, "giftQuantity"), "giftSurplusQuantity", c == null ? Json.integer(t, "giftQuantity") : Json.integer(c, "giftSurplus"),
                    "unitQuantity", 1, "unitGiftQuantity", 1, "cityID", Json.text(t, "cityId"), "category", Json.text(t, "cardType"),
                    "verifyInfoJson", lastUse(c));
        }, "ose/getUserOseCards", "qmsOse/getUserOseCards");
        on(CODE, r -> {
            JsonObject p = platformPacket(r.uid());
            return Json.object("redPacketPrice", p == null ? 0 : Json.number(p, "money"), "redPacketId", p == null ? "" : Json.text(p, "id"));
        }, "ose/getIsHasRedPacketWithUser");
        on(CODE, r -> {
            JsonObject o;
            if (!r.text("rechargeId").isEmpty()) {
                JsonObject s = db.shop(r.text("shopId"));
                JsonObject gear = null;
                for (JsonObject g : Json.objs(Json.arr(s, "rechargeGears"))) if (Json.text(g, "rcId").equals(r.text("rechargeId"))) gear = g;
                if (gear == null) throw new Fail("充值档位不存在");
                if (czk(r.uid(), Json.text(s, "shopId")) == null) throw new Fail("请先开通储值卡");
                o = Orders.newOrder(r.uid(), s);
                o.addProperty("kind", "czk");
                o.add("gear", gear);
                o.add("items", Json.array(List.of(Json.object("itemId", Json.text(gear, "rcId"), "title", "储值卡充值", "price", Json.number(gear, "rechargeMoney"), "quantity", 1))));
            } else {
                JsonObject t = db.need("cardTypes", "cardId", r.text("cardId"), "卡不存在");
                o = Orders.newOrder(r.uid(), shopOf(t));
                o.addProperty("kind", "card");
                o.addProperty("cardId", Json.text(t, "cardId"));
                o.addProperty("parentUserId", r.text("parentUserId"));
                o.add("items", Json.array(List.of(Json.object("itemId", Json.text(t, "cardId"), "title", Json.text(t, "cardName"), "price", Json.number(t, "price"), "quantity", 1))));
                // the app sends the price less the red packet it applied (the one getIsHasRedPacketWithUser offered)
                JsonObject p = platformPacket(r.uid());
                if (p != null && !r.text("price").isEmpty() && Math.abs(Json.number(t, "price") - Json.number(p, "money") - r.number("price")) < 0.005) {
                    o.addProperty("redPackageId", Json.text(p, "id"));
                    o.addProperty("redMoney", Json.number(p, "money"));
                }
            }
            return Json.object("id", Json.text(o, "id"), "orderNo", Json.text(o, "orderNo"), "status", "0");
        }, "ose/addOseOrder", "card/addOseOrder");
        on(CODE, r -> {
            JsonObject o = Orders.mine(r, r.text("id"));
            String pay = r.text("payment");
            o.addProperty("payment", pay);
            if (!"3".equals(pay) && !"4".equals(pay)) {
                if (Orders.due(o) > 0) throw new Fail("请选择支付方式");
                Orders.settle(o, 0);
            }
            return Json.object("status", "unpaid".equals(Json.text(o, "stage")) ? "0" : "1", "orderNo", Json.text(o, "orderNo"));
        }, "ose/updateOseOrder", "card/updateOseOrder");
        on(CODE, r -> {
            JsonObject o = db.need("orders", "orderNo", r.text("orderNo"), "订单不存在");
            return Json.object("status", "unpaid".equals(Json.text(o, "stage")) ? "0" : "1", "orderNo", Json.text(o, "orderNo"));
        }, "ose/getOrderStatusByOrderNo", "card/getOrderStatusByOrderNo");
        on(CODE, r -> {
            JsonObject s = db.shop(r.text("shopId"));
            return Json.object("id", Json.text(s, "shopId"), "cardName", Json.text(s, "shopName") + "储值卡", "cardType", 10, "shopId", Json.text(s, "shopId"),
                    "qmsOseRechargeCardList", Json.array(Json.objs(Json.arr(s, "rechargeGears")), g -> Json.with(g, "cardId", Json.text(s, "shopId"),
                            "totalMoney", Json.money(Json.number(g, "rechargeMoney") + Json.number(g, "presentMoney")).toPlainString())));
        }, "ose/queryShopOseRechargeCardList");
        on(CODE, r -> {
            JsonObject c = czk(r.uid(), r.text("shopId"));
            return c == null ? new JsonArray() : Json.array(List.of(Json.object("id", Json.text(c, "userCardId"), "cardId", Json.text(c, "shopId"),
                    "cardName", Json.text(db.shop(Json.text(c, "shopId")), "shopName") + "储值卡",
                    "czkTotalMoney", Json.money(Json.number(c, "recharge") + Json.number(c, "present")).toPlainString(), "rechargeMoney", Json.money(Json.number(c, "recharge")).toPlainString())));
        }, "qmsOse/queryMyRechargeCardList");
        on(CODE, r -> {
            String uid = r.uid();
            JsonObject c = r.text("userCardId").isEmpty() ? czk(uid, r.text("shopId"))
                    : db.where("czkCards", x -> uid.equals(Json.text(x, "userId")) && r.text("userCardId").equals(Json.text(x, "userCardId"))).stream().findFirst().orElse(null);
            if (c == null) return new JsonArray();
            List<JsonObject> recs = Json.objs(Json.arr(c, "records"));
            return Json.array(Json.page(recs, r), x -> Json.object("title", Json.text(x, "title"), "transactionAmout", (Json.number(x, "money") > 0 ? "+" : "") + Json.money(Json.number(x, "money")).toPlainString(),
                    "balance", Json.money(Json.number(x, "balance")).toPlainString(),
                    "createTime", Json.text(x, "time"), "paymenDesc", "储值卡", "remark", "", "transactionNo", Json.text(x, "time").replaceAll("\\D", "")));
        }, "shopOse/getRechargeCardTransactionListPage");
        on(CODE, r -> {
            JsonObject u = r.userOrNull();
            JsonObject c = u == null ? null : db.where("userCards", x -> Json.text(u, "userId").equals(Json.text(x, "userId")) && (r.text("userCardId").equals(Json.text(x, "userCardId"))
                    || !r.text("groupId").isEmpty() && r.text("groupId").equals(Json.text(kind(x), "groupId")))).stream().findFirst().orElse(null);
            JsonObject t = c != null ? kind(c) : db.where("cardTypes", x -> !r.text("groupId").isEmpty() && r.text("groupId").equals(Json.text(x, "groupId")))
                    .stream().findFirst().orElseThrow(() -> new Fail("卡不存在"));
            JsonArray bound = c == null ? new JsonArray() : Json.arr(c, "boundShops");
            JsonArray shops = new JsonArray();
            for (JsonObject s : Json.objs(db.list("shops")))
                if (Json.has(Json.arr(t, "shopIds"), Json.text(s, "shopId")))
                    shops.add(Json.object("cardId", Json.text(t, "cardId"), "shopId", Json.text(s, "shopId"), "shopName", Json.text(s, "shopName"), "logo", Json.text(s, "logo"),
                            "address", Json.text(s, "address"), "groupId", Json.text(t, "groupId"), "avgMoney", Json.text(s, "avgMoney"),
                            "categoryTitle", Shops.categoryName(s), "userCardId", Json.text(c, "userCardId"),
                            "statues", Json.has(bound, Json.text(s, "shopId")) ? "-1" : "1"));
            return Json.object("groupId", Json.text(t, "groupId"), "allowCount", Json.integer(t, "allowCount") - bound.size(), "oseChainShop", shops);
        }, "qmsOse/getChainAllowShop");
        on(CODE, r -> {
            JsonObject c = own(r, r.text("userCardId"));
            JsonObject t = db.need("cardTypes", "cardId", Json.text(c, "cardId"), "卡不存在");
            JsonArray bound = Json.arr(c, "boundShops");
            if (!Json.has(Json.arr(t, "shopIds"), r.text("shopId"))) throw new Fail("该店铺不在连锁范围内");
            if (bound.size() >= Json.integer(t, "allowCount")) throw new Fail("可绑定店铺数已用完");
            bound.add(r.text("shopId"));
            c.add("boundShops", bound);
            return "1";
        }, "ose/chainBindShop");
        on(CODE, r -> {
            JsonObject t = db.need("cardTypes", "cardId", r.text("cardId"), "卡不存在");
            return Json.array(db.where("shops", s -> Json.has(Json.arr(t, "shopIds"), Json.text(s, "shopId"))), s -> Json.object("id", Json.text(s, "shopId"), "shopName", Json.text(s, "shopName"),
                    "logo", Json.text(s, "logo"), "address", Json.text(s, "address")));
        }, "ose/getVerifyShop");
        on(CODE, r -> verifyInfo(own(r, r.text("userCardId")), db.shop(r.text("shopId"))), "ose/getUserOrderVerifyInfo");
        on(CODE, r -> {
            JsonObject c = own(r, r.text("userCardId"));
            JsonObject s = db.shop(r.text("shopId"));
            JsonObject t = db.need("cardTypes", "cardId", Json.text(c, "cardId"), "卡不存在");
            if (!Json.has(Json.arr(t, "shopIds"), Json.text(s, "shopId"))) throw new Fail("该卡不能在本店使用");
            if (Json.integer(c, "giftSurplus") <= 0) throw new Fail("礼品已领完");
            c.addProperty("giftSurplus", Json.integer(c, "giftSurplus") - 1);
            Json.arr(c, "uses").add(Json.object("shopId", Json.text(s, "shopId"), "shopName", Json.text(s, "shopName"), "num", 1, "remark", r.text("remark"), "createTime", Db.now()));
            return "1";
        }, "ose/updateUserOrderVerifyInfos");
        on(CODE, r -> {
            java.util.Map<String, JsonArray> byShop = new java.util.LinkedHashMap<>();
            for (JsonObject c : ofKind(r))
                for (JsonObject u : Json.objs(Json.arr(c, "uses"))) byShop.computeIfAbsent(Json.text(u, "shopName"), k -> new JsonArray()).add(u);
            return Json.array(byShop.entrySet(), e -> Json.object("name", e.getKey(), "num", e.getValue().size(), "detailList",
                    Json.array(Json.objs(e.getValue()), u -> Json.object("id", Json.text(u, "shopId"), "createTime", Json.text(u, "createTime"), "price", "0", "isRefuse", 0))));
        }, "ose/getLskVerificationDetail", "ose/getTckVerificationDetail");
        on(CODE, r -> {
            java.util.Map<String, List<JsonObject>> bySharer = new java.util.LinkedHashMap<>();
            for (JsonObject c : ofKind(r)) bySharer.computeIfAbsent(Json.text(c, "parentUserId"), k -> new ArrayList<>()).add(c);
            return Json.array(bySharer.entrySet(), e -> Json.object("name", Json.text(db.find("users", "userId", e.getKey()), "nickName"), "num", e.getValue().size(), "detailList",
                    Json.array(e.getValue(), c -> Json.object("id", Json.text(c, "userCardId"), "price", Json.text(kind(c), "price"), "createTime", Json.text(c, "beginTime"),
                            "isRefuse", refusable(c, kind(c)) ? 0 : 1))));
        }, "qmsOse/getLskBuyDetail", "qmsOse/getTckBuyDetail");
        on(CODE, r -> {
            JsonObject c = own(r, r.any("userCardId", "cartId"));
            JsonObject t = db.need("cardTypes", "cardId", Json.text(c, "cardId"), "卡不存在");
            if (!refusable(c, t)) throw new Fail("该卡已使用，不能退款");
            db.remove("userCards", x -> x == c);
            return Json.object("refuseReason", "退款成功，￥" + Json.money(Json.number(t, "price")).toPlainString() + " 将原路退回");
        }, "qmsOse/oseCurrentRefund", "ose/oseCurrentRefund", "qmsOse/oseZKRefund");
        on(CODE, r -> {
            JsonObject c = Cards.userCardAt(r.uid(), r.text("shopId"));
            List<JsonObject> cards = db.where("userCards", x -> r.uid().equals(Json.text(x, "userId")) && Json.integer(x, "surplus") > 0);
            JsonArray list = Json.array(cards, x -> Json.object("userCardId", Json.text(x, "userCardId"), "cardId", Json.text(x, "cardId"), "orderLimitUse", 0,
                    "surplusQuantity", Json.integer(x, "surplus")));
            return Json.object("listCards", list, "isHasOse", c == null ? 0 : 1, "czkNum", czk(r.uid(), r.text("shopId")) == null ? 0 : 1,
                    "zkNum", mineOfType(r.uid(), "2").size(), "lskNum", mineOfType(r.uid(), "4").size(),
                    "tckNum", mineOfType(r.uid(), "7").size(), "zckNum", mineOfType(r.uid(), "8").size());
        }, "ose/getSurpUserCard", "qmsOse/getSurpUserCard");
        on(CODE, r -> Cards.userCardAt(r.uid(), r.text("shopId")) == null ? 0 : 1, "qmsOse/getUserCardAddItemCurrent");
        on(CODE, r -> {
            JsonObject t = db.need("cardTypes", "cardId", r.text("cardId"), "卡不存在");
            return Json.object("cardId", Json.text(t, "cardId"), "cardType", Json.text(t, "cardType"), "price", Json.text(t, "price"), "shopId", Json.arr(t, "shopIds").get(0).getAsString(),
                    "specialType", "2".equals(Json.text(t, "cardType")) ? 1 : 0, "parentUserId", "", "itemTitle", Json.text(t, "itemTitle"), "quantity", Json.integer(t, "quantity"));
        }, "qmsOse/getMyCardsRights", "card/getMyCardsRights");
        on(CODE, r -> {
            JsonObject c = db.where("userCards", x -> r.uid().equals(Json.text(x, "userId")) && r.text("cardId").equals(Json.text(x, "cardId"))).stream().findFirst()
                    .orElseThrow(() -> new Fail("您还没有这张卡"));
            return Json.object("result", Json.text(c, "userCardId"));
        }, "qmsOse/shareCard");
        on(CODE, r -> Cards.userCardAt(r.uid(), r.text("shopId")) == null ? "1" : "2", "ose/getUserCardForAddOseItem", "qmsOse/getUserCardForAddOseItem");
        on(CODE, r -> {
            List<JsonObject> l = db.where("redPackets", p -> r.uid().equals(Json.text(p, "userId")) && p.has("used"));
            return Json.array(Json.page(l, r), p -> Json.object("title", Json.text(p, "title"), "money", Json.text(p, "money"), "createTime", Json.text(p, "time")));
        }, "qmsOse/getRedPackageTransactionListPage");
        on(CODE, r -> Json.array(db.where("redPackets", p -> r.uid().equals(Json.text(p, "userId")) && !p.has("used")), p -> Json.object("id", Json.text(p, "id"),
                "redpackageMoney", Json.money(Json.number(p, "money")).toPlainString(), "title", Json.text(p, "title"))), "qmsOse/getRedPackageShareList");
        on(CODE, r -> {
            List<JsonObject> mine = mineOfType(r.uid(), "8");
            int left = 0;
            for (JsonObject c : mine) left += Json.integer(c, "surplus");
            return Json.object("isZCR", mine.isEmpty() ? 0 : 1, "remainCount", left);
        }, "qmsZck/queryOseZckCardRemainCount");
        // a row to give (type 1) for each card that the remain count counts, with its share
        on(CODE, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : mineOfType(r.uid(), "8")) {
                JsonObject t = kind(c), s = shopOf(t);
                for (int i = 0; i < Json.integer(c, "surplus"); i++)
                    rows.add(Json.object("title", Json.text(t, "cardName"), "shopName", Json.text(s, "shopName"), "cardName", Json.text(t, "cardName"),
                            "desc", Json.text(s, "shopName") + "送你一张" + Json.text(t, "cardName") + "：" + Json.text(t, "itemTitle"), "type", "1", "userId", Json.text(c, "userId"),
                            "icon", Json.text(t, "cardPicUrl"), "linkAddr", db.base + "w/shopHome/shopHome.html?shopId=" + Json.text(s, "shopId"), "userName", "", "userTel", ""));
            }
            return Json.array(Json.page(rows, r));
        }, "qmsZck/queryOseZcrCardListPage");
    }

    private static List<JsonObject> mineOfType(String uid, String type) {
        return db.where("userCards", c -> uid.equals(Json.text(c, "userId"))
                && type.equals(Json.text(db.find("cardTypes", "cardId", Json.text(c, "cardId")), "cardType")));
    }

    /** A card named by a scanned code: a card kind, or a user's card shared onwards. */
    private static JsonObject cardOf(String code) {
        JsonObject c = db.find("userCards", "userCardId", code);
        return db.need("cardTypes", "cardId", c == null ? code : Json.text(c, "cardId"), "无效的卡");
    }

    private static JsonObject own(StandInServer.Req r, String userCardId) {
        JsonObject c = db.need("userCards", "userCardId", userCardId, "卡不存在");
        if (!Json.text(c, "userId").equals(r.uid())) throw new Fail("卡不存在");
        return c;
    }

    /** The user's cards of the kind named by cartId (the callers send the card's cardId). */
    private static List<JsonObject> ofKind(StandInServer.Req r) {
        String id = r.any("cartId", "userCardId");
        return db.where("userCards", c -> r.uid().equals(Json.text(c, "userId")) && (id.equals(Json.text(c, "cardId")) || id.equals(Json.text(c, "userCardId"))));
    }

    private static JsonObject kind(JsonObject c) {
        return db.need("cardTypes", "cardId", Json.text(c, "cardId"), "卡不存在");
    }

    private static boolean refusable(JsonObject c, JsonObject t) {
        return Json.integer(c, "surplus") == Json.integer(t, "quantity") && Json.arr(c, "uses").size() == 0;
    }

    /** The shop that a card kind is sold at: the first of its shops. */
    private static JsonObject shopOf(JsonObject t) {
        return db.shop(Json.arr(t, "shopIds").get(0).getAsString());
    }

    private static JsonObject child(JsonObject c) {
        JsonObject t = db.need("cardTypes", "cardId", Json.text(c, "cardId"), "卡不存在");
        JsonObject s = shopOf(t);
        return Json.object("userCardId", Json.text(c, "userCardId"), "cardId", Json.text(t, "cardId"), "cardName", Json.text(t, "cardName"), "cardType", Json.text(t, "cardType"),
                "cardPicUrl", Json.text(t, "cardPicUrl"), "qrCodePicUrl", db.base + "img/qr" + Json.text(c, "userCardId") + ".png", "endTime", Json.text(c, "endTime"),
                "groupId", Json.text(t, "groupId"), "shopId", Json.text(s, "shopId"), "shopName", Json.text(s, "shopName"), "logo", Json.text(s, "logo"),
                "address", Json.text(s, "address"), "isRefuse", refusable(c, t) ? "3" : "0", "allowRefuses", refusable(c, t) ? 1 : 0,
                "surplusQuantity", Json.integer(c, "surplus"), "czkTotalMoney", "");
    }

    private static JsonObject czkChild(JsonObject c) {
        JsonObject s = db.shop(Json.text(c, "shopId"));
        return Json.object("userCardId", Json.text(c, "userCardId"), "cardId", Json.text(s, "shopId"), "cardName", Json.text(s, "shopName") + "储值卡", "cardType", "10",
                "shopId", Json.text(s, "shopId"), "shopName", Json.text(s, "shopName"), "logo", Json.text(s, "logo"), "address", Json.text(s, "address"),
                "cardPicUrl", db.base + "img/czk.png", "qrCodePicUrl", db.base + "img/qr" + Json.text(c, "userCardId") + ".png",
                "czkTotalMoney", Json.money(Json.number(c, "recharge") + Json.number(c, "present")).toPlainString());
    }

    /** A card's latest gift handed out (verifyTime, shop), null before the first: the wine tile then leads to the verification. */
    private static JsonObject lastUse(JsonObject c) {
        JsonArray uses = c == null ? new JsonArray() : Json.arr(c, "uses");
        if (uses.size() == 0) return null;
        JsonObject last = uses.get(uses.size() - 1).getAsJsonObject();
        return Json.object("verifyTime", Json.text(last, "createTime"), "shopId", Json.text(last, "shopId"), "shopName", Json.text(last, "shopName"));
    }

    /** A card's gift at a shop: handed out (verifyInfo with its time) when the card's latest use was there. */
    private static JsonObject verifyInfo(JsonObject c, JsonObject s) {
        JsonArray uses = Json.arr(c, "uses");
        JsonObject last = uses.size() == 0 ? new JsonObject() : uses.get(uses.size() - 1).getAsJsonObject();
        boolean done = Json.text(last, "shopId").equals(Json.text(s, "shopId"));
        return Json.object("userCardId", done ? "" : Json.text(c, "userCardId"), "shopName", Json.text(s, "shopName"), "shopType", Shops.categoryName(s),
                "address", Json.text(s, "address"), "avgMoney", Json.text(s, "avgMoney"), "orderId", String.valueOf(uses.size()),
                "newOrderId", String.valueOf(uses.size() + 1),
                "verifyInfo", done ? Json.object("verifyTime", Json.text(last, "createTime"), "surplusQuantity", Json.integer(c, "surplus")) : null);
    }

    /** A paid card order gives the card; a paid recharge tops up the stored-value card. */
    static void issue(JsonObject o) {
        if ("card".equals(Json.text(o, "kind"))) {
            JsonObject t = db.need("cardTypes", "cardId", Json.text(o, "cardId"), "卡不存在");
            db.add("userCards", Json.object("userCardId", db.id(), "userId", Json.text(o, "userId"), "cardId", Json.text(t, "cardId"), "surplus", Json.integer(t, "quantity"),
                    "giftSurplus", Json.integer(t, "giftQuantity"), "beginTime", Db.now(), "endTime", java.time.LocalDate.now().plusDays(Json.integer(t, "days")).toString(),
                    "uses", new JsonArray(), "boundShops", new JsonArray(), "parentUserId", Json.text(o, "parentUserId")));
        } else if ("coin".equals(Json.text(o, "kind"))) {
            Wallet.recharged(o);
        } else if ("czk".equals(Json.text(o, "kind"))) {
            JsonObject c = czk(Json.text(o, "userId"), Json.text(o, "shopId"));
            JsonObject g = Json.obj(o, "gear");
            c.addProperty("recharge", Json.number(c, "recharge") + Json.number(g, "rechargeMoney"));
            c.addProperty("present", Json.number(c, "present") + Json.number(g, "presentMoney"));
            Json.arr(c, "records").add(Json.object("title", "充值", "money", Json.number(g, "rechargeMoney") + Json.number(g, "presentMoney"), "time", Db.now(),
                    "balance", Json.number(c, "recharge") + Json.number(c, "present"), "presentItemNum", Json.integer(g, "presentItemNum")));
        }
    }

    /** The dishes that a stored-value card's recharges gave, each by its gear. */
    private static int dishes(JsonObject czk) {
        int n = 0;
        for (JsonObject x : Json.objs(Json.arr(czk, "records"))) n += Json.integer(x, "presentItemNum");
        return n;
    }

    /** The user's unused platform red packet, the one a new card's price is offered less. */
    private static JsonObject platformPacket(String uid) {
        return db.where("redPackets", x -> uid.equals(Json.text(x, "userId")) && !x.has("used") && Json.text(x, "shopId").isEmpty()).stream().findFirst().orElse(null);
    }

    static boolean usable(JsonObject uc) {
        return "0".equals(Json.text(uc, "status")) && LocalDate.now().toString().compareTo(Json.text(type(uc), "failure")) <= 0;
    }

    static List<JsonObject> valid(String uid) {
        return db.where("userCoupons", c -> uid.equals(Json.text(c, "userId")) && usable(c));
    }

    static JsonObject type(JsonObject uc) {
        return db.need("couponTypes", "cardId", Json.text(uc, "cardId"), "卡券不存在");
    }

    private static int held(String uid, String cardId) {
        return db.where("userCoupons", c -> uid.equals(Json.text(c, "userId")) && cardId.equals(Json.text(c, "cardId"))).size();
    }

    static JsonObject give(String uid, JsonObject t) {
        if (Json.integer(t, "stock") <= 0) throw new Fail("卡券已领完");
        t.addProperty("stock", Json.integer(t, "stock") - 1);
        return db.add("userCoupons", Json.object("cardno", "C" + db.id(), "cardId", Json.text(t, "cardId"), "userId", uid, "status", "0", "getTime", Db.now()));
    }

    /** The user's coupons usable at the shop on a bill of that size. */
    static List<JsonObject> usableAt(String uid, String shopId, double bill) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : valid(uid)) {
            JsonObject t = type(c);
            if (shopId.equals(Json.text(t, "shopId")) && Json.number(t, "cost") <= bill && !"Q3".equals(Json.text(t, "cardType"))) l.add(c);
        }
        return l;
    }

    static List<JsonObject> wineVouchers(String uid, String shopId) {
        return db.where("userCoupons", c -> uid.equals(Json.text(c, "userId")) && usable(c) && shopId.equals(Json.text(type(c), "shopId"))
                && "Q3".equals(Json.text(type(c), "cardType")));
    }

    /** What a coupon takes off a bill: money off above its threshold, or a rate. */
    static double discount(JsonObject uc, double bill) {
        JsonObject t = type(uc);
        if (bill < Json.number(t, "cost")) throw new Fail("未满足卡券使用条件");
        switch (Json.text(t, "cardType")) {
            case "Q2": return Math.min(bill, Json.number(t, "orginalPrice"));
            case "Q1": return Math.round(bill * (1 - Json.number(t, "rate") / 10) * 100) / 100.0;
            default: return 0;
        }
    }

    /** A coupon as CardContentJsonBean reads it; uc is the user's copy when there is one. */
    static JsonObject coupon(JsonObject t, JsonObject uc, String uid) {
        JsonObject s = db.shop(Json.text(t, "shopId"));
        int held = uid.isEmpty() ? 0 : held(uid, Json.text(t, "cardId"));
        return Json.with(t, "cardno", uc == null ? "" : Json.text(uc, "cardno"), "isReceive", held == 0 ? 0 : held < Json.integer(t, "quota") ? 1 : 2,
                "shopName", Json.text(s, "shopName"), "shopAddr", Json.text(s, "address"), "shopType", Shops.categoryName(s), "shelfSta", "1",
                "time", Json.arr(t, "time"), "useDate", Json.text(t, "effective") + "#" + Json.text(t, "failure") + "#" + Json.text(t, "useWeek"),
                "info", Json.text(t, "useDesc"), "useType", "1", "periodType", "1", "issueWay", Json.text(t, "issueWay"),
                "helpStatus", uc != null && "Q4".equals(Json.text(t, "cardType")) ? helpStatus(uc) : 0, "shareId", uc == null ? "" : Json.text(uc, "cardno"),
                "cardUseCode", uc == null ? "" : Json.text(uc, "cardno"), "isShare", "0");
    }

    static int needHelpers(JsonObject t) {
        return Math.max(1, Json.integer(t, "needHelpers"));
    }

    /** How long a shared coupon collects help from the time it was taken. */
    private static final long HELP_HOURS = 24;

    private static long helpExpires(JsonObject uc) {
        return java.sql.Timestamp.valueOf(Json.text(uc, "getTime")).getTime() + HELP_HOURS * 3600 * 1000;
    }

    /** A shared coupon's help: 1 still collecting it, 2 helped enough, 3 expired. */
    static int helpStatus(JsonObject uc) {
        return Json.arr(uc, "helpers").size() >= needHelpers(type(uc)) ? 2 : System.currentTimeMillis() > helpExpires(uc) ? 3 : 1;
    }

    /** The user's red packets as the wallet's package row (P4): what is left and what was spent. */
    private static JsonObject redPackage(List<JsonObject> reds) {
        double left = 0, used = 0;
        for (JsonObject p : reds) if (p.has("used")) used += Json.number(p, "money"); else left += Json.number(p, "money");
        return Json.object("cardType", "P4", "rightsTitle", "红包", "balanceValue", Json.money(left), "lastConsumeValue", Json.money(used),
                "useDesc", "下单满红包门槛即可抵扣，平台红包全场可用，店铺红包限本店使用");
    }

    /** A coupon as the order screens' CardOrderInfo reads it. */
    private static JsonObject rights(JsonObject uc) {
        JsonObject t = type(uc);
        return Json.object("rightsId", Json.text(uc, "cardno"), "rightsTitle", Json.text(t, "cardName"), "rightsTypeId", Json.text(t, "cardId"),
                "rightsValue", Json.text(t, "orginalPrice"), "balanceValue", Json.text(t, "orginalPrice"), "useDesc", Json.text(t, "useDesc"),
                "cardType", Json.text(t, "cardType"), "isSelect", "0", "selectNums", "0", "quantity", "1");
    }

    static JsonObject czk(String uid, String shopId) {
        List<JsonObject> l = db.where("czkCards", c -> uid.equals(Json.text(c, "userId")) && shopId.equals(Json.text(c, "shopId")));
        return l.isEmpty() ? null : l.get(0);
    }

    /** Pays from the shop's stored-value card: the recharged money first, then the gift. */
    static void spendCzk(String uid, String shopId, double amount, String what) {
        JsonObject c = czk(uid, shopId);
        if (c == null || Json.number(c, "recharge") + Json.number(c, "present") < amount) throw new Fail("储值卡余额不足");
        double fromRecharge = Math.min(amount, Json.number(c, "recharge"));
        c.addProperty("recharge", Json.number(c, "recharge") - fromRecharge);
        c.addProperty("present", Json.number(c, "present") - (amount - fromRecharge));
        Json.arr(c, "records").add(Json.object("title", "消费 " + what, "money", -amount, "time", Db.now(), "balance", Json.number(c, "recharge") + Json.number(c, "present")));
    }

    /** The user's member card valid at the shop, as the shop page's VipBean reads it. */
    static JsonObject userCardAt(String uid, String shopId) {
        for (JsonObject c : db.where("userCards", "userId", uid)) {
            JsonObject t = db.find("cardTypes", "cardId", Json.text(c, "cardId"));
            if (t != null && Json.has(Json.arr(t, "shopIds"), shopId))
                return Json.object("cardId", Json.text(t, "cardId"), "userCardId", Json.text(c, "userCardId"), "cardName", Json.text(t, "cardName"),
                        "itemTitle", Json.text(t, "itemTitle"), "price", Json.text(t, "price"), "originPrice", Json.text(t, "originPrice"),
                        "surplusQuantity", Json.text(c, "surplus"), "endTime", Json.text(c, "endTime"), "isUserCardStatus", "1", "isShopCardStatus", "1",
                        "shopName", Json.text(db.shop(shopId), "shopName"), "czkCardStatus", czk(uid, shopId) == null ? 0 : 1);
        }
        return null;
    }
}
