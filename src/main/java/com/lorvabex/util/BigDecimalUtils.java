/*
 * Wraps BigDecimal arithmetic and rounding so amounts avoid binary floating-point error. Add,
 * subtract and multiply keep full precision. Division and rounding use half-up, and subLastBit
 * truncates.
 */
package com.lorvabex.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额、数量的精确计算
 */
public class BigDecimalUtils {

    public static BigDecimal add(BigDecimal v1, BigDecimal v2) {
        return v1.add(v2);
    }

    public static BigDecimal sub(BigDecimal v1, BigDecimal v2) {
        return v1.subtract(v2);
    }

    public static BigDecimal mul(BigDecimal v1, BigDecimal v2) {
        return v1.multiply(v2);
    }

    /**
     * 除法，保留 scale 位小数（四舍五入），除数为 0 时得 0
     */
    public static BigDecimal div(BigDecimal v1, BigDecimal v2, int scale) {
        if (v2.signum() == 0) {
            // Scale 2 gives 0.00, so the result has as many decimals as a normal quotient would.
            return BigDecimal.ZERO.setScale(scale);
        }
        // Half-up rounds a trailing 5 away from zero: 10/3 at scale 2 is 3.33, and 2/3 is 0.67.
        return v1.divide(v2, scale, RoundingMode.HALF_UP);
    }

    /**
     * 保留 scale 位小数（四舍五入）
     */
    public static BigDecimal round(BigDecimal v, int scale) {
        return v.setScale(scale, RoundingMode.HALF_UP);
    }

    /**
     * 保留 scale 位小数（四舍五入），小数部分为 0 时去掉小数，如 350.0 为 350
     */
    public static BigDecimal round1(BigDecimal v, int scale) {
        BigDecimal rounded = v.setScale(scale, RoundingMode.HALF_UP);
        // Truncation toward zero gives the integer part. compareTo ignores scale, so 350.0 and 350
        // match and the scale-0 value is returned, while 3.46 stays 3.46.
        BigDecimal whole = rounded.setScale(0, RoundingMode.DOWN);
        return rounded.compareTo(whole) == 0 ? whole : rounded;
    }

    /**
     * 保留 scale 位小数，后面的位数直接舍去
     */
    public static BigDecimal subLastBit(double v, int scale) {
        // valueOf goes through the double's shortest decimal text, so 1.999 at scale 2 gives 1.99
        // and -1.999 gives -1.99.
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.DOWN);
    }
}
