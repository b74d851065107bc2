/*
 * Confirmation dialog for one order, read from the "order_domain" argument and shown as shop name,
 * number, status, time, icon and a two-part price. Confirm hands the order to the OrderSender
 * given through setSender and dismisses; cancel only dismisses. Tapping the detail text or icon
 * opens a scan-order or online-order detail activity, chosen by the order's isScan value.
 */
package com.lorvabex.im.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.eshop.R;
import com.lorvabex.im.domain.OrderDomain;
import com.lorvabex.im.order.OrderSender;
import com.lorvabex.orderManagement.OnlinePointMealActivity;
import com.lorvabex.orderManagement.ScanCodePointMealActivity;
import com.lorvabex.util.ImageUtils;

public class SendOrderMessageDialogFragment extends DialogFragment {

    private OrderDomain order;

    private OrderSender sender;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_send_order_message_layout,container,false);
        // Null when the argument is absent; the fields then keep their layout defaults, confirm
        // passes null on, and the detail tap needs a non-null order.
        order = (OrderDomain)getArguments().getSerializable("order_domain");
        view.findViewById(R.id.cancel).setOnClickListener(this::onCancelClick);
        view.findViewById(R.id.confirm).setOnClickListener(this::onConfirmClick);
        view.findViewById(R.id.item_order_2_detail_text).setOnClickListener(this::onDetailClick);
        view.findViewById(R.id.item_order_2_detail_icon).setOnClickListener(this::onDetailClick);
        view.findViewById(R.id.include_divider).setVisibility(View.GONE);

        if(order != null) {
            ((TextView) view.findViewById(R.id.item_order_shop_name)).setText(order.getShopName());
            ((TextView) view.findViewById(R.id.item_order_no)).setText("订单编号: " + order.getOrderNo());
            ((TextView) view.findViewById(R.id.item_order_status)).setText(order.getOrderStatus());
            ((TextView) view.findViewById(R.id.item_order_time)).setText(order.getOrderTime());
            ((TextView) view.findViewById(R.id.item_order_price))
                    .setText(buildPriceText(order.getOrderOriginPrice(),order.getOrderPrice()));

            ImageUtils.setImageUrl(order.getShopIcon(),((ImageView)view.findViewById(R.id.item_order_shop_icon)));
        }
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);//使背景透明
        // Applies the NoAnimationDialog window style to this dialog's open and close transitions.
        getDialog().getWindow().setWindowAnimations(R.style.NoAnimationDialog);
        return view;
    }

    private void onCancelClick(View view){
        dismiss();
    }

    private void onConfirmClick(View view){
        // With no sender set, confirm only dismisses.
        if(sender != null)
            sender.send(order);
        dismiss();
    }

    private void onDetailClick(View view){
        Intent intent;
        // Putting the constant first keeps a null isScan from throwing; null or any value other
        // than "1" takes the online branch, which also passes the take-out flag and
        // orderDetailType 0.
        if("1".equals(order.getIsScan())){
            intent = new Intent(getActivity(),ScanCodePointMealActivity.class);
            intent.putExtra("orderId",order.getId());
        } else {
            intent = new Intent(getActivity(),OnlinePointMealActivity.class);
            intent.putExtra("orderId",order.getId());
            intent.putExtra("isTakeOut",order.getIsTakeOut());
            intent.putExtra("orderDetailType",0);
        }

        getActivity().startActivity(intent);
    }

    /**
     * Builds "现价: ¥current  ¥origin" and styles only the original-price part. With current "12.00"
     * and origin "15.00", the prefix has 4 chars and "¥12.00" has 6, so originStart is 10 and the
     * spans cover indices 10 to 18: the two spaces plus "¥15.00". A null price prints as "null"
     * through string concatenation.
     */
    private SpannableString buildPriceText(String originPrice,String currentPrice){
        String start = "现价: ";
        String currentPriceStr = "¥" + currentPrice;
        String originPriceStr = "  ¥" + originPrice;
        String allStr= start + currentPriceStr + originPriceStr;
        SpannableString spannableString = new SpannableString(allStr);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.im_search_text_color));
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.85f);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // 只给原价加颜色、缩小和删除线
        int originStart = start.length() + currentPriceStr.length();
        // INCLUSIVE_EXCLUSIVE lets text inserted at the span's start take the style, but not text
        // added at its end.
        spannableString.setSpan(colorSpan, originStart, allStr.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(relativeSizeSpan,originStart,allStr.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(strikethroughSpan,originStart,allStr.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public void setSender(OrderSender sender) {
        this.sender = sender;
    }
}
