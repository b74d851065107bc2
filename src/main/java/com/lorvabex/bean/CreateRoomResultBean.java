/*
 * Holds the live room data returned for a created room: room, chat and live identifiers, the
 * anchor's two ids, display name and picture, counters, follow state, title, and the push and pull
 * stream addresses. Every accessor reads or writes exactly one field with no checks, and the
 * accessors are ordered differently from the fields. Identifiers are strings, so equality must use
 * equals rather than ==.
 */
package com.lorvabex.bean;

import java.io.Serializable;

/**
 * 直播间返回的实体
 */
public class CreateRoomResultBean implements Serializable {

    /**
     * 直播间编号
     */
    private String roomNo;
    /**
     * 直播间ID
     */
    private String roomId;
    /**
     * 聊天室ID
     */
    private String chatId;
    /**
     * 图片地址
     */
    private String heads;
    /**
     * 用户名
     */
    private String nick;
    /**
     * 直播热度
     */
    private int livePopularity;
    /**
     * 点赞数
     */
    private int likeNum;
    /**
     * 关注
     * 0没有关注  1则关注
     */
    private int focusOn;
    /**
     * 标题
     */
    private String title;
    /**
     * 推流地址
     */
    private String livePush;
    /**
     * 拉流地址
     */
    private String livePull;
    /**
     * 直播ID
     */
    private String liveId;

    /**
     * 主播ID
     */
    private String anchorUserId;
    /**
     * 主播IMID
     */
    private String anchorId;

    /**
     * anchorUserId and anchorId are distinct fields; reading one where the other is meant returns
     * a different identifier with no error.
     */
    public String getAnchorUserId() {
        return anchorUserId;
    }

    public void setAnchorUserId(String anchorUserId) {
        this.anchorUserId = anchorUserId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getHeads() {
        return heads;
    }

    public void setHeads(String heads) {
        this.heads = heads;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * livePopularity and likeNum default to 0 when unset, which cannot be told apart from a real
     * zero.
     */
    public int getLivePopularity() {
        return livePopularity;
    }

    public void setLivePopularity(int livePopularity) {
        this.livePopularity = livePopularity;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * livePush and livePull are kept apart: publishing needs the push address and playback the
     * pull address, and each is null until set.
     */
    public String getLivePush() {
        return livePush;
    }

    public void setLivePush(String livePush) {
        this.livePush = livePush;
    }

    public String getLivePull() {
        return livePull;
    }

    public void setLivePull(String livePull) {
        this.livePull = livePull;
    }

    /**
     * focusOn uses 0 and 1; as an int it defaults to 0, so a room whose value was never set reads
     * as not followed.
     */
    public int getFocusOn() {
        return focusOn;
    }

    public void setFocusOn(int focusOn) {
        this.focusOn = focusOn;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }
}
