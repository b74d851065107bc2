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

import java.util.Comparator;
import java.util.List;

import static com.lorvabex.server.StandInServer.C;
import static com.lorvabex.server.StandInServer.Fail;
import static com.lorvabex.server.StandInServer.H;
import static com.lorvabex.server.StandInServer.Req;
import static com.lorvabex.server.StandInServer.db;
import static com.lorvabex.server.StandInServer.on;

final class Orders {
    static void routes() {
        legacyRoutes();
        // the menu
        on(C, r -> {
            JsonObject s = db.shop(r.s("shopId"));
            JsonObject u = r.userOrNull();
            String uid = u == null ? "" : J.s(u, "userId");
            JsonArray rows = new JsonArray();
            for (JsonObject t : J.objs(J.arr(s, "types"))) {
                List<JsonObject> items = J.objs(J.arr(s, "items"));
                items.removeIf(i -> !J.s(i, "typeId").equals(J.s(t, "typeId")));
                rows.add(J.o("id", J.s(t, "typeId"), "categoryId", J.s(t, "typeId"), "categoryTitle", J.s(t, "typeName"),
                        "items", J.a(items, i -> item(i, t))));
            }
            return J.o("rows", rows, "notPayCount", String.valueOf(db.where("orders", o -> uid.equals(J.s(o, "userId"))
                    && J.s(s, "shopId").equals(J.s(o, "shopId")) && "unpaid".equals(J.s(o, "stage"))).size()),
                    "availabelNum", Cards.wineVouchers(uid, J.s(s, "shopId")).size());
        }, "qmsitem/c/queryShopItemAll");
        on(C, r -> {
            JsonObject s = db.shop(r.s("shopId"));
            JsonObject i = item(s, r.s("itemId"));
            return J.with(item(i, type(s, J.s(i, "typeId"))), "detailDesc", J.s(i, "desc"), "likeNum", J.i(i, "likes"),
                    "likeStatus", J.has(J.arr(i, "likedBy"), r.s("userId")) ? "1" : "0",
                    "assembleGroup", J.arr(i, "assembleGroup"), "labels", new JsonArray(), "flavorList", J.arr(i, "flavorList"), "specification", i.get("specification"));
        }, "qmsitem/c/queryItemDetail", "shopitem/c/queryItemDetail", "shopitem/c/itemSpecDetail");
        on(C, r -> {
            JsonObject i = item(db.shop(r.s("shopId")), r.s("itemId"));
            String uid = r.uid();
            JsonArray by = J.arr(i, "likedBy");
            if (J.has(by, uid)) throw new Fail("已经点过赞了");
            by.add(uid);
            i.add("likedBy", by);
            i.addProperty("likes", J.i(i, "likes") + 1);
            return J.o("likeNum", J.i(i, "likes"));
        }, "qmsitem/c/likeItem");
        on(C, r -> J.o("redPackageFlag", db.where("redPackets", "userId", r.uid()).isEmpty() ? "0" : "1"), "qmsorder/c/judgeRedPackageType");
        on(C, r -> {
            JsonObject s = db.shop(r.s("shopId"));
            return J.o("takeOutLimitFee", J.d(s, "takeOutLimitFee"), "takeOutRange", J.d(s, "takeOutRange"), "takeOutFeeArray", J.d(s, "takeOutFee"),
                    "packingFee", J.d(s, "packingFee"), "shopLat", J.s(s, "lat"), "shopLng", J.s(s, "lng"));
        }, "userinfo/getTakeOutShopInfoForC");
        on(H, r -> {
            JsonObject s = db.shop(r.s("shopId"));
            return J.o("shopSettings", J.o("businessModel", J.s(s, "businessModel"), "shopId", J.s(s, "shopId")));
        }, "shopSearch/getShopSettings");
        on(C, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : db.list("remarks")) out.add(J.o("remarkName", e.getAsString()));
            return out;
        }, "item/itemSettings/getRemarkTen");
        // addresses
        on(C, r -> db.where("addresses", "userId", r.uid()), "userinfo/getUserTakeOutAddressList");
        on(C, r -> {
            List<JsonObject> l = db.where("addresses", "userId", r.uid());
            for (JsonObject a : l) if ("1".equals(J.s(a, "defaultAddress"))) return a;
            return l.isEmpty() ? new JsonObject() : l.get(0);
        }, "userinfo/getUserTakeOutDefaultAddress");
        on(C, r -> saveAddress(r, db.add("addresses", J.o("id", db.id(), "userId", r.uid()))), "userinfo/addUserTakeOutAddress");
        on(C, r -> {
            JsonObject a = db.need("addresses", "id", r.s("id"), "地址不存在");
            if (!J.s(a, "userId").equals(r.uid())) throw new Fail("地址不存在");
            if ("0".equals(r.s("addressStatus"))) {
                db.remove("addresses", x -> x == a);
                return new JsonObject();
            }
            return saveAddress(r, a);
        }, "userinfo/modifyUserTakeOutAddress");
        // placing and paying
        on(C, r -> {
            try {
                return addOrder(r);
            } catch (Fail f) {
                throw f.code == 401 ? f : new Fail(30002, f.getMessage());
            }
        }, "order/c/addOrder");
        on(C, r -> {
            JsonObject o = mine(r, r.s("id"));
            if (!"unpaid".equals(J.s(o, "stage")) && !"paid".equals(J.s(o, "stage"))) throw new Fail("订单状态已变更，不能加菜");
            JsonArray items = lines(db.shop(J.s(o, "shopId")), r);
            for (JsonObject i : J.objs(items)) i.add("originalPrice", i.get("price")); // the app takes the shop's discount off added dishes itself
            if ("unpaid".equals(J.s(o, "stage"))) J.arr(o, "items").addAll(items);
            else {
                JsonArray adds = J.arr(o, "adds");
                adds.add(J.o("addNo", o.get("orderNo").getAsString() + "-" + (adds.size() + 1), "items", items, "paid", false));
                o.add("adds", adds);
                o.addProperty("stage", "unpaid");
            }
            if (!r.s("remark").isEmpty()) o.addProperty("remark", r.s("remark"));
            return J.o("orderId", J.s(o, "id"), "orderNo", J.s(o, "orderNo"), "orderType", orderType(o));
        }, "order/c/addOrderItem");
        on(C, r -> {
            JsonObject s = db.shop(r.s("shopId"));
            if (!"1".equals(J.s(s, "quickPay"))) throw new Fail("该店铺暂未开通买单");
            JsonObject o = newOrder(r.uid(), s);
            o.addProperty("quick", true);
            o.addProperty("remark", r.s("remark"));
            return J.o("orderId", J.s(o, "id"), "orderNo", J.s(o, "orderNo"));
        }, "order/c/addQuickOrder");
        on(C, r -> pay(r, mine(r, r.s("id")), false), "order/c/updateOrder");
        on(C, r -> {
            JsonObject o = mine(r, r.s("id"));
            double amount = r.d("needPayMoney") + r.d("payCoin") + r.d("reChargeCardMoney");
            if (amount <= 0) throw new Fail("请输入消费金额");
            o.add("items", J.a(List.of(J.o("itemId", "", "title", "买单", "price", amount, "originalPrice", amount, "quantity", 1))));
            return pay(r, o, true);
        }, "order/c/updateQuickOrder");
        on(C, r -> {
            JsonObject o = db.need("orders", "orderNo", r.s("orderNo"), "订单不存在");
            return J.o("status", "unpaid".equals(J.s(o, "stage")) ? "0" : "1", "orderNo", J.s(o, "orderNo"));
        }, "order/c/getOrderStatusByOrderNo");
        on(H, r -> {
            JsonObject o = payable(r);
            String nonce = Account.md5(J.s(o, "orderNo") + System.nanoTime()).substring(0, 16), ts = String.valueOf(System.currentTimeMillis() / 1000);
            String prepay = "wx" + Account.md5(J.s(o, "orderNo")).substring(0, 20);
            return J.o("info", J.o("appid", "wx0000000000000000", "mch_id", "1000000001", "prepay_id", prepay, "package_str", "Sign=WXPay",
                    "nonce_str", nonce, "timestamp", ts, "orderAmount", J.m(due(o)), "sign", Account.md5(prepay + nonce + ts).toUpperCase()));
        }, "weixin/getSignForWeChat");
        on(H, r -> {
            JsonObject o = payable(r);
            String q = "app_id=2016000000000000&biz_content={\"out_trade_no\":\"" + J.s(o, "orderNo") + "\",\"total_amount\":\"" + J.m(due(o))
                    + "\",\"subject\":\"" + J.s(db.shop(J.s(o, "shopId")), "shopName") + "\"}&method=alipay.trade.app.pay&charset=utf-8";
            return J.o("orderInfo", q + "&sign=" + Account.md5(q));
        }, "alipay/getSignForAli");
        on(H, r -> {
            JsonObject o = mine(r, r.s("orderId"));
            List<JsonObject> reds = db.where("redPackets", p -> r.uid().equals(J.s(p, "userId")) && !p.has("used")
                    && (J.s(p, "shopId").isEmpty() || J.s(p, "shopId").equals(J.s(o, "shopId"))) && J.d(p, "minSpend") <= total(o));
            reds.sort(Comparator.comparingDouble(p -> -J.d(p, "money")));
            JsonObject best = reds.isEmpty() ? new JsonObject() : reds.get(0);
            return J.o("info", J.o("discountId", J.s(best, "id"), "discountMoney", J.d(best, "money"), "discountTitle", J.s(best, "title"),
                    "ableDiscountMoney", J.m(total(o))), "shopRedPackageList", J.a(reds, Wallet::redPacket));
        }, "order/queryPerfectRedPackage");
        on(H, r -> {
            JsonObject o = mine(r, r.s("orderId"));
            JsonObject uc = db.need("userCoupons", "cardno", r.s("myCardId"), "卡券不存在");
            return J.o("info", J.o("discountId", J.s(uc, "cardno"), "rightsId", J.s(uc, "cardno"),
                    "discountMoney", Cards.discount(uc, r.d("money") > 0 ? r.d("money") : total(o))));
        }, "order/queryCardDiscount");
        // after paying
        on(C, r -> {
            JsonObject o = mine(r, r.any("orderId", "id"));
            JsonObject s = db.shop(J.s(o, "shopId"));
            JsonArray types = new JsonArray();
            for (JsonObject t : J.objs(J.arr(s, "tables"))) {
                JsonObject type = null;
                for (JsonElement e : types) if (J.s(e.getAsJsonObject(), "typeId").equals(J.s(t, "typeId"))) type = e.getAsJsonObject();
                if (type == null) types.add(type = J.o("typeId", J.s(t, "typeId"), "typeName", J.s(t, "typeName"), "children", new JsonArray()));
                type.getAsJsonArray("children").add(J.o("tableId", J.s(t, "tableId"), "tableName", J.s(t, "tableName")));
            }
            return J.o("pattern", types.size() > 0 ? "1" : "2", "orderInfo", J.o("takeMealNum", J.s(o, "takeMealNum")), "tableList", types);
        }, "shop/getTableAndType");
        on(C, r -> serve(r, mine(r, r.any("id", "orderId")), r.any("tableId", "scanId")), "order/c/notify", "order/c/notifyByScan");
        on(C, r -> serve(r, mine(r, r.s("id")), ""), "order/c/notifyByBtn");
        // the order list and details
        on(C, r -> {
            String uid = r.uid(), type = r.s("type"), ts = r.s("takeOutStatus");
            List<JsonObject> l = ts.isEmpty() ? db.where("orders", o -> uid.equals(J.s(o, "userId")) && !o.has("deleted") && !o.has("quick")
                    && !o.has("kind") && inTab(o, type))
                    : db.where("orders", o -> J.i(o, "isTakeOut") == 1 && (uid.equals(J.s(o, "staffId")) && ts.equals(J.s(o, "takeOutStatus"))
                    || "3".equals(ts) && "2".equals(J.s(o, "takeOutStatus"))));
            l.sort(Comparator.comparing((JsonObject o) -> J.s(o, "createDate")).reversed());
            JsonObject out = J.o("rows", J.a(J.page(l, r), Orders::listRow));
            for (String t : new String[]{"2:unpaidCount", "4:unconsumedCount", "6:consumedCount", "8:refundCount"})
                out.addProperty(t.substring(2), String.valueOf(db.where("orders", o -> uid.equals(J.s(o, "userId")) && !o.has("deleted")
                        && !o.has("quick") && !o.has("kind") && inTab(o, t.substring(0, 1))).size()));
            return out;
        }, "order/c/orderList");
        on(C, r -> {
            JsonObject o = mine(r, r.s("id"));
            if (!List.of("unpaid", "consumed", "refunded", "cancelled").contains(J.s(o, "stage"))) throw new Fail("该订单不能删除");
            o.addProperty("deleted", true);
            return new JsonObject();
        }, "order/c/deleteOrder");
        on(C, r -> {
            JsonObject o = db.need("orders", "id", r.s("id"), "订单不存在");
            boolean courier = "1".equals(r.s("orderDetailType")) && J.i(o, "isTakeOut") == 1 && staff(r.uid()) != null;
            return detail(courier ? o : mine(r, r.s("id")), r.uid());
        }, "order/c/orderDetailAll");
        // take-out delivery: staff sign up, grab an order, deliver it
        on(C, r -> {
            JsonObject st = staff(r.s("userId"));
            return st == null ? new JsonObject() : st;
        }, "order/c/queryTakeOutStaffByUserId");
        on(C, r -> {
            JsonObject u = r.user();
            if (!r.s("userIdCard").matches("\\d{17}[\\dXx]")) throw new Fail("请输入正确的证件号！");
            if (!r.s("userTel").matches("1\\d{10}")) throw new Fail("请输入正确的手机号！");
            db.remove("staff", x -> J.s(u, "userId").equals(J.s(x, "userId")));
            db.add("staff", J.o("userId", J.s(u, "userId"), "idCard", r.s("userIdCard"), "userName", r.s("userName"), "userTel", r.s("userTel")));
            u.addProperty("takeOutStaff", "1");
            return new JsonObject();
        }, "userinfo/addTakeOutStaffInfo");
        on(C, r -> {
            String uid = r.uid();
            if (staff(uid) == null) throw new Fail("请先登记配送员信息");
            JsonObject o = db.need("orders", "id", r.s("orderId"), "订单不存在");
            String st = J.s(o, "takeOutStatus");
            if (!st.equals(r.s("orderType"))) throw new Fail("订单状态已变化");
            if ("2".equals(st)) o.addProperty("staffId", uid);
            else if (!uid.equals(J.s(o, "staffId"))) throw new Fail("好遗憾，还是慢了一步!");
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
        on(C, r -> {
            JsonObject o = mine(r, r.s("id"));
            if (!"unpaid".equals(J.s(o, "stage"))) throw new Fail("订单已支付，不能取消");
            o.addProperty("stage", "cancelled");
            return detail(o, r.uid());
        }, "order/c/cancelOrder");
        on(H, r -> {
            JsonObject o = db.need("orders", "orderNo", r.s("orderNo"), "订单不存在");
            return J.o("itemOrder", J.o("payStatus", "unpaid".equals(J.s(o, "stage")) ? "0" : "1", "orderNo", J.s(o, "orderNo"), "shopId", J.s(o, "shopId")));
        }, "order/findOrderInfo");
        // refunds
        on(C, r -> {
            JsonObject o = mine(r, r.s("id"));
            if (!"paid".equals(J.s(o, "stage")) && !"consumed".equals(J.s(o, "stage"))) throw new Fail("该订单不能退款");
            double money = J.d(o, "paid"), coin = J.d(o, "payCoin");
            return J.o("returnMoney", J.m(money - coin), "returnCoin", J.m(coin), "refundType", r.s("refundType"),
                    "refundWay", paymentName(J.s(o, "payment")), "refundReason", J.a(List.of("点错了", "不想要了", "菜品问题", "等待时间太长", "其他")),
                    "itemList", J.a(J.objs(J.arr(o, "items")), i -> J.with(i, "uniqueItemId", J.s(i, "itemId"),
                            "itemFlag", J.s(i, "refunded").isEmpty() ? "11" : "10", "skuLabels", "")));
        }, "order/c/preRefund");
        on(C, r -> {
            JsonObject o = mine(r, r.s("id"));
            double[] m = refundAmount(o, r);
            return J.o("returnMoney", J.m(m[0]), "returnCoin", J.m(m[1]));
        }, "order/c/beforeRefundCalc");
        on(C, r -> {
            JsonObject o = mine(r, r.s("id"));
            if (!"paid".equals(J.s(o, "stage")) && !"consumed".equals(J.s(o, "stage"))) throw new Fail("该订单不能退款");
            double[] m = refundAmount(o, r);
            JsonObject refund = J.o("id", db.id(), "type", r.s("refundType"), "reason", r.s("refundReason"), "money", m[0], "coin", m[1],
                    "items", refundItems(r), "time", Db.now(), "status", "0");
            JsonArray refunds = J.arr(o, "refunds");
            refunds.add(refund);
            o.add("refunds", refunds);
            o.addProperty("stageBeforeRefund", J.s(o, "stage"));
            o.addProperty("stage", "refunding");
            return J.o("refundId", J.s(refund, "id"));
        }, "order/c/applyRefund");
        on(H, r -> {
            JsonObject o = mine(r, r.s("id"));
            return J.o("info", applyWhole(o));
        }, "order/applyRefund");
        on(C, r -> J.o("rows", J.a(J.objs(J.arr(mine(r, r.s("id")), "refunds")), f -> J.o("status", J.s(f, "status"),
                "returnMoney", J.m(J.d(f, "money")), "returnCoin", J.m(J.d(f, "coin")), "refundWay", paymentName(J.s(mine(r, r.s("id")), "payment")), "transactionTime", J.s(f, "time"),
                "refundReason", J.s(f, "reason")))), "order/c/refundDetail");
        on(C, r -> {
            JsonArray rows = new JsonArray();
            JsonObject o = mine(r, r.s("id"));
            for (JsonObject f : J.objs(J.arr(o, "refunds")))
                for (JsonObject i : J.objs(J.arr(f, "items")))
                    if (r.s("itemId").isEmpty() || r.s("itemId").equals(J.s(i, "itemId"))) {
                        // the app sends only ids and counts: the dish's name comes from the order
                        String title = J.s(i, "title");
                        for (JsonObject d : J.objs(J.arr(o, "items"))) if (title.isEmpty() && J.s(d, "itemId").equals(J.s(i, "itemId"))) title = J.s(d, "title");
                        rows.add(J.o("itemTitle", title, "quantity", J.s(i, "quantity"), "remark", J.s(f, "reason")));
                    }
            return J.o("rows", rows);
        }, "order/c/refundItemDetail");
        on(H, r -> {
            JsonObject o = db.need("orders", "orderNo", r.s("orderNo"), "订单不存在");
            JsonArray fs = J.arr(o, "refunds");
            JsonObject f = fs.size() == 0 ? new JsonObject() : fs.get(fs.size() - 1).getAsJsonObject();
            boolean done = "1".equals(J.s(f, "status"));
            return J.o("refundDetail", J.o("refundMoney", J.m(J.d(f, "money")), "refundType", J.s(f, "type"),
                    "sysRefundDate", J.s(f, "time"), "sysRefundDesc", "已提交退款申请", "sysRefundStatus", fs.size() == 0 ? "0" : "1",
                    "wxRefundDate", done ? J.s(f, "time") : "", "wxRefundDesc", done ? "退款已到账" : "退款处理中", "wxRefundStatus", done ? "1" : "0").toString());
        }, "order/findOrderRefundDetail");
        // comments
        on(H, r -> {
            JsonObject o = mine(r, r.s("orderId"));
            if (!"consumed".equals(J.s(o, "stage")) || o.has("commented")) throw new Fail("该订单不能评价");
            JsonObject u = r.user();
            JsonArray tags = new JsonArray();
            for (String t : r.s("commentTagIds").split(",")) if (!t.trim().isEmpty()) tags.add(t.trim());
            db.add("comments", J.o("commentId", db.id(), "shopId", J.s(o, "shopId"), "userId", J.s(u, "userId"), "orderId", J.s(o, "id"),
                    "nickname", J.s(u, "nickName"), "pic_url", J.s(u, "picUrl"), "comment", r.s("comment"), "user_rating", r.s("userRating"),
                    "comment_time", Db.now(), "tagIds", tags));
            o.addProperty("commented", true);
            return new JsonObject();
        }, "comment/addComment");
        on(H, r -> {
            List<JsonObject> tags = J.objs(db.list("commentTags"));
            // as the rating popup reads it: the page inside "commentTaglist"
            return J.o("commentTaglist", J.o("commentTaglistPage", J.a(tags, t -> J.o("commentTagId", J.s(t, "id"), "commentTagName", J.s(t, "name"),
                    "comment_tag_id", J.s(t, "id"), "comment_tag_name", J.s(t, "name"), "isCheck", "0"))));
        }, "comment/commentTaglist");
        on(H, r -> {
            List<JsonObject> l = db.where("comments", "userId", r.uid());
            l.sort(Comparator.comparing((JsonObject c) -> J.s(c, "comment_time")).reversed());
            // as MyCommentActivity reads it: the page inside "commentlist", the shop as shop_name and id
            return J.o("commentlist", J.o("commentlistByUserPage", J.a(J.page(l, r), c -> J.with(Shops.comment(c), "comment_id", J.s(c, "commentId"),
                    "id", J.s(c, "shopId"), "shopId", J.s(c, "shopId"), "shop_name", J.s(db.shop(J.s(c, "shopId")), "shopName"),
                    "shopName", J.s(db.shop(J.s(c, "shopId")), "shopName"), "shopLogo", J.s(db.shop(J.s(c, "shopId")), "logo")))),
                    "pageInfo", J.o("totalCount", l.size()));
        }, "comment/commentlistByUserId");
        on(H, r -> {
            String uid = r.uid();
            if (!db.remove("comments", c -> r.s("commentId").equals(J.s(c, "commentId")) && uid.equals(J.s(c, "userId"))))
                throw new Fail("评论不存在");
            return new JsonObject();
        }, "comment/deleteCommentByUser");
        // reservations
        on(C, r -> {
            JsonObject s = db.shop(r.s("shopId"));
            List<JsonObject> rooms = J.objs(J.arr(s, "tables"));
            rooms.removeIf(t -> J.d(t, "deposit") <= 0 && J.i(t, "seats") < 8);
            return J.o("shopTables", J.a(rooms, t -> J.o("id", J.s(t, "tableId"), "shopTableId", J.s(t, "tableId"), "name", J.s(t, "tableName"),
                    "shopTableName", J.s(t, "tableName"), "maxPerson", J.s(t, "seats"), "pic", J.s(s, "logo"), "tablePic", J.s(s, "logo"),
                    "useMoney", J.d(t, "deposit"), "viedo", "", "videoUrl", "")), "withinDays", 7);
        }, "order/c/reservationBookInfo");
        on(C, r -> {
            JsonObject s = db.shop(r.s("shopId"));
            if (!"1".equals(J.s(s, "reserve"))) throw new Fail("该店铺暂不支持预订");
            JsonArray tables = r.json.has("shopTables") && r.json.get("shopTables").isJsonArray() ? r.json.getAsJsonArray("shopTables") : new JsonArray();
            double money = 0;
            for (JsonObject t : J.objs(tables)) money += J.d(t, "useMoney");
            JsonObject v = db.add("reserves", J.o("reserveId", db.id(), "userId", r.uid(), "shopId", J.s(s, "shopId"), "userName", r.s("userName"),
                    "userPhone", r.s("userPhone"), "remark", r.s("remark"), "reservePerson", r.s("reservePerson").replace("人", ""),
                    "reserveTime", r.s("reserveTime"), "shopTables", tables, "status", 0, "payStatus", money > 0 ? "0" : "5", "createDate", Db.now()));
            if (money > 0) {
                JsonObject o = newOrder(r.uid(), s);
                o.addProperty("id", J.s(v, "reserveId"));
                o.addProperty("orderNo", J.s(v, "reserveId"));
                o.addProperty("reserveId", J.s(v, "reserveId"));
                o.add("items", J.a(List.of(J.o("itemId", "", "title", "包间定金", "price", money, "originalPrice", money, "quantity", 1))));
            }
            return J.s(v, "reserveId");
        }, "order/c/submit");
        on(C, r -> {
            List<JsonObject> l = db.where("reserves", "userId", r.uid());
            l.sort(Comparator.comparing((JsonObject v) -> J.s(v, "createDate")).reversed());
            return J.o("rows", J.a(J.page(l, r), Orders::reserve));
        }, "qmsorder/c/reserveList");
        on(C, r -> reserve(db.need("reserves", "reserveId", r.s("reserveId"), "预订不存在")), "qmsorder/c/getReserve");
        on(C, r -> {
            JsonObject v = db.need("reserves", "reserveId", r.s("reserveId"), "预订不存在");
            if (!J.s(v, "userId").equals(r.uid()) || J.i(v, "status") > 1) throw new Fail("该预订不能取消");
            v.addProperty("status", 5);
            JsonObject o = db.find("orders", "reserveId", J.s(v, "reserveId"));
            if (o != null && "paid".equals(J.s(o, "stage"))) Wallet.refund(o, J.d(o, "paid"), J.d(o, "payCoin"));
            if (o != null) o.addProperty("stage", "paid".equals(J.s(o, "stage")) ? "refunded" : "cancelled");
            return new JsonObject();
        }, "qmsorder/c/cancelReserveForC");
        // orders with a shop, sent in chat
        on(C, r -> {
            List<JsonObject> l = db.where("orders", o -> r.uid().equals(J.s(o, "userId")) && r.s("shopId").equals(J.s(o, "shopId")) && !o.has("deleted"));
            // the chat labels an order by the order-list tab it sits in (2 unpaid, 4 unused, 6 used, 8 refunded)
            return J.o("rows", J.a(J.page(l, r), o -> J.with(listRow(o), "preferentialMoneyBefore", J.m(total(o)).toPlainString(),
                    "type", List.of("2", "4", "6", "8").stream().filter(t -> inTab(o, t)).findFirst().orElse(""))),
                    "total", l.size(), "page", J.o("current", r.page(), "pages", (l.size() + r.size() - 1) / r.size()));
        }, "qmsorder/c/queryOrderListByUserIdAndShopId");
    }

    /** The older screens' order calls (OkHttpModel envelope, orders by number), over the same orders. */
    static void legacyRoutes() {
        on(H, r -> J.o("orderDetail", mainDetail(byNo(r))), "order/findOrderDetail.do");
        on(H, r -> {
            List<JsonObject> l = db.where("orders", o -> r.uid().equals(J.s(o, "userId")) && !o.has("deleted") && !o.has("kind")
                    && ("".equals(r.s("type")) || "0".equals(r.s("type")) || inTab(o, String.valueOf(2 * r.i("type", 0)))));
            return J.o("orderList", J.a(J.page(l, r), o -> {
                JsonObject s = db.shop(J.s(o, "shopId"));
                return J.o("id", J.s(o, "id"), "orderNo", J.s(o, "orderNo"), "shopId", J.s(o, "shopId"), "shopName", J.s(s, "shopName"),
                        "logo", J.s(s, "logo"), "type", orderType(o), "status", status(o), "payStatus", "unpaid".equals(J.s(o, "stage")) ? "0" : "1",
                        "pattern", J.s(s, "businessModel"), "orderTotalMoney", J.m(total(o)).toPlainString(), "needPayMoney", J.m(due(o)).toPlainString(),
                        "orderCreateDate", J.s(o, "createDate"), "metenNum", J.s(o, "dinersNum"), "notifyUpItemFlag", o.has("notified") ? "1" : "0",
                        "commentStatus", o.has("commented") ? "1" : "0", "isRead", "1", "reserveDate", "");
            }));
        }, "order/findOrderList.do");
        on(H, r -> {
            String uid = r.uid();
            JsonObject out = new JsonObject();
            for (String t : new String[]{"2:unpaidCount", "4:unusedCount", "6:usedCount", "8:cancelCount"})
                out.addProperty(t.substring(2), String.valueOf(db.where("orders", o -> uid.equals(J.s(o, "userId")) && !o.has("deleted")
                        && !o.has("kind") && inTab(o, t.substring(0, 1))).size()));
            return out;
        }, "order/orderStatistics.do");
        on(H, r -> {
            JsonObject o = byNo(r);
            if (!"unpaid".equals(J.s(o, "stage"))) throw new Fail("订单已支付，不能取消");
            o.addProperty("stage", "cancelled");
            return J.o("code", "1");
        }, "order/cancelOrder");
        on(H, r -> {
            JsonObject o = byNo(r);
            if (!List.of("unpaid", "consumed", "refunded", "cancelled").contains(J.s(o, "stage"))) throw new Fail("该订单不能删除");
            o.addProperty("deleted", true);
            return new JsonObject();
        }, "order/deleteOrder");
        on(H, r -> J.o("notEatItemList", J.a(J.objs(J.arr(byNo(r), "items")), i -> J.o("id", J.s(i, "itemId"), "itemTitle", J.s(i, "title"),
                "itemIcon", J.s(i, "icon"), "categoryTitle", "", "cheecked", "0"))), "order/findNotEatItems.do");
        on(H, r -> {
            JsonObject o = byNo(r);
            if ("unpaid".equals(J.s(o, "stage"))) return J.o("code", "0", "info", "请先支付订单");
            o.addProperty("notified", true);
            o.addProperty("stage", "consumed");
            return J.o("code", "1", "info", "已通知上菜");
        }, "order/notifyUpItem.do", "order/notifyUpItemForBook");
        on(H, r -> J.o("foodOutlets", J.a(J.objs(J.arr(db.shop(r.any("shopId", "")), "types")), t -> J.o("id", J.s(t, "typeId"),
                "name", J.s(t, "typeName")))), "order/getOrderOutletTypes");
        on(H, r -> {
            JsonObject o = byNo(r);
            return J.o("findItemOrderAndDetail", J.o("itemOrderInfo", J.o("id", J.i(o, "id"), "orderNo", J.s(o, "orderNo"), "shopId", J.i(o, "shopId"),
                    "status", status(o), "payStatus", "unpaid".equals(J.s(o, "stage")) ? "0" : "1", "needPayMoney", (int) due(o),
                    "preferentialMoneyBefore", (int) total(o), "preferentialMoneyAfter", (int) (total(o) - J.d(o, "discount")), "type", orderType(o)),
                    "itemOrderDetailList", J.a(J.objs(J.arr(o, "items")), Orders::line)));
        }, "order/findItemOrderAndDetail.do");
        on(H, r -> {
            double bill = r.d("money");
            List<JsonObject> reds = db.where("redPackets", p -> r.uid().equals(J.s(p, "userId")) && !p.has("used") && J.d(p, "minSpend") <= bill
                    && (J.s(p, "shopId").isEmpty() || J.s(p, "shopId").equals(r.s("shopId"))));
            reds.sort(Comparator.comparingDouble(p -> -J.d(p, "money")));
            JsonObject best = reds.isEmpty() ? new JsonObject() : reds.get(0);
            return J.o("findPerfectCoupon", J.o("userRedPackageId", J.s(best, "id"), "title", J.s(best, "title"),
                    "redPackageDiscountMoney", J.d(best, "money")).toString());
        }, "order/findPerfectCoupon");
        on(H, r -> J.o("tableList", J.a(J.objs(J.arr(db.shop(r.s("shopId")), "tables")), t -> J.o("tableId", J.s(t, "tableId"),
                "tableName", J.s(t, "tableName"), "qmsUserName", "", "orderAmount", ""))), "table/list");
        on(H, r -> {
            JsonObject o = byNo(r);
            String code = r.any("tableId", "qrCodeId");
            for (JsonObject t : J.objs(J.arr(db.shop(J.s(o, "shopId")), "tables")))
                if (code.equals(J.s(t, "tableId")) || code.equals(J.s(t, "qrCodeId"))) {
                    o.addProperty("tableId", J.s(t, "tableId"));
                    return J.o("code", "1", "tableName", J.s(t, "tableName"));
                }
            return J.o("code", "0", "info", "桌台码无效或未激活");
        }, "scan/lockTableOpenOrder");
        on(H, r -> {
            JsonObject s = db.shop(r.s("shopId"));
            JsonArray rows = new JsonArray();
            for (JsonObject t : J.objs(J.arr(s, "types"))) {
                List<JsonObject> items = J.objs(J.arr(s, "items"));
                items.removeIf(i -> !J.s(i, "typeId").equals(J.s(t, "typeId")));
                rows.add(J.o("categoryId", J.s(t, "typeId"), "categoryTitle", J.s(t, "typeName"), "items", J.a(items, i -> item(i, t))));
            }
            return J.o("rows", rows);
        }, "findShopItemAll.do");
        on(H, r -> {
            JsonObject s = db.shop(r.s("shopId"));
            return J.o("shopTables", J.a(J.objs(J.arr(s, "tables")), t -> J.o("shopTableId", J.s(t, "tableId"), "shopTableName", J.s(t, "tableName"),
                    "name", J.s(t, "tableName"), "maxPerson", J.s(t, "seats"), "useMoney", J.d(t, "deposit"), "tablePic", J.s(s, "logo"), "pic", J.s(s, "logo"),
                    "isChecked", "0")), "shopName", J.s(s, "shopName"), "businessStart", J.s(s, "businessStart"), "businessEnd", J.s(s, "businessEnd"));
        }, "findShopTableAndShopInfo.do");
        on(H, r -> {
            String code = r.any("tableId", "qrCodeId");
            List<JsonObject> open = db.where("orders", o -> !code.isEmpty() && code.equals(J.s(o, "tableId")) && "unpaid".equals(J.s(o, "stage")));
            if (open.isEmpty()) throw new Fail("该桌台暂无待支付订单");
            return J.o("orderNo", J.s(open.get(0), "orderNo"));
        }, "order/getTableIdForOrderNo");
        on(H, r -> J.o("orderNo", J.s(db.need("orders", "takeMealNum", r.s("orderPaymentCode"), "付款码无效"), "orderNo")),
                "order/getOrderPaymentCodeForOrderNo");
        on(H, r -> J.o("packageTypeList", J.a(List.of(J.o("packageType", 1)))), "package/queryPackageType");
        on(H, r -> J.o("personArray", J.a(List.of("2", "4", "6", "8"))), "package/getAvailablePerson.do");
        on(H, r -> {
            JsonObject s = db.shop(r.s("shopId"));
            int people = Math.max(1, r.i("person", 2));
            List<JsonObject> items = J.objs(J.arr(s, "items"));
            items.sort(Comparator.comparingInt(i -> -J.i(i, "sales")));
            List<JsonObject> pick = items.subList(0, Math.min(items.size(), people + 1));
            return J.o("packageList", J.a(List.of(J.o("items", J.a(pick, i -> J.o("itemId", J.s(i, "itemId"), "title", J.s(i, "title"),
                    "icon", J.s(i, "icon"), "picUrl", J.s(i, "icon"), "price", J.s(i, "price"), "originalPrice", J.s(i, "originalPrice"),
                    "unit", J.s(i, "unit"), "stock", J.s(i, "stock"), "quantity", "1", "num", "1", "pepperLevel", "0"))))),
                    "hotPotList", new JsonArray());
        }, "package/queryShopPackages.do");
        on(H, r -> {
            JsonObject s = db.shop(r.s("shopId"));
            JsonObject o = newOrder(r.uid(), s);
            o.addProperty("isScan", r.s("isScan"));
            o.add("items", dishes(s, r, new JsonArray()));
            return J.o("orderInfo", J.o("orderNo", J.s(o, "orderNo"), "id", J.s(o, "id"), "pattern", J.s(s, "businessModel")));
        }, "order/addOrderV2.do");
        on(H, r -> {
            JsonObject o = byNo(r);
            if (J.arr(r.json, "itemList").size() > 0) {
                if (!"unpaid".equals(J.s(o, "stage"))) throw new Fail("订单已支付");
                o.add("items", dishes(db.shop(J.s(o, "shopId")), r, J.arr(o, "items")));
            }
            if (r.d("needPayMoney") > 0 && r.d("needPayMoney") < due(o)) o.addProperty("discount", J.d(o, "discount") + due(o) - r.d("needPayMoney"));
            return J.o("orderNo", J.s(o, "orderNo"), "needPayMoney", J.m(due(o)), "orderInfo", J.o("orderNo", J.s(o, "orderNo"),
                    "pattern", J.s(db.shop(J.s(o, "shopId")), "businessModel"), "needPayMoney", J.m(due(o))));
        }, "order/updateOrder");
    }

    /** The room fee and the dishes of itemList (these screens send the whole order each time); the dishes it had go back into stock. */
    private static JsonArray dishes(JsonObject s, Req r, JsonArray had) {
        for (JsonObject i : J.objs(had))
            if (!J.s(i, "itemId").isEmpty()) item(s, J.s(i, "itemId")).addProperty("stock", J.i(item(s, J.s(i, "itemId")), "stock") + J.i(i, "quantity"));
        JsonArray items = new JsonArray();
        if (r.d("roomMoney") > 0) items.add(J.o("itemId", "", "title", "包间费", "price", r.d("roomMoney"), "quantity", 1));
        if (J.arr(r.json, "itemList").size() > 0) items.addAll(lines(s, r));
        return items;
    }

    private static JsonObject byNo(Req r) {
        JsonObject o = db.need("orders", "orderNo", r.s("orderNo"), "订单不存在");
        if (!J.s(o, "userId").equals(r.uid())) throw new Fail("订单不存在");
        return o;
    }

    /**
     * The order as the older detail screens read it, in their codes: viewType 0 pending (to pay or
     * to serve), 1 done, 2 refunded or cancelled; payStatus 5 refunded, 7 cancelled; refundFlag 2 while an
     * after-sale runs, 1 once one ended; orderRefundType T for a refunded order. The room fee (a
     * booking's room deposit too) is roomMoney, not a dish.
     */
    private static JsonObject mainDetail(JsonObject o) {
        JsonObject s = db.shop(J.s(o, "shopId"));
        JsonObject table = null;
        for (JsonObject t : J.objs(J.arr(s, "tables"))) if (J.s(t, "tableId").equals(J.s(o, "tableId"))) table = t;
        String st = J.s(o, "stage"), was = List.of("refunding", "refused").contains(st) ? J.s(o, "stageBeforeRefund") : st;
        JsonArray fs = J.arr(o, "refunds");
        double refunded = 0;
        for (JsonObject f : J.objs(fs)) if ("1".equals(J.s(f, "status"))) refunded += J.d(f, "money") + J.d(f, "coin");
        List<JsonObject> dishes = J.objs(J.arr(o, "items")), rooms = J.objs(J.arr(o, "items"));
        dishes.removeIf(i -> J.s(i, "itemId").isEmpty() && !o.has("quick"));
        rooms.removeAll(dishes);
        double room = sum(J.a(rooms));
        return J.o("orderInfo", J.o("id", J.s(o, "id"), "orderNo", J.s(o, "orderNo"), "shopId", J.s(o, "shopId"), "shopName", J.s(s, "shopName"),
                "shopTel", J.s(s, "tel"), "status", status(o), "pattern", J.s(s, "businessModel"),
                "payStatus", "unpaid".equals(st) ? "0" : "refunded".equals(st) ? "5" : "cancelled".equals(st) ? "7" : "1",
                "viewType", List.of("refunded", "cancelled").contains(st) ? "2" : "consumed".equals(was) ? "1" : "0",
                "refundFlag", "refunding".equals(st) ? "2" : fs.size() > 0 ? "1" : "0", "orderRefundType", "refunded".equals(st) ? "T" : "",
                "refundMoney", J.m(refunded).toPlainString(), "commentStatus", o.has("commented") ? "1" : "0", "roomMoney", J.m(room).toPlainString(),
                "orderTotalMoney", J.m(total(o)).toPlainString(), "preferentialMoney", J.m(J.d(o, "discount")).toPlainString(),
                "preferentialMoneyBefore", J.m(total(o) - room).toPlainString(), "preferentialMoneyAfter", J.m(total(o) - J.d(o, "discount")).toPlainString(),
                "needPayMoney", J.m("unpaid".equals(st) ? due(o) : J.d(o, "paid")).toPlainString(), "redPackageDiscountMoney", J.m(J.d(o, "redMoney")).toPlainString(),
                "redPackageTitle", J.s(db.find("redPackets", "id", J.s(o, "redPackageId")), "title"), "remark", J.s(o, "remark"),
                "itemDiscountMoney", J.m(total(o) - total(o, i -> J.d(i, "price"))).stripTrailingZeros().toPlainString(),
                "type", J.i(o, "isTakeOut") == 1 ? "3" : "1", "takeMealNumber", J.s(o, "takeMealNum"), "tableId", J.s(o, "tableId"),
                "tableName", table == null ? "" : J.s(table, "tableName"), "tableType", table == null ? "" : J.s(table, "typeId"), "orderDescription", statusString(o)),
                "itemList", J.a(dishes, i -> J.o("itemId", J.s(i, "itemId"), "itemTitle", J.s(i, "title"), "itemIcon", J.s(i, "icon"),
                        "quantity", J.s(i, "quantity"), "unitPrice", J.s(i, "price"), "itemPrice", J.m(J.d(i, "price") * J.d(i, "quantity")).toPlainString(),
                        "originalPrice", J.s(i, "originalPrice"), "unit", J.s(i, "unit"), "refundFlag", refundFlag(fs, J.s(i, "itemId")), "stock", "")),
                "tableList", new JsonArray(), "itemOutletList", new JsonArray(),
                "shareInfo", J.o("title", J.s(s, "shopName"), "text", J.s(s, "brief"), "imagePath", J.s(s, "logo"),
                        "url", db.base + "w/shopHome/shopHome.html?shopId=" + J.s(s, "shopId")));
    }

    /** A dish's refund on the older detail screen: 2 being refunded, 1 refunded, 0 none (a whole order's refund takes every dish). */
    private static String refundFlag(JsonArray refunds, String itemId) {
        String flag = "0";
        for (JsonObject f : J.objs(refunds))
            if (!"3".equals(J.s(f, "status")) && (J.arr(f, "items").size() == 0 || J.objs(J.arr(f, "items")).stream().anyMatch(x -> J.s(x, "itemId").equals(itemId))))
                flag = "1".equals(J.s(f, "status")) ? "1" : "2";
        return flag;
    }

    static JsonObject item(JsonObject s, String itemId) {
        for (JsonObject i : J.objs(J.arr(s, "items"))) if (J.s(i, "itemId").equals(itemId)) return i;
        throw new Fail("菜品不存在");
    }

    private static JsonObject type(JsonObject s, String typeId) {
        for (JsonObject t : J.objs(J.arr(s, "types"))) if (J.s(t, "typeId").equals(typeId)) return t;
        return new JsonObject();
    }

    /** A dish as the menu's ShopChildVO reads it. */
    static JsonObject item(JsonObject i, JsonObject t) {
        return J.o("itemId", J.s(i, "itemId"), "uniqueItemId", J.s(i, "itemId"), "priceId", J.s(i, "itemId"), "title", J.s(i, "title"),
                "icon", J.s(i, "icon"), "price", J.d(i, "price"), "originalPrice", J.d(i, "originalPrice"), "unit", J.s(i, "unit"),
                "stock", J.i(i, "stock"), "categoryId", J.s(t, "typeId"), "categoryTitle", J.s(t, "typeName"), "isSku", i.has("specification") ? "1" : "0", "isWeigh", "0",
                "itemType", i.has("assembleGroup") ? "4" : "1", "assembleType", i.has("assembleType") ? J.s(i, "assembleType") : "0", "foodType", "1", "isOse", "0", "isRequired", "0", "packingFee", J.d(i, "packingFee"), "quantity", 0);
    }

    private static JsonObject saveAddress(Req r, JsonObject a) {
        for (String k : new String[]{"userName", "userSex", "userTel", "addressLocation", "addressDetail", "lat", "lng", "tag", "defaultAddress"})
            if (r.p.containsKey(k)) a.addProperty(k, r.s(k));
        a.addProperty("addressStatus", "1");
        if ("1".equals(J.s(a, "defaultAddress")))
            for (JsonObject x : db.where("addresses", "userId", J.s(a, "userId"))) x.addProperty("defaultAddress", x == a ? "1" : "0");
        return a;
    }

    /** The caller's own order by id. */
    static JsonObject mine(Req r, String id) {
        JsonObject o = db.need("orders", "id", id, "订单不存在");
        if (!J.s(o, "userId").equals(r.uid())) throw new Fail("订单不存在");
        return o;
    }

    static JsonObject newOrder(String uid, JsonObject s) {
        String id = db.id();
        int n = db.where("orders", "shopId", J.s(s, "shopId")).size() + 1;
        return db.add("orders", J.o("id", id, "orderNo", "QMS" + Db.now().replaceAll("\\D", "") + id, "userId", uid, "shopId", J.s(s, "shopId"),
                "createDate", Db.now(), "stage", "unpaid", "items", new JsonArray(), "isTakeOut", 0, "takeMealNum", String.format("A%03d", n)));
    }

    /** The dishes of itemList, priced from the shop's menu. */
    private static JsonArray lines(JsonObject s, Req r) {
        JsonElement list = r.json.get("itemList");
        if (list != null && list.isJsonPrimitive()) list = new JsonParser().parse(list.getAsString());
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new Fail("请选择菜品");
        JsonArray out = new JsonArray();
        for (JsonObject l : J.objs(list.getAsJsonArray())) {
            JsonObject i = item(s, J.s(l, "itemId"));
            int q = (int) Math.ceil(J.d(l, "quantity"));
            if (q <= 0) continue;
            if (J.i(i, "stock") < q) throw new Fail(J.s(i, "title") + "库存不足");
            i.addProperty("stock", J.i(i, "stock") - q);
            JsonObject p = i; // a dish with specs is priced by the chosen spec's priceId
            for (JsonObject x : J.objs(J.arr(J.obj(i, "specification"), "labels"))) if (J.s(x, "priceId").equals(J.s(l, "priceId"))) p = x;
            out.add(J.o("itemId", J.s(i, "itemId"), "title", J.s(i, "title"), "price", J.d(p, "price"), "originalPrice", J.d(p, "originalPrice"),
                    "quantity", q, "icon", J.s(i, "icon"), "unit", J.s(i, "unit"), "props", J.s(l, "propsJson"), "packingFee", J.d(i, "packingFee")));
        }
        return out;
    }

    private static Object addOrder(Req r) {
        JsonObject s = db.shop(r.s("shopId"));
        JsonObject o = newOrder(r.uid(), s);
        o.add("items", lines(s, r));
        boolean takeOut = "1".equals(r.s("isTakeOut"));
        if (takeOut) {
            JsonObject a = db.need("addresses", "id", r.s("takeOutAddressId"), "请选择配送地址！");
            if (total(o) < J.d(s, "takeOutLimitFee")) throw new Fail("未达到起送金额");
            o.add("address", a);
            o.addProperty("takeOutFee", J.d(s, "takeOutFee"));
            double packing = 0; // the dishes' packing fees, as the order screen sums them
            for (JsonObject i : J.objs(J.arr(o, "items"))) packing += J.d(i, "packingFee") * J.d(i, "quantity");
            o.addProperty("packingFee", packing);
        }
        o.addProperty("isTakeOut", takeOut ? 1 : 0);
        o.addProperty("isScan", r.s("isScan"));
        o.addProperty("dinersNum", r.s("dinersNum"));
        o.addProperty("remark", r.s("remark"));
        if ("1".equals(r.s("isScan"))) o.addProperty("tableId", r.s("recommendId"));
        o.addProperty("discount", Math.min(r.d("preferentialMoney"), total(o)));
        JsonElement beer = r.json.get("beerRights"); // wine vouchers chosen on the order screen are used up
        List<JsonObject> vouchers = Cards.wineVouchers(r.uid(), J.s(s, "shopId"));
        for (JsonObject b : beer != null && beer.isJsonArray() ? J.objs(beer.getAsJsonArray()) : List.<JsonObject>of()) {
            JsonObject uc = db.need("userCoupons", "cardno", J.s(b, "rightsId"), "卡券不存在");
            if (!vouchers.contains(uc)) throw new Fail("卡券不可用");
            uc.addProperty("status", "1");
            o.addProperty("beerNums", J.i(o, "beerNums") + J.i(b, "useValue"));
        }
        return J.o("orderId", J.s(o, "id"), "orderNo", J.s(o, "orderNo"), "orderType", orderType(o));
    }

    private static String orderType(JsonObject o) {
        return J.i(o, "isTakeOut") == 1 ? "3" : "1".equals(J.s(o, "isScan")) ? "5" : "1";
    }

    /** Dishes (with the added rounds) less what was returned. */
    static double total(JsonObject o) {
        return total(o, Orders::amount);
    }

    /** The order's lines and added rounds, each line at the given price. */
    private static double total(JsonObject o, java.util.function.ToDoubleFunction<JsonObject> price) {
        double t = sum(J.arr(o, "items"), price);
        for (JsonObject a : J.objs(J.arr(o, "adds"))) t += sum(J.arr(a, "items"), price);
        return t;
    }

    private static double sum(JsonArray items) {
        return sum(items, Orders::amount);
    }

    private static double sum(JsonArray items, java.util.function.ToDoubleFunction<JsonObject> price) {
        double t = 0;
        for (JsonObject i : J.objs(items)) t += price.applyAsDouble(i) * J.d(i, "quantity");
        return t;
    }

    /** A line is priced at the menu's price; the shop's discount on it comes off as the order's preferentialMoney. */
    private static double amount(JsonObject i) {
        return J.d(i, "originalPrice") > 0 ? J.d(i, "originalPrice") : J.d(i, "price");
    }

    /** What is still to pay on the order. */
    static double due(JsonObject o) {
        double d = total(o) + J.d(o, "packingFee") + J.d(o, "takeOutFee") - J.d(o, "discount") - J.d(o, "redMoney") - J.d(o, "cardMoney") - J.d(o, "paid");
        return Math.max(0, Math.round(d * 100) / 100.0);
    }

    private static JsonObject payable(Req r) {
        JsonObject o = r.any("orderId", "id").isEmpty() ? byNo(r) : mine(r, r.any("orderId", "id"));
        if (!"unpaid".equals(J.s(o, "stage"))) throw new Fail("订单已支付");
        return o;
    }

    /**
     * Settles the order with the chosen means: 10 coins and 11 the shop's stored-value card pay at
     * once; 3 WeChat and 4 Alipay leave it unpaid until their SDK answers (here it answers unpaid).
     */
    private static Object pay(Req r, JsonObject o, boolean quick) {
        if (!"unpaid".equals(J.s(o, "stage"))) throw new Fail("订单已支付");
        String uid = r.uid(), payment = r.s("payment");
        if (!r.s("userRedPackageId").isEmpty() && !"0".equals(r.s("userRedPackageId"))) { // "0": the app's "none chosen"
            JsonObject p = db.need("redPackets", "id", r.s("userRedPackageId"), "红包不存在");
            if (!uid.equals(J.s(p, "userId")) || p.has("used")) throw new Fail("红包不可用");
            o.addProperty("redPackageId", J.s(p, "id"));
            o.addProperty("redMoney", Math.min(J.d(p, "money"), total(o)));
        }
        if (!r.s("myCardId").isEmpty() || !r.s("rightsId").isEmpty()) {
            JsonObject uc = db.need("userCoupons", "cardno", r.any("myCardId", "rightsId"), "卡券不存在");
            if (!uid.equals(J.s(uc, "userId")) || !"0".equals(J.s(uc, "status"))) throw new Fail("卡券不可用");
            o.addProperty("couponNo", J.s(uc, "cardno"));
            o.addProperty("cardMoney", Cards.discount(uc, total(o)));
        }
        if (!quick) o.addProperty("discount", Math.min(r.d("preferentialMoney"), total(o)));
        o.addProperty("payment", payment);
        double due = due(o);
        if ("10".equals(payment) || r.d("payCoin") > 0 && !"3".equals(payment) && !"4".equals(payment)) {
            Wallet.spendCoins(r.user(), due, "订单支付 " + J.s(o, "orderNo"));
            o.addProperty("payCoin", due);
            settle(o, due);
        } else if ("11".equals(payment)) {
            Cards.spendCzk(uid, J.s(o, "shopId"), due, J.s(o, "orderNo"));
            settle(o, due);
        } else if (due <= 0) {
            settle(o, 0);
        } else if (!"3".equals(payment) && !"4".equals(payment)) {
            throw new Fail("请选择支付方式");
        }
        JsonObject out = J.o("orderId", J.s(o, "id"), "orderNo", J.s(o, "orderNo"), "list", new JsonArray());
        if (quick) out.addProperty("isNeedPay", "unpaid".equals(J.s(o, "stage")) ? "1" : "0");
        return out;
    }

    /** The order is paid: coupon and red packet are used up, added rounds are settled. */
    static void settle(JsonObject o, double amount) {
        o.addProperty("paid", J.d(o, "paid") + amount);
        o.addProperty("payTime", Db.now());
        for (JsonObject a : J.objs(J.arr(o, "adds"))) a.addProperty("paid", true);
        if (o.has("redPackageId")) db.need("redPackets", "id", J.s(o, "redPackageId"), "").addProperty("used", true);
        if (o.has("couponNo")) db.need("userCoupons", "cardno", J.s(o, "couponNo"), "").addProperty("status", "1");
        o.addProperty("stage", o.has("quick") || o.has("notified") ? "consumed" : "paid");
        if (o.has("kind")) Cards.issue(o);
        if (J.i(o, "isTakeOut") == 1) o.addProperty("takeOutStatus", "2");
        JsonObject v = o.has("reserveId") ? db.find("reserves", "reserveId", J.s(o, "reserveId")) : null;
        if (v != null) v.addProperty("payStatus", "1");
    }

    /**
     * The kitchen is told to serve: the order is consumed, at the table named if any. A shop that
     * is paid after the meal (businessModel "0") is told of an unpaid order, which stays to pay.
     */
    private static Object serve(Req r, JsonObject o, String tableCode) {
        JsonObject s = db.shop(J.s(o, "shopId"));
        boolean payLater = "unpaid".equals(J.s(o, "stage")) && "0".equals(J.s(s, "businessModel")) && !o.has("notified");
        if (!"paid".equals(J.s(o, "stage")) && !payLater) throw new Fail("unpaid".equals(J.s(o, "stage")) ? "请先支付订单" : "订单已通知上菜");
        JsonObject table = null;
        for (JsonObject t : J.objs(J.arr(s, "tables")))
            if (J.s(t, "tableId").equals(tableCode) || J.s(t, "qrCodeId").equals(tableCode) || tableCode.isEmpty() && J.s(t, "tableId").equals(J.s(o, "tableId")))
                table = t;
        if (!tableCode.isEmpty() && table == null) throw new Fail("桌台码无效或未激活");
        if (table != null) o.addProperty("tableId", J.s(table, "tableId"));
        o.addProperty("notified", true);
        if (!payLater) o.addProperty("stage", "consumed");
        return J.o("typeName", table == null ? "取餐号" : J.s(table, "typeName"), "tableName", table == null ? "" : J.s(table, "tableName"),
                "takeMealNum", J.s(o, "takeMealNum"));
    }

    /** List tabs: 2 to pay, 4 to use, 6 used, 8 refunds. */
    private static boolean inTab(JsonObject o, String type) {
        String st = J.s(o, "stage");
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
        String st = J.s(o, "stage");
        boolean dineIn = J.i(o, "isTakeOut") == 0;
        return J.o("PAYMENT", "unpaid".equals(st) ? "去支付" : "", "ADD", dineIn && "paid".equals(st) ? "加菜" : "",
                "NOTIFYSCAN", dineIn && "paid".equals(st) ? "扫码上菜" : "", "NOTIFYBTN", dineIn && "paid".equals(st) ? "通知上菜" : "",
                "MAKESTATE", "paid".equals(st) || "consumed".equals(st) ? "制作中" : "", "REPAYMENT", "",
                "COMMENT", "consumed".equals(st) && !o.has("commented") ? "评价" : "",
                "DELETE", List.of("unpaid", "consumed", "refunded", "cancelled").contains(st) ? "删除" : "",
                "SYSPROCESS", refundStage(st) ? "审核" : "", "REFUNDITEMPROCESS", "",
                "REFUND", "paid".equals(st) || "consumed".equals(st) ? "退款" : "", "RETREAT", "paid".equals(st) ? "退菜" : "",
                "CANCEL", "unpaid".equals(st) ? "取消订单" : "");
    }

    private static String status(JsonObject o) {
        switch (J.s(o, "stage")) {
            case "unpaid": return "0";
            case "refunding": return "2";
            case "refused": return "3";
            case "refunded": return "4";
            case "cancelled": return "5";
            default: return "1";
        }
    }

    private static String statusString(JsonObject o) {
        switch (J.s(o, "stage")) {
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
        JsonObject s = db.shop(J.s(o, "shopId"));
        double total = total(o) + J.d(o, "packingFee") + J.d(o, "takeOutFee");
        return J.o("id", J.s(o, "id"), "orderNo", J.s(o, "orderNo"), "shopId", J.s(o, "shopId"), "shopName", J.s(s, "shopName"),
                "shopTel", J.s(s, "tel"), "orderIcon", J.s(s, "logo"), "createDate", J.s(o, "createDate"), "status", status(o),
                "orderTotalMoney", J.m(total).toPlainString(), "preferentialMoney", J.m(J.d(o, "discount")).toPlainString(),
                "preferentialMoneyAfter", J.m("unpaid".equals(J.s(o, "stage")) ? due(o) : J.d(o, "paid")).toPlainString(),
                "packageFee", J.m(J.d(o, "packingFee")).toPlainString(), "takeOutFee", J.m(J.d(o, "takeOutFee")).toPlainString(),
                "dinersNum", J.s(o, "dinersNum"), "isScan", J.s(o, "isScan"), "isTakeOut", J.i(o, "isTakeOut"),
                "notifyItemFlag", o.has("notified") ? "1" : "0", "remark", J.s(o, "remark"), "orderDesc", statusString(o),
                "tableNum", String.valueOf(J.arr(s, "tables").size()), "unableNotifyPeriod", "", "payCharity", "0",
                "subOrderList", J.a(J.objs(J.arr(o, "adds")), a -> {
                    String t = J.m(sum(J.arr(a, "items"))).toPlainString();
                    return J.o("needPayMoney", t, "orderTotalMoney", t);
                }), "operateMap", operate(o));
    }

    private static JsonObject line(JsonObject i) {
        return J.o("itemId", J.s(i, "itemId"), "uniqueItemId", J.s(i, "itemId"), "title", J.s(i, "title"), "icon", J.s(i, "icon"),
                "price", J.d(i, "price"), "originalPrice", J.d(i, "originalPrice"), "quantity", J.s(i, "quantity"), "number", J.s(i, "quantity"),
                "unit", J.s(i, "unit"), "refundFlag", J.s(i, "refunded").isEmpty() ? "0" : "1", "skuLabels", "");
    }

    /** The detail screen's order: amounts, state, dishes, added rounds and returned dishes. */
    static JsonObject staff(String uid) {
        return db.find("staff", "userId", uid);
    }

    static JsonObject detail(JsonObject o, String viewer) {
        JsonObject s = db.shop(J.s(o, "shopId"));
        JsonObject u = db.find("users", "userId", J.s(o, "userId"));
        JsonObject a = J.obj(o, "address");
        JsonObject table = null;
        for (JsonObject t : J.objs(J.arr(s, "tables"))) if (J.s(t, "tableId").equals(J.s(o, "tableId"))) table = t;
        JsonArray fs = J.arr(o, "refunds");
        JsonObject courier = staff(J.s(o, "staffId"));
        return J.o("id", J.s(o, "id"), "orderNo", J.s(o, "orderNo"), "createDate", J.s(o, "createDate"), "shopId", J.s(s, "shopId"),
                "shopName", J.s(s, "shopName"), "shopTel", J.s(s, "tel"), "dinersNum", J.s(o, "dinersNum"), "remark", J.s(o, "remark"),
                "statusString", statusString(o), "orderStatus", status(o), "isScan", J.s(o, "isScan"), "notifyItemFlag", o.has("notified") ? "1" : "0",
                "preferentialMoneyBefore", J.m(total(o)).toPlainString(), "preferentialMoney", J.m(J.d(o, "discount")).toPlainString(),
                "preferentialMoneyAfter", J.m(total(o) + J.d(o, "packingFee") + J.d(o, "takeOutFee") - J.d(o, "discount")).toPlainString(),
                "needPayMoney", J.m("unpaid".equals(J.s(o, "stage")) ? due(o) : J.d(o, "paid")).toPlainString(),
                "packingFee", J.m(J.d(o, "packingFee")).toPlainString(), "takeOutFee", J.m(J.d(o, "takeOutFee")).toPlainString(),
                "payCoin", J.m(J.d(o, "payCoin")).toPlainString(), "rechargeMoney", "11".equals(J.s(o, "payment")) ? J.m(J.d(o, "paid")).toPlainString() : "0.00",
                "cardDiscountMoney", J.m(J.d(o, "cardMoney")).toPlainString(), "redpackageDiscountMoney", J.m(J.d(o, "redMoney")).toPlainString(),
                "shopDiscountMoney", "0.00", "payCharity", "0", "idCard", "", "refundFlag", fs.size() > 0 ? "1" : "0",
                "refundStatus", fs.size() > 0 ? J.s(fs.get(fs.size() - 1).getAsJsonObject(), "status") : "",
                "takeMealNumber", J.s(o, "takeMealNum"), "typeName", table == null ? "" : J.s(table, "typeName"),
                "tableName", table == null ? "" : J.s(table, "tableName"), "userTel", J.s(u, "phone"), "verifCodeUrl", "",
                "takeOutStatus", J.s(o, "takeOutStatus"), "takeOutUserName", J.s(courier, "userName"), "takeOutUserTel", J.s(courier, "userTel"),
                "takeOutOutStaffId", J.s(o, "staffId"), "address", (J.s(a, "addressLocation") + " " + J.s(a, "addressDetail")).trim(),
                "takeOutInfo", J.with(a, "packingFee", J.m(J.d(o, "packingFee")).toPlainString(), "takeOutFee", J.m(J.d(o, "takeOutFee")).toPlainString(),
                        "takeOutUserName", J.s(courier, "userName"), "takeOutUserTel", J.s(courier, "userTel"), "takeOutOutStaffId", J.s(o, "staffId"),
                        "address", (J.s(a, "addressLocation") + " " + J.s(a, "addressDetail")).trim(), "tag", J.s(a, "tag"),
                        "takeOutStatus", !J.s(o, "staffId").isEmpty() && !viewer.equals(J.s(o, "staffId")) && !viewer.equals(J.s(o, "userId"))
                                ? "0" : J.s(o, "takeOutStatus")),
                "operateMap", operate(o),
                "orderItemDetailVOList", J.a(J.objs(J.arr(o, "items")), Orders::line),
                "orderAddItemLists", J.a(J.objs(J.arr(o, "adds")), x -> J.o("orderAddItemList", J.a(J.objs(J.arr(x, "items")), Orders::line))),
                "orderReturnDetailItemsVOList", J.a(returns(fs), f -> J.o("returnOrderNo", J.s(f, "id"),
                        "orderReturnDetailItemVOList", J.a(J.objs(J.arr(f, "items")), i -> returned(o, i)))));
    }

    /** The refunds that returned dishes (a whole order's refund names none). */
    private static List<JsonObject> returns(JsonArray refunds) {
        List<JsonObject> l = J.objs(refunds);
        l.removeIf(f -> J.arr(f, "items").size() == 0);
        return l;
    }

    /** A returned dish (the app sends only its id and count) as the order's line, linked to its return details. */
    private static JsonObject returned(JsonObject o, JsonObject r) {
        JsonObject dish = J.o("itemId", J.s(r, "itemId"));
        for (JsonObject i : J.objs(J.arr(o, "items"))) if (J.s(i, "itemId").equals(J.s(r, "itemId"))) dish = i;
        return J.with(line(dish), "quantity", J.s(r, "quantity"), "number", J.s(r, "quantity"), "itemFlag", "10", "refundFlag", "3",
                "orderId", J.s(o, "id"));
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
        if (e != null && e.isJsonPrimitive()) e = new JsonParser().parse(e.getAsString());
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Money and coins back: the named dishes' share of what was paid, or all of it. */
    private static double[] refundAmount(JsonObject o, Req r) {
        double paid = J.d(o, "paid"), coin = J.d(o, "payCoin");
        JsonArray items = refundItems(r);
        if (items.size() == 0 || paid <= 0) return new double[]{paid - coin, coin};
        double part = 0;
        for (JsonObject l : J.objs(items)) {
            JsonObject i = null;
            for (JsonObject x : J.objs(J.arr(o, "items"))) if (J.s(x, "itemId").equals(J.s(l, "itemId"))) i = x;
            if (i == null) throw new Fail("退菜不存在");
            part += amount(i) * Math.min(J.d(l, "quantity"), J.d(i, "quantity"));
        }
        double share = Math.min(1, part / Math.max(0.01, total(o)));
        return new double[]{Math.round((paid - coin) * share * 100) / 100.0, Math.round(coin * share * 100) / 100.0};
    }

    private static String applyWhole(JsonObject o) {
        if (!"paid".equals(J.s(o, "stage"))) throw new Fail("该订单不能退款");
        JsonArray refunds = J.arr(o, "refunds");
        refunds.add(J.o("id", db.id(), "type", "2", "reason", "", "money", J.d(o, "paid") - J.d(o, "payCoin"), "coin", J.d(o, "payCoin"),
                "items", new JsonArray(), "time", Db.now(), "status", "0"));
        o.add("refunds", refunds);
        o.addProperty("stage", "refunding");
        return "退款申请已提交";
    }

    private static JsonObject reserve(JsonObject v) {
        JsonObject s = db.shop(J.s(v, "shopId"));
        return J.with(v, "shopName", J.s(s, "shopName"), "shopPhone", J.s(s, "tel"), "shopIcon", J.s(s, "logo"),
                "keepTime", J.s(v, "reserveTime"), "refuseReason", "");
    }
}
