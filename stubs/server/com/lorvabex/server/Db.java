/*
 * Stand-in for the app's backend: its in-memory state, seeded from seed.json (a small working
 * replacement written from the app's callers; the real server cannot be had).
 */
package com.lorvabex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Db {
    final JsonObject root;
    /** The server's own base URL; "{base}" in the seed stands for it (pictures are served here). */
    final String base;
    /** Last SMS code per phone, and signed-in sessions to user ids. */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    private long seq = 20000;

    private Db(JsonObject root, String base) {
        this.root = root;
        this.base = base;
    }

    /** seed.json from the class path, else from stubs/server/ under the working folder. */
    static Db load(String base) throws java.io.IOException {
        InputStream in = Db.class.getResourceAsStream("/seed.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/server/seed.json"));
        try (InputStream i = in) {
            String text = new String(i.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
            return new Db(new JsonParser().parse(text).getAsJsonObject(), base);
        }
    }

    JsonArray list(String name) {
        if (!root.has(name)) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    List<JsonObject> where(String name, String key, String value) {
        return where(name, o -> value.equals(Json.text(o, key)));
    }

    JsonObject find(String name, String key, String value) {
        List<JsonObject> l = where(name, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    JsonObject need(String name, String key, String value, String what) {
        JsonObject o = find(name, key, value);
        if (o == null) throw new StandInServer.Fail(what);
        return o;
    }

    JsonObject add(String name, JsonObject o) {
        list(name).add(o);
        return o;
    }

    boolean remove(String name, Predicate<JsonObject> test) {
        JsonArray a = list(name);
        int n = a.size();
        for (int i = n - 1; i >= 0; i--) if (test.test(a.get(i).getAsJsonObject())) a.remove(i);
        return a.size() < n;
    }

    String id() {
        return String.valueOf(++seq);
    }

    JsonObject shop(String shopId) {
        return need("shops", "shopId", shopId, "店铺不存在");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
