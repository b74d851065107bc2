/*
 * Lists OrderDomain rows with single selection and links to order detail screens. Tapping a row
 * clears the previous selection, marks the new row, redraws both rows, then forwards the tap to an
 * optional outside listener. The detail text and icon in each row open a scan-code or online order
 * detail screen. Selection is tracked both in selectedPosition and in each order's selected flag,
 * and binding reads that flag to colour the row. Each row also shows a price line with the
 * original price struck through.
 */
package com.lorvabex.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.eshop.R;
import com.lorvabex.im.domain.OrderDomain;
import com.lorvabex.orderManagement.OnlinePointMealActivity;
import com.lorvabex.orderManagement.ScanCodePointMealActivity;
import com.lorvabex.util.ImageUtils;

public class OrderAdapter2 extends BaseQuickAdapter {
    /**
     * This is kept separate because the adapter's own item-click slot is used for selection.
     * Setting a new item-click listener from outside would replace the selection handling.
     */
    private BaseQuickAdapter.OnItemClickListener clickListener;
    /**
     * -1 means no row is selected yet.
     */
    private int selectedPosition = -1;

    public OrderAdapter2(Context context) {
        super(R.layout.item_order_layout);
        setOnItemClickListener(this::selectItem);
        setOnItemChildClickListener((adapter, view, i) -> openOrderDetail(context, adapter, view, i));
    }

    /**
     * Callers should register here rather than call setOnItemClickListener, so that selection
     * keeps working.
     */
    public void setItemClickListener(BaseQuickAdapter.OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void selectItem(BaseQuickAdapter adapter, View view, int i) {
        // The old index is cleared only if it still fits the current data. For example, if index 3
        // was selected and the data now has 2 items, this step is skipped.
        if (selectedPosition != -1 && selectedPosition < getData().size()) {
            ((OrderDomain) getData().get(selectedPosition)).setSelected(false);
            notifyItemChanged(selectedPosition);
        }
        ((OrderDomain) getData().get(i)).setSelected(true);
        notifyItemChanged(i);
        selectedPosition = i;
        // The outside listener runs after the selection update, so it already sees the tapped row
        // as selected.
        if (clickListener != null) {
            clickListener.onItemClick(adapter, view, i);
        }
    }

    private static void openOrderDetail(Context context, BaseQuickAdapter adapter, View view, int i) {
        Intent intent;
        OrderDomain orderDomain = (OrderDomain) adapter.getData().get(i);
        // Only an isScan value of exactly "1" opens the scan-code screen, which gets just the
        // order id. Any other value, including null, opens the online screen with the id, the
        // take-out flag and detail type 0.
        if ("1".equals(orderDomain.getIsScan())) {
            intent = new Intent(context, ScanCodePointMealActivity.class);
            intent.putExtra("orderId", orderDomain.getId());
        } else {
            intent = new Intent(context, OnlinePointMealActivity.class);
            intent.putExtra("orderId", orderDomain.getId());
            intent.putExtra("isTakeOut", orderDomain.getIsTakeOut());
            intent.putExtra("orderDetailType", 0);
        }
        context.startActivity(intent);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        this.bindOrder(helper, (OrderDomain) item);
    }

    protected void bindOrder(BaseViewHolder helper, OrderDomain item) {
        // With an order price of 12 and an original price of 15, the text is the prefix plus
        // "¥12", followed by "  ¥15".
        String currentPrice = "现价: ¥" + item.getOrderPrice();
        String originalPrice = "  ¥" + item.getOrderOriginPrice();
        SpannableString spannableString = new SpannableString(currentPrice + originalPrice);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.im_search_text_color));
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.85f);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // All three spans start at the end of the current-price part and run to the end of the
        // string. Only the two spaces and the original price are recoloured, shrunk to 0.85 and
        // struck through.
        spannableString.setSpan(foregroundColorSpan, currentPrice.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  // 颜色
        spannableString.setSpan(relativeSizeSpan, currentPrice.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  // 相对大小
        spannableString.setSpan(strikethroughSpan, currentPrice.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  // 中划线

        int bgColor;
        // The selected row gets a light grey background and all other rows get white. Because
        // selectItem redraws both the old and new rows, the highlight moves with the selection.
        if (item.getSelected()) {
            bgColor = Color.parseColor("#EFEFF4");
        } else {
            bgColor = Color.parseColor("#ffffff");
        }
        // addOnClickListener makes the detail text and icon child-click targets, which the
        // constructor routes to openOrderDetail.
        helper.setText(R.id.item_order_shop_name, item.getShopName())
                .setText(R.id.item_order_no, item.getOrderNo())
                .setText(R.id.item_order_status, item.getOrderStatus())
                .setText(R.id.item_order_time, item.getOrderTime())
                .setText(R.id.item_order_price, spannableString)
                .setBackgroundColor(R.id.item_order_container, bgColor)
                .addOnClickListener(R.id.item_order_2_detail_text)
                .addOnClickListener(R.id.item_order_2_detail_icon);
        ImageUtils.setImageUrl(item.getShopIcon(), (ImageView) helper.getView(R.id.item_order_shop_icon));
    }
}
