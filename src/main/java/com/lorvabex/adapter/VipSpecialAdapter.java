/*
 * Binds a flat list of special cards: shop name, round logo, and a card picture run through
 * GlideRoundTransform and then capped at 141 pixels high. Each bind installs two click listeners,
 * so recycled rows launch with their current item. The scan button opens VipInfoActivity and the
 * card image opens VipDetailActivity, both with the same seven extras. It reuses the card-row
 * layout of the expandable list but takes VipChildBean items directly, so no casting is needed.
 */
package com.lorvabex.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.bean.VipChildBean;
import com.lorvabex.eshop.R;
import com.lorvabex.util.GlideRoundTransform;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.vip.VipDetailActivity;
import com.lorvabex.vip.VipInfoActivity;

import java.util.List;

public class VipSpecialAdapter extends BaseQuickAdapter<VipChildBean, BaseViewHolder> {
    private Intent mIntent;

    public VipSpecialAdapter(@Nullable List<VipChildBean> data) {
        super(R.layout.item_vip_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VipChildBean item) {
        holder.setText(R.id.tv_shopName, item.getShopName());
        ImageUtils.CreateImageCircle(item.getLogo(), (ImageView) holder.getView(R.id.civ_head));
        // Glide applies the transform before the target's setResource, so the crop below acts on
        // the transformed bitmap.
        Glide.with(mContext).load(item.getCardPicUrl())
                .asBitmap()
                .transform(new GlideRoundTransform(BaseApplication.getContext(), 10))
                .into(new BitmapImageViewTarget((ImageView) holder.getView(R.id.iv_image)) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // crop the card image to at most 141 px high
                        int heigh = 141;
                        Bitmap bitmap;
                        // Crops from the top-left at full width: a 600×200 bitmap becomes 600×141,
                        // while one 120 high is copied whole because 141 is not below 120.
                        if (heigh < resource.getHeight()) {
                            bitmap = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), heigh);
                        } else {
                            bitmap = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight());
                        }
                        // Passing the copy to the superclass is what places it in iv_image.
                        super.setResource(bitmap);
                    }
                });
        holder.getView(R.id.tv_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent(mContext, VipInfoActivity.class);
                mIntent.putExtra("shopId", item.getShopId());
                mIntent.putExtra("logo", item.getLogo());
                mIntent.putExtra("shopName", item.getShopName());
                mIntent.putExtra("qrCodePicUrl", item.getQrCodePicUrl());
                mIntent.putExtra("cardPicUrl", item.getCardPicUrl());
                // Appending "" makes cardType a String extra on both paths, so the activities read
                // it with getStringExtra.
                mIntent.putExtra("cardType", item.getCardType()+"");
                mIntent.putExtra("userCardId", item.getUserCardId());
                mContext.startActivity(mIntent);
            }
        });

        holder.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image taps differ from scan taps only in the target activity; keeping the extras
                // identical gives either screen the same card fields.
                mIntent = new Intent(mContext, VipDetailActivity.class);
                mIntent.putExtra("shopId", item.getShopId());
                mIntent.putExtra("logo", item.getLogo());
                mIntent.putExtra("shopName", item.getShopName());
                mIntent.putExtra("qrCodePicUrl", item.getQrCodePicUrl());
                mIntent.putExtra("cardPicUrl", item.getCardPicUrl());
                mIntent.putExtra("cardType", item.getCardType()+"");
                mIntent.putExtra("userCardId", item.getUserCardId());
                mContext.startActivity(mIntent);
            }
        });
    }
}
