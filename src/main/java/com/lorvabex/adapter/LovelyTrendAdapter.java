/*
 * Binds donation trend entries to item_lovely_trend rows: the user's name, the date, the user's
 * picture, and an amount line wrapped as 捐款<amount>元, so an amount of 20 gives 捐款20元.
 */
package com.lorvabex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.bean.TrendInfo;
import com.lorvabex.eshop.R;

import java.util.List;

public class LovelyTrendAdapter extends BaseQuickAdapter<TrendInfo, BaseViewHolder> {
    public LovelyTrendAdapter(@Nullable List<TrendInfo> data) {
        super(R.layout.item_lovely_trend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrendInfo item) {
        helper.setText(R.id.tv_name, item.getQmsUserName())
                .setText(R.id.tv_desc, "捐款" + item.getOrderAmount() + "元")
                .setText(R.id.tv_date, item.getCreateTime());

        // Glide loads the picture with the application context and shows img_pic as the
        // placeholder.
        Glide
                .with(BaseApplication.getAppContext())
                .load(item.getQmsUserPic())
                .placeholder(R.mipmap.img_pic)
                .into(((ImageView) helper.getView(R.id.iv_head)));
    }
}
