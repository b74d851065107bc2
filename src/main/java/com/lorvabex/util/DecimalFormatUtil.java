/*
 * Formats a double with a DecimalFormat pattern and half-up rounding, through a shared instance.
 */
package com.lorvabex.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 按格式（如 "0.00"）显示数字，四舍五入
 */
public class DecimalFormatUtil {
    private static final DecimalFormatUtil instance = new DecimalFormatUtil();

    public static DecimalFormatUtil getInstance() {
        return instance;
    }

    public String format(String pattern, double value) {
        // A fresh DecimalFormat is built on each call, so callers share no formatter state.
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        // Half-up replaces the default half-even: 12.5 with pattern "0" gives 13, where half-even
        // would give 12.
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(value);
    }
}
