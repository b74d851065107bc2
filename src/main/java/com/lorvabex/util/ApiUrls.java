/*
 * Builds red-packet and flash-sale endpoint addresses by appending paths to Api.service, and the
 * red-packet page address to Api.NewService. As static finals they are fixed when ApiUrls is first
 * initialized, so later changes to those base fields are not reflected here.
 */
package com.lorvabex.util;

/**
 * 红包、限时抢购接口地址（与 Api 中同号接口一致）
 */
public class ApiUrls {

    /** 我的红包列表 10050 */
    public static final String MY_RED_PACKAGES = Api.service + "redPackage/indexActivity.do";
    /** 店铺红包列表 10051 */
    public static final String RED_PACK_LIST = Api.service + "redPackage/indexShopRed.do";
    /** 删除红包 10054 */
    public static final String DELETE_RED_PACKAGE = Api.service + "redPackage/deleteIndexShopRed.do";
    /**
     * A second name for the same delete address; both constants hold one identical string.
     */
    public static final String DELETE_RED_PACK = DELETE_RED_PACKAGE;
    /** 清空红包 10055 */
    public static final String CLEAR_RED_PACKAGES = Api.service + "deleteIndexRedList.do";
    /** 删除店铺所有红包 10056 */
    public static final String DELETE_ALL_RED_PACKS = Api.service + "redPackage/deleteIndexActivity.do";
    /** 限时抢购列表 10093 */
    public static final String FLASH_SALE_LIST = Api.service + "limitBuy/list";
    /** 无码红包店铺列表 10094 */
    public static final String RED_PACKAGE_SHOPS = Api.service + "red/shopList";
    /** 无码红包详情 10095 */
    public static final String SHOP_RED_PACKAGES = Api.service + "red/shopRedPackageList";
    /** 红包 H5 页面 */
    public static final String RED_PACKAGE_PAGE = Api.NewService + "w/redPackage-app/redPackage-app.html";
}
