/*
 * Binds each share body entry to an item_package_share row that shows the red-package amount. Taps
 * on the row's share button go to the adapter's item-child click listener.
 */
package com.lorvabex.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.bean.PackageShareBean;
import com.lorvabex.eshop.R;

import java.util.List;

public class PackageShareAdapter extends BaseQuickAdapter<PackageShareBean.BodyBean, BaseViewHolder> {

    public PackageShareAdapter(@Nullable List<PackageShareBean.BodyBean> data) {
        super(R.layout.item_package_share, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PackageShareBean.BodyBean item) {
        // Registered on each bind so the host's child-click listener receives taps on tv_share
        // together with this row's position.
        helper.addOnClickListener(R.id.tv_share);
        TextView tv_money = (TextView) helper.getView(R.id.tv_money);
        tv_money.setText(TextUtils.isEmpty(item.getRedpackageMoney()) ? "" : item.getRedpackageMoney());
    }
}
