package com.lorvabex.im.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.base.BaseFragmentActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.im.adapter.PopMenuAdapter;
import com.lorvabex.util.LocationUtil;
import com.lorvabex.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话活动页面
 */
public class ConversationActivity extends BaseFragmentActivity {

    private ConversationLayout conversationLayout;
    private TextView unreadView;
    private List<PopMenuAction> popMenuActions;
    private final ConversationManagerKit.MessageUnreadWatcher unreadWatcher = this::updateUnreadCount;

    /**
     * A BaseActivity context starts the page through startPage. Any other context calls
     * startActivity directly.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ConversationActivity.class);
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.startPage(intent, context, false);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        StatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 0);

        conversationLayout = findViewById(R.id.cl_conversation);
        unreadView = findViewById(R.id.im_title_unread);
        // Badge updates come from the shared ConversationManagerKit instance through this watcher.
        ConversationManagerKit.getInstance().addUnreadWatcher(unreadWatcher);

        conversationLayout.initDefault();
        setupConversationList(conversationLayout.getConversationList());
        hideTitleBar((TitleBarLayout) conversationLayout.findViewById(R.id.conversation_title));
        findViewById(R.id.im_title_back).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConversationManagerKit.getInstance().removeUnreadWatcher(unreadWatcher);
    }

    /**
     * Example: 5 shows "5"; 99 shows "99"; 100 or more shows "99+"; 0 or less hides the badge.
     */
    private void updateUnreadCount(int unread) {
        if (unread > 0) {
            unreadView.setVisibility(View.VISIBLE);
        } else {
            unreadView.setVisibility(View.GONE);
        }
        String unreadStr = unread + "";
        if (unread >= 100) {
            unreadStr = "99+";
        }
        unreadView.setText(unreadStr);
    }

    private void setupConversationList(ConversationListLayout conversationListLayout) {
        conversationListLayout.setOnItemClickListener(this::onConversationClick);
        conversationListLayout.setOnItemLongClickListener(this::onConversationLongClick);
        conversationListLayout.setBackground(Color.WHITE);
    }

    private void onConversationClick(View view, int position, ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setChatName(conversationInfo.getTitle());
        chatInfo.setId(conversationInfo.getId());
        if (conversationInfo.isGroup()) {
            chatInfo.setType(TIMConversationType.Group);
        } else {
            chatInfo.setType(TIMConversationType.C2C);
        }
        // No shop id is passed, so chats opened from this list have no order action.
        ChatActivity.start(this, chatInfo, null);
    }

    private void onConversationLongClick(View view, int position, ConversationInfo conversationInfo) {
        int[] location = LocationUtil.getLocationInWindow(view);
        // Centres the menu over the row: row left + half row width - half menu width. Example:
        // left 0, width 1080 px, menu 300 px gives x = 390. The half row width uses integer
        // division.
        int xOffset = (int) (location[0] + view.getWidth() / 2 - getResources().getDimension(R.dimen.im_conversation_action_width) / 2);
        // Raises the menu by a third of the row height. Example: top 500, height 150 gives y =
        // 450.
        int yOffset = location[1] - view.getHeight() / 3;
        PopupWindow popupWindow = createPopupWindow(position, conversationInfo);
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.START, xOffset, yOffset);
        // The menu is dismissed 10 seconds after it is shown, even if the user has not acted on
        // it.
        view.postDelayed(() -> dismissPopup(popupWindow), 10000);
    }

    private static void dismissPopup(PopupWindow popupWindow) {
        popupWindow.dismiss();
    }

    private PopupWindow createPopupWindow(int position, ConversationInfo conversationInfo) {
        // The action list is built on the first long press and reused for every later popup.
        if (popMenuActions == null) {
            popMenuActions = createPopMenuActions(position);
        }

        // Because the list is shared, the pin label has to be reset on each long press. It shows
        // 取消置顶 for a pinned conversation and 置顶聊天 otherwise.
        for (int i = 0; i < popMenuActions.size(); i++) {
            PopMenuAction action = popMenuActions.get(i);
            if (conversationInfo.isTop()) {
                if ("置顶聊天".equals(action.getActionName())) {
                    action.setActionName("取消置顶");
                }
            } else {
                if ("取消置顶".equals(action.getActionName())) {
                    action.setActionName("置顶聊天");
                }
            }
        }
        View popView = getLayoutInflater().inflate(R.layout.pop_conversation_action_layout, null, false);
        PopupWindow pop = new PopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a touch outside the menu close it.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);

        RecyclerView menuRecyclerView = popView.findViewById(R.id.pop_menu_list);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        PopMenuAdapter popMenuAdapter = new PopMenuAdapter(popMenuActions);
        menuRecyclerView.setAdapter(popMenuAdapter);
        popMenuAdapter.setOnItemClickListener((adapter, view, position1) -> onPopMenuItemClick(conversationInfo, pop, adapter, view, position1));
        return pop;
    }

    private void onPopMenuItemClick(ConversationInfo conversationInfo, PopupWindow pop, BaseQuickAdapter adapter, View view, int position) {
        // The menu index is also the index into popMenuActions. The popup closes only when that
        // action has a listener.
        PopActionClickListener clickListener = popMenuActions.get(position).getActionClickListener();
        if (clickListener != null) {
            clickListener.onActionClick(position, conversationInfo);
            pop.dismiss();
        }
    }

    /**
     * Fixed order: pin or unpin first, delete second. The menu rows follow this order.
     */
    private List<PopMenuAction> createPopMenuActions(int position) {
        List<PopMenuAction> pops = new ArrayList<>();
        PopMenuAction action = new PopMenuAction();
        action.setActionName("置顶聊天");
        pops.add(action);
        action.setActionClickListener((position1, data) -> onTopClick(position, position1, data));
        action = new PopMenuAction();
        action.setActionName("删除聊天");
        action.setActionClickListener((position1, data) -> onDeleteClick(position, position1, data));
        pops.add(action);
        return pops;
    }

    private void onTopClick(int position, int position1, Object data) {
        conversationLayout.setConversationTop(position, (ConversationInfo) data);
    }

    private void onDeleteClick(int position, int position1, Object data) {
        conversationLayout.deleteConversation(position, (ConversationInfo) data);
    }

    private void hideTitleBar(TitleBarLayout titleBar) {
        titleBar.setVisibility(View.GONE);
    }
}
