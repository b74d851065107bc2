/*
 * Drives a two-level list of header rows and card rows mixed in one list, with each entry
 * reporting its own item type. The constructor maps type 1 to the title layout and type 2 to the
 * card layout. convert only fills type 2 rows, so header rows show only what their layout holds
 * statically. Card rows get a rounded, height-capped card image and two tap targets that open
 * VipInfoActivity or VipDetailActivity with the card's details as extras.
 */
package com.lorvabex.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.bean.VipChildBean;
import com.lorvabex.eshop.R;
import com.lorvabex.util.GlideRoundTransform;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.vip.VipDetailActivity;
import com.lorvabex.vip.VipInfoActivity;

import java.util.List;

public class VipExpandableAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * These values must match what each MultiItemEntity returns as its item type, since that is
     * how a row picks its layout.
     */
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_LEVEL_2 = 2;
    private Intent mIntent;

    public VipExpandableAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_1, R.layout.item_vip_title);
        addItemType(TYPE_LEVEL_2, R.layout.item_vip_detail);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, final MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_2:
                // Every type-2 entry must be a VipChildBean; any other class here throws
                // ClassCastException.
                final VipChildBean childBean = (VipChildBean) item;
                holder.setText(R.id.tv_shopName, childBean.getShopName());
                ImageUtils.CreateImageCircle(childBean.getLogo(), (ImageView) holder.getView(R.id.civ_head));
                // The GlideRoundTransform, built with the application context and 10, runs before
                // setResource, so the crop below cuts its output.
                Glide.with(mContext).load(childBean.getCardPicUrl())
                        .asBitmap()
                        .transform(new GlideRoundTransform(BaseApplication.getContext(), 10))
                        .into(new BitmapImageViewTarget((ImageView) holder.getView(R.id.iv_image)) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // crop the card image to at most 141 px high
                                int heigh = 141;
                                Bitmap bitmap;
                                // Keeps the top-left region at full width: a 400×300 bitmap
                                // becomes 400×141, while a 400×100 one is copied whole at 400×100.
                                if (heigh < resource.getHeight()) {
                                    bitmap = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), heigh);
                                } else {
                                    bitmap = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight());
                                }
                                // Handing the cropped copy to the superclass is what shows it in
                                // iv_image.
                                super.setResource(bitmap);
                            }
                        });
                holder.getView(R.id.tv_scan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Scan taps open VipInfoActivity; item is cast again here, relying on the
                        // same VipChildBean guarantee as above.
                        mIntent = new Intent(mContext, VipInfoActivity.class);
                        mIntent.putExtra("shopId", ((VipChildBean) item).getShopId());
                        mIntent.putExtra("logo", ((VipChildBean) item).getLogo());
                        mIntent.putExtra("shopName", ((VipChildBean) item).getShopName());
                        mIntent.putExtra("qrCodePicUrl", ((VipChildBean) item).getQrCodePicUrl());
                        mIntent.putExtra("cardPicUrl", ((VipChildBean) item).getCardPicUrl());
                        // cardType goes in with whatever type getCardType returns, without the
                        // String conversion the other adapters apply, so VipInfoActivity must read
                        // it with the matching getter.
                        mIntent.putExtra("cardType", ((VipChildBean) item).getCardType());
                        mIntent.putExtra("userCardId", ((VipChildBean) item).getUserCardId());
                        mContext.startActivity(mIntent);
                    }
                });

                holder.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Image taps open VipDetailActivity with the same seven extras as the scan
                        // path.
                        mIntent = new Intent(mContext, VipDetailActivity.class);
                        mIntent.putExtra("shopId", ((VipChildBean) item).getShopId());
                        mIntent.putExtra("logo", ((VipChildBean) item).getLogo());
                        mIntent.putExtra("shopName", ((VipChildBean) item).getShopName());
                        mIntent.putExtra("qrCodePicUrl", ((VipChildBean) item).getQrCodePicUrl());
                        mIntent.putExtra("cardPicUrl", ((VipChildBean) item).getCardPicUrl());
                        mIntent.putExtra("cardType", ((VipChildBean) item).getCardType());
                        mIntent.putExtra("userCardId", ((VipChildBean) item).getUserCardId());
                        mContext.startActivity(mIntent);
                    }
                });
                break;

            // Type-1 header rows, and any other type, get no binding here.
            default:
                break;
        }
    }
}
