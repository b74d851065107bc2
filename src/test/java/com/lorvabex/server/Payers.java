package com.lorvabex.server;

import com.google.gson.JsonObject;

/**
 * Test code only: WeChat Pay and Alipay answer unpaid in the app, and their servers can't be had,
 * so a test alone says that a payer was paid, as the payer's server would tell the backend.
 */
public final class Payers {
    private Payers() {
    }

    /**
     * WeChat Pay or Alipay reports the user's latest order sent to it as paid (their servers can't
     * be had, so only a test says so); the amount charged.
     */
    public static double paidOutside(String phone) {
        synchronized (StandInServer.db) {
            JsonObject u = StandInServer.db.need("users", "phone", phone, "用户不存在");
            JsonObject o = null;
            for (JsonObject x : StandInServer.db.where("orders", y -> Json.text(u, "userId").equals(Json.text(y, "userId")) && "unpaid".equals(Json.text(y, "stage"))
                    && ("3".equals(Json.text(y, "payment")) || "4".equals(Json.text(y, "payment"))))) o = x;
            if (o == null) throw new IllegalStateException("no order waiting for WeChat Pay or Alipay");
            double due = Orders.due(o);
            Orders.settle(o, due);
            return due;
        }
    }
}
