/*
 * Binds one VipChildBean card row, showing the shop name, a circular logo and a rounded card
 * picture. Tapping tv_scan opens VipInfoActivity, and tapping the card image opens
 * VipDetailActivity. Each click copies the item's card fields into intent extras.
 */
package com.lorvabex.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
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

public class VipAllCreateAdapterV2 extends BaseQuickAdapter<VipChildBean, BaseViewHolder> {

    /**
     * Shared by both click handlers, and replaced by a new Intent on every click.
     */
    private Intent mIntent;
    private OnOperationListener onOperationListener;

    public VipAllCreateAdapterV2(@Nullable List<VipChildBean> data) {
        super(R.layout.item_vip_detail_all_create, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final VipChildBean item) {
        holder.setText(R.id.tv_shopName, item.getShopName());
        ImageUtils.CreateImageCircle(item.getLogo(), ((ImageView) holder.getView(R.id.civ_head)));
        // The card picture is loaded as a bitmap with corners rounded by a radius of 10 through
        // GlideRoundTransform.
        Glide.with(mContext).load(item.getCardPicUrl()).asBitmap().transform(new GlideRoundTransform(BaseApplication.getAppContext(), 10)).into(((ImageView) holder.getView(R.id.iv_image)));
        holder.getView(R.id.tv_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent(mContext, VipInfoActivity.class);
                mIntent.putExtra("shopId", item.getShopId());
                mIntent.putExtra("logo", item.getLogo());
                mIntent.putExtra("shopName", item.getShopName());
                mIntent.putExtra("cardName", item.getCardName());
                mIntent.putExtra("qrCodePicUrl", item.getQrCodePicUrl());
                mIntent.putExtra("cardPicUrl", item.getCardPicUrl());
                // cardType is sent as a String by appending an empty string, and the detail intent
                // below does the same.
                mIntent.putExtra("cardType", item.getCardType() + "");
                mIntent.putExtra("userCardId", item.getUserCardId());
                mContext.startActivity(mIntent);
            }
        });
        holder.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent(mContext, VipDetailActivity.class);
                // The detail intent adds isAllCreate as true and, unlike the scan intent, carries
                // no cardName extra.
                mIntent.putExtra("isAllCreate", true);
                mIntent.putExtra("shopId", item.getShopId());
                mIntent.putExtra("logo", item.getLogo());
                mIntent.putExtra("shopName", item.getShopName());
                mIntent.putExtra("qrCodePicUrl", item.getQrCodePicUrl());
                mIntent.putExtra("cardPicUrl", item.getCardPicUrl());
                mIntent.putExtra("cardType", item.getCardType() + "");
                mIntent.putExtra("userCardId", item.getUserCardId());
                mContext.startActivity(mIntent);
            }
        });
    }

    /**
     * Stores the callback for operations on a card row, replacing any earlier one.
     */
    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    /**
     * Callback that is given the card item and its row position.
     */
    public interface OnOperationListener {

        void onRefund(VipChildBean item, int position);
    }
}
