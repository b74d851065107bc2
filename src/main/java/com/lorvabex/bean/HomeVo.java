/*
 * Holds the data for a user's personal home page: identity and avatar, WeChat name, picture and
 * binding flag, birthday, VIP level, several counters, and a set of string flags that switch
 * entries on the page. Each getter and setter only reads or writes one field. Counters are ints
 * that default to 0, while the flags are strings whose codes must be compared as text, and a null
 * flag matches no code.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class HomeVo implements Serializable {


    /**
     * These flags are Strings rather than booleans, so a check such as "1".equals(isAgent) is
     * needed; == on strings compares references.
     */
    private String isHasMyShopCode;
    private String id;
    private String picUrl;
    private String nickName;
    private int informationCount;
    private String isHasInviteFriends;
    private String isOseZone;
    private String takeOutStaffRight;
    /**
     * birthday is kept as an unparsed string, so any date calculation needs parsing by the caller.
     */
    private String birthday;
    /**
     * vipLevel defaults to 0 when unset, which cannot be told apart from a real level 0.
     */
    private int vipLevel;
    /**
     * 红包数
     */
    private int redCount;
    /**
     * 收藏数
     */
    private int collectShopCount;
    /**
     * commentCount, like redCount and collectShopCount, is an int stored as given, with no bound
     * check, so a negative value is kept as is.
     */
    private int commentCount;
    /**
     * 关于我传 1 取 10
     */
    private String aboutUs;
    /**
     * 是否是代理  是代理传1 取3
     */
    private String isAgent;
    /**
     * 是否是水果经纪人  是代理传1 派发：2 取：4
     */
    private String isSpreader;
    /**
     * 我的红包红点开关 1 为开关
     */
    private String myRedPacketReadStatus;
    /**
     * 微信头像
     */
    private String wechatPic;

    /**
     * 微信名称
     */
    public String getWechatName() {
        return wechatName;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }

    /**
     * wechatName is declared after its accessors, and the Javadoc above getWechatName describes
     * this field; Java allows this member order.
     */
    private String wechatName;
    /**
     * 是否绑定微信
     */
    public String getIsBindWX() {
        return isBindWX;
    }
    public void setIsBindWX(String isBindWX) {
        this.isBindWX = isBindWX;
    }
    /**
     * isBindWX is a String flag declared after its accessors; by JavaBeans naming getIsBindWX
     * exposes it as a property called isBindWX, unlike a boolean's is-prefixed getter.
     */
    private String isBindWX;
    public String getWechatPic() {
        return wechatPic;
    }

    public void setWechatPic(String wechatPic) {
        this.wechatPic = wechatPic;
    }


    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getRedCount() {
        return redCount;
    }

    public void setRedCount(int redCount) {
        this.redCount = redCount;
    }

    public int getCollectShopCount() {
        return collectShopCount;
    }

    public void setCollectShopCount(int collectShopCount) {
        this.collectShopCount = collectShopCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getAboutUs() {
        return aboutUs;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    public String getIsAgent() {
        return isAgent;
    }

    public void setIsAgent(String isAgent) {
        this.isAgent = isAgent;
    }

    /**
     * isSpreader can carry more than one code, so compare it against each code instead of treating
     * it as a yes/no flag.
     */
    public String getIsSpreader() {
        return isSpreader;
    }

    public void setIsSpreader(String isSpreader) {
        this.isSpreader = isSpreader;
    }

    public String getMyRedPacketReadStatus() {
        return myRedPacketReadStatus;
    }

    public void setMyRedPacketReadStatus(String myRedPacketReadStatus) {
        this.myRedPacketReadStatus = myRedPacketReadStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getInformationCount() {
        return informationCount;
    }

    public void setInformationCount(int informationCount) {
        this.informationCount = informationCount;
    }


    public String getIsHasMyShopCode() {
        return isHasMyShopCode;
    }

    public void setIsHasMyShopCode(String isHasMyShopCode) {
        this.isHasMyShopCode = isHasMyShopCode;
    }

    public String getIsHasInviteFriends() {
        return isHasInviteFriends;
    }

    public void setIsHasInviteFriends(String isHasInviteFriends) {
        this.isHasInviteFriends = isHasInviteFriends;
    }

    public String getIsOseZone() {
        return isOseZone;
    }

    public void setIsOseZone(String isOseZone) {
        this.isOseZone = isOseZone;
    }

    public String getTakeOutStaffRight() {
        return takeOutStaffRight;
    }

    public void setTakeOutStaffRight(String takeOutStaffRight) {
        this.takeOutStaffRight = takeOutStaffRight;
    }

}
