/*
 * Lists the message kinds, each with a number from 1 to 12 and a text code. serialize writes the
 * text code, and deserialize maps it back through findTypeByTypeName. Both lookups are
 * hand-written switches, so a new constant must be added to both or it reads back as null.
 */
package com.lorvabex.live.bean;

import com.lorvabex.live.codec.TextSerializable;

public enum MessageType implements TextSerializable {
    TYPE_TEXT(1, "TEXT"),
    TYPE_SYS(2, "SYS"),
    TYPE_GIFT(3, "GIFT"),
    TYPE_NOTICE(4, "NOTICE"),
    TYPE_LIVEDATA(5, "LIVEDATA"),
    /**
     * From here on the codes are mixed-case words, not upper-case tags. Matching is exact, so
     * liveQueue must be sent as spelled; LIVEQUEUE returns null.
     */
    TYPE_QUENE(6, "liveQueue"),
    TYPE_LIVE_OPERATE(7, "liveQueueOperate"),
    TYPE_LIVE_EXIT(8, "repeatlive"),  //主播
    TYPE_START_MIC(9, "startlinkChat"), //开始连麦
    TYPE_EXIT_MIC(10, "endlinkChat"), //退出连麦
    TYPE_LIVE_MUTE(11, "switchLinkChat"), //连麦禁音控制
    TYPE_LIVE_KILL_PROCESS(12, "exceptionEndlinkChat"); //连麦异常结束

    private int type;
    private String desc;

    MessageType(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    /**
     * Changes the shared constant's number; the lookup switch matches literals, so a changed
     * number would no longer find this constant.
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
     * Numbers outside 1..12 return null. The switch lists each literal, so it does not depend on
     * declaration order.
     */
    public static MessageType findTypeByTypeNo(int typeNo) {
        switch (typeNo) {
            case 1:
                return TYPE_TEXT;
            case 2:
                return TYPE_SYS;
            case 3:
                return TYPE_GIFT;
            case 4:
                return TYPE_NOTICE;
            case 5:
                return TYPE_LIVEDATA;
            case 6:
                return TYPE_QUENE;
            case 7:
                return TYPE_LIVE_OPERATE;
            case 8:
                return TYPE_LIVE_EXIT;
            case 9:
                return TYPE_START_MIC;
            case 10:
                return TYPE_EXIT_MIC;
            case 11:
                return TYPE_LIVE_MUTE;
            case 12:
                return TYPE_LIVE_KILL_PROCESS;
        }
        return null;
    }

    public static MessageType findTypeByTypeName(String name) {
        // A null name throws NullPointerException; any unlisted or differently cased name returns
        // null.
        switch (name) {
            case "TEXT":
                return TYPE_TEXT;
            case "SYS":
                return TYPE_SYS;
            case "GIFT":
                return TYPE_GIFT;
            case "NOTICE":
                return TYPE_NOTICE;
            case "LIVEDATA":
                return TYPE_LIVEDATA;
            case "liveQueue":
                return TYPE_QUENE;
            case "liveQueueOperate":
                return TYPE_LIVE_OPERATE;
            case "repeatlive":
                return TYPE_LIVE_EXIT;
            case "startlinkChat":
                return TYPE_START_MIC;
            case "endlinkChat":
                return TYPE_EXIT_MIC;
            case "switchLinkChat":
                return TYPE_LIVE_MUTE;
            case "exceptionEndlinkChat":
                return TYPE_LIVE_KILL_PROCESS;
        }
        return null;
    }

    @Override
    public String serialize() {
        return getDesc();
    }

    @Override
    public Object deserialize(String text) {
        // The receiving constant is ignored, which lets the single constant held by the codec
        // adapter decode every message type.
        return findTypeByTypeName(text);
    }
}
