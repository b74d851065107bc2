package com.lorvabex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.i_2;
import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.bean.TrendInfo;
import com.lorvabex.eshop.R;

import java.util.List;

public class LovelyTrendAdapter extends b_2<TrendInfo, c_2> {
    public LovelyTrendAdapter(@Nullable List<TrendInfo> data) {
        super(R.layout.item_lovely_trend, data);
    }

    @Override
    protected void convert(c_2 helper, TrendInfo item) {
        // An order amount of 50 shows as "捐款50元".
        helper.a(R.id.tv_name, item.getQmsUserName())
                .a(R.id.tv_desc, "捐款" + item.getOrderAmount() + "元")
                .a(R.id.tv_date, item.getCreateTime());

        // The avatar request is built from the application context.
        i_2
                .b(BaseApplication.getAppContext())
                .a(item.getQmsUserPic())
                .a(R.mipmap.img_pic)
                .a(((ImageView) helper.b(R.id.iv_head)));
    }
}
