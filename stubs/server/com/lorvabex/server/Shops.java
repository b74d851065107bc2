/*
 * Stand-in for the app's backend: cities, home feed, search, shop pages, menus and scanning (a
 * small working replacement written from the app's callers; the real server cannot be had).
 */
package com.lorvabex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.lorvabex.server.StandInServer.C;
import static com.lorvabex.server.StandInServer.D;
import static com.lorvabex.server.StandInServer.Fail;
import static com.lorvabex.server.StandInServer.H;
import static com.lorvabex.server.StandInServer.Req;
import static com.lorvabex.server.StandInServer.db;
import static com.lorvabex.server.StandInServer.on;

final class Shops {
    static void routes() {
        on(C, r -> {
            String name = r.s("cityName").replace("市", "");
            for (JsonObject c : J.objs(db.list("cities")))
                if (!name.isEmpty() && J.s(c, "city").startsWith(name)) return J.o("cityId", J.s(c, "cityId"));
            return J.o("cityId", "");
        }, "findCityIdByName");
        on(H, r -> J.o("findCityAll", J.a(J.objs(db.list("cities")), c -> J.o("cityId", J.s(c, "cityId"), "city", J.s(c, "city")))), "findCityAll.do");
        on(H, r -> J.o("info", db.list("banners")), "banner/getBannerList.do");
        on(H, r -> {
            // the home grid's take-out cell: "item_000" is take-out in the shop list it opens
            JsonArray cells = J.a(List.of(J.o("code", "item_000", "name", "外卖", "picUrl", db.base + "img/cat_takeout.png")));
            cells.addAll(db.list("categories"));
            return J.o("info", cells);
        }, "shopClassify/getShopCateringList");
        on(H, r -> {
            JsonObject city = db.find("cities", "cityId", r.any("cityId", "cityID"));
            List<JsonObject> areas = city == null ? new ArrayList<>() : J.objs(J.arr(city, "districts"));
            // "item_000" is the screens' entry that clears the category
            JsonArray types = J.a(List.of(J.o("code", "item_000", "name", "全部商家")));
            types.addAll(db.list("categories"));
            return J.o("info", J.o("inteSort", db.list("sorts"), "shopType", types,
                    "tradingArea", J.a(areas, d -> {
                        // "全部" of a district carries the district's code: the screens send it as districtId
                        JsonArray circles = J.a(List.of(J.o("id", J.s(d, "code"), "businessCirclName", "全部")));
                        circles.addAll(J.arr(d, "circles"));
                        return J.o("code", J.s(d, "code"), "name", J.s(d, "name"), "businessCircls", circles);
                    })));
        }, "shopSearch/getShopSearchTypes.do");
        on(H, r -> J.o("shops", J.a(J.page(search(r), r), s -> shopVo(s, r))), "shop/search");
        on(H, r -> {
            JsonObject u = r.userOrNull();
            boolean unclaimed = u != null && !db.where("redPackets", p -> J.s(p, "userId").isEmpty()).isEmpty();
            return J.o("redInfo", J.o("status", unclaimed ? "2" : "1").toString());
        }, "redPackage/indexOne.do");
        on(H, r -> J.o("addUserLikeShop", J.o("likeSize", like(r, true))), "addUserLikeShop.do");
        on(H, r -> J.o("deleteUserLikeShop", J.o("likeSize", like(r, false))), "deleteUserLikeShop.do");
        on(C, r -> {
            List<JsonObject> shops = J.objs(db.list("shops"));
            shops.sort(Comparator.comparingInt((JsonObject s) -> -J.i(s, "searches")));
            return J.a(shops.subList(0, Math.min(6, shops.size())), s -> J.o("shopId", J.s(s, "shopId"), "shopName", J.s(s, "shopName"),
                    "code", J.s(s, "shopId"), "name", J.s(s, "shopName")));
        }, "shopSearch/selectHotSixShop");
        on(C, r -> {
            JsonObject s = db.shop(r.s("shopId"));
            s.addProperty("searches", J.i(s, "searches") + 1);
            return new JsonObject();
        }, "shopSearch/insertShopSearchStatistics");
        on(H, r -> J.o("getShopInfoAndItemType", details(db.shop(r.s("shopId")), r)), "getShopInfoAndItemType.do");
        on(D, r -> {
            JsonObject s = db.shop(r.s("shopId"));
            return J.o("shopId", J.s(s, "shopId"), "shopName", J.s(s, "shopName"), "logo", J.s(s, "logo"), "imUsername", J.s(s, "imUsername"),
                    "address", J.s(s, "address"), "tel", J.s(s, "tel"));
        }, "catering/client/base/getShopInfo", "svc-catering/client/base/getShopInfo");
        on(H, r -> {
            String shopId = r.s("shopId"), tag = r.s("commentTagId");
            List<JsonObject> list = db.where("comments", c -> shopId.equals(J.s(c, "shopId"))
                    && (tag.isEmpty() || J.has(J.arr(c, "tagIds"), tag)));
            return J.o("shopComment", J.o("commentShopSsummaryList", tagSummary(shopId), "ShopCommentList", J.a(J.page(list, r), Shops::comment)));
        }, "getShopComment");
        on(H, r -> {
            db.add("opinions", J.o("userId", r.s("userId"), "shopId", r.s("shopId"), "type", r.any("adviceTypeCode", "type"),
                    "opinion", r.s("opinion"), "time", Db.now()));
            return J.o("success", "提交成功，感谢您的反馈");
        }, "advice/insertUserOpinion");
        on(H, r -> {
            String uid = r.uid(), shopId = r.s("shopId");
            db.shop(shopId);
            // a toggle: both callers post the flag as it was (shop page "1"/"4", my favourites "1")
            boolean add = !db.remove("collects", c -> uid.equals(J.s(c, "userId")) && shopId.equals(J.s(c, "shopId")));
            if (add) db.add("collects", J.o("userId", uid, "shopId", shopId, "type", "1"));
            return J.o("saveShopTable", J.o("info", add ? "收藏成功" : "已取消收藏"));
        }, "addUserCollectShop.do");
        on(H, r -> {
            String uid = r.uid();
            List<JsonObject> shops = new ArrayList<>();
            for (JsonObject c : db.where("collects", "userId", uid)) shops.add(J.with(db.shop(J.s(c, "shopId")), "type", J.s(c, "type")));
            // type: "1" collected in the app (can be cancelled), "2"/"3" collected by scanning
            return J.o("findUserCollectShopPage", J.a(J.page(shops, r), s -> J.o("shopId", J.s(s, "shopId"), "shopName", J.s(s, "shopName"),
                    "logo", J.s(s, "logo"), "address", J.s(s, "address"), "type", J.s(s, "type"))));
        }, "findUserCollectShopPage.do");
        on(C, r -> J.o("result", open(db.shop(r.s("shopId")))), "shop/judgeIsBusinessHours");
        on(H, r -> {
            JsonObject e = db.need("employees", "employeeId", r.s("employeeId"), "该服务员工作状态异常");
            return J.o("shopId", J.o("shop_id", J.s(e, "shopId")).toString());
        }, "scan/scanQRCodesByShopInfo");
        on(H, Shops::scan, "scan/qrCode");
    }

    /** Shops of the city that pass the caller's filters, in the order asked for. */
    static List<JsonObject> search(Req r) {
        String city = r.any("cityID", "cityId"), cat = r.s("category"), district = r.s("districtId"),
                circle = r.s("businessCirclId"), kw = r.s("keyword");
        List<JsonObject> out = db.where("shops", s -> (city.isEmpty() || city.equals(J.s(s, "cityId")))
                && (cat.isEmpty() || cat.equals(J.s(s, "category")) || "item_000".equals(cat) && J.d(s, "takeOutRange") > 0) && (district.isEmpty() || district.equals(J.s(s, "districtId")))
                && (circle.isEmpty() || circle.equals(J.s(s, "circleId")))
                && (kw.isEmpty() || J.s(s, "shopName").contains(kw) || categoryName(s).contains(kw)
                || J.objs(J.arr(s, "items")).stream().anyMatch(i -> J.s(i, "title").contains(kw)))
                && (!"1".equals(r.s("couponCounter")) || !db.where("couponTypes", "shopId", J.s(s, "shopId")).isEmpty()));
        switch (r.s("sort")) {
            case "2": out.sort(Comparator.comparingDouble(s -> distance(s, r))); break;
            case "3": out.sort(Comparator.comparingDouble(s -> -J.d(s, "rating"))); break;
            case "4": out.sort(Comparator.comparingDouble(s -> J.d(s, "avgMoney"))); break;
            default: out.sort(Comparator.comparingDouble(s -> -J.d(s, "score")));
        }
        // the named orders of the shop lists; ties keep the order above
        switch (r.s("sort")) {
            case "distance": out.sort(Comparator.comparingDouble(s -> distance(s, r))); break;
            case "verifyDate": out.sort(Comparator.comparingInt(s -> -J.i(s, "shopId"))); break;
            case "likeSize": out.sort(Comparator.comparingInt(s -> -J.i(s, "likeSize"))); break;
            case "price_asc": out.sort(Comparator.comparingDouble(s -> J.d(s, "avgMoney"))); break;
            case "price_desc": out.sort(Comparator.comparingDouble(s -> -J.d(s, "avgMoney"))); break;
        }
        return out;
    }

    static JsonObject shopVo(JsonObject s, Req r) {
        String id = J.s(s, "shopId");
        JsonObject circle = circle(s);
        JsonObject video = J.obj(s, "video");
        List<JsonObject> live = db.where("lives", l -> id.equals(J.s(l, "shopId")) && J.i(l, "status") == 1);
        JsonObject l = live.isEmpty() ? new JsonObject() : live.get(0);
        return J.o("shopId", id, "shopName", J.s(s, "shopName"), "logo", J.s(s, "logo"), "avgMoney", J.d(s, "avgMoney"),
                "score", J.s(s, "score"), "commentRating", J.s(s, "rating"), "distance", distance(s, r), "likeSize", J.i(s, "likeSize"),
                "businessCirclName", J.s(circle, "businessCirclName"), "dataName", categoryName(s), "type", J.s(s, "category"),
                "itemType", live.isEmpty() ? video.size() > 0 ? 1 : 0 : 2, "videoUrl", J.s(video, "videoUrl"), "videoCoverUrl", J.s(video, "facePicUrl"),
                "roomId", J.s(l, "roomId"), "roomNo", J.s(l, "roomNo"), "livingCoverUrl", live.isEmpty() ? "" : J.s(s, "logo"), "reserveStatus", J.s(s, "reserve"), "isRedActivity", hasRed(id) ? "1" : "0",
                "couponCounter", db.where("couponTypes", "shopId", id).isEmpty() ? "0" : "1",
                "cardCounter", db.where("cardTypes", c -> J.has(J.arr(c, "shopIds"), id)).size(),
                "isBeerPermission", "4".equals(J.s(s, "category")) ? "1" : "0", "address", J.s(s, "address"),
                "isOse", ose(id, ""), "isOseZ", ose(id, "Z"), "isOseT", ose(id, "T"), "isOseL", ose(id, "L"), "isOseC", ose(id, "C"), "isOseR", ose(id, "R"));
    }

    /** "1" when a member card of that kind (any kind for "") is sold at the shop. */
    static String ose(String shopId, String kind) {
        return db.where("cardTypes", c -> J.has(J.arr(c, "shopIds"), shopId)
                && (kind.isEmpty() || kind.equals(J.s(c, "kind")))).isEmpty() ? "0" : "1";
    }

    static boolean hasRed(String shopId) {
        return !db.where("redPackets", p -> shopId.equals(J.s(p, "shopId")) && J.s(p, "userId").isEmpty()).isEmpty();
    }

    static String categoryName(JsonObject s) {
        return J.s(db.find("categories", "code", J.s(s, "category")), "name");
    }

    static JsonObject circle(JsonObject s) {
        for (JsonObject c : J.objs(db.list("cities")))
            for (JsonObject d : J.objs(J.arr(c, "districts")))
                for (JsonObject b : J.objs(J.arr(d, "circles"))) if (J.s(b, "id").equals(J.s(s, "circleId"))) return b;
        return new JsonObject();
    }

    /** Kilometres from the caller's lat/lng, 0 when the caller sent none. */
    static double distance(JsonObject s, Req r) {
        double lat = r.d("lat"), lng = r.d("lng");
        if (lat == 0 && lng == 0) return 0;
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(J.d(s, "lat")), dl = Math.toRadians(J.d(s, "lng") - lng);
        double km = 6371 * Math.acos(Math.min(1, Math.sin(p1) * Math.sin(p2) + Math.cos(p1) * Math.cos(p2) * Math.cos(dl)));
        return Math.round(km * 100) / 100.0;
    }

    static boolean open(JsonObject s) {
        LocalTime now = LocalTime.now();
        return !now.isBefore(LocalTime.parse(J.s(s, "businessStart"))) && now.isBefore(LocalTime.parse(J.s(s, "businessEnd")));
    }

    private static int like(Req r, boolean add) {
        String uid = r.uid(), shopId = r.s("shopId");
        JsonObject s = db.shop(shopId);
        boolean had = db.remove("likes", l -> uid.equals(J.s(l, "userId")) && shopId.equals(J.s(l, "shopId")));
        if (add) db.add("likes", J.o("userId", uid, "shopId", shopId));
        int n = J.i(s, "likeSize") + (add && !had ? 1 : !add && had ? -1 : 0);
        s.addProperty("likeSize", n);
        return n;
    }

    private static JsonArray tagSummary(String shopId) {
        return J.a(J.objs(db.list("commentTags")), t -> J.o("comment_tag_id", J.s(t, "id"), "comment_tag_name", J.s(t, "name"),
                "comment_tag_sum", String.valueOf(db.where("comments", c -> shopId.equals(J.s(c, "shopId"))
                        && J.has(J.arr(c, "tagIds"), J.s(t, "id"))).size())));
    }

    static JsonObject comment(JsonObject c) {
        List<String> tags = new ArrayList<>(); // the chosen tags' names, comma-separated as the lists show them
        for (JsonObject t : J.objs(db.list("commentTags"))) if (J.has(J.arr(c, "tagIds"), J.s(t, "id"))) tags.add(J.s(t, "name"));
        return J.o("commentId", J.s(c, "commentId"), "nickname", J.s(c, "nickname"), "pic_url", J.s(c, "pic_url"), "comment", J.s(c, "comment"),
                "user_rating", J.s(c, "user_rating"), "comment_time", J.s(c, "comment_time"), "userTag", String.join(",", tags),
                "isLong", J.s(c, "comment").length() > 100 ? "1" : "0", "isFullText", "0");
    }

    /** The shop page (StoreDeatilInfo): the shop, its best dishes, comments, video and the user's card. */
    static JsonObject details(JsonObject s, Req r) {
        String id = J.s(s, "shopId");
        JsonObject u = r.userOrNull();
        String uid = u == null ? "" : J.s(u, "userId");
        List<JsonObject> items = J.objs(J.arr(s, "items"));
        items.sort(Comparator.comparingInt(i -> -J.i(i, "likes")));
        List<String> pics = new ArrayList<>();
        for (JsonObject i : items) pics.add(J.s(i, "icon"));
        JsonObject info = J.o("shopName", J.s(s, "shopName"), "logo", J.s(s, "logo"), "address", J.s(s, "address"), "tel", J.s(s, "tel"),
                "lat", J.s(s, "lat"), "lng", J.s(s, "lng"), "avg_money", J.s(s, "avgMoney"), "comment_rating", J.s(s, "rating"),
                "comment_sum", String.valueOf(db.where("comments", "shopId", id).size()), "likeSize", J.s(s, "likeSize"),
                "cateringTypeName", categoryName(s), "businessStart", J.s(s, "businessStart"), "businessEnd", J.s(s, "businessEnd"),
                "shopBriefDescription", J.s(s, "brief"), "shopDetailDescription", J.s(s, "detail"), "images_banner", pics,
                "shopSupportServiceJson", J.arr(s, "services"), "reserveStatus", J.s(s, "reserve"), "reserveFlag", J.s(s, "reserve"),
                "isQuickOrderMb", J.s(s, "quickPay"), "pattern", J.s(s, "businessModel"),
                "platformRedNum", String.valueOf(db.where("redPackets", p -> id.equals(J.s(p, "shopId")) && J.s(p, "userId").isEmpty()).size()),
                "userLikeShopFlag", db.where("likes", l -> uid.equals(J.s(l, "userId")) && id.equals(J.s(l, "shopId"))).isEmpty() ? "0" : "1",
                "userCollectShopFlag", db.where("collects", l -> uid.equals(J.s(l, "userId")) && id.equals(J.s(l, "shopId"))).stream()
                        .map(l -> "1".equals(J.s(l, "type")) ? "4" : J.s(l, "type")).findFirst().orElse("1"),
                "isOse", ose(id, ""), "isOseZ", ose(id, "Z"), "isOseT", ose(id, "T"), "isOseL", ose(id, "L"), "isOseC", ose(id, "C"), "isOseR", ose(id, "R"));
        List<JsonObject> comments = db.where("comments", "shopId", id);
        JsonObject video = J.obj(s, "video");
        boolean canComment = !db.where("orders", o -> uid.equals(J.s(o, "userId")) && id.equals(J.s(o, "shopId"))
                && "consumed".equals(J.s(o, "stage")) && !o.has("commented")).isEmpty();
        JsonObject card = u == null ? null : Cards.userCardAt(uid, id);
        if (card == null) {
            // the card the shop sells, for a user holding none of its cards
            List<JsonObject> sold = db.where("cardTypes", c -> J.has(J.arr(c, "shopIds"), id));
            JsonObject t = sold.isEmpty() ? new JsonObject() : sold.get(0);
            card = J.o("cardId", J.s(t, "cardId"), "cardName", J.s(t, "cardName"), "price", J.s(t, "price"), "itemTitle", J.s(t, "itemTitle"),
                    "isShopCardStatus", sold.isEmpty() ? "0" : "1", "isUserCardStatus", "0", "shopName", J.s(s, "shopName"), "czkCardStatus", 0);
        }
        return J.o("shopInfo", info,
                "shopRecommendList", J.a(items, i -> J.o("title", J.s(i, "title"), "icon", J.s(i, "icon"), "likeSize", J.s(i, "likes"),
                        "original_price", J.s(i, "originalPrice"), "price", J.s(i, "price"))),
                "commentShopSsummaryList", tagSummary(id), "commentShopBarrageList", J.a(comments, Shops::comment),
                "videoList", video.size() == 0 ? new JsonArray() : J.a(List.of(video)),
                "shopRedPackageList", J.a(db.where("redPackets", p -> id.equals(J.s(p, "shopId")) && J.s(p, "userId").isEmpty())),
                "shopUserOseInfo", card, "shareMessage", J.s(s, "shopName") + "：" + J.s(s, "brief"),
                "shareInfo", J.o("title", J.s(s, "shopName"), "text", J.s(s, "brief"), "imagePath", J.s(s, "logo"),
                        "url", db.base + "w/shopHome/shopHome.html?shopId=" + id),
                "packageTypeNum", "0", "isWaiter", "0", "commentPermission", canComment ? 1 : 0);
    }

    /** A table code: its shop and table, and the table's open order if one is running. */
    private static Object scan(Req r) {
        String code = r.any("qrCodeId", "scanId", "tableId");
        JsonObject shop = null, table = null;
        for (JsonObject s : J.objs(db.list("shops")))
            for (JsonObject t : J.objs(J.arr(s, "tables")))
                if (code.equals(J.s(t, "qrCodeId")) || code.equals(J.s(t, "tableId"))) {
                    shop = s;
                    table = t;
                }
        if (table == null) {
            if ("3".equals(r.any("type", "scanType")) || shop == null && r.s("shopId").isEmpty()) throw new Fail("桌台码无效或未激活");
            JsonObject s = db.shop(r.s("shopId"));
            return J.o("info", "0", "shopId", J.s(s, "shopId"), "tableId", "");
        }
        String tableId = J.s(table, "tableId");
        List<JsonObject> open = db.where("orders", o -> tableId.equals(J.s(o, "tableId"))
                && ("unpaid".equals(J.s(o, "stage")) || "paid".equals(J.s(o, "stage")) && !o.has("notified")));
        Object info = "0";
        if (!open.isEmpty()) {
            JsonObject o = open.get(0);
            info = J.o("orderInfo", J.o("pay_status", "unpaid".equals(J.s(o, "stage")) ? "0" : "1", "shop_name", J.s(shop, "shopName"),
                    "order_no", J.s(o, "orderNo"), "table_type", J.s(table, "typeId"), "table_name", J.s(table, "tableName")),
                    "order", J.a(J.objs(J.arr(o, "items")), i -> J.o("item_id", J.s(i, "itemId"), "item_title", J.s(i, "title"),
                            "item_icon", J.s(i, "icon"), "original_price", J.s(i, "originalPrice"), "unit_price", J.s(i, "price"),
                            "quantity", J.s(i, "quantity"))));
        }
        return J.o("info", info, "shopId", J.s(shop, "shopId"), "tableId", tableId);
    }
}
