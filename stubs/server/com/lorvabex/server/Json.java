/*
 * Stand-in for the app's backend: small JSON helpers over Gson (a working replacement written from
 * the app's callers; the real server cannot be had).
 */
package com.lorvabex.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

final class Json {
    private static final Gson GSON = new Gson();

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        return GSON.toJsonTree(v);
    }

    /** An object from key, value pairs. */
    static JsonObject object(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    /** A copy of o with the given pairs put over it. */
    static JsonObject with(JsonObject o, Object... kv) {
        JsonObject c = o.deepCopy();
        for (java.util.Map.Entry<String, JsonElement> e : object(kv).entrySet()) c.add(e.getKey(), e.getValue());
        return c;
    }

    static <T> JsonArray array(Collection<T> items, Function<T, ?> f) {
        JsonArray a = new JsonArray();
        for (T i : items) a.add(tree(f.apply(i)));
        return a;
    }

    static JsonArray array(Collection<?> items) {
        return array(items, x -> x);
    }

    static <T> List<T> page(List<T> l, StandInServer.Req r) {
        int from = Math.min(l.size(), (r.page() - 1) * r.size());
        return l.subList(from, Math.min(l.size(), from + r.size()));
    }

    static String text(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double number(JsonObject o, String k) {
        String s = text(o, k);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    static int integer(JsonObject o, String k) {
        return (int) number(o, k);
    }

    static JsonObject obj(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    static JsonArray arr(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    /** Whether the array holds the text (ids in lists), anywhere in its elements. */
    static boolean has(JsonArray a, String text) {
        return a.toString().contains("\"" + text + "\"");
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new java.util.ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    /** Money to two places. */
    static BigDecimal money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP);
    }
}
