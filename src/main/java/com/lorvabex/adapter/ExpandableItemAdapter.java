/*
 * Shows VIP balances as a two-level expandable list built on BaseMultiItemQuickAdapter. Group rows
 * are VipLeve0Bean items with a title and a total; child rows are VipLeve1Bean items, one per
 * shop. Each item's type picks its layout through addItemType, and convert fills the row by
 * switching on that type. Tapping a group calls the library's expand or collapse for it, and every
 * bind redraws the group's background and arrow from isExpanded. Tapping a child opens
 * VipBalanceDetailActivity with that child's identifiers.
 */
package com.lorvabex.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorvabex.bean.VipLeve0Bean;
import com.lorvabex.bean.VipLeve1Bean;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.VipBalanceDetailActivity;

import java.util.List;

/**
 * VIP余额
 */

public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private static final String TAG = "ExpandableItemAdapter";

    /**
     * View-type ids registered in the constructor. convert has no default branch, so an item of
     * any other type is left unfilled.
     */
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_PERSON = 2;

    public ExpandableItemAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_1, R.layout.item_expandable_lv0);
        addItemType(TYPE_PERSON, R.layout.item_expandable_lv1);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_1:
                final VipLeve0Bean lv0 = (VipLeve0Bean) item;
                //根据展开状态更换背景显示
                holder.setBackgroundRes(R.id.ll_root, lv0.isExpanded() ? R.mipmap.bg_vip_top_asddd : R.mipmap.bg_top_asdasd);
                holder.setImageResource(R.id.iv_arrow, lv0.isExpanded() ? R.mipmap.icon_arrowdone : R.mipmap.icon_next_asddd);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at bind, because
                        // expanding or collapsing another group shifts the rows below it.
                        int adapterPosition = holder.getAdapterPosition();
                        if (lv0.isExpanded()) {
                            collapse(adapterPosition);
                        } else {
                            expand(adapterPosition);
                        }
                    }
                });
                holder.setText(R.id.tv_name, lv0.title);
                holder.setText(R.id.tv_money, "￥"+lv0.money);
                break;
            case TYPE_PERSON:
                final VipLeve1Bean lv1 = (VipLeve1Bean) item;
                holder.setImageResource(R.id.iv_arrow, R.mipmap.icon_next_arrow_aaa);
                // isLast gives the final child the shape with rounded corners; every other child
                // gets the no-corner shape.
                if (lv1.isLast){
                    holder.setBackgroundRes(R.id.ll_root, R.drawable.bg_vip_shape);
                }else {
                    holder.setBackgroundRes(R.id.ll_root, R.drawable.bg_vip_shape_nocorner);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //VIP余额点击进入详情
                        Intent intent = new Intent(mContext, VipBalanceDetailActivity.class);
                        // The child's shipId is sent under the key "id", next to its type, groupId
                        // and currentOseCardId.
                        intent.putExtra("id",lv1.shipId );
                        intent.putExtra("type",lv1.type);
                        intent.putExtra("groupId",lv1.groupId);
                        intent.putExtra("currentOseCardId",lv1.currentOseCardId);
                        mContext.startActivity(intent);
                    }
                });
                holder.setText(R.id.tv_name, lv1.shopName);
                holder.setText(R.id.tv_money, "￥"+lv1.money);
                break;
        }
    }
}
