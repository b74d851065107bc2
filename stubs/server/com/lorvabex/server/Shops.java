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

import static com.lorvabex.server.StandInServer.CODE;
import static com.lorvabex.server.StandInServer.DATA;
import static com.lorvabex.server.StandInServer.Fail;
import static com.lorvabex.server.StandInServer.HEADER;
import static com.lorvabex.server.StandInServer.Req;
import static com.lorvabex.server.StandInServer.db;
import static com.lorvabex.server.StandInServer.on;

final class Shops {
    static void routes() {
        on(CODE, r -> {
            String name = r.text("cityName").replace("市", "");
            for (JsonObject c : Json.objs(db.list("cities")))
                if (!name.isEmpty() && Json.text(c, "city").startsWith(name)) return Json.object("cityId", Json.text(c, "cityId"));
            return Json.object("cityId", "");
        }, "findCityIdByName");
        on(HEADER, r -> Json.object("findCityAll", Json.array(Json.objs(db.list("cities")), c -> Json.object("cityId", Json.text(c, "cityId"), "city", Json.text(c, "city")))), "findCityAll.do");
        on(HEADER, r -> Json.object("info", db.list("banners")), "banner/getBannerList.do");
        on(HEADER, r -> {
            // the home grid's take-out cell: "item_000" is take-out in the shop list it opens
            JsonArray cells = Json.array(List.of(Json.object("code", "item_000", "name", "外卖", "picUrl", db.base + "img/cat_takeout.png")));
            cells.addAll(db.list("categories"));
            return Json.object("info", cells);
        }, "shopClassify/getShopCateringList");
        on(HEADER, r -> {
            JsonObject city = db.find("cities", "cityId", r.any("cityId", "cityID"));
            List<JsonObject> areas = city == null ? new ArrayList<>() : Json.objs(Json.arr(city, "districts"));
            // "item_000" is the screens' entry that clears the category
            JsonArray types = Json.array(List.of(Json.object("code", "item_000", "name", "全部商家")));
            types.addAll(db.list("categories"));
            return Json.object("info", Json.object("inteSort", db.list("sorts"), "shopType", types,
                    "tradingArea", Json.array(areas, d -> {
                        // "全部" of a district carries the district's code: the screens send it as districtId
                        JsonArray circles = Json.array(List.of(Json.object("id", Json.text(d, "code"), "businessCirclName", "全部")));
                        circles.addAll(Json.arr(d, "circles"));
                        return Json.object("code", Json.text(d, "code"), "name", Json.text(d, "name"), "businessCircls", circles);
                    })));
        }, "shopSearch/getShopSearchTypes.do");
        on(HEADER, r -> Json.object("shops", Json.array(Json.page(search(r), r), s -> shopVo(s, r))), "shop/search");
        on(HEADER, r -> {
            JsonObject u = r.userOrNull();
            boolean unclaimed = u != null && !db.where("redPackets", p -> Json.text(p, "userId").isEmpty()).isEmpty();
            return Json.object("redInfo", Json.object("status", unclaimed ? "2" : "1").toString());
        }, "redPackage/indexOne.do");
        on(HEADER, r -> Json.object("addUserLikeShop", Json.object("likeSize", like(r, true))), "addUserLikeShop.do");
        on(HEADER, r -> Json.object("deleteUserLikeShop", Json.object("likeSize", like(r, false))), "deleteUserLikeShop.do");
        on(CODE, r -> {
            List<JsonObject> shops = Json.objs(db.list("shops"));
            shops.sort(Comparator.comparingInt((JsonObject s) -> -Json.integer(s, "searches")));
            return Json.array(shops.subList(0, Math.min(6, shops.size())), s -> Json.object("shopId", Json.text(s, "shopId"), "shopName", Json.text(s, "shopName"),
                    "code", Json.text(s, "shopId"), "name", Json.text(s, "shopName")));
        }, "shopSearch/selectHotSixShop");
        on(CODE, r -> {
            JsonObject s = db.shop(r.text("shopId"));
            s.addProperty("searches", Json.integer(s, "searches") + 1);
            return new JsonObject();
        }, "shopSearch/insertShopSearchStatistics");
        on(HEADER, r -> Json.object("getShopInfoAndItemType", details(db.shop(r.text("shopId")), r)), "getShopInfoAndItemType.do");
        on(DATA, r -> {
            JsonObject s = db.shop(r.text("shopId"));
            return Json.object("shopId", Json.text(s, "shopId"), "shopName", Json.text(s, "shopName"), "logo", Json.text(s, "logo"), "imUsername", Json.text(s, "imUsername"),
                    "address", Json.text(s, "address"), "tel", Json.text(s, "tel"));
        }, "catering/client/base/getShopInfo", "svc-catering/client/base/getShopInfo");
        on(HEADER, r -> {
            String shopId = r.text("shopId"), tag = r.text("commentTagId");
            List<JsonObject> list = db.where("comments", c -> shopId.equals(Json.text(c, "shopId"))
                    && (tag.isEmpty() || Json.has(Json.arr(c, "tagIds"), tag)));
            return Json.object("shopComment", Json.object("commentShopSsummaryList", tagSummary(shopId), "ShopCommentList", Json.array(Json.page(list, r), Shops::comment)));
        }, "getShopComment");
        on(HEADER, r -> {
            db.add("opinions", Json.object("userId", r.text("userId"), "shopId", r.text("shopId"), "type", r.any("adviceTypeCode", "type"),
                    "opinion", r.text("opinion"), "time", Db.now()));
            return Json.object("success", "提交成功，感谢您的反馈");
        }, "advice/insertUserOpinion");
        on(HEADER, r -> {
            String uid = r.uid(), shopId = r.text("shopId");
            db.shop(shopId);
            // a toggle: both callers post the flag as it was (shop page "1"/"4", my favourites "1")
            boolean add = !db.remove("collects", c -> uid.equals(Json.text(c, "userId")) && shopId.equals(Json.text(c, "shopId")));
            if (add) db.add("collects", Json.object("userId", uid, "shopId", shopId, "type", "1"));
            return Json.object("saveShopTable", Json.object("info", add ? "收藏成功" : "已取消收藏"));
        }, "addUserCollectShop.do");
        on(HEADER, r -> {
            String uid = r.uid();
            List<JsonObject> shops = new ArrayList<>();
            for (JsonObject c : db.where("collects", "userId", uid)) shops.add(Json.with(db.shop(Json.text(c, "shopId")), "type", Json.text(c, "type")));
            // type: "1" collected in the app (can be cancelled), "2"/"3" collected by scanning
            return Json.object("findUserCollectShopPage", Json.array(Json.page(shops, r), s -> Json.object("shopId", Json.text(s, "shopId"), "shopName", Json.text(s, "shopName"),
                    "logo", Json.text(s, "logo"), "address", Json.text(s, "address"), "type", Json.text(s, "type"))));
        }, "findUserCollectShopPage.do");
        on(CODE, r -> Json.object("result", open(db.shop(r.text("shopId")))), "shop/judgeIsBusinessHours");
        on(HEADER, r -> {
            JsonObject e = db.need("employees", "employeeId", r.text("employeeId"), "该服务员工作状态异常");
            return Json.object("shopId", Json.object("shop_id", Json.text(e, "shopId")).toString());
        }, "scan/scanQRCodesByShopInfo");
        on(HEADER, Shops::scan, "scan/qrCode");
    }

    /** Shops of the city that pass the caller's filters, in the order asked for. */
    static List<JsonObject> search(Req r) {
        String city = r.any("cityID", "cityId"), cat = r.text("category"), district = r.text("districtId"),
                circle = r.text("businessCirclId"), kw = r.text("keyword");
        List<JsonObject> out = db.where("shops", s -> (city.isEmpty() || city.equals(Json.text(s, "cityId")))
                && (cat.isEmpty() || cat.equals(Json.text(s, "category")) || "item_000".equals(cat) && Json.number(s, "takeOutRange") > 0) && (district.isEmpty() || district.equals(Json.text(s, "districtId")))
                && (circle.isEmpty() || circle.equals(Json.text(s, "circleId")))
                && (kw.isEmpty() || Json.text(s, "shopName").contains(kw) || categoryName(s).contains(kw)
                || Json.objs(Json.arr(s, "items")).stream().anyMatch(i -> Json.text(i, "title").contains(kw)))
                && (!"1".equals(r.text("couponCounter")) || !db.where("couponTypes", "shopId", Json.text(s, "shopId")).isEmpty()));
        switch (r.text("sort")) {
            case "2": out.sort(Comparator.comparingDouble(s -> distance(s, r))); break;
            case "3": out.sort(Comparator.comparingDouble(s -> -Json.number(s, "rating"))); break;
            case "4": out.sort(Comparator.comparingDouble(s -> Json.number(s, "avgMoney"))); break;
            default: out.sort(Comparator.comparingDouble(s -> -Json.number(s, "score")));
        }
        // the named orders of the shop lists; ties keep the order above
        switch (r.text("sort")) {
            case "distance": out.sort(Comparator.comparingDouble(s -> distance(s, r))); break;
            case "verifyDate": out.sort(Comparator.comparingInt(s -> -Json.integer(s, "shopId"))); break;
            case "likeSize": out.sort(Comparator.comparingInt(s -> -Json.integer(s, "likeSize"))); break;
            case "price_asc": out.sort(Comparator.comparingDouble(s -> Json.number(s, "avgMoney"))); break;
            case "price_desc": out.sort(Comparator.comparingDouble(s -> -Json.number(s, "avgMoney"))); break;
        }
        return out;
    }

    static JsonObject shopVo(JsonObject s, Req r) {
        String id = Json.text(s, "shopId");
        JsonObject circle = circle(s);
        JsonObject video = Json.obj(s, "video");
        List<JsonObject> live = db.where("lives", l -> id.equals(Json.text(l, "shopId")) && Json.integer(l, "status") == 1);
        JsonObject l = live.isEmpty() ? new JsonObject() : live.get(0);
        return Json.object("shopId", id, "shopName", Json.text(s, "shopName"), "logo", Json.text(s, "logo"), "avgMoney", Json.number(s, "avgMoney"),
                "score", Json.text(s, "score"), "commentRating", Json.text(s, "rating"), "distance", distance(s, r), "likeSize", Json.integer(s, "likeSize"),
                "businessCirclName", Json.text(circle, "businessCirclName"), "dataName", categoryName(s), "type", Json.text(s, "category"),
                "itemType", live.isEmpty() ? video.size() > 0 ? 1 : 0 : 2, "videoUrl", Json.text(video, "videoUrl"), "videoCoverUrl", Json.text(video, "facePicUrl"),
                "roomId", Json.text(l, "roomId"), "roomNo", Json.text(l, "roomNo"), "livingCoverUrl", live.isEmpty() ? "" : Json.text(s, "logo"), "reserveStatus", Json.text(s, "reserve"), "isRedActivity", hasRed(id) ? "1" : "0",
                "couponCounter", db.where("couponTypes", "shopId", id).isEmpty() ? "0" : "1",
                "cardCounter", db.where("cardTypes", c -> Json.has(Json.arr(c, "shopIds"), id)).size(),
                "isBeerPermission", "4".equals(Json.text(s, "category")) ? "1" : "0", "address", Json.text(s, "address"),
                "isOse", ose(id, ""), "isOseZ", ose(id, "Z"), "isOseT", ose(id, "T"), "isOseL", ose(id, "L"), "isOseC", ose(id, "C"), "isOseR", ose(id, "R"));
    }

    /** "1" when a member card of that kind (any kind for "") is sold at the shop. */
    static String ose(String shopId, String kind) {
        return db.where("cardTypes", c -> Json.has(Json.arr(c, "shopIds"), shopId)
                && (kind.isEmpty() || kind.equals(Json.text(c, "kind")))).isEmpty() ? "0" : "1";
    }

    static boolean hasRed(String shopId) {
        return !db.where("redPackets", p -> shopId.equals(Json.text(p, "shopId")) && Json.text(p, "userId").isEmpty()).isEmpty();
    }

    static String categoryName(JsonObject s) {
        return Json.text(db.find("categories", "code", Json.text(s, "category")), "name");
    }

    static JsonObject circle(JsonObject s) {
        for (JsonObject c : Json.objs(db.list("cities")))
            for (JsonObject d : Json.objs(Json.arr(c, "districts")))
                for (JsonObject b : Json.objs(Json.arr(d, "circles"))) if (Json.text(b, "id").equals(Json.text(s, "circleId"))) return b;
        return new JsonObject();
    }

    /** Kilometres from the caller's lat/lng, 0 when the caller sent none. */
    static double distance(JsonObject s, Req r) {
        double lat = r.number("lat"), lng = r.number("lng");
        if (lat == 0 && lng == 0) return 0;
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(Json.number(s, "lat")), dl = Math.toRadians(Json.number(s, "lng") - lng);
        double km = 6371 * Math.acos(Math.min(1, Math.sin(p1) * Math.sin(p2) + Math.cos(p1) * Math.cos(p2) * Math.cos(dl)));
        return Math.round(km * 100) / 100.0;
    }

    static boolean open(JsonObject s) {
        LocalTime now = LocalTime.now();
        return !now.isBefore(LocalTime.parse(Json.text(s, "businessStart"))) && now.isBefore(LocalTime.parse(Json.text(s, "businessEnd")));
    }

    private static int like(Req r, boolean add) {
        String uid = r.uid(), shopId = r.text("shopId");
        JsonObject s = db.shop(shopId);
        boolean had = db.remove("likes", l -> uid.equals(Json.text(l, "userId")) && shopId.equals(Json.text(l, "shopId")));
        if (add) db.add("likes", Json.object("userId", uid, "shopId", shopId));
        int n = Json.integer(s, "likeSize") + (add && !had ? 1 : !add && had ? -1 : 0);
        s.addProperty("likeSize", n);
        return n;
    }

    private static JsonArray tagSummary(String shopId) {
        return Json.array(Json.objs(db.list("commentTags")), t -> Json.object("comment_tag_id", Json.text(t, "id"), "comment_tag_name", Json.text(t, "name"),
                "comment_tag_sum", String.valueOf(db.where("comments", c -> shopId.equals(Json.text(c, "shopId"))
                        && Json.has(Json.arr(c, "tagIds"), Json.text(t, "id"))).size())));
    }

    static JsonObject comment(JsonObject c) {
        List<String> tags = new ArrayList<>(); // the chosen tags' names, comma-separated as the lists show them
        for (JsonObject t : Json.objs(db.list("commentTags"))) if (Json.has(Json.arr(c, "tagIds"), Json.text(t, "id"))) tags.add(Json.text(t, "name"));
        return Json.object("commentId", Json.text(c, "commentId"), "nickname", Json.text(c, "nickname"), "pic_url", Json.text(c, "pic_url"), "comment", Json.text(c, "comment"),
                "user_rating", Json.text(c, "user_rating"), "comment_time", Json.text(c, "comment_time"), "userTag", String.join(",", tags),
                "isLong", Json.text(c, "comment").length() > 100 ? "1" : "0", "isFullText", "0");
    }

    /** The shop page (StoreDeatilInfo): the shop, its best dishes, comments, video and the user's card. */
    static JsonObject details(JsonObject s, Req r) {
        String id = Json.text(s, "shopId");
        JsonObject u = r.userOrNull();
        String uid = u == null ? "" : Json.text(u, "userId");
        List<JsonObject> items = Json.objs(Json.arr(s, "items"));
        items.sort(Comparator.comparingInt(i -> -Json.integer(i, "likes")));
        List<String> pics = new ArrayList<>();
        for (JsonObject i : items) pics.add(Json.text(i, "icon"));
        JsonObject info = Json.object("shopName", Json.text(s, "shopName"), "logo", Json.text(s, "logo"), "address", Json.text(s, "address"), "tel", Json.text(s, "tel"),
                "lat", Json.text(s, "lat"), "lng", Json.text(s, "lng"), "avg_money", Json.text(s, "avgMoney"), "comment_rating", Json.text(s, "rating"),
                "comment_sum", String.valueOf(db.where("comments", "shopId", id).size()), "likeSize", Json.text(s, "likeSize"),
                "cateringTypeName", categoryName(s), "businessStart", Json.text(s, "businessStart"), "businessEnd", Json.text(s, "businessEnd"),
                "shopBriefDescription", Json.text(s, "brief"), "shopDetailDescription", Json.text(s, "detail"), "images_banner", pics,
                "shopSupportServiceJson", Json.arr(s, "services"), "reserveStatus", Json.text(s, "reserve"), "reserveFlag", Json.text(s, "reserve"),
                "isQuickOrderMb", Json.text(s, "quickPay"), "pattern", Json.text(s, "businessModel"),
                "platformRedNum", String.valueOf(db.where("redPackets", p -> id.equals(Json.text(p, "shopId")) && Json.text(p, "userId").isEmpty()).size()),
                "userLikeShopFlag", db.where("likes", l -> uid.equals(Json.text(l, "userId")) && id.equals(Json.text(l, "shopId"))).isEmpty() ? "0" : "1",
                "userCollectShopFlag", db.where("collects", l -> uid.equals(Json.text(l, "userId")) && id.equals(Json.text(l, "shopId"))).stream()
                        .map(l -> "1".equals(Json.text(l, "type")) ? "4" : Json.text(l, "type")).findFirst().orElse("1"),
                "isOse", ose(id, ""), "isOseZ", ose(id, "Z"), "isOseT", ose(id, "T"), "isOseL", ose(id, "L"), "isOseC", ose(id, "C"), "isOseR", ose(id, "R"));
        List<JsonObject> comments = db.where("comments", "shopId", id);
        JsonObject video = Json.obj(s, "video");
        boolean canComment = !db.where("orders", o -> uid.equals(Json.text(o, "userId")) && id.equals(Json.text(o, "shopId"))
                && "consumed".equals(Json.text(o, "stage")) && !o.has("commented")).isEmpty();
        JsonObject card = u == null ? null : Cards.userCardAt(uid, id);
        if (card == null) {
            // the card the shop sells, for a user holding none of its cards
            List<JsonObject> sold = db.where("cardTypes", c -> Json.has(Json.arr(c, "shopIds"), id));
            JsonObject t = sold.isEmpty() ? new JsonObject() : sold.get(0);
            card = Json.object("cardId", Json.text(t, "cardId"), "cardName", Json.text(t, "cardName"), "price", Json.text(t, "price"), "itemTitle", Json.text(t, "itemTitle"),
                    "isShopCardStatus", sold.isEmpty() ? "0" : "1", "isUserCardStatus", "0", "shopName", Json.text(s, "shopName"), "czkCardStatus", 0);
        }
        return Json.object("shopInfo", info,
                "shopRecommendList", Json.array(items, i -> Json.object("title", Json.text(i, "title"), "icon", Json.text(i, "icon"), "likeSize", Json.text(i, "likes"),
                        "original_price", Json.text(i, "originalPrice"), "price", Json.text(i, "price"))),
                "commentShopSsummaryList", tagSummary(id), "commentShopBarrageList", Json.array(comments, Shops::comment),
                "videoList", video.size() == 0 ? new JsonArray() : Json.array(List.of(video)),
                "shopRedPackageList", Json.array(db.where("redPackets", p -> id.equals(Json.text(p, "shopId")) && Json.text(p, "userId").isEmpty())),
                "shopUserOseInfo", card, "shareMessage", Json.text(s, "shopName") + "：" + Json.text(s, "brief"),
                "shareInfo", Json.object("title", Json.text(s, "shopName"), "text", Json.text(s, "brief"), "imagePath", Json.text(s, "logo"),
                        "url", db.base + "w/shopHome/shopHome.html?shopId=" + id),
                "packageTypeNum", "0", "isWaiter", "0", "commentPermission", canComment ? 1 : 0);
    }

    /** A table code: its shop and table, and the table's open order if one is running. */
    private static Object scan(Req r) {
        String code = r.any("qrCodeId", "scanId", "tableId");
        JsonObject shop = null, table = null;
        for (JsonObject s : Json.objs(db.list("shops")))
            for (JsonObject t : Json.objs(Json.arr(s, "tables")))
                if (code.equals(Json.text(t, "qrCodeId")) || code.equals(Json.text(t, "tableId"))) {
                    shop = s;
                    table = t;
                }
        if (table == null) {
            if ("3".equals(r.any("type", "scanType")) || shop == null && r.text("shopId").isEmpty()) throw new Fail("桌台码无效或未激活");
            JsonObject s = db.shop(r.text("shopId"));
            return Json.object("info", "0", "shopId", Json.text(s, "shopId"), "tableId", "");
        }
        String tableId = Json.text(table, "tableId");
        List<JsonObject> open = db.where("orders", o -> tableId.equals(Json.text(o, "tableId"))
                && ("unpaid".equals(Json.text(o, "stage")) || "paid".equals(Json.text(o, "stage")) && !o.has("notified")));
        Object info = "0";
        if (!open.isEmpty()) {
            JsonObject o = open.get(0);
            info = Json.object("orderInfo", Json.object("pay_status", "unpaid".equals(Json.text(o, "stage")) ? "0" : "1", "shop_name", Json.text(shop, "shopName"),
                    "order_no", Json.text(o, "orderNo"), "table_type", Json.text(table, "typeId"), "table_name", Json.text(table, "tableName")),
                    "order", Json.array(Json.objs(Json.arr(o, "items")), i -> Json.object("item_id", Json.text(i, "itemId"), "item_title", Json.text(i, "title"),
                            "item_icon", Json.text(i, "icon"), "original_price", Json.text(i, "originalPrice"), "unit_price", Json.text(i, "price"),
                            "quantity", Json.text(i, "quantity"))));
        }
        return Json.object("info", info, "shopId", Json.text(shop, "shopId"), "tableId", tableId);
    }
}
