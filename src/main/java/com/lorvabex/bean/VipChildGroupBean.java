/*
 * Groups VipChildBean items and keeps the card id of the first one added.
 */
package com.lorvabex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VipChildGroupBean implements Serializable {
    public VipChildGroupBean(){
    }
    private List<VipChildBean> vipChildBeans = new ArrayList<VipChildBean>();
    private String cardId = null;
    /**
     * The id is taken only while the list is empty: adding A with id x and then B with id y leaves
     * cardId as x.
     */
    public void addCard(VipChildBean bean){
        if (vipChildBeans.size() == 0){
            cardId = bean.getCardId();
        }
        vipChildBeans.add(bean);
    }

    /**
     * Removing never clears cardId, but once the list is empty the next addCard takes the new
     * item's id.
     */
    public void removeCard(VipChildBean bean){
        vipChildBeans.remove(bean);
    }

    public String getCardId(){
        return cardId;
    }
    public int getCount(){
        return vipChildBeans.size();
    }

    /**
     * Returns the live list, so items added through it skip the cardId capture.
     */
    public List<VipChildBean> getVipChildBeans() {
        return vipChildBeans;
    }
}
