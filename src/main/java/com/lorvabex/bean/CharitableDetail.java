/*
 * Holds one charity project's full detail record as plain serializable fields, each with a getter
 * and setter: organiser contact data, the requesting user, donation texts, photo, times, review
 * and online flags, and counters. No method does more than read or write its own field, so nothing
 * is validated, converted or cross-checked, and callers may fill and read fields in any order.
 * Amounts, times and some flags are strings, while the review, refund and online states and the
 * counters are ints, so the two kinds need different comparisons.
 */
package com.lorvabex.bean;

import java.io.Serializable;

/**
 * The class declares no serialVersionUID, so the JVM derives one from the class shape; adding,
 * removing or retyping a field makes previously serialized instances fail to deserialize with
 * InvalidClassException.
 */
public class CharitableDetail implements Serializable {
    private String id;//Id
    /**
     * charityType is a String, so its codes are compared as text such as "1", not as numbers.
     */
    private String charityType;// 服务类型(1-新人首购 2-提交审核)
    private String bodyName;//主办方
    private String bodyNo;//主办方号码
    private String bodyTel;//主办方电话
    private String title;
    /**
     * money and beingMoney are Strings, so arithmetic such as a progress ratio needs parsing
     * first; Double.parseDouble throws on a null or non-numeric value.
     */
    private String money;
    private String qmsUserId;
    private String qmsUserTel;//用户电话
    private String qmsUserName;// QQ用户昵称
    private String itemUsage;//捐赠详情-款项用途
    private String plan;// 捐赠详情-支持计划
    private String residueIns;//捐赠详情-慈善机构介绍
    private String helpIns;//捐赠详情-受捐机构
    private String story;//故事说明
    /**
     * 捐赠图片
     */
    private String itemPhoto;
    private String qmsUserPic;//用户图片
    private String endTime;//结束时间
    private String createTime;//创建时间
    /**
     * An unset int defaults to 0, so a record whose status was never set reads as pending review
     * under the listed codes.
     */
    private int itemStatus;//0-待审核 1-已审核 2-未通过 3-退回
    /**
     * The sense is inverted compared with the other flags: 0 means refunds are supported, so an
     * unset field reads as refundable.
     */
    private int isRefund;//1-不支持退款 0-支持退款
    /**
     * The default 0 matches neither listed code, so a check for 2 will not treat a never-set
     * record as offline.
     */
    private int isOnline;// 1-上线 2-下线
    private String itemDesc;//下线原因
    /**
     * Unlike the int flags, isTop is a String, so it must be compared with "1" as text; a null
     * value matches neither code.
     */
    private String isTop;//1置 0不置
    private String beingMoney;
    /**
     * countCharity and charityNum are separate counters, and nothing here keeps either in step
     * with the other or with any list size.
     */
    private int countCharity;//鸣谢名单集合 个数
    private int charityNum;//捐赠人次
    /**
     * 转发次数
     */
    private int forwardingNum;
    /**
     * 目标人群
     */
    private String targetGroup;
    /**
     * 微信分享状态
     */
    private String weixinShare;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCharityType() {
        return charityType;
    }

    public void setCharityType(String charityType) {
        this.charityType = charityType;
    }

    public String getBodyName() {
        return bodyName;
    }

    public void setBodyName(String bodyName) {
        this.bodyName = bodyName;
    }

    public String getBodyNo() {
        return bodyNo;
    }

    public void setBodyNo(String bodyNo) {
        this.bodyNo = bodyNo;
    }

    public String getBodyTel() {
        return bodyTel;
    }

    public void setBodyTel(String bodyTel) {
        this.bodyTel = bodyTel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getQmsUserId() {
        return qmsUserId;
    }

    public void setQmsUserId(String qmsUserId) {
        this.qmsUserId = qmsUserId;
    }

    public String getQmsUserTel() {
        return qmsUserTel;
    }

    public void setQmsUserTel(String qmsUserTel) {
        this.qmsUserTel = qmsUserTel;
    }

    public String getQmsUserName() {
        return qmsUserName;
    }

    public void setQmsUserName(String qmsUserName) {
        this.qmsUserName = qmsUserName;
    }

    public String getItemUsage() {
        return itemUsage;
    }

    public void setItemUsage(String itemUsage) {
        this.itemUsage = itemUsage;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getResidueIns() {
        return residueIns;
    }

    public void setResidueIns(String residueIns) {
        this.residueIns = residueIns;
    }

    public String getHelpIns() {
        return helpIns;
    }

    public void setHelpIns(String helpIns) {
        this.helpIns = helpIns;
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public String getItemPhoto() {
        return itemPhoto;
    }

    public void setItemPhoto(String itemPhoto) {
        this.itemPhoto = itemPhoto;
    }

    public String getQmsUserPic() {
        return qmsUserPic;
    }

    public void setQmsUserPic(String qmsUserPic) {
        this.qmsUserPic = qmsUserPic;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    public int getIsRefund() {
        return isRefund;
    }

    public void setIsRefund(int isRefund) {
        this.isRefund = isRefund;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getBeingMoney() {
        return beingMoney;
    }

    public void setBeingMoney(String beingMoney) {
        this.beingMoney = beingMoney;
    }

    public int getCharityNum() {
        return charityNum;
    }

    public void setCharityNum(int charityNum) {
        this.charityNum = charityNum;
    }

    public int getForwardingNum() {
        return forwardingNum;
    }

    public void setForwardingNum(int forwardingNum) {
        this.forwardingNum = forwardingNum;
    }

    public String getTargetGroup() {
        return targetGroup;
    }

    public void setTargetGroup(String targetGroup) {
        this.targetGroup = targetGroup;
    }

    public int getCountCharity() {
        return countCharity;
    }

    public void setCountCharity(int countCharity) {
        this.countCharity = countCharity;
    }

    public String getWeixinShare() {
        return weixinShare;
    }

    public void setWeixinShare(String weixinShare) {
        this.weixinShare = weixinShare;
    }
}
