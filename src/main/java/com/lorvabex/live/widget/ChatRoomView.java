/*
 * Builds the overlay drawn over a live room: it inflates the chat room layout, binds its views
 * with ButterKnife and shows the anchor's avatar, name, counts and follow state. Horizontal swipes
 * switch the root between two ConstraintSets with an animated transition. Any other tap counts as
 * a like and sends an icon flying toward the avatar. Clicks, dialog choices, likes and sent
 * messages go to one ChatRoomListener set through setListener. The static chatVisible flag is
 * shared by every instance and decides whether likes are accepted, and the context must be an
 * Activity because it is cast to one throughout.
 */
package com.lorvabex.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.FloatRange;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.TransitionManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.lorvabex.Views.CircleTransform;
import com.lorvabex.bean.ChatRoomListBean;
import com.lorvabex.bean.Gift;
import com.lorvabex.bean.LiveAuthorInfoBean;
import com.lorvabex.bean.LiveGiftListBean;
import com.lorvabex.bean.ReportReasonListBean;
import com.lorvabex.eshop.R;
import com.lorvabex.live.dialog.LiveAnchorInfoDialog;
import com.lorvabex.live.dialog.LiveGiftDialog;
import com.lorvabex.live.dialog.LiveInformDialog;
import com.lorvabex.live.dialog.LiveInformSuccessDialog;
import com.lorvabex.live.gift.GiftAnimationLeftView;
import com.lorvabex.live.util.LikeUtil;
import com.lorvabex.util.DecimalFormatUtil;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.keyboard.KeyboardUtils;
import com.lorvabex.util.keyboard.SoftKeyBoardListener;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomView extends ConstraintLayout {

    /**
     * Static, so every instance reads and writes the same flag; toggleChatLayout sets it and
     * handleLike ignores taps while it is false.
     */
    public static boolean chatVisible = true;
    @BindView(R.id.iv_avator)
    ImageView ivAvator;
    @BindView(R.id.tv_room_name)
    TextView tvRoomName;
    @BindView(R.id.tv_focus)
    TextView tvFocus;
    @BindView(R.id.tv_start_count)
    TextView tvStartCount;
    @BindView(R.id.tv_fans_count)
    TextView tvFansCount;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_gift)
    ImageView ivGift;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_input)
    TextView tvInput;
    @BindView(R.id.chat)
    ChatRecycleView chat;
    @BindView(R.id.gift)
    GiftAnimationLeftView gift;
    @BindView(R.id.cl_head)
    ConstraintLayout clHead;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    @BindView(R.id.input)
    InputView input;
    @BindView(R.id.v_1)
    View v1;
    @BindView(R.id.iv_star)
    ImageView ivStar;
    @BindView(R.id.cl_bottom)
    ConstraintLayout clBottom;
    private Context context;
    /**
     * expandedSet is cloned from clRoot as first inflated, and collapsedSet from the invisible
     * layout resource; applying either one moves the existing views to that arrangement.
     */
    private ConstraintSet expandedSet;
    private ConstraintSet collapsedSet;
    private ChatRoomListener listener;
    /**
     * Kept current by the soft keyboard callbacks; while true, toggleChatLayout refuses to switch
     * layouts.
     */
    private boolean keyboardShowing;
    private String avatarUrl;
    private String roomName;
    private int fansCount;
    private int startCount;
    private String chatId;
    /**
     * Source of the anchor user id sent with follow requests, so setRoomInfo must run before any
     * follow click or dialog follow action.
     */
    private ChatRoomListBean.BodyBean roomBody;
    /**
     * Held so setFocusState and showAnchorInfo can reach a dialog that is still open instead of
     * creating another.
     */
    private LiveAnchorInfoDialog anchorInfoDialog;
    /**
     * Minimum horizontal travel in pixels between ACTION_DOWN and ACTION_UP for onTouchEvent to
     * treat the gesture as a swipe.
     */
    private final int swipeThreshold = 50;   // 判定为左滑或者右滑的阈值

    public ChatRoomView(Context context) {
        super(context);
        init(context);
    }

    public ChatRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters: initViews inflates and binds clRoot before initConstraintSets clones it, and
     * the soft input mode is set on the host Activity first.
     */
    private void init(Context context) {
        this.context = context;
        initSoftInputMode();
        initViews();
        initConstraintSets();
    }

    private void initConstraintSets() {
        expandedSet = new ConstraintSet();
        collapsedSet = new ConstraintSet();

        expandedSet.clone(clRoot);
        collapsedSet.clone(context, R.layout.item_chatroom_view_invisible);
    }

    /**
     * ADJUST_RESIZE makes the window shrink when the keyboard opens, which keeps the input view
     * above the keyboard; a non-Activity context throws ClassCastException here.
     */
    private void initSoftInputMode() {
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initViews() {
        // attachToRoot is true, so the layout's views become children of this view. Binding must
        // follow inflation, and setupListeners uses the bound input, so it must follow binding.
        LayoutInflater.from(context).inflate(R.layout.item_chatroom_view, this, true);
        ButterKnife.bind(this);

        setupListeners();

        setViewAlpha(chat, .2f);
    }

    /**
     * 本方法用于设置一个View以及其所有子View的透明度
     */
    public static void setViewAlpha(View view, @FloatRange(from = 0f, to = 1f) float alpha) {
        if (view == null) return;
        if (view.getBackground() != null) {
            view.getBackground().mutate().setAlpha((int) (255f * alpha));
        }
        view.setAlpha(alpha);
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                setViewAlpha(vg.getChildAt(i), alpha);
            }
        }
    }

    private void setupListeners() {
        // The hide callback undoes showInput by restoring the bottom bar and hiding the input
        // view.
        SoftKeyBoardListener.setListener((Activity) context, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                keyboardShowing = true;
            }

            @Override
            public void keyBoardHide(int height) {
                keyboardShowing = false;

                clBottom.setVisibility(VISIBLE);
                input.setVisibility(INVISIBLE);
            }
        });

        input.setListener(new InputView.SendListener() {
            @Override
            public void onSend(String text) {
                // The text is forwarded and the keyboard closed only when a listener is set;
                // closing it then fires keyBoardHide, which swaps the bottom bar back in.
                if (listener != null) {
                    listener.onMessageSent(text);

                    KeyboardUtils.hideKeyboard(input.getInputView());
                }
            }
        });
    }

    /**
     * Shared by onInterceptTouchEvent and onTouchEvent. After an intercept, onTouchEvent never
     * sees the ACTION_DOWN, so it relies on the downX recorded here.
     */
    float downX = 0;
    float upX = 0;
    float downY = 0;
    float moveY = 0;


    // 触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true on DOWN claims the gesture so the matching ACTION_UP reaches this method.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();

            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();

            // A leftward move collapses the chat, for example a down at x=300 and an up at x=240
            // gives 60 >= 50. Exactly 50 px counts as a swipe to the left, while a rightward move
            // needs more than 50.
            if (downX - upX >= swipeThreshold) {
                toggleChatLayout(false);
                return true;
            }

            if (upX - downX > swipeThreshold) {
                toggleChatLayout(true);
                return true;

            }

            // Anything shorter than a swipe in either direction counts as a tap and is treated as
            // a like at the release point.
            handleLike(event.getX(), event.getY());
            return false;
        }

        return super.onTouchEvent(event);
    }


    /**
     * 处理点赞
     */
    private void handleLike(float x, float y) {

        // Likes are accepted only while the chat layout is expanded.
        if(!chatVisible) {
            Logger.e("非显示状态不能点赞");
            return;
        }

        LikeUtil.getInstance().click();
        // The callbacks capture this tap's x and y. likeClick animates an icon from that point,
        // and onLike reports LikeUtil's count to the listener.
        LikeUtil.getInstance().setLikeUtilListener(new LikeUtil.LikeUtilListener() {
            @Override
            public void likeClick(int num) {
                showLikeAnimation(x, y);
            }

            @Override
            public void onLike(int num) {
                if (listener != null) {
                    listener.onLikeCount(num);
                }
            }

            @Override
            public void likeBreak(int interval) {

            }
        });

    }

    /**
     * Each like adds its own ImageView at the end of the child list, so it draws above the other
     * views. It first pulses in place for 500 ms, then flies for 1000 ms, then is removed, about
     * 1.5 s in all.
     */
    private void showLikeAnimation(float x, float y) {
        ImageView likeView = new ImageView(context);
        likeView.setImageResource(LikeUtil.getInstance().getLikePicResId());
        int index = this.getChildCount();

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftToLeft = 0;
        lp.topToTop = 0;
        // A newly created view has not been measured, so getWidth and getHeight return 0 and the
        // icon's top-left corner lands on the touch point.
        lp.setMargins((int) x - likeView.getWidth() / 2, (int) y - likeView.getHeight() / 2, 0, 0);
        addView(likeView, index, lp);

        {
            final ImageView view = likeView;

            // 计算动画路径
            final float startX = x;
            final float startY = y;
            final float endX = 0;
            final float endY = y;

            // Both screen positions are read so that subtracting them gives the avatar's offset
            // inside this view. For example, an avatar at (40,120) on screen with this view at
            // (0,80) gives an end point of (40,40).
            int pos[] = new int[2];
            ivAvator.getLocationOnScreen(pos);
            int origin[] = new int[2];
            getLocationOnScreen(origin);
            final PointF start = new PointF(startX, startY);
            // The end point is the avatar's position relative to this view. The start point is
            // the touch position within this view.
            final PointF end = new PointF(pos[0] - origin[0], pos[1] - origin[1]);
            final PointF control = new PointF(endX, endY);

            final AnimatorSet enterAnimSet = new AnimatorSet();
            // Three keyframes each: alpha holds at 1 and then drops to 0.5, while scale grows to
            // 1.2 before shrinking to 0.5.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 1f, .5f); // 关键帧动画
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, .5f); // 关键帧动画
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, .5f);
            enterAnimSet.playTogether(alpha, scaleX, scaleY);
            enterAnimSet.setDuration(500L);
            enterAnimSet.start();

            // setX and setY place the icon through translation on each frame, so the margins only
            // set where it sits during the pulse.
            final ValueAnimator moveAnim = ValueAnimator.ofObject(new PointEvaluator(), start, end);
            moveAnim.setDuration(1000L);
            moveAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    PointF point = (PointF) animation.getAnimatedValue();
                    view.setX(point.x);
                    view.setY(point.y);
                }
            });
            moveAnim.setRepeatCount(0);
            moveAnim.setRepeatMode(ValueAnimator.REVERSE);
            moveAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // Removing the icon here keeps repeated taps from leaving finished icons
                    // behind as children.
                    ChatRoomView.this.removeView(view); // 动画结束则移除该view
                }
            });

            // Chains the two phases: the flight starts only after the pulse ends.
            enterAnimSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    moveAnim.start();
                }
            });
        }
    }

    // 位置转换器
    class PointEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (PointF) startValue, (PointF) endValue);
        }

        public PointF interpolate(float t, PointF startValue, PointF endValue) {
            float x = 1 - t;
            PointF point = new PointF();

            PointF pointF1 = new PointF((startValue.x + endValue.x) / 2, startValue.y);
            point.x = (x * startValue.x) + (t * endValue.x);
            point.y = (x * startValue.y) + (t * endValue.y);

            return point;
        }
    }

    // 拦截横向滑动事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                upX = event.getX();
                moveY = event.getY();

                float dx = Math.abs(downX - upX);
                float dy = Math.abs(downY - moveY);

                if (dx >= dy && dx > 20) {
                    return true;
                }

            }

            return super.onInterceptTouchEvent(event);

        }
    }

    /**
     * Exposes the bound chat list and gift view so the owner can drive them directly.
     */
    public ChatRecycleView getChat() {
        return chat;
    }

    public GiftAnimationLeftView getGift() {
        return gift;
    }

    /**
     * 切换聊天布局
     *
     * @param expand 是否展开
     */
    private void toggleChatLayout(boolean expand) {
        // 如果输入键盘显示中, 则不允许切换动画

        if(keyboardShowing) {
            LogUtils.e("输入中...");
            return;
        }

        TransitionManager.beginDelayedTransition(clRoot);

        if (expand) {
            expandedSet.applyTo(clRoot);

            chatVisible = true;
        } else {
            collapsedSet.applyTo(clRoot);

            chatVisible = false;
        }
    }

    public void onPanelHidden() {

    }

    public void refreshLayout(boolean visible) {
        // Every child is recreated, so ButterKnife must rebind to point the fields at the new
        // views, and the send listener must be attached again to the new input.
        removeAllViews();
        if (visible) {
            LayoutInflater.from(context).inflate(R.layout.item_chatroom_view, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.item_chatroom_view_invisible, this, true);
        }
        ButterKnife.bind(this);
        setupListeners();
    }

    /**
     * 设置房间信息
     * @param bean
     */
    public void setRoomInfo(ChatRoomListBean.BodyBean bean) {
        // Maps bean fields to the header: livePopularity is shown as the fans count, likeNum as
        // the start count, and focusOn==1 means followed.
        this.roomBody = bean;
        updateRoomInfo(bean.getHeads(), bean.getTitle(), bean.getLivePopularity(), bean.getLikeNum(), bean.getChatId(), bean.getFocusOn() == 1);
    }

    /**
     * 更新房间信息
     *
     * @param avatarUrl 头像
     * @param roomName  房间名称
     * @param fansCount 粉丝数量
     * @param startCount  点赞量
     * @param chatId    聊天室id
     * @param focusOn   是否已关注
     */
    public void updateRoomInfo(String avatarUrl, String roomName, int fansCount, int startCount, String chatId, boolean focusOn) {
        this.avatarUrl = avatarUrl;
        this.roomName = roomName;
        this.fansCount = fansCount;
        this.startCount = startCount;
        this.chatId = chatId;

        tvRoomName.setText(TextUtils.isEmpty(roomName) ? "" : roomName);

        if(startCount < 10000) {
            tvStartCount.setText(startCount + "人");
        } else {
            tvStartCount.setText(DecimalFormatUtil.getInstance().format("0.0",startCount / 10000.0) + "万");
        }
        if(fansCount < 10000)
        {
            tvFansCount.setText(fansCount + "人");
        } else {
            tvFansCount.setText(DecimalFormatUtil.getInstance().format("0.0", fansCount / 10000.0) + "万人");
        }

        Glide.with(context).load(avatarUrl)
                .asBitmap()
                .error(R.mipmap.icon_avator_default)
                .placeholder(R.mipmap.icon_avator_default)
                .transform(new CircleTransform(context))
                .into(ivAvator);

        if (focusOn) {
            tvFocus.setText("已关注");
            tvFocus.setTextColor(0xffffffff);
            tvFocus.setBackgroundResource(R.drawable.back_live_focus_select);
        } else {
            tvFocus.setText("关注");
            tvFocus.setTextColor(0xffed8d1c);
            tvFocus.setBackgroundResource(R.drawable.back_live_focus_normal);
        }

        onRoomUpdated();
    }

    /**
     * Has no body; updateRoomInfo calls it last, after every header view has been set.
     */
    public void onRoomUpdated() {

    }

    /**
     * Uses the same threshold and format as updateRoomInfo but changes only the label.
     */
    public void setStartCount(int startCount) {
        if(startCount < 10000) {
            tvStartCount.setText(startCount + "人");
        } else {
            tvStartCount.setText(DecimalFormatUtil.getInstance().format("0.0",startCount / 10000.0) + "万");
        }
    }

    /**
     * Same formatting as the fans label in updateRoomInfo, including the "万人" suffix above 9999.
     */
    public void setFansCount(int fansCount) {
        if(fansCount < 10000)
        {
            tvFansCount.setText(fansCount + "人");
        } else {
            tvFansCount.setText(DecimalFormatUtil.getInstance().format("0.0", fansCount / 10000.0) + "万人");
        }
    }

    /**
     * 设置关注状态
     */
    public void setFocusState(boolean isFollowed) {
        if (isFollowed) {
            tvFocus.setText("已关注");
            tvFocus.setTextColor(0xffffffff);
            tvFocus.setBackgroundResource(R.drawable.back_live_focus_select);
        } else {
            tvFocus.setText("关注");
            tvFocus.setTextColor(0xffed8d1c);
            tvFocus.setBackgroundResource(R.drawable.back_live_focus_normal);
        }


        if(anchorInfoDialog != null && anchorInfoDialog.isShowing()) {
            anchorInfoDialog.setFollowed(isFollowed);
            if (listener != null) {
                listener.onHeaderClick();
            }
        }
    }

    // view相关操作代码写在这里

    public void showInformDialog(List<ReportReasonListBean.BodyBean> reasonList) {
        // A null or empty list only logs and returns, so no empty dialog is shown.
        if(reasonList == null || reasonList.size() == 0) {
            Logger.e("举报原因为空");
            return;
        }


        LiveInformDialog informDialog = new LiveInformDialog();
        informDialog.showDialog(context, reasonList);
        informDialog.setCallback(new LiveInformDialog.ReasonCallback() {
            @Override
            public void onReasonSelected(ReportReasonListBean.BodyBean reasonBean) {
                if (listener != null) {
                    listener.onReportSubmitted(reasonBean);
                }
            }
        });
    }

    /**
     * 举报成功的dialog
     */
    public void showInformSuccess() {
        LiveInformSuccessDialog successDialog = new LiveInformSuccessDialog();
        successDialog.show(context);
    }

    /**
     * 显示主播信息dialog
     */
    public void showAnchorInfo(LiveAuthorInfoBean bean) {
        // While the dialog is showing, new data is loaded into it instead of stacking a second
        // dialog.
        if(anchorInfoDialog != null && anchorInfoDialog.isShowing()) {
            anchorInfoDialog.loadAnchorInfo(bean);
            return;
        }

        anchorInfoDialog = new LiveAnchorInfoDialog();
        anchorInfoDialog.show(context, bean);
        anchorInfoDialog.setListener(new LiveAnchorInfoDialog.AnchorInfoListener() {
            @Override
            public void onFollowClicked(TextView tvFocus) {
                if (listener != null) {
                    // Reads the anchor id from roomBody, so this depends on setRoomInfo having
                    // run.
                    listener.onFollowClick(roomBody.getAnchorUserId());
                }
            }

            @Override
            public void onPersonPageClicked() {
                if (listener != null) {
                    listener.onAnchorClick();
                }
            }

            @Override
            public void onReportClicked() {
                if (listener != null) {
                    listener.onAnchorAction();
                }
            }
        });
    }

    /**
     * giftList must not be null because its size is read first. Each entry is copied into a Gift,
     * with the price turned into a string by concatenation.
     */
    public void showGiftDialog(List<LiveGiftListBean.BodyBean> giftList) {
        List<Gift> tempList = new ArrayList<>(giftList.size());

        for(LiveGiftListBean.BodyBean body : giftList) {
            Gift item = new Gift();
            item.setId(body.getId());
            item.setImg(body.getPhoto());
            item.setName(body.getTitle());
            item.setPrice(body.getPrice() + "");
            item.setType(body.getGiftType());
            tempList.add(item);
        }

        LiveGiftDialog liveGiftDialog = new LiveGiftDialog();
        liveGiftDialog.show(getContext(), tempList);
        liveGiftDialog.setListener(new LiveGiftDialog.GiftSendListener() {
            @Override
            public void onGiftSent(Gift gift) {
                if(listener != null) {
                    listener.onGiftSent(gift);
                }
            }
        });
    }

    /**
     * Every call through it is guarded by a null check, so the view works without a listener and
     * simply forwards nothing.
     */
    public interface ChatRoomListener {

        void onGiftSent(Gift gift);

        /**
         * 提交一条举报
         * @param reasonBean
         */
        void onReportSubmitted(ReportReasonListBean.BodyBean reasonBean);

        /**
         * 请求关注主播
         */
        void onFollowClick(String userId);

        /**
         * 主播头像点击事件
         */
        void onHeaderClick();

        /**
         * 主播个人详情点击事件
         */
        void onAnchorClick();

        /**
         * 主播...点击事件
         */
        void onAnchorAction();

        /**
         * 分享点击事件
         */
        void onShareClick();

        /**
         * 礼物点击事件
         */
        void onGiftClick();

        /**
         * 关闭按钮点击事件
         */
        void onCloseClick();

        /**
         * 点赞次数回调
         * @param likeCount 点赞次数
         */
        void onLikeCount(int likeCount);

        void onMessageSent(String string);
    }

    @OnClick({R.id.iv_avator, R.id.tv_room_name, R.id.tv_focus,
            R.id.tv_start_count, R.id.tv_fans_count, R.id.iv_share, R.id.iv_gift, R.id.iv_close, R.id.cl_head, R.id.tv_input})
    public void onClick(View view) {
        // Views bound here but without their own case, such as the avatar or the counts, fall
        // through to default and do nothing.
        switch (view.getId()) {

            case R.id.cl_head:
                if(listener != null) {
                    listener.onHeaderClick();
                }
                break;
            case R.id.tv_focus:
                if (listener != null) {
                    listener.onFollowClick(roomBody.getAnchorUserId());
                }
                break;
            case R.id.iv_share:
                if (listener != null) {
                    listener.onShareClick();
                }

                break;
            case R.id.iv_gift:
                // An empty "session" preference means the user is not logged in: show a toast,
                // start login, and return without notifying the listener.
                if (TextUtils.isEmpty(PreferenceUtils.getPrefString(context, "session", ""))) {
                    ToastUtils.showToast((Activity) context, "请先登录");
                    LoginUtils.login(context, null);
                    return;
                }

                if (listener != null) {
                    listener.onGiftClick();
                }
                break;
            case R.id.iv_close:

                if (listener != null) {
                    listener.onCloseClick();
                }
                break;
            case R.id.tv_input:
                showInput();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same login check as the gift button. It then swaps the bottom bar for the input
     * view and opens the keyboard; keyBoardHide later reverses the swap.
     */
    private void showInput() {

        // 先校验登录
        if (TextUtils.isEmpty(PreferenceUtils.getPrefString(context, "session", ""))) {
            ToastUtils.showToast((Activity) context, "请先登录");
            LoginUtils.login(context, null);
            return;
        }

        input.setVisibility(VISIBLE);
        clBottom.setVisibility(View.GONE);
        KeyboardUtils.showKeyboard(input.getInputView());
    }

    /**
     * Holds a single listener and replaces any earlier one; passing null turns off all callbacks.
     */
    public void setListener(ChatRoomListener listener) {
        this.listener = listener;
    }
}
