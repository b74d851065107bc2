/*
 * Holds a room-info response as a plain mutable object: a numeric code and a message at the top
 * level, plus a nested body with the room's fields. Each field has a matching getter and setter
 * that reads or writes it as it is, with no checks. A reflection-based JSON mapper can fill it by
 * field name, so renaming a field changes which JSON key it reads.
 */
package com.lorvabex.live.bean;

public class GetRoomInfoBean {

    /**
     * An int with no value set stays 0, so 0 can mean either absent or a real zero.
     */
    private int code;
    private String msg;
    /**
     * Stays null when no body is given; callers need to check it before reading room fields.
     */
    private BodyBean body;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Static nested class, so a mapper can create it without an enclosing GetRoomInfoBean
     * instance.
     */
    public static class BodyBean {

        private String liveId;
        private String anchorId;
        /**
         * shopId is an int while the other ids here are strings, so comparing it with them needs a
         * conversion.
         */
        private int shopId;
        private String roomId;
        private String chatId;
        private String heads;
        private String nick;
        /**
         * Counters kept as int and left at 0 when unset.
         */
        private int livePopularity;
        private int likeNum;
        private String title;
        private String livePush;
        private String livePull;
        /**
         * Held as an int, not a boolean; this class defines no meaning for its values.
         */
        private int focusOn;
        private String roomNo;
        private String shopName;
        private String logo;
        /**
         * Kept as raw text; no set of allowed values is enforced here.
         */
        private String liveStatus;  // 直播状态
        private String anchorUserId;              //主播用户id

        /**
         * The link-user fields are separate strings, and nothing here keeps id, nickname and image
         * consistent with one another.
         */
        private String linkUserId;  //主播连麦用户id
        private String linkUserNickname;
        private String linkUserheadImg;
        /**
         * A String rather than a boolean, so testing it means comparing text.
         */
        private String ifSecret;  //是否密码房间

        /**
         * Returns the stored value, which is null if never set.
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

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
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

        public int getFocusOn() {
            return focusOn;
        }

        /**
         * Stores any int; no range is checked.
         */
        public void setFocusOn(int focusOn) {
            this.focusOn = focusOn;
        }

        public String getRoomNo() {
            return roomNo;
        }

        public void setRoomNo(String roomNo) {
            this.roomNo = roomNo;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(String liveStatus) {
            this.liveStatus = liveStatus;
        }

        /**
         * Null when no value was set; an empty string and null are kept apart here.
         */
        public String getLinkUserId() {
            return linkUserId;
        }

        public void setLinkUserId(String linkUserId) {
            this.linkUserId = linkUserId;
        }

        public String getLinkUserNickname() {
            return linkUserNickname;
        }

        public void setLinkUserNickname(String linkUserNickname) {
            this.linkUserNickname = linkUserNickname;
        }

        public String getLinkUserheadImg() {
            return linkUserheadImg;
        }

        public void setLinkUserheadImg(String linkUserheadImg) {
            this.linkUserheadImg = linkUserheadImg;
        }

        public String getIfSecret() {
            return ifSecret;
        }

        /**
         * Stores the text unchanged, with no trimming or case change.
         */
        public void setIfSecret(String ifSecret) {
            this.ifSecret = ifSecret;
        }
    }
}
