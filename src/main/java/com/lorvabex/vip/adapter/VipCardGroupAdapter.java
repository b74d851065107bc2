/*
 * Shows cards grouped under expandable headers: item type 0 is a header, type 1 a balance card,
 * types 2, 3 and 5 share one plain card layout, and type 4 uses a layout with count, location and
 * two action buttons. bindItem loads the rounded card background for every non-header row and then
 * fills the fields of that row's type. Header taps toggle expansion through the base adapter,
 * while taps on the code icon and on the type 4 buttons are registered as child clicks for the
 * hosting screen to handle.
 */
package com.lorvabex.vip.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.vip.bean.VipCardGroupBean;

import java.util.List;

public class VipCardGroupAdapter extends BaseMultiItemQuickAdapter {



    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a VipCardGroupBean; the cast throws for any other type.
        bindItem(helper, (VipCardGroupBean) item);
    }

    public VipCardGroupAdapter(List data) {
        super(data);
        // These codes must match the values VipCardGroupBean.getItemType returns, since each code
        // picks the layout whose views bindItem fills.
        addItemType(0, R.layout.item_vip_recharge_card_group);

        addItemType(1,R.layout.item_vip_recharge_card_item_balance);

        addItemType(2, R.layout.item_vip_recharge_card_item_normal);
        addItemType(3, R.layout.item_vip_recharge_card_item_normal);
        addItemType(4, R.layout.item_vip_recharge_card_item_city);
        addItemType(5, R.layout.item_vip_recharge_card_item_normal);
    }

    protected void bindItem(final BaseViewHolder helper, final VipCardGroupBean bean) {
        // Registered on every bind, so the code icon's tap reaches the hosting screen's child
        // click listener whenever the icon is visible.
        helper.addOnClickListener(R.id.iv_code);
        // Header rows have no card image, so the rounded background is loaded only for the other
        // types.
        if (bean != null &&  bean.getItemType() != 0){
            ImageView ivCard = helper.getView(R.id.iv_card);
            ImageUtils.CreateImageRound(bean.getBack(), ivCard);
        }
        switch (bean.getItemType()) {
            case 0: //group类型
                helper.setText(R.id.tv_name_group, bean.getTitle());
                if (bean.isExpanded()) {
                    helper.setImageResource(R.id.iv_right_group, R.mipmap.icon_arrow_top);
                } else {
                    helper.setImageResource(R.id.iv_right_group, R.mipmap.icon_arrow_down);
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View view) {
                                                           // Besides toggling expansion, the arrow is swapped
                                                           // at once on the tapped holder, matching what the
                                                           // next bind sets from isExpanded.
                                                           if (bean.isExpanded()) {
                                                               // The position is read at click time because
                                                               // expanding and collapsing shift the rows.
                                                               collapse(helper.getAdapterPosition());
                                                               helper.setImageResource(R.id.iv_right_group, R.mipmap.icon_arrow_down);
                                                           } else {
                                                               expand(helper.getAdapterPosition());
                                                               helper.setImageResource(R.id.iv_right_group, R.mipmap.icon_arrow_top);
                                                           }
                                                       }
                                                   }
                );
                break;
            case 1: //余额卡
                TextView tvBalance = helper.getView(R.id.tv_balance);
                ImageView ivLogo = helper.getView(R.id.iv_logo);
                TextView tvName = helper.getView(R.id.tv_shop_name);

                ImageUtils.CreateImageCircle(bean.getLogo() , ivLogo);
                String shopName = bean.getShop();
                tvName.setText(TextUtils.isEmpty(shopName) ? "" : shopName);

                String balance = bean.getBalance();
                // An empty balance shows only the prefix 余额：￥; otherwise e.g. balance 88.00 shows
                // 余额：￥88.00.
                tvBalance.setText(TextUtils.isEmpty(balance) ? "余额：￥" : "余额：￥" + balance);
                ImageView ivCode = helper.getView(R.id.iv_code);
                // Card type 10 hides the code icon and any other type shows it, reset on each bind
                // for recycled rows; getVipChildBean must not be null for balance rows.
                if (bean.getVipChildBean().getCardType() == 10) {
                    ivCode.setVisibility(View.GONE);
                }else {
                    ivCode.setVisibility(View.VISIBLE);
                }
                break;

            case 2:
            case 3:
            case 5:
                ImageView ivLogo2= helper.getView(R.id.iv_logo);
                TextView tvName2 = helper.getView(R.id.tv_shop_name);

                ImageUtils.CreateImageCircle(bean.getLogo(), ivLogo2);
                String shopName2 = bean.getShop();
                tvName2.setText(TextUtils.isEmpty(shopName2) ? "" : shopName2);
                break;
            case 4:
                // Buy and see-detail taps are delivered to the hosting screen through the child
                // click listener.
                helper.addOnClickListener(R.id.tv_buy).addOnClickListener(R.id.tv_see_detail);

                TextView tvCount = helper.getView(R.id.tv_count);
                TextView tvMall = helper.getView(R.id.tv_address);
                String count = bean.getCount();
                String mallName = bean.getLocation();
                // The count is placed between the prefix and the unit, e.g. count 3 gives 数量：3张.
                tvCount.setText("数量：" + count + "张");
                tvMall.setText(TextUtils.isEmpty(mallName) ? "" : mallName);
                break;
        }
    }

}
