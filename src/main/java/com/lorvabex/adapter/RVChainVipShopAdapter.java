/*
 * Lists shops for the chain card screen in two modes chosen by type. "BUY" shows shops without
 * check marks. "BIND" lets the user pick one selectable shop. The pick is kept in index, the
 * layout position of the last clicked selectable row, and the item is written to the static
 * ChainVipActivity.selectedShop. ChainVipActivity.selectedIndex must be above zero before any bind
 * click is accepted.
 */
package com.lorvabex.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.base.ItemInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.vip.ChainVipActivity;

import java.util.List;

public class RVChainVipShopAdapter extends BaseQuickAdapter<ItemInfo, BaseViewHolder> {

    private OnLoadMoreListener onLoadMoreListener;
    private String type;
    /**
     * -1 means nothing picked yet, so every selectable row starts unchecked.
     */
    private int index = -1;

    public RVChainVipShopAdapter(@Nullable List<ItemInfo> data, String type) {
        super(R.layout.layout_china_vip_shop_item, data);
        this.type = type;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ItemInfo item) {

        ImageUtils.CreateImageRound(item.getValue(), (ImageView) helper.getView(R.id.iv_image));
        helper.setText(R.id.tv_name, item.getType());
        helper.setText(R.id.tv_desc, "地址：" + item.getDesc());
        switch (type) {
            case "BUY":
                helper.getView(R.id.iv_check).setVisibility(View.GONE);
                break;
            case "BIND":
                helper.getView(R.id.iv_check).setVisibility(View.VISIBLE);
                // Rows whose isChecked is false keep the check mark's space but hide it
                // (INVISIBLE). Selectable rows show the checked icon only at index.
                if (item.isChecked()) {
                    if (index == helper.getLayoutPosition()) {
                        helper.getView(R.id.iv_check).setBackgroundResource(R.mipmap.icon_checked);
                    } else {
                        helper.getView(R.id.iv_check).setBackgroundResource(R.mipmap.icon_unchecked);
                    }
                    helper.getView(R.id.iv_check).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_check).setVisibility(View.INVISIBLE);
                }
                break;
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With selectedIndex 0 or below, a bind click only shows a toast and nothing
                // changes.
                if (ChainVipActivity.selectedIndex <= 0 && type.equals("BIND")) {
                    Toast.makeText(mContext, "连锁卡数量不足,无法绑定店铺!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // In BIND mode a non-selectable row only gets a toast. In BUY mode the click still
                // falls through to the redraw.
                if (item.isChecked()) {
                    index = helper.getLayoutPosition();
                    ChainVipActivity.selectedShop = item;
                } else {
                    if (type.equals("BIND")) {
                        Toast.makeText(mContext, "该店铺已经绑定真香卡！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // A full redraw is needed so the previously checked row loses its mark.
                notifyDataSetChanged();
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
