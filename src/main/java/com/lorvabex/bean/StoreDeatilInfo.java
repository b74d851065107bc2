/*
 * Serializable aggregate for one shop's detail view. It holds a StoreInfo, a VipBean, a ShareInfo,
 * five lists of related records, and a few String and int flags. The accessors store and return
 * references without copying, so a list obtained from a getter is the same object held here.
 * Nothing is defaulted, so an unset list reads null and must be checked before iterating.
 */
package com.lorvabex.bean;

import java.io.Serializable;
import java.util.List;

public class StoreDeatilInfo implements Serializable {
    private StoreInfo shopInfo;
    private List<ShopRedpackageInfo> shopRedPackageList;//商家红包
    private List<ShopRecommendInfo> shopRecommendList;
    private VipBean shopUserOseInfo;
    /**
     * commentShopSsummaryList and commentShopBarrageList use the same element types as the two
     * lists in ShopComment. They are separate fields, however, and nothing here copies data
     * between the two classes.
     */
    private List<CommentTAGInfo> commentShopSsummaryList;
    private List<CommentBarrageInfo> commentShopBarrageList;
    /**
     * videoList is reached only through getVideoBeans and setVideoBeans. JavaBeans introspection
     * therefore reports the property as videoBeans, while anything reading fields directly sees
     * videoList.
     */
    private List<VideoBean> videoList;//视频
    /**
     * shareMessage and shareInfo are independent, and setting one does not update the other.
     */
    private String shareMessage;
    private ShareInfo shareInfo;
    private String packageTypeNum;
    /**
     * isWaiter is a String, not a boolean, so any flag meaning it carries is held as text and
     * nothing here interprets it.
     */
    private String isWaiter;
    /**
     * commentPermission is a primitive int, so an instance whose value was never set reads 0.
     */
    private int commentPermission;//是否有评论权限 0无 1有
    public int getCommentPermission() {
        return commentPermission;
    }

    public void setCommentPermission(int commentPermission) {
        this.commentPermission = commentPermission;
    }

    public List<VideoBean> getVideoBeans() {
        return videoList;
    }

    public void setVideoBeans(List<VideoBean> videoBeans) {
        this.videoList = videoBeans;
    }

    public List<CommentTAGInfo> getCommentShopSsummaryList() {
        return commentShopSsummaryList;
    }

    public void setCommentShopSsummaryList(List<CommentTAGInfo> commentShopSsummaryList) {
        this.commentShopSsummaryList = commentShopSsummaryList;
    }

    public List<CommentBarrageInfo> getCommentShopBarrageList() {
        return commentShopBarrageList;
    }

    public void setCommentShopBarrageList(List<CommentBarrageInfo> commentShopBarrageList) {
        this.commentShopBarrageList = commentShopBarrageList;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }


    public String getPackageTypeNum() {
        return packageTypeNum;
    }

    public void setPackageTypeNum(String packageTypeNum) {
        this.packageTypeNum = packageTypeNum;
    }

    public String getIsWaiter() {
        return isWaiter;
    }

    public void setIsWaiter(String isWaiter) {
        this.isWaiter = isWaiter;
    }

    public StoreInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(StoreInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public List<ShopRedpackageInfo> getShopRedPackageList() {
        return shopRedPackageList;
    }

    public void setShopRedPackageList(List<ShopRedpackageInfo> shopRedPackageList) {
        this.shopRedPackageList = shopRedPackageList;
    }

    public List<ShopRecommendInfo> getShopRecommendList() {
        return shopRecommendList;
    }

    public void setShopRecommendList(List<ShopRecommendInfo> shopRecommendList) {
        this.shopRecommendList = shopRecommendList;
    }

    public VipBean getShopUserOseInfo() {
        return shopUserOseInfo;
    }

    public void setShopUserOseInfo(VipBean shopUserOseInfo) {
        this.shopUserOseInfo = shopUserOseInfo;
    }


}
