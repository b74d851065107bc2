/*
 * Stand-in for Tencent LiteAV (com.tencent.liteav.beauty.TXBeautyManager): written from the app's
 * callers; the real SDK is served but native-only (arm .so). It keeps the levels it is given;
 * nothing is rendered.
 */
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    private int beautyStyle;
    private int beautyLevel;
    private int whitenessLevel;
    private int ruddyLevel;

    /** 0 smooth, 1 natural, 2 pitu. */
    public void setBeautyStyle(int style) {
        beautyStyle = style;
    }

    /** Levels run 0..9; values outside are clamped. */
    public void setBeautyLevel(int level) {
        beautyLevel = clamp(level);
    }

    public void setWhitenessLevel(int level) {
        whitenessLevel = clamp(level);
    }

    public void setRuddyLevel(int level) {
        ruddyLevel = clamp(level);
    }

    private static int clamp(int level) {
        return Math.max(0, Math.min(9, level));
    }
}
