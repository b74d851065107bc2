package com.lorvabex.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.i_2;
import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.lorvabex.Views.CircleTransform;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.bean.VipDetail;
import com.lorvabex.eshop.R;

import java.util.List;

public class VipBalanceDetailAdapter extends b_2<VipDetail, c_2> {

    public VipBalanceDetailAdapter(@Nullable List<VipDetail> data) {
        super(R.layout.item_balance_detail, data);
    }

    @Override
    protected void convert(c_2 helper, VipDetail item) {
        // Rows alternate by layout position, odd pink and even white. Both branches set a color so
        // recycled rows never keep the wrong one.
        if (helper.getLayoutPosition() % 2 == 1) {
            helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.google_pink));
        } else {
            helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWrite));
        }
        helper.a(R.id.tv_name, item.getShopName())
                .a(R.id.tv_money, "￥" + item.getMoney())
                .a(R.id.tv_date, item.getCreateTime());
        helper.a(R.id.tv_desc, item.getDesc());
        if (TextUtils.isEmpty(item.getUpdateUser())) {
            // With no updateUser a fixed placeholder name is shown and no avatar is loaded.
            helper.a(R.id.tv_ShopName, "某188用户");
        } else {
            // updateUser holds "avatarUrl|name"
            String[] array = item.getUpdateUser().split("\\|");
            if (array == null) {
                return;
            }
            i_2.b(mContext).a(array[0]).a(com.bumptech.glide.d.b.b_2.RESULT).a().a(new CircleTransform(BaseApplication.getAppContext())).a(R.mipmap.icon_mmvvepkh).b(R.mipmap.icon_mmvvepkh).a(((ImageView) helper.b(R.id.iv_image)));
            // With no name part, tv_ShopName keeps whatever text it already had.
            if (array.length > 1) {
                helper.a(R.id.tv_ShopName, array[1]);
            }
        }
    }
}
