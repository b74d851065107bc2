/*
 * Binds one row per VipChildBean in a chain-store card list: shop name, round logo and card
 * picture, plus two tap targets that open different screens. convert runs for each bound row and
 * installs fresh click listeners each time, so a recycled row always launches with the item it
 * currently shows. Both listeners copy the card's fields into Intent extras under fixed keys that
 * the target activities read, so renaming a key here must be matched there.
 */
package com.lorvabex.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.bean.VipChildBean;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.vip.ChainVipActivity;
import com.lorvabex.vip.VipInfoActivity;

import java.util.List;

public class VipChainAdapter extends BaseQuickAdapter<VipChildBean, BaseViewHolder> {
    /**
     * Reassigned on every tap, so it only carries the most recent launch and holds no state
     * between clicks.
     */
    private Intent mIntent;

    public VipChainAdapter(@Nullable List<VipChildBean> data) {
        super(R.layout.item_vip_chain_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VipChildBean item) {
        holder.setText(R.id.tv_shopName, item.getShopName());
        ImageUtils.CreateImageCircle(item.getLogo(), (ImageView) holder.getView(R.id.civ_head));
        // Loads the card picture as a bitmap with no transform or crop, unlike the card lists that
        // round and cap it.
        Glide.with(mContext).load(item.getCardPicUrl()).asBitmap().into((ImageView) holder.getView(R.id.iv_image));
        holder.getView(R.id.tv_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan button opens VipInfoActivity with the card details; this is the only
                // path in this adapter that also sends cardName.
                mIntent = new Intent(mContext, VipInfoActivity.class);
                mIntent.putExtra("shopId", item.getShopId());
                mIntent.putExtra("logo", item.getLogo());
                mIntent.putExtra("shopName", item.getShopName());
                mIntent.putExtra("qrCodePicUrl", item.getQrCodePicUrl());
                mIntent.putExtra("cardPicUrl", item.getCardPicUrl());
                // Appending "" turns cardType into a String extra, so the receiver reads it with
                // getStringExtra.
                mIntent.putExtra("cardType", item.getCardType()+"");
                mIntent.putExtra("cardName", item.getCardName());
                mIntent.putExtra("userCardId", item.getUserCardId());
                mContext.startActivity(mIntent);
            }
        });

        holder.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card image opens ChainVipActivity instead, adding groupId and the
                // fixed "statue" value BIND, neither of which the scan path sends.
                mIntent = new Intent(mContext, ChainVipActivity.class);
                mIntent.putExtra("shopId", item.getShopId());
                mIntent.putExtra("logo", item.getLogo());
                mIntent.putExtra("shopName", item.getShopName());
                mIntent.putExtra("qrCodePicUrl", item.getQrCodePicUrl());
                mIntent.putExtra("cardPicUrl", item.getCardPicUrl());
                mIntent.putExtra("cardType", item.getCardType()+"");
                mIntent.putExtra("userCardId", item.getUserCardId());
                mIntent.putExtra("groupId", item.getGroupId());
                mIntent.putExtra("statue","BIND");
                mContext.startActivity(mIntent);
            }
        });
    }
}
