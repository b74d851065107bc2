/*
 * Lists two gift kinds, each with a number and a text code. serialize writes the text code, and
 * deserialize reads it back through findTypeByTypeName, so names round-trip: TYPE_BIG writes BIG,
 * and BIG reads back as TYPE_BIG.
 */
package com.lorvabex.live.bean;

import com.lorvabex.live.codec.TextSerializable;

public enum GiftType implements TextSerializable {
    TYPE_SMALL(1, "SMALL"),
    TYPE_BIG(2, "BIG");;

    private int type;
    private String desc;

    GiftType(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    /**
     * Enum constants are single shared instances, so this changes the number everywhere;
     * findTypeByTypeNo still matches only the literals 1 and 2.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Numbers other than 1 or 2 give null, e.g. 3 returns null.
     */
    public static GiftType findTypeByTypeNo(int typeNo) {
        switch (typeNo) {
            case 1:
                return TYPE_SMALL;
            case 2:
                return TYPE_BIG;
        }
        return null;
    }

    public static GiftType findTypeByTypeName(String name) {
        // A null name throws NullPointerException from the string switch; unknown or differently
        // cased names return null.
        switch (name) {
            case "SMALL":
                return TYPE_SMALL;
            case "BIG":
                return TYPE_BIG;
        }
        return null;
    }

    @Override
    public String serialize() {
        return getDesc();
    }

    @Override
    public Object deserialize(String text) {
        // The receiving constant is ignored, so any GiftType constant can act as the decoder for
        // all of them.
        return findTypeByTypeName(text);
    }
}
