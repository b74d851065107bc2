/*
 * Binds a category entry from TypeInfo.DataBean to a circular image and a name. Glide loads the
 * image with the application context and center-crops it before applying the circle transform.
 */
package com.lorvabex.bsh.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.Views.CircleTransform;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.bsh.bean.TypeInfo;
import com.lorvabex.eshop.R;

import java.util.List;

public class ShopHomeTypeAdapter extends BaseQuickAdapter {
    public ShopHomeTypeAdapter(@Nullable List data) {
        super(R.layout.item_shop_home_type, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        // Each item must be a TypeInfo.DataBean, or the cast fails.
        bindType(holder, (TypeInfo.DataBean) o);
    }

    protected void bindType(BaseViewHolder holder, TypeInfo.DataBean bean) {
        ImageView icon = holder.getView(R.id.iv_pic);
        TextView name = holder.getView(R.id.tv_name);

        String imageUrl = bean.getImageUrl();
        String nameStr = bean.getName();

        // Removes one trailing comma, so "a.png," becomes "a.png"; with "a.png,," only the last
        // comma goes. A null URL is passed to Glide unchanged.
        if (imageUrl != null && imageUrl.endsWith(",")) {
            imageUrl = imageUrl.substring(0, imageUrl.length() - 1);
        }

        Glide.with(BaseApplication.getAppContext()).load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .centerCrop()
                .transform(new CircleTransform(BaseApplication.getAppContext()))
                .into(icon);

        name.setText(TextUtils.isEmpty(nameStr) ? "" : nameStr);
    }
}
