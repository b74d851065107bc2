/*
 * Draws custom IM chat messages whose JSON payload has type "order" as an order card, and handles
 * taps on that card. bind installs a draw listener on the chat layout's message list. For each
 * custom message, the listener parses the payload, fills an inflated order layout with the order
 * number, price and status, and attaches it to the message holder. A tap opens one of two order
 * detail screens, chosen by the scan flag, and a long press shows the message layout's item menu.
 */
package com.lorvabex.im.chat;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.eshop.R;
import com.lorvabex.im.domain.CustomerOrderMessage;
import com.lorvabex.orderManagement.OnlinePointMealActivity;
import com.lorvabex.orderManagement.ScanCodePointMealActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatOrderMessageRenderer {

    /**
     * The lambda captures chatLayout so that the click and long-press handlers created for each
     * drawn message can reach its context and its message layout.
     */
    public void bind(ChatLayout chatLayout) {
        chatLayout.getMessageLayout()
                .setOnCustomMessageDrawListener((messageContentHolder, message) ->
                drawOrderMessage(chatLayout, messageContentHolder, message)
        );
    }

    private static void drawOrderMessage(ChatLayout chatLayout, ICustomMessageViewGroup customMessageViewGroup, MessageInfo messageInfo) {
        // Only custom elements carry the JSON payload, so any other element type gets no content
        // view from here.
        if (!(messageInfo.getElement() instanceof TIMCustomElem)) {
            return;
        }
        TIMCustomElem message = (TIMCustomElem) messageInfo.getElement();
        JSONObject orderMessage = null;
        try {
            // The raw bytes are decoded with the platform default charset. Data that cannot be
            // parsed leaves orderMessage null, and the message is skipped below.
            orderMessage = new JSONObject(new String(message.getData()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (orderMessage == null) {
            return;
        }
        // optString yields an empty string for a missing type, which falls to the default branch,
        // so only "order" payloads produce a view.
        String type = orderMessage.optString("type");
        switch (type) {
            case "order":
                View orderView = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.im_item_order_message, null, false);
                // The whole payload is re-serialized and mapped by Gson, so the order fields are
                // read from the same JSON that carried the type.
                CustomerOrderMessage customerOrderMessage = new Gson().fromJson(orderMessage.toString(), CustomerOrderMessage.class);
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                String sysmbol = "¥";
                SpannableString ss1 = new SpannableString(sysmbol);
                RelativeSizeSpan rss = new RelativeSizeSpan(0.8f);
                // The currency sign is drawn at 80% of the text size. SPAN_INCLUSIVE_EXCLUSIVE
                // keeps the span from growing over the price that is appended after it, so "金额:
                // ¥12.5" shrinks only the sign.
                ss1.setSpan(rss, 0, sysmbol.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append(ss1);
                // A missing type is treated as "1". This resolves to the first status label and
                // avoids switching on a null String, which would throw.
                if (customerOrderMessage.data.type == null) {
                    customerOrderMessage.data.type = "1";
                }
                // Codes 1 and 2 share a label, and any code not listed keeps this fallback label.
                String statusStr = "未知";
                switch (customerOrderMessage.data.type) {
                    case "1":
                    case "2":
                        statusStr = "待支付";
                        break;
                    case "4":
                        statusStr = "待消费";
                        break;
                    case "6":
                        statusStr = "已消费";
                        break;
                    case "8":
                        statusStr = "已退单";
                        break;
                }
                ((TextView) orderView.findViewById(R.id.tv_order_message_id)).setText("订单号: " + customerOrderMessage.orderNum);
                ((TextView) orderView.findViewById(R.id.tv_order_message_price)).setText(new SpannableStringBuilder("金额: ").append(ssb).append(String.valueOf(customerOrderMessage.price)));
                ((TextView) orderView.findViewById(R.id.tv_order_message_status)).setText("状态: " + statusStr);
                // Tapping the card opens the detail screen for this message's order, using its
                // businessID.
                orderView.setOnClickListener(view -> openOrderDetail(customerOrderMessage, chatLayout, view));
                // The handler returns showOrderMenu's result, which is always true.
                orderView.setOnLongClickListener(view -> showOrderMenu(customMessageViewGroup, chatLayout, messageInfo, orderView, view));
                customMessageViewGroup.addMessageContentView(orderView);
                break;
            default:
                break;
        }
    }

    /**
     * Scan orders (isScan equal to "1") open the scan-code screen with only the order id. Every
     * other value, including null, opens the online screen with the take-out flag and an
     * orderDetailType of 0.
     */
    private static void openOrderDetail(CustomerOrderMessage customerOrderMessage, ChatLayout chatLayout, View view) {
        Intent intent;
        if ("1".equals(customerOrderMessage.data.isScan)) {
            intent = new Intent(chatLayout.getContext(), ScanCodePointMealActivity.class);
            intent.putExtra("orderId", customerOrderMessage.businessID);
        } else {
            intent = new Intent(chatLayout.getContext(), OnlinePointMealActivity.class);
            intent.putExtra("orderId", customerOrderMessage.businessID);
            intent.putExtra("isTakeOut", customerOrderMessage.data.isTakeOut);
            intent.putExtra("orderDetailType", 0);
        }
        chatLayout.getContext().startActivity(intent);
    }

    private static boolean showOrderMenu(ICustomMessageViewGroup viewGroup, ChatLayout chatLayout, MessageInfo messageInfo, View contentView, View view) {
        // The view group must be a MessageCustomHolder, or this cast throws ClassCastException.
        int position = ((MessageCustomHolder) viewGroup).getLayoutPosition();
        // The menu is requested for the index one below the holder's layout position, and only
        // when that position is above 1. For example, position 5 asks for item 4, while positions
        // 0 and 1 show nothing.
        if (position > 1) {
            chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, contentView);
        }
        // Returning true consumes the long press, so releasing it does not also fire the
        // click listener and open the detail screen.
        return true;
    }
}
