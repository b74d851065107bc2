/*
 * Shows an expandable two-level list: type 1 rows are CardDetailGroupBean headers with a sharer
 * name and a card count, and type 2 rows are CardDetailItemBean entries with time, price and a
 * refund action. Tapping a header expands or collapses it through the base adapter, and the header
 * icon is chosen from the group's expanded state on each bind. Refund taps are forwarded to the
 * OnRefundListener set through setRefundListener; while none is set the tap does nothing.
 */
package com.lorvabex.vip.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorvabex.eshop.R;
import com.lorvabex.util.DecimalFormatUtil;
import com.lorvabex.util.SpanableUtil;
import com.lorvabex.vip.bean.CardDetailGroupBean;
import com.lorvabex.vip.bean.CardDetailItemBean;

import java.util.List;

public class CardDetailAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Optional; it is read at click time, so it can be set after rows are already bound.
     */
    private OnRefundListener listener;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MultiItemEntity) item);
    }


    public CardDetailAdapter(List data) {
        super(data);
        // These type codes must match the beans' getItemType values, because convertItem casts
        // each item according to them.
        addItemType(1, R.layout.card_detail_item_group);
        addItemType(2, R.layout.card_detail_item_child);
    }

    protected void convertItem(final BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 1:
                final CardDetailGroupBean group = (CardDetailGroupBean) item;
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View view) {
                                                           if (group.isExpanded()) {
                                                               // The position is read at click time rather than
                                                               // captured at bind, so it stays correct after
                                                               // expanding or collapsing shifts the rows above.
                                                               collapse(helper.getAdapterPosition());
                                                           } else {
                                                               expand(helper.getAdapterPosition());
                                                           }
                                                       }
                                                   }
                );
                if (group.isExpanded()) {
                    helper.setImageResource(R.id.iv_group, R.mipmap.icon_group_collapse);
                } else {
                    helper.setImageResource(R.id.iv_group, R.mipmap.icon_group_expand);
                }
                String count = group.getNum() + "张";
                // Passes the range of the last character only, the unit 张; e.g. num 3 gives "3张"
                // with the range 1 to 2.
                helper.setText(R.id.tv_count_group, SpanableUtil.genSpanaleString(count,count.length()-1,count.length()));
                String name = group.getName();
                helper.setText(R.id.tv_nick, TextUtils.isEmpty(name) ? "分享人：" : "分享人：" + name);
                break;
            case 2:
                final CardDetailItemBean itemBean = (CardDetailItemBean) item;
                String shareTime = itemBean.getCreateTime();
                // The price is formatted with the pattern 0.00, giving two decimals; an empty
                // result leaves just the currency sign.
                String price = DecimalFormatUtil.getInstance().format("0.00",itemBean.getPrice());
                helper.setText(R.id.tv_time, TextUtils.isEmpty(shareTime) ? "" : shareTime);
                helper.setText(R.id.tv_price, TextUtils.isEmpty(price) ? "￥" : "￥" + price);

                final TextView tvRefund = helper.getView(R.id.tv_refund);
                tvRefund.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener!=null){
                            // Passes the row's raw refuse status and id, so the listener can act
                            // on the status itself.
                            listener.onRefund(itemBean.getIsRefuse(),itemBean.getId());
                        }
                    }
                });
                // isRefuse is an int compared through its string form; the value 1 hides the
                // refund action and any other value shows it, reset on every bind for recycled
                // rows.
                if ("1".equals(""+itemBean.getIsRefuse())){
                    tvRefund.setVisibility(View.GONE);
                }else {
                    tvRefund.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns refund callbacks off.
     */
    public void setRefundListener(OnRefundListener listener){
        this.listener =listener;
    }

    public interface OnRefundListener{
        /**
         * 退款
         * @param isRefund 退款状态
         * @param uioId 条目ID
         */
        void onRefund(int isRefund,String uioId);
    }

}
