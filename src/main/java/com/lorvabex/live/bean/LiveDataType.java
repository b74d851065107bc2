/*
 * Lists the two live-data kinds, each with a number and a text code. serialize writes the code and
 * deserialize reads it back through findTypeByTypeName, so DZ and RQ round-trip to TYPE_DZ and
 * TYPE_RQ.
 */
package com.lorvabex.live.bean;

import com.lorvabex.live.codec.TextSerializable;

public enum LiveDataType implements TextSerializable {
    TYPE_DZ(1, "DZ"),
    TYPE_RQ(2, "RQ");;

    private int type;
    private String desc;

    LiveDataType(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        // Changes the shared constant for the whole process; findTypeByTypeNo keeps matching only
        // the literals 1 and 2.
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Any number other than 1 or 2 returns null.
     */
    public static LiveDataType findTypeByTypeNo(int typeNo) {
        switch (typeNo) {
            case 1:
                return TYPE_DZ;
            case 2:
                return TYPE_RQ;
        }
        return null;
    }

    public static LiveDataType findTypeByTypeName(String name) {
        // Matching is case-sensitive: "dz" returns null, and a null name throws
        // NullPointerException.
        switch (name) {
            case "DZ":
                return TYPE_DZ;
            case "RQ":
                return TYPE_RQ;
        }
        return null;
    }

    @Override
    public String serialize() {
        return getDesc();
    }

    @Override
    public Object deserialize(String text) {
        // Depends only on the text, so any constant can serve as the codec.
        return findTypeByTypeName(text);
    }
}
