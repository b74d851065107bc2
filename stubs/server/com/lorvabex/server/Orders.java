/*
 * Stand-in for the app's backend: menus, addresses, placing and paying orders, the order list and
 * details, refunds, comments and reservations (a small working replacement written from the app's
 * callers; the real server cannot be had).
 */
package com.lorvabex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Comparator;
import java.util.List;

import static com.lorvabex.server.StandInServer.CODE;
import static com.lorvabex.server.StandInServer.Fail;
import static com.lorvabex.server.StandInServer.HEADER;
import static com.lorvabex.server.StandInServer.Req;
import static com.lorvabex.server.StandInServer.db;
import static com.lorvabex.server.StandInServer.on;

final class Orders {
    static void routes() {
        legacyRoutes();
        // the menu
        on(CODE, r -> {
            JsonObject s = db.shop(r.text("shopId"));
            JsonObject u = r.userOrNull();
            String uid = u == null ? "" : Json.text(u, "userId");
            JsonArray rows = new JsonArray();
            for (JsonObject t : Json.objs(Json.arr(s, "types"))) {
                List<JsonObject> items = Json.objs(Json.arr(s, "items"));
                items.removeIf(i -> !Json.text(i, "typeId").equals(Json.text(t, "typeId")));
                rows.add(Json.object("id", Json.text(t, "typeId"), "categoryId", Json.text(t, "typeId"), "categoryTitle", Json.text(t, "typeName"),
                        "items", Json.array(items, i -> item(i, t))));
            }
            return Json.object("rows", rows, "notPayCount", String.valueOf(db.where("orders", o -> uid.equals(Json.text(o, "userId"))
                    && Json.text(s, "shopId").equals(Json.text(o, "shopId")) && "unpaid".equals(Json.text(o, "stage"))).size()),
                    "availabelNum", Cards.wineVouchers(uid, Json.text(s, "shopId")).size());
        }, "qmsitem/c/queryShopItemAll");
        on(CODE, r -> {
            JsonObject s = db.shop(r.text("shopId"));
            JsonObject i = item(s, r.text("itemId"));
            return Json.with(item(i, type(s, Json.text(i, "typeId"))), "detailDesc", Json.text(i, "desc"), "likeNum", Json.integer(i, "likes"),
                    "likeStatus", Json.has(Json.arr(i, "likedBy"), r.text("userId")) ? "1" : "0",
                    "assembleGroup", Json.arr(i, "assembleGroup"), "labels", new JsonArray(), "flavorList", Json.arr(i, "flavorList"), "specification", i.get("specification"));
        }, "qmsitem/c/queryItemDetail", "shopitem/c/queryItemDetail", "shopitem/c/itemSpecDetail");
        on(CODE, r -> {
            JsonObject i = item(db.shop(r.text("shopId")), r.text("itemId"));
            String uid = r.uid();
            JsonArray by = Json.arr(i, "likedBy");
            if (Json.has(by, uid)) throw new Fail("已经点过赞了");
            by.add(uid);
            i.add("likedBy", by);
            i.addProperty("likes", Json.integer(i, "likes") + 1);
            return Json.object("likeNum", Json.integer(i, "likes"));
        }, "qmsitem/c/likeItem");
        on(CODE, r -> Json.object("redPackageFlag", db.where("redPackets", "userId", r.uid()).isEmpty() ? "0" : "1"), "qmsorder/c/judgeRedPackageType");
        on(CODE, r -> {
            JsonObject s = db.shop(r.text("shopId"));
            return Json.object("takeOutLimitFee", Json.number(s, "takeOutLimitFee"), "takeOutRange", Json.number(s, "takeOutRange"), "takeOutFeeArray", Json.number(s, "takeOutFee"),
                    "packingFee", Json.number(s, "packingFee"), "shopLat", Json.text(s, "lat"), "shopLng", Json.text(s, "lng"));
        }, "userinfo/getTakeOutShopInfoForC");
        on(HEADER, r -> {
            JsonObject s = db.shop(r.text("shopId"));
            return Json.object("shopSettings", Json.object("businessModel", Json.text(s, "businessModel"), "shopId", Json.text(s, "shopId")));
        }, "shopSearch/getShopSettings");
        on(CODE, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : db.list("remarks")) out.add(Json.object("remarkName", e.getAsString()));
            return out;
        }, "item/itemSettings/getRemarkTen");
        // addresses
        on(CODE, r -> db.where("addresses", "userId", r.uid()), "userinfo/getUserTakeOutAddressList");
        on(CODE, r -> {
            List<JsonObject> l = db.where("addresses", "userId", r.uid());
            for (JsonObject a : l) if ("1".equals(Json.text(a, "defaultAddress"))) return a;
            return l.isEmpty() ? new JsonObject() : l.get(0);
        }, "userinfo/getUserTakeOutDefaultAddress");
        on(CODE, r -> saveAddress(r, db.add("addresses", Json.object("id", db.id(), "userId", r.uid()))), "userinfo/addUserTakeOutAddress");
        on(CODE, r -> {
            JsonObject a = db.need("addresses", "id", r.text("id"), "地址不存在");
            if (!Json.text(a, "userId").equals(r.uid())) throw new Fail("地址不存在");
            if ("0".equals(r.text("addressStatus"))) {
                db.remove("addresses", x -> x == a);
                return new JsonObject();
            }
            return saveAddress(r, a);
        }, "userinfo/modifyUserTakeOutAddress");
        // placing and paying
        on(CODE, r -> {
            try {
                return addOrder(r);
            } catch (Fail f) {
                throw f.code == 401 ? f : new Fail(30002, f.getMessage());
            }
        }, "order/c/addOrder");
        on(CODE, r -> {
            JsonObject o = mine(r, r.text("id"));
            if (!"unpaid".equals(Json.text(o, "stage")) && !"paid".equals(Json.text(o, "stage"))) throw new Fail("订单状态已变更，不能加菜");
            JsonArray items = lines(db.shop(Json.text(o, "shopId")), r);
            for (JsonObject i : Json.objs(items)) i.add("originalPrice", i.get("price")); // the app takes the shop's discount off added dishes itself
            if ("unpaid".equals(Json.text(o, "stage"))) Json.arr(o, "items").addAll(items);
            else {
                JsonArray adds = Json.arr(o, "adds");
                adds.add(Json.object("addNo", o.get("orderNo").getAsString() + "-" + (adds.size() + 1), "items", items, "paid", false));
                o.add("adds", adds);
                o.addProperty("stage", "unpaid");
            }
            if (!r.text("remark").isEmpty()) o.addProperty("remark", r.text("remark"));
            return Json.object("orderId", Json.text(o, "id"), "orderNo", Json.text(o, "orderNo"), "orderType", orderType(o));
        }, "order/c/addOrderItem");
        on(CODE, r -> {
            JsonObject s = db.shop(r.text("shopId"));
            if (!"1".equals(Json.text(s, "quickPay"))) throw new Fail("该店铺暂未开通买单");
            JsonObject o = newOrder(r.uid(), s);
            o.addProperty("quick", true);
            o.addProperty("remark", r.text("remark"));
            return Json.object("orderId", Json.text(o, "id"), "orderNo", Json.text(o, "orderNo"));
        }, "order/c/addQuickOrder");
        on(CODE, r -> pay(r, mine(r, r.text("id")), false), "order/c/updateOrder");
        on(CODE, r -> {
            JsonObject o = mine(r, r.text("id"));
            double amount = r.number("needPayMoney") + r.number("payCoin") + r.number("reChargeCardMoney");
            if (amount <= 0) throw new Fail("请输入消费金额");
            o.add("items", Json.array(List.of(Json.object("itemId", "", "title", "买单", "price", amount, "originalPrice", amount, "quantity", 1))));
            return pay(r, o, true);
        }, "order/c/updateQuickOrder");
        on(CODE, r -> {
            JsonObject o = db.need("orders", "orderNo", r.text("orderNo"), "订单不存在");
            return Json.object("status", "unpaid".equals(Json.text(o, "stage")) ? "0" : "1", "orderNo", Json.text(o, "orderNo"));
        }, "order/c/getOrderStatusByOrderNo");
        on(HEADER, r -> {
            JsonObject o = payable(r);
            // WeChat Pay signs an app-pay request over all its sorted parameters with the
            // merchant's key, and the appid and mch_id must be the merchant's own. This stub
            // instead hashes only the prepay id, nonce and timestamp with MD5 and sends fixed
            // appid and mch_id values, so the WeChat SDK in the app cannot complete a payment from
            // this answer. The order then stays unpaid.
            String nonce = Account.md5(Json.text(o, "orderNo") + System.nanoTime()).substring(0, 16), ts = String.valueOf(System.currentTimeMillis() / 1000);
            String prepay = "wx" + Account.md5(Json.text(o, "orderNo")).substring(0, 20);
            return Json.object("info", Json.object("appid", "wx0000000000000000", "mch_id", "1000000001", "prepay_id", prepay, "package_str", "Sign=WXPay",
                    "nonce_str", nonce, "timestamp", ts, "orderAmount", Json.money(due(o)), "sign", Account.md5(prepay + nonce + ts).toUpperCase()));
        }, "weixin/getSignForWeChat");
        on(HEADER, r -> {
            JsonObject o = payable(r);
            // Alipay's app-pay orderInfo must be URL-encoded and signed with the merchant's RSA
            // key, with sign_type naming the algorithm. This stub joins the parameters unencoded
            // and appends an MD5 of that text, so the Alipay SDK rejects it and the order is never
            // settled through Alipay.
            String q = "app_id=2016000000000000&biz_content={\"out_trade_no\":\"" + Json.text(o, "orderNo") + "\",\"total_amount\":\"" + Json.money(due(o))
                    + "\",\"subject\":\"" + Json.text(db.shop(Json.text(o, "shopId")), "shopName") + "\"}&method=alipay.trade.app.pay&charset=utf-8";
            return Json.object("orderInfo", q + "&sign=" + Account.md5(q));
        }, "alipay/getSignForAli");
        on(HEADER, r -> {
            JsonObject o = mine(r, r.text("orderId"));
            List<JsonObject> reds = db.where("redPackets", p -> r.uid().equals(Json.text(p, "userId")) && !p.has("used")
                    && (Json.text(p, "shopId").isEmpty() || Json.text(p, "shopId").equals(Json.text(o, "shopId"))) && Json.number(p, "minSpend") <= total(o));
            reds.sort(Comparator.comparingDouble(p -> -Json.number(p, "money")));
            JsonObject best = reds.isEmpty() ? new JsonObject() : reds.get(0);
            return Json.object("info", Json.object("discountId", Json.text(best, "id"), "discountMoney", Json.number(best, "money"), "discountTitle", Json.text(best, "title"),
                    "ableDiscountMoney", Json.money(total(o))), "shopRedPackageList", Json.array(reds, Wallet::redPacket));
        }, "order/queryPerfectRedPackage");
        on(HEADER, r -> {
            JsonObject o = mine(r, r.text("orderId"));
            JsonObject uc = db.need("userCoupons", "cardno", r.text("myCardId"), "卡券不存在");
            return Json.object("info", Json.object("discountId", Json.text(uc, "cardno"), "rightsId", Json.text(uc, "cardno"),
                    "discountMoney", Cards.discount(uc, r.number("money") > 0 ? r.number("money") : total(o))));
        }, "order/queryCardDiscount");
        // after paying
        on(CODE, r -> {
            JsonObject o = mine(r, r.any("orderId", "id"));
            JsonObject s = db.shop(Json.text(o, "shopId"));
            JsonArray types = new JsonArray();
            for (JsonObject t : Json.objs(Json.arr(s, "tables"))) {
                JsonObject type = null;
                for (JsonElement e : types) if (Json.text(e.getAsJsonObject(), "typeId").equals(Json.text(t, "typeId"))) type = e.getAsJsonObject();
                if (type == null) types.add(type = Json.object("typeId", Json.text(t, "typeId"), "typeName", Json.text(t, "typeName"), "children", new JsonArray()));
                type.getAsJsonArray("children").add(Json.object("tableId", Json.text(t, "tableId"), "tableName", Json.text(t, "tableName")));
            }
            return Json.object("pattern", types.size() > 0 ? "1" : "2", "orderInfo", Json.object("takeMealNum", Json.text(o, "takeMealNum")), "tableList", types);
        }, "shop/getTableAndType");
        on(CODE, r -> serve(r, mine(r, r.any("id", "orderId")), r.any("tableId", "scanId")), "order/c/notify", "order/c/notifyByScan");
        on(CODE, r -> serve(r, mine(r, r.text("id")), ""), "order/c/notifyByBtn");
        // the order list and details
        on(CODE, r -> {
            String uid = r.uid(), type = r.text("type"), ts = r.text("takeOutStatus");
            List<JsonObject> l = ts.isEmpty() ? db.where("orders", o -> uid.equals(Json.text(o, "userId")) && !o.has("deleted") && !o.has("quick")
                    && !o.has("kind") && inTab(o, type))
                    : db.where("orders", o -> Json.integer(o, "isTakeOut") == 1 && (uid.equals(Json.text(o, "staffId")) && ts.equals(Json.text(o, "takeOutStatus"))
                    || "3".equals(ts) && "2".equals(Json.text(o, "takeOutStatus"))));
            l.sort(Comparator.comparing((JsonObject o) -> Json.text(o, "createDate")).reversed());
            JsonObject out = Json.object("rows", Json.array(Json.page(l, r), Orders::listRow));
            for (String t : new String[]{"2:unpaidCount", "4:unconsumedCount", "6:consumedCount", "8:refundCount"})
                out.addProperty(t.substring(2), String.valueOf(db.where("orders", o -> uid.equals(Json.text(o, "userId")) && !o.has("deleted")
                        && !o.has("quick") && !o.has("kind") && inTab(o, t.substring(0, 1))).size()));
            return out;
        }, "order/c/orderList");
        on(CODE, r -> {
            JsonObject o = mine(r, r.text("id"));
            if (!List.of("unpaid", "consumed", "refunded", "cancelled").contains(Json.text(o, "stage"))) throw new Fail("该订单不能删除");
            o.addProperty("deleted", true);
            return new JsonObject();
        }, "order/c/deleteOrder");
        on(CODE, r -> {
            JsonObject o = db.need("orders", "id", r.text("id"), "订单不存在");
            boolean courier = "1".equals(r.text("orderDetailType")) && Json.integer(o, "isTakeOut") == 1 && staff(r.uid()) != null;
            return detail(courier ? o : mine(r, r.text("id")), r.uid());
        }, "order/c/orderDetailAll");
        // take-out delivery: staff sign up, grab an order, deliver it
        on(CODE, r -> {
            JsonObject st = staff(r.text("userId"));
            return st == null ? new JsonObject() : st;
        }, "order/c/queryTakeOutStaffByUserId");
        on(CODE, r -> {
            JsonObject u = r.user();
            if (!r.text("userIdCard").matches("\\d{17}[\\dXx]")) throw new Fail("请输入正确的证件号！");
            if (!r.text("userTel").matches("1\\d{10}")) throw new Fail("请输入正确的手机号！");
            db.remove("staff", x -> Json.text(u, "userId").equals(Json.text(x, "userId")));
            db.add("staff", Json.object("userId", Json.text(u, "userId"), "idCard", r.text("userIdCard"), "userName", r.text("userName"), "userTel", r.text("userTel")));
            u.addProperty("takeOutStaff", "1");
            return new JsonObject();
        }, "userinfo/addTakeOutStaffInfo");
        on(CODE, r -> {
            String uid = r.uid();
            if (staff(uid) == null) throw new Fail("请先登记配送员信息");
            JsonObject o = db.need("orders", "id", r.text("orderId"), "订单不存在");
            String st = Json.text(o, "takeOutStatus");
            if (!st.equals(r.text("orderType"))) throw new Fail("订单状态已变化");
            if ("2".equals(st)) o.addProperty("staffId", uid);
            else if (!uid.equals(Json.text(o, "staffId"))) throw new Fail("好遗憾，还是慢了一步!");
            switch (st) {
                case "2": o.addProperty("takeOutStatus", "3"); break;
                case "3": o.addProperty("takeOutStatus", "4"); break;
                case "4":
                    o.addProperty("takeOutStatus", "5");
                    o.addProperty("stage", "consumed");
                    break;
                default: throw new Fail("订单已完成");
            }
            return new JsonObject();
        }, "order/c/updateTakeOutOrderStatus");
        on(CODE, r -> {
            JsonObject o = mine(r, r.text("id"));
            if (!"unpaid".equals(Json.text(o, "stage"))) throw new Fail("订单已支付，不能取消");
            o.addProperty("stage", "cancelled");
            return detail(o, r.uid());
        }, "order/c/cancelOrder");
        on(HEADER, r -> {
            JsonObject o = db.need("orders", "orderNo", r.text("orderNo"), "订单不存在");
            return Json.object("itemOrder", Json.object("payStatus", "unpaid".equals(Json.text(o, "stage")) ? "0" : "1", "orderNo", Json.text(o, "orderNo"), "shopId", Json.text(o, "shopId")));
        }, "order/findOrderInfo");
        // refunds
        on(CODE, r -> {
            JsonObject o = mine(r, r.text("id"));
            if (!"paid".equals(Json.text(o, "stage")) && !"consumed".equals(Json.text(o, "stage"))) throw new Fail("该订单不能退款");
            double money = Json.number(o, "paid"), coin = Json.number(o, "payCoin");
            return Json.object("returnMoney", Json.money(money - coin), "returnCoin", Json.money(coin), "refundType", r.text("refundType"),
                    "refundWay", paymentName(Json.text(o, "payment")), "refundReason", Json.array(List.of("点错了", "不想要了", "菜品问题", "等待时间太长", "其他")),
                    "itemList", Json.array(Json.objs(Json.arr(o, "items")), i -> Json.with(i, "uniqueItemId", Json.text(i, "itemId"),
                            "itemFlag", Json.text(i, "refunded").isEmpty() ? "11" : "10", "skuLabels", "")));
        }, "order/c/preRefund");
        on(CODE, r -> {
            JsonObject o = mine(r, r.text("id"));
            double[] m = refundAmount(o, r);
            return Json.object("returnMoney", Json.money(m[0]), "returnCoin", Json.money(m[1]));
        }, "order/c/beforeRefundCalc");
        on(CODE, r -> {
            JsonObject o = mine(r, r.text("id"));
            if (!"paid".equals(Json.text(o, "stage")) && !"consumed".equals(Json.text(o, "stage"))) throw new Fail("该订单不能退款");
            return Json.object("refundId", Json.text(addRefund(o, r), "id"));
        }, "order/c/applyRefund");
        on(HEADER, r -> {
            JsonObject o = mine(r, r.text("id"));
            return Json.object("info", applyWhole(o, r));
        }, "order/applyRefund");
        on(CODE, r -> Json.object("rows", Json.array(Json.objs(Json.arr(mine(r, r.text("id")), "refunds")), f -> Json.object("status", Json.text(f, "status"),
                "returnMoney", Json.money(Json.number(f, "money")), "returnCoin", Json.money(Json.number(f, "coin")), "refundWay", paymentName(Json.text(mine(r, r.text("id")), "payment")), "transactionTime", Json.text(f, "time"),
                "refundReason", Json.text(f, "reason")))), "order/c/refundDetail");
        on(CODE, r -> {
            JsonArray rows = new JsonArray();
            JsonObject o = mine(r, r.text("id"));
            for (JsonObject f : Json.objs(Json.arr(o, "refunds")))
                for (JsonObject i : Json.objs(Json.arr(f, "items")))
                    if (r.text("itemId").isEmpty() || r.text("itemId").equals(Json.text(i, "itemId"))) {
                        // the app sends only ids and counts: the dish's name comes from the order
                        String title = Json.text(i, "title");
                        for (JsonObject d : Json.objs(Json.arr(o, "items"))) if (title.isEmpty() && Json.text(d, "itemId").equals(Json.text(i, "itemId"))) title = Json.text(d, "title");
                        rows.add(Json.object("itemTitle", title, "quantity", Json.text(i, "quantity"), "remark", Json.text(f, "reason")));
                    }
            return Json.object("rows", rows);
        }, "order/c/refundItemDetail");
        on(HEADER, r -> {
            JsonObject o = db.need("orders", "orderNo", r.text("orderNo"), "订单不存在");
            JsonArray fs = Json.arr(o, "refunds");
            JsonObject f = fs.size() == 0 ? new JsonObject() : fs.get(fs.size() - 1).getAsJsonObject();
            boolean done = "1".equals(Json.text(f, "status"));
            return Json.object("refundDetail", Json.object("refundMoney", Json.money(Json.number(f, "money")), "refundType", Json.text(f, "type"),
                    "sysRefundDate", Json.text(f, "time"), "sysRefundDesc", "已提交退款申请", "sysRefundStatus", fs.size() == 0 ? "0" : "1",
                    "wxRefundDate", done ? Json.text(f, "time") : "", "wxRefundDesc", done ? "退款已到账" : "退款处理中", "wxRefundStatus", done ? "1" : "0").toString());
        }, "order/findOrderRefundDetail");
        // comments
        on(HEADER, r -> {
            JsonObject o = mine(r, r.text("orderId"));
            if (!"consumed".equals(Json.text(o, "stage")) || o.has("commented")) throw new Fail("该订单不能评价");
            JsonObject u = r.user();
            JsonArray tags = new JsonArray();
            for (String t : r.text("commentTagIds").split(",")) if (!t.trim().isEmpty()) tags.add(t.trim());
            db.add("comments", Json.object("commentId", db.id(), "shopId", Json.text(o, "shopId"), "userId", Json.text(u, "userId"), "orderId", Json.text(o, "id"),
                    "nickname", Json.text(u, "nickName"), "pic_url", Json.text(u, "picUrl"), "comment", r.text("comment"), "user_rating", r.text("userRating"),
                    "comment_time", Db.now(), "tagIds", tags));
            o.addProperty("commented", true);
            return new JsonObject();
        }, "comment/addComment");
        on(HEADER, r -> {
            List<JsonObject> tags = Json.objs(db.list("commentTags"));
            // as the rating popup reads it: the page inside "commentTaglist"
            return Json.object("commentTaglist", Json.object("commentTaglistPage", Json.array(tags, t -> Json.object("commentTagId", Json.text(t, "id"), "commentTagName", Json.text(t, "name"),
                    "comment_tag_id", Json.text(t, "id"), "comment_tag_name", Json.text(t, "name"), "isCheck", "0"))));
        }, "comment/commentTaglist");
        on(HEADER, r -> {
            List<JsonObject> l = db.where("comments", "userId", r.uid());
            l.sort(Comparator.comparing((JsonObject c) -> Json.text(c, "comment_time")).reversed());
            // as MyCommentActivity reads it: the page inside "commentlist", the shop as shop_name and id
            return Json.object("commentlist", Json.object("commentlistByUserPage", Json.array(Json.page(l, r), c -> Json.with(Shops.comment(c), "comment_id", Json.text(c, "commentId"),
                    "id", Json.text(c, "shopId"), "shopId", Json.text(c, "shopId"), "shop_name", Json.text(db.shop(Json.text(c, "shopId")), "shopName"),
                    "shopName", Json.text(db.shop(Json.text(c, "shopId")), "shopName"), "shopLogo", Json.text(db.shop(Json.text(c, "shopId")), "logo")))),
                    "pageInfo", Json.object("totalCount", l.size()));
        }, "comment/commentlistByUserId");
        on(HEADER, r -> {
            String uid = r.uid();
            if (!db.remove("comments", c -> r.text("commentId").equals(Json.text(c, "commentId")) && uid.equals(Json.text(c, "userId"))))
                throw new Fail("评论不存在");
            return new JsonObject();
        }, "comment/deleteCommentByUser");
        // reservations
        on(CODE, r -> {
            JsonObject s = db.shop(r.text("shopId"));
            List<JsonObject> rooms = Json.objs(Json.arr(s, "tables"));
            rooms.removeIf(t -> Json.number(t, "deposit") <= 0 && Json.integer(t, "seats") < 8);
            return Json.object("shopTables", Json.array(rooms, t -> Json.object("id", Json.text(t, "tableId"), "shopTableId", Json.text(t, "tableId"), "name", Json.text(t, "tableName"),
                    "shopTableName", Json.text(t, "tableName"), "maxPerson", Json.text(t, "seats"), "pic", Json.text(s, "logo"), "tablePic", Json.text(s, "logo"),
                    "useMoney", Json.number(t, "deposit"), "viedo", "", "videoUrl", "")), "withinDays", 7);
        }, "order/c/reservationBookInfo");
        on(CODE, r -> {
            JsonObject s = db.shop(r.text("shopId"));
            if (!"1".equals(Json.text(s, "reserve"))) throw new Fail("该店铺暂不支持预订");
            JsonArray tables = r.json.has("shopTables") && r.json.get("shopTables").isJsonArray() ? r.json.getAsJsonArray("shopTables") : new JsonArray();
            double money = 0;
            for (JsonObject t : Json.objs(tables)) money += Json.number(t, "useMoney");
            JsonObject v = db.add("reserves", Json.object("reserveId", db.id(), "userId", r.uid(), "shopId", Json.text(s, "shopId"), "userName", r.text("userName"),
                    "userPhone", r.text("userPhone"), "remark", r.text("remark"), "reservePerson", r.text("reservePerson").replace("人", ""),
                    "reserveTime", r.text("reserveTime"), "shopTables", tables, "status", 0, "payStatus", money > 0 ? "0" : "5", "createDate", Db.now()));
            if (money > 0) {
                JsonObject o = newOrder(r.uid(), s);
                o.addProperty("id", Json.text(v, "reserveId"));
                o.addProperty("orderNo", Json.text(v, "reserveId"));
                o.addProperty("reserveId", Json.text(v, "reserveId"));
                o.add("items", Json.array(List.of(Json.object("itemId", "", "title", "包间定金", "price", money, "originalPrice", money, "quantity", 1))));
            }
            return Json.text(v, "reserveId");
        }, "order/c/submit");
        on(CODE, r -> {
            List<JsonObject> l = db.where("reserves", "userId", r.uid());
            l.sort(Comparator.comparing((JsonObject v) -> Json.text(v, "createDate")).reversed());
            return Json.object("rows", Json.array(Json.page(l, r), Orders::reserve));
        }, "qmsorder/c/reserveList");
        on(CODE, r -> reserve(db.need("reserves", "reserveId", r.text("reserveId"), "预订不存在")), "qmsorder/c/getReserve");
        on(CODE, r -> {
            JsonObject v = db.need("reserves", "reserveId", r.text("reserveId"), "预订不存在");
            if (!Json.text(v, "userId").equals(r.uid()) || Json.integer(v, "status") > 1) throw new Fail("该预订不能取消");
            v.addProperty("status", 5);
            JsonObject o = db.find("orders", "reserveId", Json.text(v, "reserveId"));
            if (o != null && "paid".equals(Json.text(o, "stage"))) Wallet.refund(o, Json.number(o, "paid"), Json.number(o, "payCoin"));
            if (o != null) o.addProperty("stage", "paid".equals(Json.text(o, "stage")) ? "refunded" : "cancelled");
            return new JsonObject();
        }, "qmsorder/c/cancelReserveForC");
        // orders with a shop, sent in chat
        on(CODE, r -> {
            List<JsonObject> l = db.where("orders", o -> r.uid().equals(Json.text(o, "userId")) && r.text("shopId").equals(Json.text(o, "shopId")) && !o.has("deleted"));
            // the chat labels an order by the order-list tab it sits in (2 unpaid, 4 unused, 6 used, 8 refunded)
            return Json.object("rows", Json.array(Json.page(l, r), o -> Json.with(listRow(o), "preferentialMoneyBefore", Json.money(total(o)).toPlainString(),
                    "type", List.of("2", "4", "6", "8").stream().filter(t -> inTab(o, t)).findFirst().orElse(""))),
                    "total", l.size(), "page", Json.object("current", r.page(), "pages", (l.size() + r.size() - 1) / r.size()));
        }, "qmsorder/c/queryOrderListByUserIdAndShopId");
    }

    /** The older screens' order calls (OkHttpModel envelope, orders by number), over the same orders. */
    static void legacyRoutes() {
        on(HEADER, r -> Json.object("orderDetail", mainDetail(byNo(r))), "order/findOrderDetail.do");
        on(HEADER, r -> {
            List<JsonObject> l = db.where("orders", o -> r.uid().equals(Json.text(o, "userId")) && !o.has("deleted") && !o.has("kind")
                    && ("".equals(r.text("type")) || "0".equals(r.text("type")) || inTab(o, String.valueOf(2 * r.integer("type", 0)))));
            return Json.object("orderList", Json.array(Json.page(l, r), o -> {
                JsonObject s = db.shop(Json.text(o, "shopId"));
                return Json.object("id", Json.text(o, "id"), "orderNo", Json.text(o, "orderNo"), "shopId", Json.text(o, "shopId"), "shopName", Json.text(s, "shopName"),
                        "logo", Json.text(s, "logo"), "type", orderType(o), "status", status(o), "payStatus", "unpaid".equals(Json.text(o, "stage")) ? "0" : "1",
                        "pattern", Json.text(s, "businessModel"), "orderTotalMoney", Json.money(total(o)).toPlainString(), "needPayMoney", Json.money(due(o)).toPlainString(),
                        "orderCreateDate", Json.text(o, "createDate"), "metenNum", Json.text(o, "dinersNum"), "notifyUpItemFlag", o.has("notified") ? "1" : "0",
                        "commentStatus", o.has("commented") ? "1" : "0", "isRead", "1", "reserveDate", "");
            }));
        }, "order/findOrderList.do");
        on(HEADER, r -> {
            String uid = r.uid();
            JsonObject out = new JsonObject();
            for (String t : new String[]{"2:unpaidCount", "4:unusedCount", "6:usedCount", "8:cancelCount"})
                out.addProperty(t.substring(2), String.valueOf(db.where("orders", o -> uid.equals(Json.text(o, "userId")) && !o.has("deleted")
                        && !o.has("kind") && inTab(o, t.substring(0, 1))).size()));
            return out;
        }, "order/orderStatistics.do");
        on(HEADER, r -> {
            JsonObject o = byNo(r);
            if (!"unpaid".equals(Json.text(o, "stage"))) throw new Fail("订单已支付，不能取消");
            o.addProperty("stage", "cancelled");
            return Json.object("code", "1");
        }, "order/cancelOrder");
        on(HEADER, r -> {
            JsonObject o = byNo(r);
            if (!List.of("unpaid", "consumed", "refunded", "cancelled").contains(Json.text(o, "stage"))) throw new Fail("该订单不能删除");
            o.addProperty("deleted", true);
            return new JsonObject();
        }, "order/deleteOrder");
        on(HEADER, r -> Json.object("notEatItemList", Json.array(Json.objs(Json.arr(byNo(r), "items")), i -> Json.object("id", Json.text(i, "itemId"), "itemTitle", Json.text(i, "title"),
                "itemIcon", Json.text(i, "icon"), "categoryTitle", "", "cheecked", "0"))), "order/findNotEatItems.do");
        on(HEADER, r -> {
            JsonObject o = byNo(r);
            if ("unpaid".equals(Json.text(o, "stage"))) return Json.object("code", "0", "info", "请先支付订单");
            o.addProperty("notified", true);
            o.addProperty("stage", "consumed");
            return Json.object("code", "1", "info", "已通知上菜");
        }, "order/notifyUpItem.do", "order/notifyUpItemForBook");
        on(HEADER, r -> Json.object("foodOutlets", Json.array(Json.objs(Json.arr(db.shop(r.any("shopId", "")), "types")), t -> Json.object("id", Json.text(t, "typeId"),
                "name", Json.text(t, "typeName")))), "order/getOrderOutletTypes");
        on(HEADER, r -> {
            JsonObject o = byNo(r);
            return Json.object("findItemOrderAndDetail", Json.object("itemOrderInfo", Json.object("id", Json.integer(o, "id"), "orderNo", Json.text(o, "orderNo"), "shopId", Json.integer(o, "shopId"),
                    "status", status(o), "payStatus", "unpaid".equals(Json.text(o, "stage")) ? "0" : "1", "needPayMoney", (int) due(o),
                    "preferentialMoneyBefore", (int) total(o), "preferentialMoneyAfter", (int) (total(o) - Json.number(o, "discount")), "type", orderType(o)),
                    "itemOrderDetailList", Json.array(Json.objs(Json.arr(o, "items")), Orders::line)));
        }, "order/findItemOrderAndDetail.do");
        on(HEADER, r -> {
            double bill = r.number("money");
            List<JsonObject> reds = db.where("redPackets", p -> r.uid().equals(Json.text(p, "userId")) && !p.has("used") && Json.number(p, "minSpend") <= bill
                    && (Json.text(p, "shopId").isEmpty() || Json.text(p, "shopId").equals(r.text("shopId"))));
            reds.sort(Comparator.comparingDouble(p -> -Json.number(p, "money")));
            JsonObject best = reds.isEmpty() ? new JsonObject() : reds.get(0);
            return Json.object("findPerfectCoupon", Json.object("userRedPackageId", Json.text(best, "id"), "title", Json.text(best, "title"),
                    "redPackageDiscountMoney", Json.number(best, "money")).toString());
        }, "order/findPerfectCoupon");
        on(HEADER, r -> Json.object("tableList", Json.array(Json.objs(Json.arr(db.shop(r.text("shopId")), "tables")), t -> Json.object("tableId", Json.text(t, "tableId"),
                "tableName", Json.text(t, "tableName"), "qmsUserName", "", "orderAmount", ""))), "table/list");
        on(HEADER, r -> {
            JsonObject o = byNo(r);
            String code = r.any("tableId", "qrCodeId");
            for (JsonObject t : Json.objs(Json.arr(db.shop(Json.text(o, "shopId")), "tables")))
                if (code.equals(Json.text(t, "tableId")) || code.equals(Json.text(t, "qrCodeId"))) {
                    o.addProperty("tableId", Json.text(t, "tableId"));
                    return Json.object("code", "1", "tableName", Json.text(t, "tableName"));
                }
            return Json.object("code", "0", "info", "桌台码无效或未激活");
        }, "scan/lockTableOpenOrder");
        on(HEADER, r -> {
            JsonObject s = db.shop(r.text("shopId"));
            JsonArray rows = new JsonArray();
            for (JsonObject t : Json.objs(Json.arr(s, "types"))) {
                List<JsonObject> items = Json.objs(Json.arr(s, "items"));
                items.removeIf(i -> !Json.text(i, "typeId").equals(Json.text(t, "typeId")));
                rows.add(Json.object("categoryId", Json.text(t, "typeId"), "categoryTitle", Json.text(t, "typeName"), "items", Json.array(items, i -> item(i, t))));
            }
            return Json.object("rows", rows);
        }, "findShopItemAll.do");
        on(HEADER, r -> {
            JsonObject s = db.shop(r.text("shopId"));
            return Json.object("shopTables", Json.array(Json.objs(Json.arr(s, "tables")), t -> Json.object("shopTableId", Json.text(t, "tableId"), "shopTableName", Json.text(t, "tableName"),
                    "name", Json.text(t, "tableName"), "maxPerson", Json.text(t, "seats"), "useMoney", Json.number(t, "deposit"), "tablePic", Json.text(s, "logo"), "pic", Json.text(s, "logo"),
                    "isChecked", "0")), "shopName", Json.text(s, "shopName"), "businessStart", Json.text(s, "businessStart"), "businessEnd", Json.text(s, "businessEnd"));
        }, "findShopTableAndShopInfo.do");
        on(HEADER, r -> {
            String code = r.any("tableId", "qrCodeId");
            List<JsonObject> open = db.where("orders", o -> !code.isEmpty() && code.equals(Json.text(o, "tableId")) && "unpaid".equals(Json.text(o, "stage")));
            if (open.isEmpty()) throw new Fail("该桌台暂无待支付订单");
            return Json.object("orderNo", Json.text(open.get(0), "orderNo"));
        }, "order/getTableIdForOrderNo");
        on(HEADER, r -> Json.object("orderNo", Json.text(db.need("orders", "takeMealNum", r.text("orderPaymentCode"), "付款码无效"), "orderNo")),
                "order/getOrderPaymentCodeForOrderNo");
        on(HEADER, r -> Json.object("packageTypeList", Json.array(List.of(Json.object("packageType", 1)))), "package/queryPackageType");
        on(HEADER, r -> Json.object("personArray", Json.array(List.of("2", "4", "6", "8"))), "package/getAvailablePerson.do");
        on(HEADER, r -> {
            JsonObject s = db.shop(r.text("shopId"));
            int people = Math.max(1, r.integer("person", 2));
            List<JsonObject> items = Json.objs(Json.arr(s, "items"));
            items.sort(Comparator.comparingInt(i -> -Json.integer(i, "sales")));
            List<JsonObject> pick = items.subList(0, Math.min(items.size(), people + 1));
            return Json.object("packageList", Json.array(List.of(Json.object("items", Json.array(pick, i -> Json.object("itemId", Json.text(i, "itemId"), "title", Json.text(i, "title"),
                    "icon", Json.text(i, "icon"), "picUrl", Json.text(i, "icon"), "price", Json.text(i, "price"), "originalPrice", Json.text(i, "originalPrice"),
                    "unit", Json.text(i, "unit"), "stock", Json.text(i, "stock"), "quantity", "1", "num", "1", "pepperLevel", "0"))))),
                    "hotPotList", new JsonArray());
        }, "package/queryShopPackages.do");
        on(HEADER, r -> {
            JsonObject s = db.shop(r.text("shopId"));
            JsonObject o = newOrder(r.uid(), s);
            o.addProperty("isScan", r.text("isScan"));
            o.add("items", dishes(s, r, new JsonArray()));
            return Json.object("orderInfo", Json.object("orderNo", Json.text(o, "orderNo"), "id", Json.text(o, "id"), "pattern", Json.text(s, "businessModel")));
        }, "order/addOrderV2.do");
        on(HEADER, r -> {
            JsonObject o = byNo(r);
            if (Json.arr(r.json, "itemList").size() > 0) {
                if (!"unpaid".equals(Json.text(o, "stage"))) throw new Fail("订单已支付");
                o.add("items", dishes(db.shop(Json.text(o, "shopId")), r, Json.arr(o, "items")));
            }
            if (r.number("needPayMoney") > 0 && r.number("needPayMoney") < due(o)) o.addProperty("discount", Json.number(o, "discount") + due(o) - r.number("needPayMoney"));
            return Json.object("orderNo", Json.text(o, "orderNo"), "needPayMoney", Json.money(due(o)), "orderInfo", Json.object("orderNo", Json.text(o, "orderNo"),
                    "pattern", Json.text(db.shop(Json.text(o, "shopId")), "businessModel"), "needPayMoney", Json.money(due(o))));
        }, "order/updateOrder");
    }

    /** The room fee and the dishes of itemList (these screens send the whole order each time); the dishes it had go back into stock. */
    private static JsonArray dishes(JsonObject s, Req r, JsonArray had) {
        for (JsonObject i : Json.objs(had))
            if (!Json.text(i, "itemId").isEmpty()) item(s, Json.text(i, "itemId")).addProperty("stock", Json.integer(item(s, Json.text(i, "itemId")), "stock") + Json.integer(i, "quantity"));
        JsonArray items = new JsonArray();
        if (r.number("roomMoney") > 0) items.add(Json.object("itemId", "", "title", "包间费", "price", r.number("roomMoney"), "quantity", 1));
        if (Json.arr(r.json, "itemList").size() > 0) items.addAll(lines(s, r));
        return items;
    }

    private static JsonObject byNo(Req r) {
        JsonObject o = db.need("orders", "orderNo", r.text("orderNo"), "订单不存在");
        if (!Json.text(o, "userId").equals(r.uid())) throw new Fail("订单不存在");
        return o;
    }

    /**
     * The order as the older detail screens read it, in their codes: viewType 0 pending (to pay or
     * to serve), 1 done, 2 refunded or cancelled; payStatus 5 refunded, 7 cancelled; refundFlag 2 while an
     * after-sale runs, 1 once one ended; orderRefundType T for a refunded order. The room fee (a
     * booking's room deposit too) is roomMoney, not a dish.
     */
    private static JsonObject mainDetail(JsonObject o) {
        JsonObject s = db.shop(Json.text(o, "shopId"));
        JsonObject table = null;
        for (JsonObject t : Json.objs(Json.arr(s, "tables"))) if (Json.text(t, "tableId").equals(Json.text(o, "tableId"))) table = t;
        String st = Json.text(o, "stage"), was = List.of("refunding", "refused").contains(st) ? Json.text(o, "stageBeforeRefund") : st;
        JsonArray fs = Json.arr(o, "refunds");
        double refunded = 0;
        for (JsonObject f : Json.objs(fs)) if ("1".equals(Json.text(f, "status"))) refunded += Json.number(f, "money") + Json.number(f, "coin");
        List<JsonObject> dishes = Json.objs(Json.arr(o, "items")), rooms = Json.objs(Json.arr(o, "items"));
        dishes.removeIf(i -> Json.text(i, "itemId").isEmpty() && !o.has("quick"));
        rooms.removeAll(dishes);
        double room = sum(Json.array(rooms));
        return Json.object("orderInfo", Json.object("id", Json.text(o, "id"), "orderNo", Json.text(o, "orderNo"), "shopId", Json.text(o, "shopId"), "shopName", Json.text(s, "shopName"),
                "shopTel", Json.text(s, "tel"), "status", status(o), "pattern", Json.text(s, "businessModel"),
                "payStatus", "unpaid".equals(st) ? "0" : "refunded".equals(st) ? "5" : "cancelled".equals(st) ? "7" : "1",
                "viewType", List.of("refunded", "cancelled").contains(st) ? "2" : "consumed".equals(was) ? "1" : "0",
                "refundFlag", "refunding".equals(st) ? "2" : fs.size() > 0 ? "1" : "0", "orderRefundType", "refunded".equals(st) ? "T" : "",
                "refundMoney", Json.money(refunded).toPlainString(), "commentStatus", o.has("commented") ? "1" : "0", "roomMoney", Json.money(room).toPlainString(),
                "orderTotalMoney", Json.money(total(o)).toPlainString(), "preferentialMoney", Json.money(Json.number(o, "discount")).toPlainString(),
                "preferentialMoneyBefore", Json.money(total(o) - room).toPlainString(), "preferentialMoneyAfter", Json.money(total(o) - Json.number(o, "discount")).toPlainString(),
                "needPayMoney", Json.money("unpaid".equals(st) ? due(o) : Json.number(o, "paid")).toPlainString(), "redPackageDiscountMoney", Json.money(Json.number(o, "redMoney")).toPlainString(),
                "redPackageTitle", Json.text(db.find("redPackets", "id", Json.text(o, "redPackageId")), "title"), "remark", Json.text(o, "remark"),
                "itemDiscountMoney", Json.money(total(o) - total(o, i -> Json.number(i, "price"))).stripTrailingZeros().toPlainString(),
                "type", Json.integer(o, "isTakeOut") == 1 ? "3" : "1", "takeMealNumber", Json.text(o, "takeMealNum"), "tableId", Json.text(o, "tableId"),
                "tableName", table == null ? "" : Json.text(table, "tableName"), "tableType", table == null ? "" : Json.text(table, "typeId"), "orderDescription", statusString(o)),
                "itemList", Json.array(dishes, i -> Json.object("itemId", Json.text(i, "itemId"), "itemTitle", Json.text(i, "title"), "itemIcon", Json.text(i, "icon"),
                        "quantity", Json.text(i, "quantity"), "unitPrice", Json.text(i, "price"), "itemPrice", Json.money(Json.number(i, "price") * Json.number(i, "quantity")).toPlainString(),
                        "originalPrice", Json.text(i, "originalPrice"), "unit", Json.text(i, "unit"), "refundFlag", refundFlag(fs, Json.text(i, "itemId")), "stock", "")),
                "tableList", new JsonArray(), "itemOutletList", new JsonArray(),
                "shareInfo", Json.object("title", Json.text(s, "shopName"), "text", Json.text(s, "brief"), "imagePath", Json.text(s, "logo"),
                        "url", db.base + "w/shopHome/shopHome.html?shopId=" + Json.text(s, "shopId")));
    }

    /** A dish's refund on the older detail screen: 2 being refunded, 1 refunded, 0 none (a whole order's refund takes every dish). */
    private static String refundFlag(JsonArray refunds, String itemId) {
        String flag = "0";
        for (JsonObject f : Json.objs(refunds))
            if (!"3".equals(Json.text(f, "status")) && (Json.arr(f, "items").size() == 0 || Json.objs(Json.arr(f, "items")).stream().anyMatch(x -> Json.text(x, "itemId").equals(itemId))))
                flag = "1".equals(Json.text(f, "status")) ? "1" : "2";
        return flag;
    }

    static JsonObject item(JsonObject s, String itemId) {
        for (JsonObject i : Json.objs(Json.arr(s, "items"))) if (Json.text(i, "itemId").equals(itemId)) return i;
        throw new Fail("菜品不存在");
    }

    private static JsonObject type(JsonObject s, String typeId) {
        for (JsonObject t : Json.objs(Json.arr(s, "types"))) if (Json.text(t, "typeId").equals(typeId)) return t;
        return new JsonObject();
    }

    /** A dish as the menu's ShopChildVO reads it. */
    static JsonObject item(JsonObject i, JsonObject t) {
        return Json.object("itemId", Json.text(i, "itemId"), "uniqueItemId", Json.text(i, "itemId"), "priceId", Json.text(i, "itemId"), "title", Json.text(i, "title"),
                "icon", Json.text(i, "icon"), "price", Json.number(i, "price"), "originalPrice", Json.number(i, "originalPrice"), "unit", Json.text(i, "unit"),
                "stock", Json.integer(i, "stock"), "categoryId", Json.text(t, "typeId"), "categoryTitle", Json.text(t, "typeName"), "isSku", i.has("specification") ? "1" : "0", "isWeigh", "0",
                "itemType", i.has("assembleGroup") ? "4" : "1", "assembleType", i.has("assembleType") ? Json.text(i, "assembleType") : "0", "foodType", "1", "isOse", "0", "isRequired", "0", "packingFee", Json.number(i, "packingFee"), "quantity", 0);
    }

    private static JsonObject saveAddress(Req r, JsonObject a) {
        for (String k : new String[]{"userName", "userSex", "userTel", "addressLocation", "addressDetail", "lat", "lng", "tag", "defaultAddress"})
            if (r.p.containsKey(k)) a.addProperty(k, r.text(k));
        a.addProperty("addressStatus", "1");
        if ("1".equals(Json.text(a, "defaultAddress")))
            for (JsonObject x : db.where("addresses", "userId", Json.text(a, "userId"))) x.addProperty("defaultAddress", x == a ? "1" : "0");
        return a;
    }

    /** The caller's own order by id. */
    /** The user's order by its id, or by its order number (the older screens send that as id). */
    static JsonObject mine(Req r, String id) {
        JsonObject o = db.find("orders", "id", id);
        if (o == null) o = db.need("orders", "orderNo", id, "订单不存在");
        if (!Json.text(o, "userId").equals(r.uid())) throw new Fail("订单不存在");
        return o;
    }

    static JsonObject newOrder(String uid, JsonObject s) {
        String id = db.id();
        int n = db.where("orders", "shopId", Json.text(s, "shopId")).size() + 1;
        return db.add("orders", Json.object("id", id, "orderNo", "QMS" + Db.now().replaceAll("\\D", "") + id, "userId", uid, "shopId", Json.text(s, "shopId"),
                "createDate", Db.now(), "stage", "unpaid", "items", new JsonArray(), "isTakeOut", 0, "takeMealNum", String.format("A%03d", n)));
    }

    /** The dishes of itemList, priced from the shop's menu. */
    private static JsonArray lines(JsonObject s, Req r) {
        JsonElement list = r.json.get("itemList");
        if (list != null && list.isJsonPrimitive()) list = new JsonParser().parse(list.getAsString());
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new Fail("请选择菜品");
        JsonArray out = new JsonArray();
        for (JsonObject l : Json.objs(list.getAsJsonArray())) {
            JsonObject i = item(s, Json.text(l, "itemId"));
            int q = (int) Math.ceil(Json.number(l, "quantity"));
            if (q <= 0) continue;
            if (Json.integer(i, "stock") < q) throw new Fail(Json.text(i, "title") + "库存不足");
            i.addProperty("stock", Json.integer(i, "stock") - q);
            JsonObject p = i; // a dish with specs is priced by the chosen spec's priceId
            for (JsonObject x : Json.objs(Json.arr(Json.obj(i, "specification"), "labels"))) if (Json.text(x, "priceId").equals(Json.text(l, "priceId"))) p = x;
            out.add(Json.object("itemId", Json.text(i, "itemId"), "title", Json.text(i, "title"), "price", Json.number(p, "price"), "originalPrice", Json.number(p, "originalPrice"),
                    "quantity", q, "icon", Json.text(i, "icon"), "unit", Json.text(i, "unit"), "props", Json.text(l, "propsJson"), "packingFee", Json.number(i, "packingFee")));
        }
        return out;
    }

    private static Object addOrder(Req r) {
        JsonObject s = db.shop(r.text("shopId"));
        JsonObject o = newOrder(r.uid(), s);
        o.add("items", lines(s, r));
        boolean takeOut = "1".equals(r.text("isTakeOut"));
        if (takeOut) {
            JsonObject a = db.need("addresses", "id", r.text("takeOutAddressId"), "请选择配送地址！");
            if (total(o) < Json.number(s, "takeOutLimitFee")) throw new Fail("未达到起送金额");
            o.add("address", a);
            o.addProperty("takeOutFee", Json.number(s, "takeOutFee"));
            double packing = 0; // the dishes' packing fees, as the order screen sums them
            for (JsonObject i : Json.objs(Json.arr(o, "items"))) packing += Json.number(i, "packingFee") * Json.number(i, "quantity");
            o.addProperty("packingFee", packing);
        }
        o.addProperty("isTakeOut", takeOut ? 1 : 0);
        o.addProperty("isScan", r.text("isScan"));
        o.addProperty("dinersNum", r.text("dinersNum"));
        o.addProperty("remark", r.text("remark"));
        if ("1".equals(r.text("isScan"))) o.addProperty("tableId", r.text("recommendId"));
        o.addProperty("discount", Math.min(r.number("preferentialMoney"), total(o)));
        JsonElement beer = r.json.get("beerRights"); // wine vouchers chosen on the order screen are used up
        List<JsonObject> vouchers = Cards.wineVouchers(r.uid(), Json.text(s, "shopId"));
        for (JsonObject b : beer != null && beer.isJsonArray() ? Json.objs(beer.getAsJsonArray()) : List.<JsonObject>of()) {
            JsonObject uc = db.need("userCoupons", "cardno", Json.text(b, "rightsId"), "卡券不存在");
            if (!vouchers.contains(uc)) throw new Fail("卡券不可用");
            uc.addProperty("status", "1");
            o.addProperty("beerNums", Json.integer(o, "beerNums") + Json.integer(b, "useValue"));
        }
        return Json.object("orderId", Json.text(o, "id"), "orderNo", Json.text(o, "orderNo"), "orderType", orderType(o));
    }

    private static String orderType(JsonObject o) {
        return Json.integer(o, "isTakeOut") == 1 ? "3" : "1".equals(Json.text(o, "isScan")) ? "5" : "1";
    }

    /** Dishes (with the added rounds) less what was returned. */
    static double total(JsonObject o) {
        return total(o, Orders::amount);
    }

    /** The order's lines and added rounds, each line at the given price. */
    private static double total(JsonObject o, java.util.function.ToDoubleFunction<JsonObject> price) {
        double t = sum(Json.arr(o, "items"), price);
        for (JsonObject a : Json.objs(Json.arr(o, "adds"))) t += sum(Json.arr(a, "items"), price);
        return t;
    }

    private static double sum(JsonArray items) {
        return sum(items, Orders::amount);
    }

    private static double sum(JsonArray items, java.util.function.ToDoubleFunction<JsonObject> price) {
        double t = 0;
        for (JsonObject i : Json.objs(items)) t += price.applyAsDouble(i) * Json.number(i, "quantity");
        return t;
    }

    /** A line is priced at the menu's price; the shop's discount on it comes off as the order's preferentialMoney. */
    private static double amount(JsonObject i) {
        return Json.number(i, "originalPrice") > 0 ? Json.number(i, "originalPrice") : Json.number(i, "price");
    }

    /** What is still to pay on the order. */
    static double due(JsonObject o) {
        double d = total(o) + Json.number(o, "packingFee") + Json.number(o, "takeOutFee") - Json.number(o, "discount") - Json.number(o, "redMoney") - Json.number(o, "cardMoney") - Json.number(o, "paid");
        return Math.max(0, Math.round(d * 100) / 100.0);
    }

    private static JsonObject payable(Req r) {
        JsonObject o = r.any("orderId", "id").isEmpty() ? byNo(r) : mine(r, r.any("orderId", "id"));
        if (!"unpaid".equals(Json.text(o, "stage"))) throw new Fail("订单已支付");
        return o;
    }

    /**
     * Settles the order with the chosen means: 10 coins and 11 the shop's stored-value card pay at
     * once; 3 WeChat and 4 Alipay leave it unpaid until their SDK answers (here it answers unpaid).
     */
    private static Object pay(Req r, JsonObject o, boolean quick) {
        if (!"unpaid".equals(Json.text(o, "stage"))) throw new Fail("订单已支付");
        String uid = r.uid(), payment = r.text("payment");
        if (!r.text("userRedPackageId").isEmpty() && !"0".equals(r.text("userRedPackageId"))) { // "0": the app's "none chosen"
            JsonObject p = db.need("redPackets", "id", r.text("userRedPackageId"), "红包不存在");
            if (!uid.equals(Json.text(p, "userId")) || p.has("used")) throw new Fail("红包不可用");
            o.addProperty("redPackageId", Json.text(p, "id"));
            o.addProperty("redMoney", Math.min(Json.number(p, "money"), total(o)));
        }
        if (!r.text("myCardId").isEmpty() || !r.text("rightsId").isEmpty()) {
            JsonObject uc = db.need("userCoupons", "cardno", r.any("myCardId", "rightsId"), "卡券不存在");
            if (!uid.equals(Json.text(uc, "userId")) || !"0".equals(Json.text(uc, "status"))) throw new Fail("卡券不可用");
            o.addProperty("couponNo", Json.text(uc, "cardno"));
            o.addProperty("cardMoney", Cards.discount(uc, total(o)));
        }
        if (!quick) o.addProperty("discount", Math.min(r.number("preferentialMoney"), total(o)));
        o.addProperty("payment", payment);
        double due = due(o);
        if ("10".equals(payment) || r.number("payCoin") > 0 && !"3".equals(payment) && !"4".equals(payment)) {
            Wallet.spendCoins(r.user(), due, "订单支付 " + Json.text(o, "orderNo"));
            o.addProperty("payCoin", due);
            settle(o, due);
        } else if ("11".equals(payment)) {
            Cards.spendCzk(uid, Json.text(o, "shopId"), due, Json.text(o, "orderNo"));
            settle(o, due);
        } else if (due <= 0) {
            settle(o, 0);
        } else if (!"3".equals(payment) && !"4".equals(payment)) {
            throw new Fail("请选择支付方式");
        }
        JsonObject out = Json.object("orderId", Json.text(o, "id"), "orderNo", Json.text(o, "orderNo"), "list", new JsonArray());
        if (quick) out.addProperty("isNeedPay", "unpaid".equals(Json.text(o, "stage")) ? "1" : "0");
        return out;
    }

    /** The order is paid: coupon and red packet are used up, added rounds are settled. */
    static void settle(JsonObject o, double amount) {
        o.addProperty("paid", Json.number(o, "paid") + amount);
        o.addProperty("payTime", Db.now());
        for (JsonObject a : Json.objs(Json.arr(o, "adds"))) a.addProperty("paid", true);
        if (o.has("redPackageId")) db.need("redPackets", "id", Json.text(o, "redPackageId"), "").addProperty("used", true);
        if (o.has("couponNo")) db.need("userCoupons", "cardno", Json.text(o, "couponNo"), "").addProperty("status", "1");
        o.addProperty("stage", o.has("quick") || o.has("notified") ? "consumed" : "paid");
        if (o.has("kind")) Cards.issue(o);
        if (Json.integer(o, "isTakeOut") == 1) o.addProperty("takeOutStatus", "2");
        JsonObject v = o.has("reserveId") ? db.find("reserves", "reserveId", Json.text(o, "reserveId")) : null;
        if (v != null) v.addProperty("payStatus", "1");
    }

    /**
     * The kitchen is told to serve: the order is consumed, at the table named if any. A shop that
     * is paid after the meal (businessModel "0") is told of an unpaid order, which stays to pay.
     */
    private static Object serve(Req r, JsonObject o, String tableCode) {
        JsonObject s = db.shop(Json.text(o, "shopId"));
        boolean payLater = "unpaid".equals(Json.text(o, "stage")) && "0".equals(Json.text(s, "businessModel")) && !o.has("notified");
        if (!"paid".equals(Json.text(o, "stage")) && !payLater) throw new Fail("unpaid".equals(Json.text(o, "stage")) ? "请先支付订单" : "订单已通知上菜");
        JsonObject table = null;
        for (JsonObject t : Json.objs(Json.arr(s, "tables")))
            if (Json.text(t, "tableId").equals(tableCode) || Json.text(t, "qrCodeId").equals(tableCode) || tableCode.isEmpty() && Json.text(t, "tableId").equals(Json.text(o, "tableId")))
                table = t;
        if (!tableCode.isEmpty() && table == null) throw new Fail("桌台码无效或未激活");
        if (table != null) o.addProperty("tableId", Json.text(table, "tableId"));
        o.addProperty("notified", true);
        if (!payLater) o.addProperty("stage", "consumed");
        return Json.object("typeName", table == null ? "取餐号" : Json.text(table, "typeName"), "tableName", table == null ? "" : Json.text(table, "tableName"),
                "takeMealNum", Json.text(o, "takeMealNum"));
    }

    /** List tabs: 2 to pay, 4 to use, 6 used, 8 refunds. */
    private static boolean inTab(JsonObject o, String type) {
        String st = Json.text(o, "stage");
        switch (type) {
            case "2": return "unpaid".equals(st);
            case "4": return "paid".equals(st);
            case "6": return "consumed".equals(st);
            case "8": return refundStage(st);
            default: return !"cancelled".equals(st);
        }
    }

    /** Refunding, refunded, or refused by the shop: a refund was applied for. */
    private static boolean refundStage(String st) {
        return st.startsWith("refund") || "refused".equals(st);
    }

    private static JsonObject operate(JsonObject o) {
        String st = Json.text(o, "stage");
        boolean dineIn = Json.integer(o, "isTakeOut") == 0;
        return Json.object("PAYMENT", "unpaid".equals(st) ? "去支付" : "", "ADD", dineIn && "paid".equals(st) ? "加菜" : "",
                "NOTIFYSCAN", dineIn && "paid".equals(st) ? "扫码上菜" : "", "NOTIFYBTN", dineIn && "paid".equals(st) ? "通知上菜" : "",
                "MAKESTATE", "paid".equals(st) || "consumed".equals(st) ? "制作中" : "", "REPAYMENT", "",
                "COMMENT", "consumed".equals(st) && !o.has("commented") ? "评价" : "",
                "DELETE", List.of("unpaid", "consumed", "refunded", "cancelled").contains(st) ? "删除" : "",
                "SYSPROCESS", refundStage(st) ? "审核" : "", "REFUNDITEMPROCESS", "",
                "REFUND", "paid".equals(st) || "consumed".equals(st) ? "退款" : "", "RETREAT", "paid".equals(st) ? "退菜" : "",
                "CANCEL", "unpaid".equals(st) ? "取消订单" : "");
    }

    private static String status(JsonObject o) {
        switch (Json.text(o, "stage")) {
            case "unpaid": return "0";
            case "refunding": return "2";
            case "refused": return "3";
            case "refunded": return "4";
            case "cancelled": return "5";
            default: return "1";
        }
    }

    private static String statusString(JsonObject o) {
        switch (Json.text(o, "stage")) {
            case "unpaid": return "待支付";
            case "paid": return "待消费";
            case "consumed": return "已完成";
            case "refunding": return "退款审核中";
            case "refused": return "商家拒绝退款";
            case "refunded": return "已退款";
            default: return "已取消";
        }
    }

    private static JsonObject listRow(JsonObject o) {
        JsonObject s = db.shop(Json.text(o, "shopId"));
        double total = total(o) + Json.number(o, "packingFee") + Json.number(o, "takeOutFee");
        return Json.object("id", Json.text(o, "id"), "orderNo", Json.text(o, "orderNo"), "shopId", Json.text(o, "shopId"), "shopName", Json.text(s, "shopName"),
                "shopTel", Json.text(s, "tel"), "orderIcon", Json.text(s, "logo"), "createDate", Json.text(o, "createDate"), "status", status(o),
                "orderTotalMoney", Json.money(total).toPlainString(), "preferentialMoney", Json.money(Json.number(o, "discount")).toPlainString(),
                "preferentialMoneyAfter", Json.money("unpaid".equals(Json.text(o, "stage")) ? due(o) : Json.number(o, "paid")).toPlainString(),
                "packageFee", Json.money(Json.number(o, "packingFee")).toPlainString(), "takeOutFee", Json.money(Json.number(o, "takeOutFee")).toPlainString(),
                "dinersNum", Json.text(o, "dinersNum"), "isScan", Json.text(o, "isScan"), "isTakeOut", Json.integer(o, "isTakeOut"),
                "notifyItemFlag", o.has("notified") ? "1" : "0", "remark", Json.text(o, "remark"), "orderDesc", statusString(o),
                "tableNum", String.valueOf(Json.arr(s, "tables").size()), "unableNotifyPeriod", "", "payCharity", "0",
                "subOrderList", Json.array(Json.objs(Json.arr(o, "adds")), a -> {
                    String t = Json.money(sum(Json.arr(a, "items"))).toPlainString();
                    return Json.object("needPayMoney", t, "orderTotalMoney", t);
                }), "operateMap", operate(o));
    }

    private static JsonObject line(JsonObject i) {
        return Json.object("itemId", Json.text(i, "itemId"), "uniqueItemId", Json.text(i, "itemId"), "title", Json.text(i, "title"), "icon", Json.text(i, "icon"),
                "price", Json.number(i, "price"), "originalPrice", Json.number(i, "originalPrice"), "quantity", Json.text(i, "quantity"), "number", Json.text(i, "quantity"),
                "unit", Json.text(i, "unit"), "refundFlag", Json.text(i, "refunded").isEmpty() ? "0" : "1", "skuLabels", "");
    }

    /** The detail screen's order: amounts, state, dishes, added rounds and returned dishes. */
    static JsonObject staff(String uid) {
        return db.find("staff", "userId", uid);
    }

    static JsonObject detail(JsonObject o, String viewer) {
        JsonObject s = db.shop(Json.text(o, "shopId"));
        JsonObject u = db.find("users", "userId", Json.text(o, "userId"));
        JsonObject a = Json.obj(o, "address");
        JsonObject table = null;
        for (JsonObject t : Json.objs(Json.arr(s, "tables"))) if (Json.text(t, "tableId").equals(Json.text(o, "tableId"))) table = t;
        JsonArray fs = Json.arr(o, "refunds");
        JsonObject courier = staff(Json.text(o, "staffId"));
        return Json.object("id", Json.text(o, "id"), "orderNo", Json.text(o, "orderNo"), "createDate", Json.text(o, "createDate"), "shopId", Json.text(s, "shopId"),
                "shopName", Json.text(s, "shopName"), "shopTel", Json.text(s, "tel"), "dinersNum", Json.text(o, "dinersNum"), "remark", Json.text(o, "remark"),
                "statusString", statusString(o), "orderStatus", status(o), "isScan", Json.text(o, "isScan"), "notifyItemFlag", o.has("notified") ? "1" : "0",
                "preferentialMoneyBefore", Json.money(total(o)).toPlainString(), "preferentialMoney", Json.money(Json.number(o, "discount")).toPlainString(),
                "preferentialMoneyAfter", Json.money(total(o) + Json.number(o, "packingFee") + Json.number(o, "takeOutFee") - Json.number(o, "discount")).toPlainString(),
                "needPayMoney", Json.money("unpaid".equals(Json.text(o, "stage")) ? due(o) : Json.number(o, "paid")).toPlainString(),
                "packingFee", Json.money(Json.number(o, "packingFee")).toPlainString(), "takeOutFee", Json.money(Json.number(o, "takeOutFee")).toPlainString(),
                "payCoin", Json.money(Json.number(o, "payCoin")).toPlainString(), "rechargeMoney", "11".equals(Json.text(o, "payment")) ? Json.money(Json.number(o, "paid")).toPlainString() : "0.00",
                "cardDiscountMoney", Json.money(Json.number(o, "cardMoney")).toPlainString(), "redpackageDiscountMoney", Json.money(Json.number(o, "redMoney")).toPlainString(),
                "shopDiscountMoney", "0.00", "payCharity", "0", "idCard", "", "refundFlag", fs.size() > 0 ? "1" : "0",
                "refundStatus", fs.size() > 0 ? Json.text(fs.get(fs.size() - 1).getAsJsonObject(), "status") : "",
                "takeMealNumber", Json.text(o, "takeMealNum"), "typeName", table == null ? "" : Json.text(table, "typeName"),
                "tableName", table == null ? "" : Json.text(table, "tableName"), "userTel", Json.text(u, "phone"), "verifCodeUrl", "",
                "takeOutStatus", Json.text(o, "takeOutStatus"), "takeOutUserName", Json.text(courier, "userName"), "takeOutUserTel", Json.text(courier, "userTel"),
                "takeOutOutStaffId", Json.text(o, "staffId"), "address", (Json.text(a, "addressLocation") + " " + Json.text(a, "addressDetail")).trim(),
                "takeOutInfo", Json.with(a, "packingFee", Json.money(Json.number(o, "packingFee")).toPlainString(), "takeOutFee", Json.money(Json.number(o, "takeOutFee")).toPlainString(),
                        "takeOutUserName", Json.text(courier, "userName"), "takeOutUserTel", Json.text(courier, "userTel"), "takeOutOutStaffId", Json.text(o, "staffId"),
                        "address", (Json.text(a, "addressLocation") + " " + Json.text(a, "addressDetail")).trim(), "tag", Json.text(a, "tag"),
                        "takeOutStatus", !Json.text(o, "staffId").isEmpty() && !viewer.equals(Json.text(o, "staffId")) && !viewer.equals(Json.text(o, "userId"))
                                ? "0" : Json.text(o, "takeOutStatus")),
                "operateMap", operate(o),
                "orderItemDetailVOList", Json.array(Json.objs(Json.arr(o, "items")), Orders::line),
                "orderAddItemLists", Json.array(Json.objs(Json.arr(o, "adds")), x -> Json.object("orderAddItemList", Json.array(Json.objs(Json.arr(x, "items")), Orders::line))),
                "orderReturnDetailItemsVOList", Json.array(returns(fs), f -> Json.object("returnOrderNo", Json.text(f, "id"),
                        "orderReturnDetailItemVOList", Json.array(Json.objs(Json.arr(f, "items")), i -> returned(o, i)))));
    }

    /** The refunds that returned dishes (a whole order's refund names none). */
    private static List<JsonObject> returns(JsonArray refunds) {
        List<JsonObject> l = Json.objs(refunds);
        l.removeIf(f -> Json.arr(f, "items").size() == 0);
        return l;
    }

    /** A returned dish (the app sends only its id and count) as the order's line, linked to its return details. */
    private static JsonObject returned(JsonObject o, JsonObject r) {
        JsonObject dish = Json.object("itemId", Json.text(r, "itemId"));
        for (JsonObject i : Json.objs(Json.arr(o, "items"))) if (Json.text(i, "itemId").equals(Json.text(r, "itemId"))) dish = i;
        return Json.with(line(dish), "quantity", Json.text(r, "quantity"), "number", Json.text(r, "quantity"), "itemFlag", "10", "refundFlag", "3",
                "orderId", Json.text(o, "id"));
    }

    private static String paymentName(String p) {
        switch (p) {
            case "3": return "微信";
            case "4": return "支付宝";
            case "10": return "美贝";
            case "11": return "储值卡";
            default: return "原路退回";
        }
    }

    private static JsonArray refundItems(Req r) {
        JsonElement e = r.json.get("refundItems");
        if (e == null && !r.text("refundItems").isEmpty()) e = new JsonPrimitive(r.text("refundItems")); // a form field: the list as JSON text
        if (e != null && e.isJsonPrimitive()) e = new JsonParser().parse(e.getAsString());
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Money and coins back: the named dishes' share of what was paid, or all of it. */
    private static double[] refundAmount(JsonObject o, Req r) {
        double paid = Json.number(o, "paid"), coin = Json.number(o, "payCoin");
        JsonArray items = refundItems(r);
        if (items.size() == 0 || paid <= 0) return new double[]{paid - coin, coin};
        double part = 0;
        for (JsonObject l : Json.objs(items)) {
            JsonObject i = null;
            for (JsonObject x : Json.objs(Json.arr(o, "items"))) if (Json.text(x, "itemId").equals(Json.text(l, "itemId"))) i = x;
            if (i == null) throw new Fail("退菜不存在");
            part += amount(i) * Math.min(Json.number(l, "quantity"), Json.number(i, "quantity"));
        }
        double share = Math.min(1, part / Math.max(0.01, total(o)));
        return new double[]{Math.round((paid - coin) * share * 100) / 100.0, Math.round(coin * share * 100) / 100.0};
    }

    private static String applyWhole(JsonObject o, Req r) {
        if (!"paid".equals(Json.text(o, "stage"))) throw new Fail("该订单不能退款");
        addRefund(o, r);
        return "退款申请已提交";
    }

    /** Records the refund the request asks for and marks the order refunding, keeping the stage it had. */
    private static JsonObject addRefund(JsonObject o, Req r) {
        double[] m = refundAmount(o, r);
        JsonObject refund = Json.object("id", db.id(), "type", r.text("refundType"), "reason", r.text("refundReason"), "money", m[0], "coin", m[1],
                "items", refundItems(r), "time", Db.now(), "status", "0");
        JsonArray refunds = Json.arr(o, "refunds");
        refunds.add(refund);
        o.add("refunds", refunds);
        o.addProperty("stageBeforeRefund", Json.text(o, "stage"));
        o.addProperty("stage", "refunding");
        return refund;
    }

    private static JsonObject reserve(JsonObject v) {
        JsonObject s = db.shop(Json.text(v, "shopId"));
        return Json.with(v, "shopName", Json.text(s, "shopName"), "shopPhone", Json.text(s, "tel"), "shopIcon", Json.text(s, "logo"),
                "keepTime", Json.text(v, "reserveTime"), "refuseReason", "");
    }
}
