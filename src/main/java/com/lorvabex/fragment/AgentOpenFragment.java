/*
 * Narrows the agent restaurant list to shops whose isHasComm returns true.
 */
package com.lorvabex.fragment;

import com.lorvabex.bean.RestaurantInfp;

/**
 * 我的餐厅-已开通：代理餐厅中已开通收益的餐厅
 */
public class AgentOpenFragment extends AgentFragment {

    @Override
    protected boolean accept(RestaurantInfp shop) {
        return shop.isHasComm();
    }
}
