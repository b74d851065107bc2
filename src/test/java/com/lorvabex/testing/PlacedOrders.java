package com.lorvabex.testing;

import com.lorvabex.server.StandInServer;
import com.lorvabex.util.PreferenceUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Places orders for the signed-in user at the server stand-in, as the ordering screens do. */
public final class PlacedOrders {
    private PlacedOrders() {
    }

    /**
     * A dine-in order of one 精酿啤酒 (18) at shop 1 (scan: a table order); when asked, paid with 2 coins after the
     * shop's 16 off, so that the tests together spend little of the seeded purse. Its id.
     */
    public static String place(boolean scan, boolean pay) throws Exception {
        JSONObject placed = post("order/c/addOrder", new JSONObject().put("shopId", "1").put("isScan", scan ? "1" : "0")
                .put("recommendId", "201").put("dinersNum", "2")
                .put("itemList", new org.json.JSONArray().put(new JSONObject().put("itemId", "1005").put("quantity", 1))));
        String id = placed.getString("orderId");
        if (pay) post("order/c/updateOrder", new JSONObject().put("id", id).put("payment", "10").put("preferentialMoney", 16));
        return id;
    }

    public static JSONObject post(String path, JSONObject params) throws Exception {
        return (JSONObject) call(path, params);
    }

    /** Sends a request with the stored session and returns the reply's body (either envelope). */
    public static Object call(String path, JSONObject params) throws Exception {
        String session = PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "session", "");
        Request request = new Request.Builder().url(System.getProperty(StandInServer.PROPERTY) + path).header("session", session)
                .post(RequestBody.create(MediaType.parse("application/json"), params.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject reply = new JSONObject(response.body().string());
            JSONObject header = reply.optJSONObject("header");
            if (!"200".equals(reply.optString("code")) && (header == null || !"1".equals(header.optString("statusCode"))))
                throw new AssertionError(path + ": " + reply);
            return reply.opt("body");
        }
    }
}
