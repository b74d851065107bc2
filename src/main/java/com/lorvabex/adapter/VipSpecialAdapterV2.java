/*
 * Binds special-card rows with a refund status label and passes refund taps to an optional
 * listener rather than handling them here. Shop name, round logo and a transformed card picture
 * are filled as in the other card lists, with no height crop. The scan button and the card image
 * start VipInfoActivity and VipDetailActivity with the card's extras. The refund label calls
 * OnOperationListener.onRefund with the item and its current adapter position. Listeners are reset
 * on every bind, so a recycled row always reports the item it shows.
 */
package com.lorvabex.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

public class VipSpecialAdapterV2 extends BaseQuickAdapter<VipChildBean, BaseViewHolder> {
    private Intent mIntent;
    /**
     * Optional: when null, refund taps do nothing. The click reads this field at tap time, so it
     * can be set before or after rows are bound.
     */
    private OnOperationListener onOperationListener;

    public VipSpecialAdapterV2(@Nullable List<VipChildBean> data) {
        super(R.layout.item_vip_detail_special, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final VipChildBean item) {
        holder.setText(R.id.tv_shopName, item.getShopName());
        ImageUtils.CreateImageCircle(item.getLogo(), (ImageView) holder.getView(R.id.civ_head));
        Glide.with(mContext).load(item.getCardPicUrl())
                .asBitmap()
                .transform(new GlideRoundTransform(BaseApplication.getContext(), 10))
                .into((ImageView) holder.getView(R.id.iv_image));
        TextView text = holder.getView(R.id.tv_Refund);

        // isRefuse "-1", "1", "2" and "3" each show their own label. Any other value, including
        // null, hides the label and clears its text, so a recycled row does not keep an old
        // status.
        if ("-1".equals(item.getIsRefuse())) {
            text.setText("退款失败");
            text.setVisibility(View.VISIBLE);
        } else if ("1".equals(item.getIsRefuse())) {
            text.setText("已退款");
            text.setVisibility(View.VISIBLE);
        } else if ("2".equals(item.getIsRefuse())) {
            text.setText("审核中");
            text.setVisibility(View.VISIBLE);
        } else if ("3".equals(item.getIsRefuse())) {
            text.setText("退款");
            text.setVisibility(View.VISIBLE);
        } else {
            text.setText("");
            text.setVisibility(View.GONE);
        }
        // The listener is attached whatever the status, but a label hidden with GONE cannot be
        // tapped.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOperationListener != null) {
                    // getAdapterPosition is read at tap time, so it reflects moves since binding;
                    // it can be RecyclerView.NO_POSITION (-1) while the row is being removed.
                    onOperationListener.onRefund(item, holder.getAdapterPosition());
                }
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
                mIntent.putExtra("cardType", item.getCardType() + "");
                mIntent.putExtra("userCardId", item.getUserCardId());
                mContext.startActivity(mIntent);
            }
        });

        holder.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent(mContext, VipDetailActivity.class);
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
     * Replaces any earlier listener; passing null turns refund taps off.
     */
    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    /**
     * Implemented by the caller, which decides what a refund tap does with the card and its
     * position.
     */
    public interface OnOperationListener {
        void onRefund(VipChildBean item, int pos);
    }
}
