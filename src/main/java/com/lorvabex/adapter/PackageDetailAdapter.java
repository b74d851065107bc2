/*
 * Binds each package-detail body entry to an item_package_detail row, showing its title, creation
 * time and money amount. Every field is rewritten on each bind.
 */
package com.lorvabex.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.bean.PackageDetailBean;
import com.lorvabex.eshop.R;

import java.util.List;

public class PackageDetailAdapter extends BaseQuickAdapter<PackageDetailBean.BodyBean, BaseViewHolder> {

    public PackageDetailAdapter(@Nullable List<PackageDetailBean.BodyBean> data) {
        super(R.layout.item_package_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PackageDetailBean.BodyBean item) {
        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        TextView tv_time = (TextView) helper.getView(R.id.tv_time);
        TextView tv_money = (TextView) helper.getView(R.id.tv_money);
        // Each field falls back to an empty string when it is null or empty, so a recycled row
        // never keeps the previous entry's text.
        tv_name.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
        tv_time.setText(TextUtils.isEmpty(item.getCreateTime()) ? "" : item.getCreateTime());
        tv_money.setText(TextUtils.isEmpty(item.getMoney()) ? "" : item.getMoney());
    }
}
