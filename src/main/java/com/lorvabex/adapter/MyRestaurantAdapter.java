/*
 * Binds shop entries to item_agent_restauant_test rows, showing the shop name, the shop code with
 * a 店铺码 prefix and a rounded logo. It uses the layout and bind callbacks of AutoRVAdapter.
 */
package com.lorvabex.adapter;

import android.content.Context;

import com.lorvabex.bean.RestaurantInfp;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;

import java.util.List;

/**
 * 代理店铺
 */

public class MyRestaurantAdapter extends  AutoRVAdapter{
    /**
     * This own copy of the list is the one onBindViewHolder reads, and setData replaces it.
     */
    private List<RestaurantInfp> list;
    private Context mContext;

    public MyRestaurantAdapter(Context ctx, List<RestaurantInfp> data) {
        super(ctx, data);
        this.list=data;
        this.mContext=ctx;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_agent_restauant_test;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final RestaurantInfp info=list.get(position);
        // The empty-string prefix turns the name into text by string concatenation before it is
        // set.
        holder.getTextView(R.id.text_name_agent).setText(""+info.getShopName());
        holder.getTextView(R.id.text_code_agent).setText("店铺码:"+info.getShopCode());

        ImageUtils.CreateImageRound(info.getLogo(),holder.getImageView(R.id.img_agent));

    }

    /**
     * Only this field is replaced. Nothing here updates what the base class received in its
     * constructor or notifies the view.
     */
    public void setData(List<RestaurantInfp> list) {
        this.list = list;
    }
}
