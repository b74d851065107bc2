/*
 * Opens a chat screen built on the IM kit's ChatLayout, reading a ChatInfo and an optional shop id
 * from the extras that start writes. onCreate styles the title bar, message list and input panel.
 * When a non-empty shop id is present, it also adds an order action to the input panel. Tapping
 * that action shows a bottom dialog of orders for the shop, and the chosen order is packed into a
 * JSON custom message and sent through the chat layout. onResume binds an order-message renderer
 * to the layout each time the screen resumes.
 */
package com.lorvabex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.lorvabex.base.BaseFragmentActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.im.chat.ChatOrderMessageRenderer;
import com.lorvabex.im.dialog.BottomOrderDialogFragment;
import com.lorvabex.im.domain.CustomerOrderMessage;
import com.lorvabex.im.domain.OrderDomain;
import com.lorvabex.util.StatusBarUtil;

public class ChatActivity extends BaseFragmentActivity {
    private ChatLayout chatLayout;
    private BottomOrderDialogFragment orderDialog;
    private String shopId;

    /**
     * The extra keys "chatInfo" and "shopId" must match the keys onCreate reads back. The chat
     * info comes back through getSerializableExtra. A null shop id is allowed and means no order
     * action is added.
     */
    public static void start(Activity ctx, ChatInfo chatInfo, @Nullable String shopId) {
        Intent intent = new Intent(ctx, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.putExtra("shopId", shopId);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        StatusBarUtil.setColor(this, Color.WHITE, 0);

        chatLayout = findViewById(R.id.chat_layout);
        // Default setup runs before the chat info is read, so the layout is initialised even if
        // onCreate returns early below.
        chatLayout.initDefault();
        ChatInfo chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        // Without chat info, onCreate stops here: no title, styling, shop id or click listener is
        // set. onResume still binds the renderer to the default layout.
        if (chatInfo == null) {
            return;
        }
        chatLayout.setChatInfo(chatInfo);
        // 设置标题
        setupTitleBar(chatLayout.getTitleBar(), chatInfo);

        setupMessageLayout(chatLayout.getMessageLayout());

        shopId = getIntent().getStringExtra("shopId");
        InputLayout inputLayout = chatLayout.getInputLayout();
        setupInputLayout(inputLayout);
        // The order button appears only for a non-null, non-empty shop id. For example, start(ctx,
        // info, "") gives a chat with no order action.
        if (shopId != null && !shopId.isEmpty()) {
            addOrderAction(inputLayout);
        }
        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // The reported position is reduced by one before the item menu is shown, so a long
                // click reported at position 5 opens the menu for list index 4.
                int list_position = position - 1;
                chatLayout.getMessageLayout().showItemPopMenu(list_position, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
            }
        });
    }

    private void setupMessageLayout(MessageLayout layout) {
        setupBubbles(layout);
        layout.setRightChatContentFontColor(Color.WHITE);
        layout.setLeftChatContentFontColor(getResources().getColor(R.color.im_title_color));
        layout.setBackgroundColor(Color.WHITE);
        // With no item animator, messages that are added or changed appear without RecyclerView
        // item animations.
        layout.setItemAnimator(null);
    }

    private void setupTitleBar(TitleBarLayout layout, ChatInfo chatInfo) {
        layout.setBackgroundColor(Color.WHITE);
        layout.setLeftIcon(R.mipmap.return_normal);
        layout.setTitle(chatInfo.getChatName(), ITitleBarLayout.POSITION.LEFT);
        layout.getLeftTitle().setTextColor(getResources().getColor(R.color.im_title_color));
        // getDimension returns pixels, so the size is applied in COMPLEX_UNIT_PX. Using a scaled
        // unit here would scale the value a second time.
        layout.getLeftTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_8));
        layout.setRightIcon(R.mipmap.icon_more);
        // The right icon is set and then hidden, and the middle title is hidden too. Only the back
        // icon and the left-aligned chat name stay visible.
        layout.getRightIcon().setVisibility(View.GONE);
        TextView title = layout.getMiddleTitle();
        title.setVisibility(View.GONE);
    }

    /**
     * 配置泡泡背景
     */
    private void setupBubbles(MessageLayout messageLayout) {
        messageLayout.setRightBubble(getResources().getDrawable(R.drawable.im_myself_bubble));
        messageLayout.setLeftBubble(getResources().getDrawable(R.drawable.im_left_bubble));
    }

    private void addOrderAction(InputLayout inputLayout) {
        InputMoreActionUnit orderAction = createOrderAction();
        inputLayout.addAction(orderAction);
    }

    private void setupInputLayout(InputLayout inputLayout) {
        chatLayout.getInputLayout().disableSendFileAction(true);
        inputLayout.setBackgroundColor(Color.WHITE);
        // Only direct children are repainted white; views nested deeper keep their own
        // backgrounds.
        for (int i = 0; i < inputLayout.getChildCount(); i++) {
            inputLayout.getChildAt(i).setBackgroundColor(Color.WHITE);
        }
    }

    private InputMoreActionUnit createOrderAction() {
        InputMoreActionUnit unit = new InputMoreActionUnit();
        unit.setIconResId(R.mipmap.ic_more_order);
        unit.setTitleId(R.string.im_input_more_order_text);
        unit.setOnClickListener(this::onOrderActionClick);
        return unit;
    }

    private void onOrderActionClick(View v) {
        showOrderDialog();
    }

    private void showOrderDialog() {
        // The dialog is built once and reused on later taps. The shop id in its arguments is the
        // one read in onCreate, which is never changed afterwards.
        if (orderDialog == null) {
            orderDialog = new BottomOrderDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("shopId", shopId);
            orderDialog.setArguments(bundle);
            orderDialog.setSender(this::onOrderSelected);
        }
        // This uses the framework fragment manager, not a support one, under the tag "order".
        orderDialog.show(getFragmentManager(), "order");
    }

    private void onOrderSelected(OrderDomain orderDomain) {
        sendOrderMessage(orderDomain);
    }

    private void sendOrderMessage(OrderDomain orderDomain) {
        MessageInfo msg = buildOrderMessage(orderDomain);
        chatLayout.sendMessage(msg, false);
    }

    /**
     * Fills the payload with businessID from the order id, type "order", price and order number.
     * The nested data carries the order type, the isScan value unchanged, and isTakeOut as a
     * boolean. isTakeOut is true only when the flag is exactly 1, so 0 or 2 both give false. The
     * Gson JSON string becomes the content of the custom message.
     */
    private MessageInfo buildOrderMessage(OrderDomain orderDomain) {
        Gson gson = new Gson();
        CustomerOrderMessage customerMessage = new CustomerOrderMessage();
        customerMessage.businessID = orderDomain.getId();
        customerMessage.type = "order";
        customerMessage.price = orderDomain.getOrderPrice();
        customerMessage.orderNum = orderDomain.getOrderNo();
        CustomerOrderMessage.OrderMessage orderMessage = new CustomerOrderMessage.OrderMessage();
        orderMessage.type = orderDomain.getType();
        orderMessage.isScan = orderDomain.getIsScan();
        orderMessage.isTakeOut = orderDomain.getIsTakeOut() == 1;
        customerMessage.data = orderMessage;
        return MessageInfoUtil.buildCustomMessage(gson.toJson(customerMessage));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new renderer is created and bound on every resume, including the first one after
        // onCreate.
        new ChatOrderMessageRenderer().bind(chatLayout);
    }
}
