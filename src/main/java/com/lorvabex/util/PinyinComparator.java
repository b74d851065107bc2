/*
 * Orders cities by the lowercase pinyin of their names from CharacterParser. Names whose pinyin
 * does not start with a-z come after all others.
 */
package com.lorvabex.util;

import com.lorvabex.Views.CharacterParser;
import com.lorvabex.bean.CitySortModel;

import java.util.Comparator;

/**
 * 城市按拼音 a-z 排序，首字母不是字母的（"#"）排在最后
 */
public class PinyinComparator implements Comparator<CitySortModel> {

    @Override
    public int compare(CitySortModel o1, CitySortModel o2) {
        String s1 = sortKey(o1.getCity());
        String s2 = sortKey(o2.getCity());
        boolean other1 = s1.startsWith("#"), other2 = s2.startsWith("#");
        // A letter key always sorts before a "#" key. Two keys in the same group compare as plain
        // strings.
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        return s1.compareTo(s2);
    }

    private static String sortKey(String name) {
        String py = CharacterParser.getInstance().getSelling(name == null ? "" : name).toLowerCase();
        // Null and empty names get key "#" and land in the last group. The pinyin is kept after
        // "#" so that group still sorts by it.
        if (py.length() == 0 || py.charAt(0) < 'a' || py.charAt(0) > 'z') {
            return "#" + py;
        }
        return py;
    }
}
