/*
 * Binds each identity query result to a one-line row of the item_query_identify layout, showing
 * its identity name through BaseQuickAdapter's holder-based binding.
 */
package com.lorvabex.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.bean.IdentifyQueryBean;
import com.lorvabex.eshop.R;

import java.util.List;

public class IdentifyQueryAdapter extends BaseQuickAdapter<IdentifyQueryBean.BodyBean, BaseViewHolder> {

    public IdentifyQueryAdapter(@Nullable List<IdentifyQueryBean.BodyBean> data) {
        super(R.layout.item_query_identify, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IdentifyQueryBean.BodyBean identifyQueryBean) {
        // A null or empty name is shown as an empty string, so a recycled row never keeps an
        // earlier name.
        helper.setText(R.id.tv_item, TextUtils.isEmpty(identifyQueryBean.getIdentityName()) ? "" : identifyQueryBean.getIdentityName());
    }
}
