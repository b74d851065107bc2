/*
 * Maps a category code string to a local icon resource, with one default icon for null and for any
 * unlisted code.
 */
package com.lorvabex.util;

import com.lorvabex.eshop.R;

/**
 * 首页分类图标：按分类编码取本地图标
 */
public class ModelUtil {

    public static int getMipmapId(String code) {
        // This check is needed because a switch on a null String throws NullPointerException.
        if (code == null) {
            return R.mipmap.ic_default;
        }
        switch (code) {
            case "1":
                return R.mipmap.icon_hotpotkey;
            case "2":
                return R.mipmap.icon_buffet;
            case "3":
                return R.mipmap.icon_coffee;
            case "4":
                return R.mipmap.icon_hot;
            default:
                return R.mipmap.ic_default;
        }
    }
}
