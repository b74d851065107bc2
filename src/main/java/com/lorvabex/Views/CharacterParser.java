/*
 * An eagerly created singleton that passes text to PinyinUtil.HanZi2PinYin.
 */
package com.lorvabex.Views;

import com.lorvabex.util.PinyinUtil;

/**
 * 汉字转拼音，供城市列表按拼音排序、检索
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * 整句转为小写拼音（无声调），非汉字原样保留，例如 "杭州" 得到 "hangzhou"
     */
    public String getSelling(String chs) {
        return PinyinUtil.HanZi2PinYin(chs);
    }
}
