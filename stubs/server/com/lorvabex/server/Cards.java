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

import static com.lorvabex.server.StandInServer.C;
import static com.lorvabex.server.StandInServer.Fail;
import static com.lorvabex.server.StandInServer.HTML;
import static com.lorvabex.server.StandInServer.db;
import static com.lorvabex.server.StandInServer.on;

final class Cards {
    static void routes() {
        memberRoutes();
        // shop coupons
        on(C, r -> J.o("count", valid(r.uid()).size()), "order/activity/userCouponCount");
        on(C, r -> {
            String uid = r.uid();
            List<JsonObject> l = "1".equals(r.s("lose")) ? db.where("userCoupons", c -> uid.equals(J.s(c, "userId")) && !usable(c)) : valid(uid);
            JsonArray rows = J.a(J.page(l, r), c -> coupon(type(c), c, uid));
            List<JsonObject> reds = db.where("redPackets", "userId", uid);
            if (!"1".equals(r.s("lose")) && r.page() == 1 && !reds.isEmpty()) rows.add(redPackage(reds));
            return J.o("rows", rows, "total", l.size());
        }, "qmsorder/activity/userCouponList");
        on(C, r -> {
            JsonObject u = r.userOrNull();
            String uid = u == null ? "" : J.s(u, "userId");
            return J.o("rows", J.a(J.page(db.where("couponTypes", "shopId", r.s("shopId")), r), t -> coupon(t, null, uid)));
        }, "app-node/nodeCard/getShopList");
        on(C, r -> {
            JsonObject u = r.userOrNull();
            return coupon(db.need("couponTypes", "cardId", r.s("cardId"), "卡券不存在"), null, u == null ? "" : J.s(u, "userId"));
        }, "app-node/nodeCard/getCardInfo");
        on(C, r -> {
            String uid = r.uid();
            JsonObject t = db.need("couponTypes", "cardId", r.s("cardId"), "卡券不存在");
            int left = J.i(t, "quota") - held(uid, J.s(t, "cardId"));
            if (left <= 0) throw new Fail(301, "已领取");
            give(uid, t);
            return J.o("over", left - 1);
        }, "app-node/nodeCard/obtain");
        on(C, r -> {
            JsonObject o = Orders.mine(r, r.s("orderId"));
            JsonArray given = new JsonArray();
            if (!o.has("handsel") && !"unpaid".equals(J.s(o, "stage"))) {
                for (JsonObject t : db.where("couponTypes", "shopId", J.s(o, "shopId")))
                    if (held(r.uid(), J.s(t, "cardId")) == 0 && J.i(t, "stock") > 0) given.add(coupon(t, give(r.uid(), t), r.uid()));
                o.addProperty("handsel", true);
            }
            return given;
        }, "app-node/nodeCard/handsel");
        on(C, r -> {
            String uid = r.uid();
            int n = 0;
            for (JsonObject t : db.where("couponTypes", "shopId", r.s("shopId")))
                if ("1".equals(J.s(t, "issueWay")) && held(uid, J.s(t, "cardId")) == 0 && J.i(t, "stock") > 0) {
                    give(uid, t);
                    n++;
                }
            return J.o("count", n);
        }, "node/card/obtainCouponCard");
        on(C, r -> {
            String uid = r.uid();
            for (JsonObject t : db.where("couponTypes", t -> r.s("shopId").equals(J.s(t, "shopId")) && "Q4".equals(J.s(t, "cardType"))))
                if (held(uid, J.s(t, "cardId")) == 0 && J.i(t, "stock") > 0) return J.o("id", J.s(give(uid, t), "cardno"), "cardName", J.s(t, "cardName"));
            return new JsonObject();
        }, "node/card/fallDownHotCoupons");
        on(C, r -> {
            JsonObject uc = db.find("userCoupons", "cardno", r.any("id", "shareId"));
            if (uc == null) throw new Fail(400, "卡券不存在", new JsonObject());
            JsonObject t = type(uc);
            int need = needHelpers(t), got = J.arr(uc, "helpers").size();
            // four covers over the picture; the helpers take them off in step
            JsonArray cover = new JsonArray();
            for (int i = 0; i < 4; i++) cover.add(i < 4 * got / need ? 0 : 1);
            long expire = helpExpires(uc), created = expire - HELP_HOURS * 3600 * 1000;
            // 1 still collecting help, 2 helped enough, 3 expired; the times in seconds
            return J.o("status", helpStatus(uc), "cardName", J.s(t, "cardName"),
                    "cardPicUrl", J.s(t, "cardIcon"), "redPackageIcon", J.s(t, "cardIcon"), "redPackageTitle", J.s(t, "cardName"),
                    "redPackageDesc", J.s(t, "useDesc"), "helpShareServerUrl", db.base + "w/help/help.html?shareId=" + J.s(uc, "cardno"),
                    "coverStatusArr", cover, "createTimeL", created / 1000, "expireTimeL", expire / 1000, "needHelperCount", need,
                    "remainHelperCount", Math.max(0, need - got), "expireHour", String.valueOf(HELP_HOURS));
        }, "node/card/selectCardVoucherHelpShare");
        on(C, r -> {
            JsonObject uc = db.find("userCoupons", "cardno", r.any("shareId", "id"));
            if (uc == null) throw new Fail(400, "卡券不存在", new JsonArray());
            return J.a(J.objs(J.arr(uc, "helpers")), h -> {
                JsonObject u = db.find("users", "phone", J.s(h, "phone"));
                return J.o("userheadImg", J.s(u, "picUrl"), "userNickname", J.s(u, "nickName"), "mobile", J.s(h, "phone"));
            });
        }, "node/card/selectCardVoucherHelpRecords");
        // the page a shared help coupon opens: a friend helps with his phone number
        on(HTML, r -> {
            JsonObject uc = db.need("userCoupons", "cardno", r.s("shareId"), "卡券不存在");
            JsonObject t = type(uc);
            return "<h3>" + J.s(t, "cardName") + "</h3><p>" + J.s(db.shop(J.s(t, "shopId")), "shopName") + "</p><p>还需 "
                    + Math.max(0, needHelpers(t) - J.arr(uc, "helpers").size()) + " 人助力</p>"
                    + "<form method=\"post\" action=\"assist\"><input type=\"hidden\" name=\"shareId\" value=\"" + J.s(uc, "cardno")
                    + "\"><input name=\"phone\" placeholder=\"手机号\"><button type=\"submit\">帮TA助力</button></form>";
        }, "w/help/help.html");
        on(HTML, r -> {
            JsonObject uc = db.need("userCoupons", "cardno", r.s("shareId"), "卡券不存在");
            String phone = r.need("phone", "请输入手机号");
            JsonObject owner = db.find("users", "userId", J.s(uc, "userId"));
            JsonArray helpers = J.arr(uc, "helpers");
            if (phone.equals(J.s(owner, "phone"))) throw new Fail("不能为自己助力");
            if (J.has(helpers, phone)) throw new Fail("您已助力过");
            if (helpStatus(uc) != 1) throw new Fail(helpStatus(uc) == 2 ? "助力已完成" : "助力已过期");
            helpers.add(J.o("phone", phone, "time", Db.now()));
            uc.add("helpers", helpers);
            return "<p>助力成功</p><p>还需 " + Math.max(0, needHelpers(type(uc)) - helpers.size()) + " 人助力</p>";
        }, "w/help/assist");
        on(C, r -> J.o("list", J.a(usableAt(r.uid(), r.s("shopId"), r.d("cash")), c -> coupon(type(c), c, r.uid()))), "app-node/nodeCard/pick");
        on(C, r -> J.o("coupons", J.a(usableAt(r.uid(), r.s("shopId"), Double.MAX_VALUE), Cards::rights)), "qmsorder/activity/qmsCoupons");
        on(C, r -> J.o("coupons", J.a(J.page(wineVouchers(r.uid(), r.s("shopId")), r), Cards::rights)), "order/activity/coupons");
        // stored-value cards
        on(C, r -> {
            JsonObject s = db.shop(r.s("shopId"));
            if (J.s(s, "protocol").isEmpty()) throw new Fail("该店铺暂未开通储值卡");
            return J.o("ifOpenRechargeCard", czk(r.uid(), J.s(s, "shopId")) == null ? 0 : 1, "protocol", J.s(s, "protocol"),
                    "shopId", J.s(s, "shopId"), "shopName", J.s(s, "shopName"));
        }, "ose/queryIfOpenRechargeCard");
        on(C, r -> {
            JsonObject s = db.shop(r.s("shopId"));
            if (J.s(s, "protocol").isEmpty()) throw new Fail("该店铺暂未开通储值卡");
            if (czk(r.uid(), J.s(s, "shopId")) == null)
                db.add("czkCards", J.o("userCardId", db.id(), "userId", r.uid(), "shopId", J.s(s, "shopId"), "recharge", 0, "present", 0, "records", new JsonArray()));
            return new JsonObject();
        }, "ose/openUserCZKCard");
        on(C, r -> {
            JsonObject c = czk(r.uid(), r.s("shopId"));
            if (c == null) return null;
            return J.o("userCardId", J.s(c, "userCardId"), "czkTotalMoney", J.m(J.d(c, "recharge") + J.d(c, "present")).toPlainString(),
                    "rechargeMoney", J.m(J.d(c, "recharge")).toPlainString(), "presentMoney", J.m(J.d(c, "present")).toPlainString(),
                    "surplusQuantity", dishes(c), "shopName", J.s(db.shop(J.s(c, "shopId")), "shopName"));
        }, "ose/getMyOseCZKCard", "qmsOse/getMyOseCZKCard", "shopOse/getMyOseCZKCard");
    }

    /** Member cards: 1/2 shop card, 4/5 chain card, 6/7 same-city card, 8 true-love card, 10 stored value. */
    static void memberRoutes() {
        on(C, r -> {
            String uid = r.uid();
            JsonArray groups = new JsonArray();
            for (String[] g : new String[][]{{"10", "储值卡"}, {"2", "专卡"}, {"4", "连锁卡"}, {"7", "同城卡"}, {"8", "真情卡"}}) {
                JsonArray zone = new JsonArray();
                if ("10".equals(g[0]))
                    for (JsonObject c : db.where("czkCards", "userId", uid)) zone.add(czkChild(c));
                else for (JsonObject c : mineOfType(uid, g[0])) zone.add(child(c));
                if (zone.size() > 0) groups.add(J.o("name", g[1], "cardType", g[0], "myOseZoneList", zone));
            }
            return groups;
        }, "ose/getMyOseCardsList");
        on(C, r -> {
            JsonArray tabs = new JsonArray();
            for (String t : new String[]{"2", "4", "7", "8"}) if (!mineOfType(r.uid(), t).isEmpty()) tabs.add(t);
            return tabs;
        }, "shopZck/queryOseCardTypeList");
        on(C, r -> J.a(mineOfType(r.uid(), r.s("type")), Cards::child), "qmsOse/myOseCardsList", "ose/myOseCardsList");
        on(C, r -> {
            JsonArray zone = new JsonArray();
            for (JsonObject c : db.where("userCards", "userId", r.uid())) zone.add(child(c));
            return zone;
        }, "shopOse/getMyOseZone");
        on(C, r -> {
            JsonObject t = db.need("cardTypes", "cardId", r.s("cardId"), "卡不存在");
            long held = db.where("userCards", c -> r.uid().equals(J.s(c, "userId")) && J.s(t, "cardId").equals(J.s(c, "cardId"))).size();
            int limit = J.i(t, "limitNum");
            return J.o("status", held < limit ? 1 : 0, "limitNum", limit);
        }, "ose/getRepeatBuyCardInfo");
        on(C, r -> {
            JsonObject o = J.obj(db.root, "oseResource");
            return J.with(o, "refuseReason", "");
        }, "ose/getOseResource", "qmsOse/getOseResource");
        on(C, r -> {
            JsonObject t = cardOf(r.any("userCardId", "userCartId"));
            JsonObject s = shopOf(t);
            JsonObject parent = db.find("userCards", "userCardId", r.any("userCardId", "userCartId"));
            JsonObject u = r.userOrNull();
            int kind = J.i(t, "cardType");
            // bought up to its limit: -3 for a same-city card (re-buy instead), -2 for the others
            if (u != null && db.where("userCards", c -> J.s(u, "userId").equals(J.s(c, "userId")) && J.s(t, "cardId").equals(J.s(c, "cardId"))).size()
                    >= J.i(t, "limitNum")) kind = kind == 6 || kind == 7 ? -3 : -2;
            return J.o("cardId", J.s(t, "cardId"), "x", J.s(t, "cardId"), "cardType", kind, "price", J.s(t, "price"),
                    "cardName", J.s(t, "cardName"), "groupId", J.s(t, "groupId"), "shopId", J.s(s, "shopId"), "shopName", J.s(s, "shopName"),
                    "address", J.s(s, "address"), "parentUserId", parent == null ? "" : J.s(parent, "userId"));
        }, "ose/getQrParam", "card/getQrParam");
        on(C, r -> {
            JsonObject c = db.find("userCards", "userCardId", r.s("userCardId"));
            JsonObject t = c != null ? db.need("cardTypes", "cardId", J.s(c, "cardId"), "卡不存在") : cardOf(r.s("userCardId"));
            return J.with(J.obj(db.root, "oseResource"), "cardId", J.s(t, "cardId"), "cardName", J.s(t, "cardName"),
                    "quantity", J.i(t, "quantity"), "surplusQuantity", c == null ? J.i(t, "quantity") : J.i(c, "surplus"),
                    "giftQuantity", J.i(t, "giftQuantity"), "giftSurplusQuantity", c == null ? J.i(t, "giftQuantity") : J.i(c, "giftSurplus"),
                    "unitQuantity", 1, "unitGiftQuantity", 1, "cityID", J.s(t, "cityId"), "category", J.s(t, "cardType"),
                    "verifyInfoJson", lastUse(c));
        }, "ose/getUserOseCards", "qmsOse/getUserOseCards");
        on(C, r -> {
            JsonObject p = platformPacket(r.uid());
            return J.o("redPacketPrice", p == null ? 0 : J.d(p, "money"), "redPacketId", p == null ? "" : J.s(p, "id"));
        }, "ose/getIsHasRedPacketWithUser");
        on(C, r -> {
            JsonObject o;
            if (!r.s("rechargeId").isEmpty()) {
                JsonObject s = db.shop(r.s("shopId"));
                JsonObject gear = null;
                for (JsonObject g : J.objs(J.arr(s, "rechargeGears"))) if (J.s(g, "rcId").equals(r.s("rechargeId"))) gear = g;
                if (gear == null) throw new Fail("充值档位不存在");
                if (czk(r.uid(), J.s(s, "shopId")) == null) throw new Fail("请先开通储值卡");
                o = Orders.newOrder(r.uid(), s);
                o.addProperty("kind", "czk");
                o.add("gear", gear);
                o.add("items", J.a(List.of(J.o("itemId", J.s(gear, "rcId"), "title", "储值卡充值", "price", J.d(gear, "rechargeMoney"), "quantity", 1))));
            } else {
                JsonObject t = db.need("cardTypes", "cardId", r.s("cardId"), "卡不存在");
                o = Orders.newOrder(r.uid(), shopOf(t));
                o.addProperty("kind", "card");
                o.addProperty("cardId", J.s(t, "cardId"));
                o.addProperty("parentUserId", r.s("parentUserId"));
                o.add("items", J.a(List.of(J.o("itemId", J.s(t, "cardId"), "title", J.s(t, "cardName"), "price", J.d(t, "price"), "quantity", 1))));
                // the app sends the price less the red packet it applied (the one getIsHasRedPacketWithUser offered)
                JsonObject p = platformPacket(r.uid());
                if (p != null && !r.s("price").isEmpty() && Math.abs(J.d(t, "price") - J.d(p, "money") - r.d("price")) < 0.005) {
                    o.addProperty("redPackageId", J.s(p, "id"));
                    o.addProperty("redMoney", J.d(p, "money"));
                }
            }
            return J.o("id", J.s(o, "id"), "orderNo", J.s(o, "orderNo"), "status", "0");
        }, "ose/addOseOrder", "card/addOseOrder");
        on(C, r -> {
            JsonObject o = Orders.mine(r, r.s("id"));
            String pay = r.s("payment");
            o.addProperty("payment", pay);
            if (!"3".equals(pay) && !"4".equals(pay)) {
                if (Orders.due(o) > 0) throw new Fail("请选择支付方式");
                Orders.settle(o, 0);
            }
            return J.o("status", "unpaid".equals(J.s(o, "stage")) ? "0" : "1", "orderNo", J.s(o, "orderNo"));
        }, "ose/updateOseOrder", "card/updateOseOrder");
        on(C, r -> {
            JsonObject o = db.need("orders", "orderNo", r.s("orderNo"), "订单不存在");
            return J.o("status", "unpaid".equals(J.s(o, "stage")) ? "0" : "1", "orderNo", J.s(o, "orderNo"));
        }, "ose/getOrderStatusByOrderNo", "card/getOrderStatusByOrderNo");
        on(C, r -> {
            JsonObject s = db.shop(r.s("shopId"));
            return J.o("id", J.s(s, "shopId"), "cardName", J.s(s, "shopName") + "储值卡", "cardType", 10, "shopId", J.s(s, "shopId"),
                    "qmsOseRechargeCardList", J.a(J.objs(J.arr(s, "rechargeGears")), g -> J.with(g, "cardId", J.s(s, "shopId"),
                            "totalMoney", J.m(J.d(g, "rechargeMoney") + J.d(g, "presentMoney")).toPlainString())));
        }, "ose/queryShopOseRechargeCardList");
        on(C, r -> {
            JsonObject c = czk(r.uid(), r.s("shopId"));
            return c == null ? new JsonArray() : J.a(List.of(J.o("id", J.s(c, "userCardId"), "cardId", J.s(c, "shopId"),
                    "cardName", J.s(db.shop(J.s(c, "shopId")), "shopName") + "储值卡",
                    "czkTotalMoney", J.m(J.d(c, "recharge") + J.d(c, "present")).toPlainString(), "rechargeMoney", J.m(J.d(c, "recharge")).toPlainString())));
        }, "qmsOse/queryMyRechargeCardList");
        on(C, r -> {
            String uid = r.uid();
            JsonObject c = r.s("userCardId").isEmpty() ? czk(uid, r.s("shopId"))
                    : db.where("czkCards", x -> uid.equals(J.s(x, "userId")) && r.s("userCardId").equals(J.s(x, "userCardId"))).stream().findFirst().orElse(null);
            if (c == null) return new JsonArray();
            List<JsonObject> recs = J.objs(J.arr(c, "records"));
            return J.a(J.page(recs, r), x -> J.o("title", J.s(x, "title"), "transactionAmout", (J.d(x, "money") > 0 ? "+" : "") + J.m(J.d(x, "money")).toPlainString(),
                    "balance", J.m(J.d(x, "balance")).toPlainString(),
                    "createTime", J.s(x, "time"), "paymenDesc", "储值卡", "remark", "", "transactionNo", J.s(x, "time").replaceAll("\\D", "")));
        }, "shopOse/getRechargeCardTransactionListPage");
        on(C, r -> {
            JsonObject u = r.userOrNull();
            JsonObject c = u == null ? null : db.where("userCards", x -> J.s(u, "userId").equals(J.s(x, "userId")) && (r.s("userCardId").equals(J.s(x, "userCardId"))
                    || !r.s("groupId").isEmpty() && r.s("groupId").equals(J.s(kind(x), "groupId")))).stream().findFirst().orElse(null);
            JsonObject t = c != null ? kind(c) : db.where("cardTypes", x -> !r.s("groupId").isEmpty() && r.s("groupId").equals(J.s(x, "groupId")))
                    .stream().findFirst().orElseThrow(() -> new Fail("卡不存在"));
            JsonArray bound = c == null ? new JsonArray() : J.arr(c, "boundShops");
            JsonArray shops = new JsonArray();
            for (JsonObject s : J.objs(db.list("shops")))
                if (J.has(J.arr(t, "shopIds"), J.s(s, "shopId")))
                    shops.add(J.o("cardId", J.s(t, "cardId"), "shopId", J.s(s, "shopId"), "shopName", J.s(s, "shopName"), "logo", J.s(s, "logo"),
                            "address", J.s(s, "address"), "groupId", J.s(t, "groupId"), "avgMoney", J.s(s, "avgMoney"),
                            "categoryTitle", Shops.categoryName(s), "userCardId", J.s(c, "userCardId"),
                            "statues", J.has(bound, J.s(s, "shopId")) ? "-1" : "1"));
            return J.o("groupId", J.s(t, "groupId"), "allowCount", J.i(t, "allowCount") - bound.size(), "oseChainShop", shops);
        }, "qmsOse/getChainAllowShop");
        on(C, r -> {
            JsonObject c = own(r, r.s("userCardId"));
            JsonObject t = db.need("cardTypes", "cardId", J.s(c, "cardId"), "卡不存在");
            JsonArray bound = J.arr(c, "boundShops");
            if (!J.has(J.arr(t, "shopIds"), r.s("shopId"))) throw new Fail("该店铺不在连锁范围内");
            if (bound.size() >= J.i(t, "allowCount")) throw new Fail("可绑定店铺数已用完");
            bound.add(r.s("shopId"));
            c.add("boundShops", bound);
            return "1";
        }, "ose/chainBindShop");
        on(C, r -> {
            JsonObject t = db.need("cardTypes", "cardId", r.s("cardId"), "卡不存在");
            return J.a(db.where("shops", s -> J.has(J.arr(t, "shopIds"), J.s(s, "shopId"))), s -> J.o("id", J.s(s, "shopId"), "shopName", J.s(s, "shopName"),
                    "logo", J.s(s, "logo"), "address", J.s(s, "address")));
        }, "ose/getVerifyShop");
        on(C, r -> verifyInfo(own(r, r.s("userCardId")), db.shop(r.s("shopId"))), "ose/getUserOrderVerifyInfo");
        on(C, r -> {
            JsonObject c = own(r, r.s("userCardId"));
            JsonObject s = db.shop(r.s("shopId"));
            JsonObject t = db.need("cardTypes", "cardId", J.s(c, "cardId"), "卡不存在");
            if (!J.has(J.arr(t, "shopIds"), J.s(s, "shopId"))) throw new Fail("该卡不能在本店使用");
            if (J.i(c, "giftSurplus") <= 0) throw new Fail("礼品已领完");
            c.addProperty("giftSurplus", J.i(c, "giftSurplus") - 1);
            J.arr(c, "uses").add(J.o("shopId", J.s(s, "shopId"), "shopName", J.s(s, "shopName"), "num", 1, "remark", r.s("remark"), "createTime", Db.now()));
            return "1";
        }, "ose/updateUserOrderVerifyInfos");
        on(C, r -> {
            java.util.Map<String, JsonArray> byShop = new java.util.LinkedHashMap<>();
            for (JsonObject c : ofKind(r))
                for (JsonObject u : J.objs(J.arr(c, "uses"))) byShop.computeIfAbsent(J.s(u, "shopName"), k -> new JsonArray()).add(u);
            return J.a(byShop.entrySet(), e -> J.o("name", e.getKey(), "num", e.getValue().size(), "detailList",
                    J.a(J.objs(e.getValue()), u -> J.o("id", J.s(u, "shopId"), "createTime", J.s(u, "createTime"), "price", "0", "isRefuse", 0))));
        }, "ose/getLskVerificationDetail", "ose/getTckVerificationDetail");
        on(C, r -> {
            java.util.Map<String, List<JsonObject>> bySharer = new java.util.LinkedHashMap<>();
            for (JsonObject c : ofKind(r)) bySharer.computeIfAbsent(J.s(c, "parentUserId"), k -> new ArrayList<>()).add(c);
            return J.a(bySharer.entrySet(), e -> J.o("name", J.s(db.find("users", "userId", e.getKey()), "nickName"), "num", e.getValue().size(), "detailList",
                    J.a(e.getValue(), c -> J.o("id", J.s(c, "userCardId"), "price", J.s(kind(c), "price"), "createTime", J.s(c, "beginTime"),
                            "isRefuse", refusable(c, kind(c)) ? 0 : 1))));
        }, "qmsOse/getLskBuyDetail", "qmsOse/getTckBuyDetail");
        on(C, r -> {
            JsonObject c = own(r, r.any("userCardId", "cartId"));
            JsonObject t = db.need("cardTypes", "cardId", J.s(c, "cardId"), "卡不存在");
            if (!refusable(c, t)) throw new Fail("该卡已使用，不能退款");
            db.remove("userCards", x -> x == c);
            return J.o("refuseReason", "退款成功，￥" + J.m(J.d(t, "price")).toPlainString() + " 将原路退回");
        }, "qmsOse/oseCurrentRefund", "ose/oseCurrentRefund", "qmsOse/oseZKRefund");
        on(C, r -> {
            JsonObject c = Cards.userCardAt(r.uid(), r.s("shopId"));
            List<JsonObject> cards = db.where("userCards", x -> r.uid().equals(J.s(x, "userId")) && J.i(x, "surplus") > 0);
            JsonArray list = J.a(cards, x -> J.o("userCardId", J.s(x, "userCardId"), "cardId", J.s(x, "cardId"), "orderLimitUse", 0,
                    "surplusQuantity", J.i(x, "surplus")));
            return J.o("listCards", list, "isHasOse", c == null ? 0 : 1, "czkNum", czk(r.uid(), r.s("shopId")) == null ? 0 : 1,
                    "zkNum", mineOfType(r.uid(), "2").size(), "lskNum", mineOfType(r.uid(), "4").size(),
                    "tckNum", mineOfType(r.uid(), "7").size(), "zckNum", mineOfType(r.uid(), "8").size());
        }, "ose/getSurpUserCard", "qmsOse/getSurpUserCard");
        on(C, r -> Cards.userCardAt(r.uid(), r.s("shopId")) == null ? 0 : 1, "qmsOse/getUserCardAddItemCurrent");
        on(C, r -> {
            JsonObject t = db.need("cardTypes", "cardId", r.s("cardId"), "卡不存在");
            return J.o("cardId", J.s(t, "cardId"), "cardType", J.s(t, "cardType"), "price", J.s(t, "price"), "shopId", J.arr(t, "shopIds").get(0).getAsString(),
                    "specialType", "2".equals(J.s(t, "cardType")) ? 1 : 0, "parentUserId", "", "itemTitle", J.s(t, "itemTitle"), "quantity", J.i(t, "quantity"));
        }, "qmsOse/getMyCardsRights", "card/getMyCardsRights");
        on(C, r -> {
            JsonObject c = db.where("userCards", x -> r.uid().equals(J.s(x, "userId")) && r.s("cardId").equals(J.s(x, "cardId"))).stream().findFirst()
                    .orElseThrow(() -> new Fail("您还没有这张卡"));
            return J.o("result", J.s(c, "userCardId"));
        }, "qmsOse/shareCard");
        on(C, r -> Cards.userCardAt(r.uid(), r.s("shopId")) == null ? "1" : "2", "ose/getUserCardForAddOseItem", "qmsOse/getUserCardForAddOseItem");
        on(C, r -> {
            List<JsonObject> l = db.where("redPackets", p -> r.uid().equals(J.s(p, "userId")) && p.has("used"));
            return J.a(J.page(l, r), p -> J.o("title", J.s(p, "title"), "money", J.s(p, "money"), "createTime", J.s(p, "time")));
        }, "qmsOse/getRedPackageTransactionListPage");
        on(C, r -> J.a(db.where("redPackets", p -> r.uid().equals(J.s(p, "userId")) && !p.has("used")), p -> J.o("id", J.s(p, "id"),
                "redpackageMoney", J.m(J.d(p, "money")).toPlainString(), "title", J.s(p, "title"))), "qmsOse/getRedPackageShareList");
        on(C, r -> {
            List<JsonObject> mine = mineOfType(r.uid(), "8");
            int left = 0;
            for (JsonObject c : mine) left += J.i(c, "surplus");
            return J.o("isZCR", mine.isEmpty() ? 0 : 1, "remainCount", left);
        }, "qmsZck/queryOseZckCardRemainCount");
        // a row to give (type 1) for each card that the remain count counts, with its share
        on(C, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : mineOfType(r.uid(), "8")) {
                JsonObject t = kind(c), s = shopOf(t);
                for (int i = 0; i < J.i(c, "surplus"); i++)
                    rows.add(J.o("title", J.s(t, "cardName"), "shopName", J.s(s, "shopName"), "cardName", J.s(t, "cardName"),
                            "desc", J.s(s, "shopName") + "送你一张" + J.s(t, "cardName") + "：" + J.s(t, "itemTitle"), "type", "1", "userId", J.s(c, "userId"),
                            "icon", J.s(t, "cardPicUrl"), "linkAddr", db.base + "w/shopHome/shopHome.html?shopId=" + J.s(s, "shopId"), "userName", "", "userTel", ""));
            }
            return J.a(J.page(rows, r));
        }, "qmsZck/queryOseZcrCardListPage");
    }

    private static List<JsonObject> mineOfType(String uid, String type) {
        return db.where("userCards", c -> uid.equals(J.s(c, "userId"))
                && type.equals(J.s(db.find("cardTypes", "cardId", J.s(c, "cardId")), "cardType")));
    }

    /** A card named by a scanned code: a card kind, or a user's card shared onwards. */
    private static JsonObject cardOf(String code) {
        JsonObject c = db.find("userCards", "userCardId", code);
        return db.need("cardTypes", "cardId", c == null ? code : J.s(c, "cardId"), "无效的卡");
    }

    private static JsonObject own(StandInServer.Req r, String userCardId) {
        JsonObject c = db.need("userCards", "userCardId", userCardId, "卡不存在");
        if (!J.s(c, "userId").equals(r.uid())) throw new Fail("卡不存在");
        return c;
    }

    /** The user's cards of the kind named by cartId (the callers send the card's cardId). */
    private static List<JsonObject> ofKind(StandInServer.Req r) {
        String id = r.any("cartId", "userCardId");
        return db.where("userCards", c -> r.uid().equals(J.s(c, "userId")) && (id.equals(J.s(c, "cardId")) || id.equals(J.s(c, "userCardId"))));
    }

    private static JsonObject kind(JsonObject c) {
        return db.need("cardTypes", "cardId", J.s(c, "cardId"), "卡不存在");
    }

    private static boolean refusable(JsonObject c, JsonObject t) {
        return J.i(c, "surplus") == J.i(t, "quantity") && J.arr(c, "uses").size() == 0;
    }

    /** The shop that a card kind is sold at: the first of its shops. */
    private static JsonObject shopOf(JsonObject t) {
        return db.shop(J.arr(t, "shopIds").get(0).getAsString());
    }

    private static JsonObject child(JsonObject c) {
        JsonObject t = db.need("cardTypes", "cardId", J.s(c, "cardId"), "卡不存在");
        JsonObject s = shopOf(t);
        return J.o("userCardId", J.s(c, "userCardId"), "cardId", J.s(t, "cardId"), "cardName", J.s(t, "cardName"), "cardType", J.s(t, "cardType"),
                "cardPicUrl", J.s(t, "cardPicUrl"), "qrCodePicUrl", db.base + "img/qr" + J.s(c, "userCardId") + ".png", "endTime", J.s(c, "endTime"),
                "groupId", J.s(t, "groupId"), "shopId", J.s(s, "shopId"), "shopName", J.s(s, "shopName"), "logo", J.s(s, "logo"),
                "address", J.s(s, "address"), "isRefuse", refusable(c, t) ? "3" : "0", "allowRefuses", refusable(c, t) ? 1 : 0,
                "surplusQuantity", J.i(c, "surplus"), "czkTotalMoney", "");
    }

    private static JsonObject czkChild(JsonObject c) {
        JsonObject s = db.shop(J.s(c, "shopId"));
        return J.o("userCardId", J.s(c, "userCardId"), "cardId", J.s(s, "shopId"), "cardName", J.s(s, "shopName") + "储值卡", "cardType", "10",
                "shopId", J.s(s, "shopId"), "shopName", J.s(s, "shopName"), "logo", J.s(s, "logo"), "address", J.s(s, "address"),
                "cardPicUrl", db.base + "img/czk.png", "qrCodePicUrl", db.base + "img/qr" + J.s(c, "userCardId") + ".png",
                "czkTotalMoney", J.m(J.d(c, "recharge") + J.d(c, "present")).toPlainString());
    }

    /** A card's latest gift handed out (verifyTime, shop), null before the first: the wine tile then leads to the verification. */
    private static JsonObject lastUse(JsonObject c) {
        JsonArray uses = c == null ? new JsonArray() : J.arr(c, "uses");
        if (uses.size() == 0) return null;
        JsonObject last = uses.get(uses.size() - 1).getAsJsonObject();
        return J.o("verifyTime", J.s(last, "createTime"), "shopId", J.s(last, "shopId"), "shopName", J.s(last, "shopName"));
    }

    /** A card's gift at a shop: handed out (verifyInfo with its time) when the card's latest use was there. */
    private static JsonObject verifyInfo(JsonObject c, JsonObject s) {
        JsonArray uses = J.arr(c, "uses");
        JsonObject last = uses.size() == 0 ? new JsonObject() : uses.get(uses.size() - 1).getAsJsonObject();
        boolean done = J.s(last, "shopId").equals(J.s(s, "shopId"));
        return J.o("userCardId", done ? "" : J.s(c, "userCardId"), "shopName", J.s(s, "shopName"), "shopType", Shops.categoryName(s),
                "address", J.s(s, "address"), "avgMoney", J.s(s, "avgMoney"), "orderId", String.valueOf(uses.size()),
                "newOrderId", String.valueOf(uses.size() + 1),
                "verifyInfo", done ? J.o("verifyTime", J.s(last, "createTime"), "surplusQuantity", J.i(c, "surplus")) : null);
    }

    /** A paid card order gives the card; a paid recharge tops up the stored-value card. */
    static void issue(JsonObject o) {
        if ("card".equals(J.s(o, "kind"))) {
            JsonObject t = db.need("cardTypes", "cardId", J.s(o, "cardId"), "卡不存在");
            db.add("userCards", J.o("userCardId", db.id(), "userId", J.s(o, "userId"), "cardId", J.s(t, "cardId"), "surplus", J.i(t, "quantity"),
                    "giftSurplus", J.i(t, "giftQuantity"), "beginTime", Db.now(), "endTime", java.time.LocalDate.now().plusDays(J.i(t, "days")).toString(),
                    "uses", new JsonArray(), "boundShops", new JsonArray(), "parentUserId", J.s(o, "parentUserId")));
        } else if ("coin".equals(J.s(o, "kind"))) {
            Wallet.recharged(o);
        } else if ("czk".equals(J.s(o, "kind"))) {
            JsonObject c = czk(J.s(o, "userId"), J.s(o, "shopId"));
            JsonObject g = J.obj(o, "gear");
            c.addProperty("recharge", J.d(c, "recharge") + J.d(g, "rechargeMoney"));
            c.addProperty("present", J.d(c, "present") + J.d(g, "presentMoney"));
            J.arr(c, "records").add(J.o("title", "充值", "money", J.d(g, "rechargeMoney") + J.d(g, "presentMoney"), "time", Db.now(),
                    "balance", J.d(c, "recharge") + J.d(c, "present"), "presentItemNum", J.i(g, "presentItemNum")));
        }
    }

    /** The dishes that a stored-value card's recharges gave, each by its gear. */
    private static int dishes(JsonObject czk) {
        int n = 0;
        for (JsonObject x : J.objs(J.arr(czk, "records"))) n += J.i(x, "presentItemNum");
        return n;
    }

    /** The user's unused platform red packet, the one a new card's price is offered less. */
    private static JsonObject platformPacket(String uid) {
        return db.where("redPackets", x -> uid.equals(J.s(x, "userId")) && !x.has("used") && J.s(x, "shopId").isEmpty()).stream().findFirst().orElse(null);
    }

    static boolean usable(JsonObject uc) {
        return "0".equals(J.s(uc, "status")) && LocalDate.now().toString().compareTo(J.s(type(uc), "failure")) <= 0;
    }

    static List<JsonObject> valid(String uid) {
        return db.where("userCoupons", c -> uid.equals(J.s(c, "userId")) && usable(c));
    }

    static JsonObject type(JsonObject uc) {
        return db.need("couponTypes", "cardId", J.s(uc, "cardId"), "卡券不存在");
    }

    private static int held(String uid, String cardId) {
        return db.where("userCoupons", c -> uid.equals(J.s(c, "userId")) && cardId.equals(J.s(c, "cardId"))).size();
    }

    static JsonObject give(String uid, JsonObject t) {
        if (J.i(t, "stock") <= 0) throw new Fail("卡券已领完");
        t.addProperty("stock", J.i(t, "stock") - 1);
        return db.add("userCoupons", J.o("cardno", "C" + db.id(), "cardId", J.s(t, "cardId"), "userId", uid, "status", "0", "getTime", Db.now()));
    }

    /** The user's coupons usable at the shop on a bill of that size. */
    static List<JsonObject> usableAt(String uid, String shopId, double bill) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : valid(uid)) {
            JsonObject t = type(c);
            if (shopId.equals(J.s(t, "shopId")) && J.d(t, "cost") <= bill && !"Q3".equals(J.s(t, "cardType"))) l.add(c);
        }
        return l;
    }

    static List<JsonObject> wineVouchers(String uid, String shopId) {
        return db.where("userCoupons", c -> uid.equals(J.s(c, "userId")) && usable(c) && shopId.equals(J.s(type(c), "shopId"))
                && "Q3".equals(J.s(type(c), "cardType")));
    }

    /** What a coupon takes off a bill: money off above its threshold, or a rate. */
    static double discount(JsonObject uc, double bill) {
        JsonObject t = type(uc);
        if (bill < J.d(t, "cost")) throw new Fail("未满足卡券使用条件");
        switch (J.s(t, "cardType")) {
            case "Q2": return Math.min(bill, J.d(t, "orginalPrice"));
            case "Q1": return Math.round(bill * (1 - J.d(t, "rate") / 10) * 100) / 100.0;
            default: return 0;
        }
    }

    /** A coupon as CardContentJsonBean reads it; uc is the user's copy when there is one. */
    static JsonObject coupon(JsonObject t, JsonObject uc, String uid) {
        JsonObject s = db.shop(J.s(t, "shopId"));
        int held = uid.isEmpty() ? 0 : held(uid, J.s(t, "cardId"));
        return J.with(t, "cardno", uc == null ? "" : J.s(uc, "cardno"), "isReceive", held == 0 ? 0 : held < J.i(t, "quota") ? 1 : 2,
                "shopName", J.s(s, "shopName"), "shopAddr", J.s(s, "address"), "shopType", Shops.categoryName(s), "shelfSta", "1",
                "time", J.arr(t, "time"), "useDate", J.s(t, "effective") + "#" + J.s(t, "failure") + "#" + J.s(t, "useWeek"),
                "info", J.s(t, "useDesc"), "useType", "1", "periodType", "1", "issueWay", J.s(t, "issueWay"),
                "helpStatus", uc != null && "Q4".equals(J.s(t, "cardType")) ? helpStatus(uc) : 0, "shareId", uc == null ? "" : J.s(uc, "cardno"),
                "cardUseCode", uc == null ? "" : J.s(uc, "cardno"), "isShare", "0");
    }

    static int needHelpers(JsonObject t) {
        return Math.max(1, J.i(t, "needHelpers"));
    }

    /** How long a shared coupon collects help from the time it was taken. */
    private static final long HELP_HOURS = 24;

    private static long helpExpires(JsonObject uc) {
        return java.sql.Timestamp.valueOf(J.s(uc, "getTime")).getTime() + HELP_HOURS * 3600 * 1000;
    }

    /** A shared coupon's help: 1 still collecting it, 2 helped enough, 3 expired. */
    static int helpStatus(JsonObject uc) {
        return J.arr(uc, "helpers").size() >= needHelpers(type(uc)) ? 2 : System.currentTimeMillis() > helpExpires(uc) ? 3 : 1;
    }

    /** The user's red packets as the wallet's package row (P4): what is left and what was spent. */
    private static JsonObject redPackage(List<JsonObject> reds) {
        double left = 0, used = 0;
        for (JsonObject p : reds) if (p.has("used")) used += J.d(p, "money"); else left += J.d(p, "money");
        return J.o("cardType", "P4", "rightsTitle", "红包", "balanceValue", J.m(left), "lastConsumeValue", J.m(used),
                "useDesc", "下单满红包门槛即可抵扣，平台红包全场可用，店铺红包限本店使用");
    }

    /** A coupon as the order screens' CardOrderInfo reads it. */
    private static JsonObject rights(JsonObject uc) {
        JsonObject t = type(uc);
        return J.o("rightsId", J.s(uc, "cardno"), "rightsTitle", J.s(t, "cardName"), "rightsTypeId", J.s(t, "cardId"),
                "rightsValue", J.s(t, "orginalPrice"), "balanceValue", J.s(t, "orginalPrice"), "useDesc", J.s(t, "useDesc"),
                "cardType", J.s(t, "cardType"), "isSelect", "0", "selectNums", "0", "quantity", "1");
    }

    static JsonObject czk(String uid, String shopId) {
        List<JsonObject> l = db.where("czkCards", c -> uid.equals(J.s(c, "userId")) && shopId.equals(J.s(c, "shopId")));
        return l.isEmpty() ? null : l.get(0);
    }

    /** Pays from the shop's stored-value card: the recharged money first, then the gift. */
    static void spendCzk(String uid, String shopId, double amount, String what) {
        JsonObject c = czk(uid, shopId);
        if (c == null || J.d(c, "recharge") + J.d(c, "present") < amount) throw new Fail("储值卡余额不足");
        double fromRecharge = Math.min(amount, J.d(c, "recharge"));
        c.addProperty("recharge", J.d(c, "recharge") - fromRecharge);
        c.addProperty("present", J.d(c, "present") - (amount - fromRecharge));
        J.arr(c, "records").add(J.o("title", "消费 " + what, "money", -amount, "time", Db.now(), "balance", J.d(c, "recharge") + J.d(c, "present")));
    }

    /** The user's member card valid at the shop, as the shop page's VipBean reads it. */
    static JsonObject userCardAt(String uid, String shopId) {
        for (JsonObject c : db.where("userCards", "userId", uid)) {
            JsonObject t = db.find("cardTypes", "cardId", J.s(c, "cardId"));
            if (t != null && J.has(J.arr(t, "shopIds"), shopId))
                return J.o("cardId", J.s(t, "cardId"), "userCardId", J.s(c, "userCardId"), "cardName", J.s(t, "cardName"),
                        "itemTitle", J.s(t, "itemTitle"), "price", J.s(t, "price"), "originPrice", J.s(t, "originPrice"),
                        "surplusQuantity", J.s(c, "surplus"), "endTime", J.s(c, "endTime"), "isUserCardStatus", "1", "isShopCardStatus", "1",
                        "shopName", J.s(db.shop(shopId), "shopName"), "czkCardStatus", czk(uid, shopId) == null ? 0 : 1);
        }
        return null;
    }
}
