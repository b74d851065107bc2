/*
 * Converts Chinese text to toneless lowercase pinyin with pinyin4j and builds short initials
 * strings from it, one letter per character.
 */
package com.lorvabex.util;

import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class PinyinUtil {


    /**
     * 汉字转换为汉语拼音，非汉字字符不变
     *
     * @param chines
     *            汉字
     * @return 拼音
     */
    public static String HanZi2PinYin(String chines) {
        String pinyinName = "";
        if (null == chines || chines.length() == 0) {
            return "";
        }
        char[] nameChar = chines.toCharArray();
        String[] temp = new String[nameChar.length];
        //创建格式对象
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        //设置输出格式
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

        for (char aNameChar : nameChar) {
            try {
                // Only characters from U+4E00 to U+9FA5 are looked up; anything else, such as
                // digits or Latin letters, is copied unchanged, so "北京a" becomes "beijinga".
                if (Character.toString(aNameChar).matches("[\\u4E00-\\u9FA5]+")) {
                    temp = PinyinHelper.toHanyuPinyinStringArray(aNameChar, defaultFormat);
                    // For a character with several readings only the first one pinyin4j returns is
                    // used, and ü is written as v.
                    pinyinName += temp[0];
                } else {
                    pinyinName += Character.toString(aNameChar);
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // On a format error the pinyin built so far is returned and the rest of the input
                // is dropped.
                return pinyinName;
            }
        }
        return pinyinName;
    }

    /**
     * 根据汉字获得简拼
     */
    public static String getJianPin(String chinese) {
        String pinYin = "";
        char[] charArray = chinese.toCharArray();
        for (int i = 0; i < charArray.length; i++){
            String s = "" + charArray[i];
            // Each character is converted on its own and reduced to one letter, so "北京1" gives
            // "bj": the digit converts to "1", which getSortLetter discards.
            String pinYinTem = HanZi2PinYin(s);
            pinYin += getSortLetter(pinYinTem);
        }
        return pinYin;
    }

    public static String getSortLetter(String name) {
        String letter = "";
        // Keeps the first character only if it is an ASCII letter A to Z after uppercasing, and
        // returns it in lower case; for example "Zhang" gives "z".
        String pinyin = name.substring(0, 1);
        letter = pinyin.toUpperCase(Locale.CHINESE);
        if (letter.matches("[A-Z]")) {
            letter = letter.toUpperCase(Locale.CHINESE);
        } else {
            letter = "";
        }
        return letter.toLowerCase();
    }
}
