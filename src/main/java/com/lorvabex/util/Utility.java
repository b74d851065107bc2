/*
 * Provides a generic emptiness test, display formatting of amounts in 万 or k units, and a simple
 * parser for URL query parameters.
 */
package com.lorvabex.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Utility {

    /**
     * 是否为空：null、空白文字、服务端返回的 "null"，或空的集合
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof Collection) {
            // Collections are checked before toString because an empty list prints as [] and would
            // otherwise count as non-empty; maps are not Collections and take the toString route.
            return ((Collection<?>) obj).isEmpty();
        }
        String str = obj.toString().trim();
        return str.length() == 0 || "null".equals(str);
    }

    /**
     * 金额显示：满一万用“万”，kBool 为 true 时满一千用“k”，保留两位小数
     */
    public static String formatNum(String num, boolean kBool) {
        if (isEmpty(num)) {
            return "0";
        }
        BigDecimal value;
        try {
            value = new BigDecimal(num.trim());
        } catch (NumberFormatException e) {
            return num;
        }
        BigDecimal tenThousand = new BigDecimal(10000);
        BigDecimal thousand = new BigDecimal(1000);
        if (value.abs().compareTo(tenThousand) >= 0) {
            // DOWN truncates, so 123456 becomes 12.34万, and -20000 becomes -2万 because the size
            // test uses the absolute value.
            return strip(value.divide(tenThousand, 2, RoundingMode.DOWN)) + "万";
        }
        if (kBool && value.abs().compareTo(thousand) >= 0) {
            return strip(value.divide(thousand, 2, RoundingMode.DOWN)) + "k";
        }
        return strip(value.setScale(2, RoundingMode.DOWN));
    }

    private static String strip(BigDecimal value) {
        BigDecimal stripped = value.stripTrailingZeros();
        // stripTrailingZeros can give a negative scale, turning 100.00 into 1E+2, and setScale(0)
        // turns it back into 100.
        return stripped.scale() < 0 ? stripped.setScale(0).toPlainString() : stripped.toPlainString();
    }

    /**
     * 解析链接中的参数（? 之后的 key=value&...）
     */
    public static Map<String, String> urlSplit(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) {
            return map;
        }
        int index = url.indexOf('?');
        String query = index >= 0 ? url.substring(index + 1) : url;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                // Only the first = splits, so values may contain =. Pairs without a key are
                // dropped, later duplicates overwrite, and nothing is decoded, so a?x=1&y=&=z
                // gives {x=1, y=}.
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }
}
