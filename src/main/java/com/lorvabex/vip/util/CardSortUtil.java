package com.lorvabex.vip.util;

import com.lorvabex.bean.VipChildBean;
import com.lorvabex.bean.VipChildGroupBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 同城卡分组：同一 cardId 的卡归为一组，组的顺序按每个 cardId 第一次出现的顺序
 */
public class CardSortUtil {

    /**
     * Builds new groups on every call and leaves the given list unchanged; a null list gives no
     * groups.
     */
    public static List<VipChildGroupBean> sort(List<VipChildBean> cards) {
        Map<String, VipChildGroupBean> groups = new LinkedHashMap<>();
        if (cards != null) {
            for (VipChildBean card : cards) {
                VipChildGroupBean group = groups.get(card.getCardId());
                if (group == null) {
                    group = new VipChildGroupBean();
                    groups.put(card.getCardId(), group);
                }
                group.addCard(card);
            }
        }
        return new ArrayList<>(groups.values());
    }
}
