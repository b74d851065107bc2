package com.lorvabex.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The pinyin rules that the city list and the search's initials rest on. */
public class PinyinUtilTest {

    @Test
    public void convertsHanziAndKeepsOtherCharacters() {
        assertEquals("beijing", PinyinUtil.HanZi2PinYin("北京"));
        assertEquals("lv", PinyinUtil.HanZi2PinYin("绿"));
        assertEquals("A1guangzhou", PinyinUtil.HanZi2PinYin("A1广州"));
        assertEquals("", PinyinUtil.HanZi2PinYin(null));
    }

    @Test
    public void initialsDropWhatIsNoLetter() {
        assertEquals("sh", PinyinUtil.getJianPin("上海"));
        assertEquals("ab", PinyinUtil.getJianPin("a1B"));
    }
}
