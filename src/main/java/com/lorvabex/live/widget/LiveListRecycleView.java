/*
 * Vertical list of live rooms in which each row holds a video player and a chat-room view,
 * switched one room at a time by swipes. Flings are swallowed, so scrolling happens only through
 * scrollToPosition calls made in onTouchEvent when a finger lifts. onInterceptTouchEvent decides
 * whether a vertical drag belongs to the list or to the row's chat, and the touch fields it fills
 * are read again in onTouchEvent. Switching goes through selectRoom, which releases the current
 * player and chat through releaseCurrent, then picks up the new row's views and starts them in
 * startRoom; binding row 0 in the adapter starts the first room the same way.
 */
package com.lorvabex.live.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.bean.ChatRoomListBean;
import com.lorvabex.eshop.R;
import com.lorvabex.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表
 */

public class LiveListRecycleView extends RecyclerView {
    private Context context;
    private LiveListAdapter adapter;
    private LivePlayerView playerView;
    private ChatRoomView chatRoomView;
    private RoomStartListener roomStartListener;
    /**
     * Shared by onInterceptTouchEvent and onTouchEvent: once the list intercepts a drag, it never
     * receives that gesture's ACTION_DOWN, so the start point set during interception is the one
     * compared on ACTION_UP.
     */
    float touchStartY = 0;
    float touchEndY = 0;
    float touchStartX = 0;
    float touchEndX = 0;
    /**
     * Minimum vertical distance in pixels, compared against MotionEvent coordinates, for a lift to
     * count as a swipe to the next or previous room.
     */
    private float swipeThreshold = 300;

    public LiveListRecycleView(Context context) {
        super(context);
        init(context);
    }

    public LiveListRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveListRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setNestedScrollingEnabled(false);
        // Returning true marks every fling as handled, which stops the RecyclerView from scrolling
        // by momentum and leaves movement to the item jumps in onTouchEvent.
        setOnFlingListener(new OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                return true;
            }
        });
        setupAdapter();
    }

    private LiveListAdapter setupAdapter() {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new LiveListAdapter(new ArrayList<ChatRoomListBean.BodyBean>());
        // Binding the adapter to this view is what lets getViewByPosition in selectRoom find a
        // row's child views later.
        adapter.bindToRecyclerView(this);
        adapter.setEmptyView(R.layout.empty_my_live_list);
        return adapter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        if (MotionEvent.ACTION_DOWN == e.getAction()) {
            touchStartY = e.getY();

        } else if (MotionEvent.ACTION_UP == e.getAction()) {
            touchEndY = e.getY();

            // Example: a finger going down at y=900 and up at y=550 gives 350 >= 300, a swipe up
            // toward the next room.
            if (touchStartY - touchEndY >= swipeThreshold) { // Swipe up
                // 第一个可见的子View是否是最后一项，是的话直接跳到最后一个
                if (getAdapter().getItemCount() - 1 == ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition()) {
                    scrollToPosition(getAdapter().getItemCount() - 1);
                } else {
                    // Moves one past the first visible row; with three rooms and row 1 showing,
                    // position becomes 2, which is within range, so room 2 is scrolled to and
                    // started.
                    int position = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                    position++;
                    if (position <= getAdapter().getItemCount() - 1) {
                        scrollToPosition(position);
                        selectRoom(position);
                    } else {
                        scrollToPosition(position - 1);
                    }
                }

            } else if (touchEndY - touchStartY >= swipeThreshold) { // Swipe down
                // 只有一项时直接跳到第一个
                if (getAdapter().getItemCount() - 1 == 0) {
                    scrollToPosition(0);
                } else {
                    // 如果不是，判断前一个是不是存在，存在就跳
                    int position = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                    position--;
                    if (position >= 0) {
                        scrollToPosition(position);
                        selectRoom(position);
                    } else {
                        scrollToPosition(position + 1);
                    }
                }
            } else {
                // A move shorter than the threshold snaps back to the current item without
                // changing rooms.
                scrollToPosition(touchEndY > touchStartY
                        ? ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition()
                        : ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The superclass still runs to keep its own gesture state up to date, but its return value
        // is ignored and the decision is made below.
        super.onInterceptTouchEvent(e);

        if (MotionEvent.ACTION_DOWN == e.getAction()) {

            touchStartX = e.getX();
            touchStartY = e.getY();
        } else if (MotionEvent.ACTION_MOVE == e.getAction()) {

            touchEndX = e.getX();
            touchEndY = e.getY();

            float moveX = Math.abs(touchStartX - touchEndX);
            float moveY = Math.abs(touchStartY - touchEndY);

            // Only a drag that is more vertical than horizontal is considered; for example a move
            // of 10 across and 30 down exceeds the 20-pixel limit and is taken by the list.
            if (moveX < moveY) {
                if (chatRoomView == null) {
                    return moveY > 20;
                }
                // 聊天列表自己处理滑动时不拦截
                if (chatRoomView.getChat().getScrollable()) {
                    return false;
                }
                if (moveY > 20) {

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 直播滑动切换
     */
    private void selectRoom(int position) {
        // The old room is released before playerView and chatRoomView are overwritten, since
        // releaseCurrent works on those fields.
        releaseCurrent();
        // 切换后列变为下一个
        LiveListAdapter adapter = getAdapter();
        // If the row at position is not laid out, these lookups can return null, and startRoom
        // then only logs and returns.
        playerView = (LivePlayerView) adapter.getViewByPosition(position, R.id.video);
        chatRoomView = (ChatRoomView) adapter.getViewByPosition(position, R.id.chat_room);
        startRoom(position);
    }

    /**
     * 释放当前资源
     */
    private void releaseCurrent() {
        if (playerView == null || chatRoomView == null) {
            LogUtils.e("控件异常");
            return;
        }
        // The listener hears about the release before playback stops and the chat panel is hidden.
        if (roomStartListener != null){
            roomStartListener.onRoomRelease();
        }
        playerView.getPlayer().stopPlay(true);
        chatRoomView.onPanelHidden();
    }

    /**
     * 开始房间
     */
    private void startRoom(int position) {
        if (playerView == null || chatRoomView == null) {
            LogUtils.e("控件异常");
            return;
        }
        // The chat layout is refreshed and the listener is told about the new room before playback
        // starts, so it receives the new views while they are still idle.
        chatRoomView.refreshLayout(ChatRoomView.chatVisible);
        ChatRoomListBean.BodyBean bean = getAdapter().getItem(position);
        if (roomStartListener != null) {
            roomStartListener.onRoomStart(playerView, chatRoomView, bean);
        }
        // 播放
        playerView.getPlayer().startPlay(bean.getLivePull(), 1);
        chatRoomView.setRoomInfo(bean);
        chatRoomView.onRoomUpdated();
    }

    @Override
    public LiveListAdapter getAdapter() {
        return adapter;
    }

    public LivePlayerView getLivePlayerView() {
        return playerView;
    }

    public ChatRoomView getChatRoomView() {
        return chatRoomView;
    }

    public interface RoomStartListener {
        void onRoomStart(LivePlayerView livePlayerView, ChatRoomView chatRoomView, ChatRoomListBean.BodyBean body);

        void onRoomRelease();
    }

    public void setOnRoomStartListener(RoomStartListener listener) {
        this.roomStartListener = listener;
    }

    public class LiveListAdapter extends BaseQuickAdapter<ChatRoomListBean.BodyBean, BaseViewHolder> {

        public LiveListAdapter(@Nullable List<ChatRoomListBean.BodyBean> data) {
            super(R.layout.item_live_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChatRoomListBean.BodyBean item) {
            bindRoomViews(helper, item);
        }

        protected void bindRoomViews(BaseViewHolder helper, ChatRoomListBean.BodyBean item) {

            // Only binding row 0 starts a room, so each time the first row is bound, such as after
            // new data arrives, the current room is released and room 0 starts; other rows are
            // started only by swiping.
            if (helper.getAdapterPosition() == 0) {
                releaseCurrent();
                playerView = helper.getView(R.id.video);
                chatRoomView = helper.getView(R.id.chat_room);
                startRoom(0);
            }
        }

        @Override
        public void setNewData(@Nullable List<ChatRoomListBean.BodyBean> data) {
            super.setNewData(data);
        }
    }
}
