package com.lorvabex.live.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.lorvabex.Views.CircleTransform;
import com.lorvabex.bean.ChatBean;
import com.lorvabex.eshop.R;
import com.lorvabex.live.bean.GiftBody;
import com.lorvabex.live.bean.MessageType;
import com.lorvabex.live.bean.NoticeBody;
import com.lorvabex.live.bean.SysBody;
import com.lorvabex.live.bean.TextBody;
import com.lorvabex.util.DensityUtil;
import com.lorvabex.util.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播聊天RecycleView
 */
public class ChatRecycleView extends RecyclerView {


    private ChatAdapter adapter;
    private TextView newMsgView;
    private int unreadCount;
    float downY = 0, moveY = 0;
    float downX = 0, moveX = 0;
    private boolean scrollable;

    public ChatRecycleView(Context context) {
        super(context);
        init(context);
    }

    public ChatRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private Context context;
    private boolean notAtBottom;

    private void init(Context context) {

        this.context = context;
        setVerticalFadingEdgeEnabled(true);
        setFadingEdgeLength(DensityUtil.dip2px(context, 40));
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        addItemDecoration(new SpaceItemDecoration(0, 3));

        adapter = new ChatAdapter(new ArrayList<ChatBean>());
        adapter.bindToRecyclerView(this);
        ArrayList<ChatBean> beans = new ArrayList<>();
        adapter.setNewData(beans);

        addOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //非滑动到底部，则显示新消息
                if (canScrollVertically(1)) {
                    notAtBottom = true;

                } else {
                    // Reaching the bottom in any way, including a manual drag, clears the unread
                    // count and hides the hint.
                    notAtBottom = false;
                    unreadCount = 0;
                    newMsgView.setVisibility(GONE);
                }
            }
        });

        //悬浮显示新消息提示
        newMsgView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_new_msg, null);
        //延后添加悬浮TextView至父布局
        post(new Runnable() {
            @Override
            public void run() {
                // This is deferred with post because getParent() is still null while a constructor
                // runs. The hint can only join the parent once this view has been attached.
                attachNewMsgView();
            }
        });
    }

    private void attachNewMsgView() {
        // If no parent exists yet, the hint is never added, but later visibility and text changes
        // still act on the detached view.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            Logger.e("ParentView异常");
            return;
        }
        parent.addView(newMsgView);
        //取在ChatRecycleView源起位置
        newMsgView.setX(ChatRecycleView.this.getX());
        // The hint is placed in the parent's coordinates, 30 dp above this list's top edge. For
        // example, with a top of 600 px and dip2px giving 90 px for 30 dp on a 3x screen, the hint
        // sits at y = 510.
        newMsgView.setY(ChatRecycleView.this.getTop() - DensityUtil.dip2px(context, 30));
        newMsgView.setVisibility(View.GONE);

        newMsgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottom();
            }
        });
    }

    //滚动到底部并隐藏新消息提示
    public void scrollToBottom() {
        unreadCount = 0;
        notAtBottom = false;
        newMsgView.setVisibility(GONE);
        // The last adapter position is the newest message, because addData appends.
        this.scrollToPosition(adapter.getData().size() - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            // Every gesture starts as scrollable until a vertical move proves otherwise.
            scrollable = true;
            return true;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            moveX = e.getX();
            moveY = e.getY();
            //该情况 可默认为左右滑动,事件交给RecycleView
            if (Math.abs(downX - moveX) >= Math.abs(downY - moveY)) {

            } else {
                if (moveY > downY) {//手指向下滑动，判断是否可以向下滑动
                    // Only the sign of the argument counts. Negative asks whether the list can
                    // still move toward its first item, and positive toward its last.
                    scrollable = canScrollVertically(-10);
                } else {//手指向上滑动
                    scrollable = canScrollVertically(10);
                }
            }
        }
        return super.onTouchEvent(e);
    }

    /**
     * This is false once a vertical drag has reached the end of the list in its direction, and
     * true after each new touch begins.
     */
    public boolean getScrollable() {
        return scrollable;
    }


    public void addMessage(ChatBean bean) {
        adapter.addData(bean);

        // While the user reads older messages, the list does not jump. For example, three arrivals
        // show "有3条新消息". At the bottom, each new message is scrolled into view.
        if (notAtBottom) {
            unreadCount++;
            newMsgView.setText("有" + unreadCount + "条新消息");
            newMsgView.setVisibility(VISIBLE);
        } else {
            unreadCount = 0;
            scrollToPosition(adapter.getData().size() - 1);
        }
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0.0f;
    }

    public class ChatAdapter extends BaseMultiItemQuickAdapter<ChatBean, BaseViewHolder> {

        public ChatAdapter(@Nullable List<ChatBean> data) {
            super(data);
            // Each message type maps to its own row layout. convertMessage later picks the binder
            // from the holder's view type, and unknown types are drawn as text.
            addItemType(MessageType.TYPE_TEXT.getType(), R.layout.item_chat_text);
            addItemType(MessageType.TYPE_GIFT.getType(), R.layout.item_chat_gift);
            addItemType(MessageType.TYPE_SYS.getType(), R.layout.item_chat_sys);
            addItemType(MessageType.TYPE_NOTICE.getType(), R.layout.item_chat_notice);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChatBean item) {
            convertMessage(helper, item);
        }

        protected void convertMessage(BaseViewHolder helper, ChatBean bean) {
            MessageType findTypeByTypeNo = MessageType.findTypeByTypeNo(helper.getItemViewType());
            switch (findTypeByTypeNo) {
                case TYPE_TEXT:
                    convertText(helper, bean);
                    break;
                case TYPE_SYS:
                    convertSys(helper, bean);
                    break;
                case TYPE_GIFT:
                    convertGift(helper, bean);
                    break;
                case TYPE_NOTICE:
                    convertNotice(helper, bean);
                    break;
                default:
                    convertText(helper, bean);
                    break;

            }
        }

        private void convertNotice(BaseViewHolder helper, ChatBean bean) {
            TextView tv_nick = helper.getView(R.id.tv_nick);
            TextView tv_text = helper.getView(R.id.tv_info);
            String nick = bean.getNick();
            // The colon is appended only when a nickname exists, so an empty nick leaves the label
            // blank.
            tv_nick.setText(TextUtils.isEmpty(nick) ? "" : nick + "：");

            Object messageBody = bean.getMessage().getMessage();
            if (!(messageBody instanceof NoticeBody)) {

            } else {
                String text = ((NoticeBody) messageBody).getMsgText();
            }
        }

        private void convertSys(BaseViewHolder helper, ChatBean bean) {
            TextView tv_nick = helper.getView(R.id.tv_nick);
            TextView tv_text = helper.getView(R.id.tv_info);
            String nick = bean.getNick();
            // Visitors without a nickname are shown as "游客".
            tv_nick.setText(TextUtils.isEmpty(nick) ? "游客" : "" + nick);
            Object messageBody = bean.getMessage().getMessage();
            if (!(messageBody instanceof SysBody)) {

            } else {
                String text = ((SysBody) messageBody).getMsgText();
                tv_text.setText("来了");
            }
        }

        private void convertGift(BaseViewHolder helper, ChatBean bean) {
            TextView tv_nick = helper.getView(R.id.tv_nick);
            TextView tv_text = helper.getView(R.id.tv_info);
            String nick = bean.getNick();
            tv_nick.setText(TextUtils.isEmpty(nick) ? "" : "" + nick);

            Object messageBody = bean.getMessage().getMessage();
            if (!(messageBody instanceof GiftBody)) {

            } else {
                GiftBody giftBody = (GiftBody) messageBody;
                int num = giftBody.getGiftNumber();
                String giftName = giftBody.getGiftName();
                // A null or empty gift name becomes "", so a gift named 花 sent 3 times reads "送出花
                // x 3".
                giftName = (TextUtils.isEmpty(giftName) ? "" : giftName);
                tv_text.setText("送出" + giftName + " x " + num);
            }

        }

        private void convertText(BaseViewHolder helper, ChatBean bean) {
            ImageView iv_head = helper.getView(R.id.iv_avator);
            TextView tv_nick = helper.getView(R.id.tv_nick);
            TextView tv_text = helper.getView(R.id.tv_info);
            String head = bean.getAvator();
            String nick = bean.getNick();
            tv_nick.setText(TextUtils.isEmpty(nick) ? "" : nick + "：");

            Glide.with(context).load(head)
                    .transform(new CircleTransform(context))
                    .placeholder(R.mipmap.icon_avator_default)
                    .error(R.mipmap.icon_avator_default)
                    .into(iv_head);

            Object messageBody = bean.getMessage().getMessage();
            // Views are recycled, so the text is cleared here. Otherwise a row without a TextBody
            // would keep the previous row's message.
            if (!(messageBody instanceof TextBody)) {
                tv_text.setText("");
            } else {
                String text = ((TextBody) messageBody).getMsgText();
                tv_text.setText(TextUtils.isEmpty(text) ? "" : text);
            }
        }
    }
}
