/*
 * Binds one balance record per row: an alternating background, shop name, amount with a yen sign,
 * date and description. The avatar and display name come from updateUser, which is split into an
 * image URL and a name. A fixed placeholder name and icon are used when that value is empty.
 */
package com.lorvabex.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.Views.CircleTransform;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.bean.VipDetail;
import com.lorvabex.eshop.R;

import java.util.List;

public class VipBalanceDetailAdapter extends BaseQuickAdapter<VipDetail, BaseViewHolder> {

    public VipBalanceDetailAdapter(@Nullable List<VipDetail> data) {
        super(R.layout.item_balance_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipDetail item) {
        // Odd layout positions are pink and even ones white, so position 3 is pink and position 4
        // is white.
        if (helper.getLayoutPosition() % 2 == 1) {
            helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.google_pink));
        } else {
            helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWrite));
        }
        helper.setText(R.id.tv_name, item.getShopName())
                .setText(R.id.tv_money, "￥" + item.getMoney())
                .setText(R.id.tv_date, item.getCreateTime());
        helper.setText(R.id.tv_desc, item.getDesc());
        // Glide.clear cancels any load still running for a recycled view, so the previous row's
        // avatar cannot replace the default icon.
        if (TextUtils.isEmpty(item.getUpdateUser())) {
            helper.setText(R.id.tv_ShopName, "某188用户");
            ImageView avatarView = helper.getView(R.id.iv_image);
            Glide.clear(avatarView);
            avatarView.setImageResource(R.mipmap.icon_mmvvepkh);
        } else {
            // updateUser holds "avatarUrl|name"
            String[] array = item.getUpdateUser().split("\\|");
            if (array == null) {
                return;
            }
            // The avatar is cropped to a circle, cached on disk after transformation, and shows
            // the default icon while loading and on error.
            Glide.with(mContext).load(array[0]).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).centerCrop().transform(new CircleTransform(BaseApplication.getAppContext())).placeholder(R.mipmap.icon_mmvvepkh).error(R.mipmap.icon_mmvvepkh).into(((ImageView) helper.getView(R.id.iv_image)));
            // With no name part, tv_ShopName shows the fixed placeholder name.
            if (array.length > 1) {
                helper.setText(R.id.tv_ShopName, array[1]);
            } else {
                helper.setText(R.id.tv_ShopName, "某188用户");
            }
        }
    }
}
