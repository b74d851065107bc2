/*
 * Fills item_store_recommend cells through AutoRVAdapter with each shop recommendation's title and
 * icon, reading from the same list passed to the superclass.
 */
package com.lorvabex.adapter;

import android.app.Activity;

import com.lorvabex.bean.ShopRecommendInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;

import java.util.List;

public class StoreDetialAdapter extends AutoRVAdapter {

    private List<ShopRecommendInfo> list;
    private Activity mActivity;

    public StoreDetialAdapter(Activity context, List<ShopRecommendInfo> data) {
        super(context, data);
        list = data;
        mActivity=context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.getTextView(R.id.tv_keyMeal_showName).setText(""+list.get(position).getTitle());
        // The Alibaba Cloud OSS query asks the image service for a fixed 200 by 200 resize, so
        // smaller images are downloaded for the cell.
        ImageUtils.setImageUrl(list.get(position).getIcon()+"?x-oss-process=image/resize,m_fixed,h_200,w_200", holder.getImageView(R.id.iv_keyMeal_showNumber));
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_store_recommend;
    }

}
