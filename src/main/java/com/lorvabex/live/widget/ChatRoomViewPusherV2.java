/*
 * Builds the broadcaster's live-room overlay: a head bar with room name, fan count and avatar, a
 * chat list, gift animations, a mic queue, and a bottom bar that swaps with a text input box.
 * Incoming IM strings arrive through receiveChatMessage or sendSelfMessage and go into
 * dispatchChatMessage, which parses them and either updates these views or forwards events to the
 * single PusherListener set by setListener. Horizontal swipes are first spotted in
 * onInterceptTouchEvent and finished in onTouchEvent through shared down/up coordinates. A swipe
 * switches the root between two constraint sets, unless the soft keyboard is up. The hosting
 * Context must be an Activity, and a FragmentActivity for the tools dialog.
 */
package com.lorvabex.live.widget;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.TransitionManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.privezo.livelib.bean.BeautyParas;
import com.privezo.livelib.bean.FilterBean;
import com.lorvabex.Views.CircleTransform;
import com.lorvabex.bean.ChatBean;
import com.lorvabex.bean.CreateRoomResultBean;
import com.lorvabex.bean.Gift;
import com.lorvabex.eshop.R;
import com.lorvabex.live.bean.GetMicingListBean;
import com.lorvabex.live.bean.GiftBody;
import com.lorvabex.live.bean.GiftType;
import com.lorvabex.live.bean.LiveDataBody;
import com.lorvabex.live.bean.LiveDataType;
import com.lorvabex.live.bean.LiveLinkingMicBean;
import com.lorvabex.live.bean.LiveOperateBean;
import com.lorvabex.live.bean.LiveQueneBody;
import com.lorvabex.live.bean.Message;
import com.lorvabex.live.bean.MessageType;
import com.lorvabex.live.bean.NoticeBody;
import com.lorvabex.live.bean.SysBody;
import com.lorvabex.live.dialog.ToolsDialog;
import com.lorvabex.live.gift.GiftAnimationLeftView;
import com.lorvabex.live.util.CreateIMUtil;
import com.lorvabex.live.util.PraseIMutil;
import com.lorvabex.util.DecimalFormatUtil;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.keyboard.KeyboardUtils;
import com.lorvabex.util.keyboard.SoftKeyBoardListener;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomViewPusherV2 extends ConstraintLayout {
    @BindView(R.id.tv_input)
    TextView tvInput;
    @BindView(R.id.input)
    InputView input;
    @BindView(R.id.chat)
    ChatRecycleView chat;
    @BindView(R.id.gift)
    GiftAnimationLeftView gift;
    @BindView(R.id.cl_bottom)
    ConstraintLayout clBottom;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_room_name)
    TextView tvRoomName;
    @BindView(R.id.tv_fans_count)
    TextView tvFansCount;
    @BindView(R.id.tv_focus)
    TextView tvFocus;
    @BindView(R.id.cl_head)
    ConstraintLayout clHead;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_tools)
    ImageView ivTools;
    @BindView(R.id.quene)
    LiveQueneView quene;

    private Context context;
    /**
     * Loaded from item_chatroom_view_invisible_pusher_v2 and applied on a left swipe to collapse
     * the overlay.
     */
    private ConstraintSet hiddenConstraints;
    /**
     * Snapshot of clRoot right after inflation, applied on a right swipe to restore the overlay.
     */
    private ConstraintSet normalConstraints;
    /**
     * Read only by the focus click, which does nothing while this is null.
     */
    private CreateRoomResultBean roomInfo;
    private int fansCount;
    /**
     * Set by the keyboard listener; while true, applyLayout ignores swipes so the layout does not
     * shift under the input box.
     */
    private boolean keyboardShowing;
    private PusherListener listener;
    /**
     * Minimum horizontal travel, in the pixel units MotionEvent.getX reports, for a released drag
     * to count as a swipe.
     */
    private final int swipeThreshold = 50;


    public ChatRoomViewPusherV2(Context context) {
        super(context);
        init(context);
    }

    public ChatRoomViewPusherV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatRoomViewPusherV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters: the window mode needs the Activity cast, and the constraint sets can only be
     * cloned after inflation and binding have filled clRoot.
     */
    private void init(Context context) {
        this.context = context;
        setSoftInputAdjust();
        inflateAndBind();
        initConstraintSets();
    }

    private void initConstraintSets() {
        normalConstraints = new ConstraintSet();
        hiddenConstraints = new ConstraintSet();
        // Cloned from the live views, so it captures the layout exactly as inflated.
        normalConstraints.clone(clRoot);
        hiddenConstraints.clone(context, R.layout.item_chatroom_view_invisible_pusher_v2);
    }

    private void setSoftInputAdjust() {
        // Throws ClassCastException if the view is built with a non-Activity context, such as an
        // application context.
        Activity activity = (Activity) context;
        // Resize mode shrinks the window above the keyboard so the input box stays visible.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void inflateAndBind() {
        // Attaches the inflated layout to this view; ButterKnife.bind then resolves the annotated
        // fields from it, so bind must follow inflate.
        LayoutInflater.from(context).inflate(R.layout.item_chatroom_view_pusher_v2, this, true);
        ButterKnife.bind(this);
        setupListeners();
    }

    private void setupListeners() {
        SoftKeyBoardListener.setListener((Activity) context, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                LogUtils.e("显示高度：" + height);
                keyboardShowing = true;
            }

            @Override
            public void keyBoardHide(int height) {
                LogUtils.e("隐藏高度：" + height);
                keyboardShowing = false;
                clBottom.setVisibility(VISIBLE);
                input.setVisibility(INVISIBLE);
            }
        });

        input.setListener(new InputView.SendListener() {
            @Override
            public void onSend(String msg) {
                // Without a listener the text is dropped, but the keyboard is still hidden.
                if (listener != null) {
                    // The raw input is wrapped into an IM text message string before it is handed
                    // on.
                    listener.onSendMessage(CreateIMUtil.genTextMessage(msg));
                }
                KeyboardUtils.hideKeyboard(input.getInputView());
            }
        });

        quene.setOnOperateListener(new LiveQueneView.OnOperateListener() {
            @Override
            public void onOperate(GetMicingListBean.BodyBean user, int type) {
                if (listener != null) {
                    listener.onMicUserOperate(user, type);
                }
            }

            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onQueneRefresh();
                }
            }
        });
    }

    /**
     * Shared by both touch methods: the ACTION_DOWN position saved in onInterceptTouchEvent is the
     * one onTouchEvent measures against once the gesture has been taken over.
     */
    float downX = 0, upX = 0, downY = 0, upY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on down keeps the rest of the gesture coming to this view when no child
        // takes it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            // Example: down at 300 and up at 240 gives 60 >= 50, a left swipe that hides; up at
            // 360 gives upX - downX = 60 > 50, a right swipe that shows. A left travel of exactly
            // 50 counts, but a right travel of exactly 50 does not.
            if (downX - upX >= swipeThreshold) {
                applyLayout(false);
                return true;
            } else if (upX - downX > swipeThreshold) {
                applyLayout(true);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down is never intercepted, so children still get taps.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            upX = ev.getX();
            upY = ev.getY();
            // Example: down at (100,100) and a move to (125,110) gives deltaX 25 >= deltaY 10 and
            // 25 > 20, so the drag is intercepted and its remaining events go to onTouchEvent; a
            // move to (110,140) stays with the child.
            float deltaX = Math.abs(downX - upX);
            float deltaY = Math.abs(downY - upY);
            // Take over mostly horizontal drags so they can toggle the layout
            if (deltaX >= deltaY && deltaX > 20) {
                return true;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    public ChatRecycleView getChat() {
        return chat;
    }

    private void applyLayout(boolean show) {
        if (keyboardShowing) {
            LogUtils.e("输入中...");
            return;
        }
        // Must run before applyTo so the constraint change is animated instead of jumping.
        TransitionManager.beginDelayedTransition(clRoot);
        if (show) normalConstraints.applyTo(clRoot);
        else hiddenConstraints.applyTo(clRoot);
    }


    public void onLikeCountChanged(int likeCount) {
    }

    public void setRoomInfo(String avator, String roomName, int fansCount) {
        this.fansCount = fansCount;
        tvRoomName.setText(TextUtils.isEmpty(roomName) ? "" : roomName);
        // Counts under 10000 are shown as they are; larger ones are divided by 10000 and formatted
        // with the "0.0" pattern in that unit, so 12345 becomes 1.2345 before formatting.
        if (fansCount < 10000) {
            tvFansCount.setText(fansCount + "人");
        } else {
            tvFansCount.setText(DecimalFormatUtil.getInstance().format("0.0", fansCount / 10000.0) + "万人");
        }
        // The default avatar covers both loading and a failed load, and CircleTransform crops the
        // bitmap into the round logo.
        Glide.with(context).load(avator).asBitmap()
                .error(R.mipmap.icon_avator_default)
                .placeholder(R.mipmap.icon_avator_default)
                .transform(new CircleTransform(context))
                .into(ivLogo);
    }

    /**
     * Messages from other users and the user's own both go through here, so a message is shown the
     * same way whichever side sent it.
     */
    private void dispatchChatMessage(String userId, String nickname, String headImage, String msg) {
        Message parsed = PraseIMutil.parseMessage(msg);
        // The bean is filled before the null check, but it only reaches the chat list through the
        // default case below.
        ChatBean chatBean = new ChatBean();
        chatBean.setAvator(headImage);
        chatBean.setNick(nickname);
        chatBean.setUserId(userId);
        chatBean.setMessage(parsed);
        // Unparseable or unknown messages stop here, so the switch below never sees a null
        // message.
        if (parsed == null) {
            Logger.e("空消息，可能是未知的消息类型");
            return;
        }
        //礼物消息，显示礼物动画
        if (parsed != null && parsed.getType() != null
                && parsed.getType() == MessageType.TYPE_GIFT
                && parsed.getMessage() != null
                && parsed.getMessage() instanceof GiftBody) {
            GiftBody body = (GiftBody) parsed.getMessage();
            Gift sendGift = new Gift();
            sendGift.setId(body.getGiftId());
            sendGift.setCount(body.getGiftNumber());
            sendGift.setImg(body.getGiftImage());
            sendGift.setName(body.getGiftName());
            sendGift.setSendImg(headImage);
            sendGift.setSendNick(nickname);
            sendGift.setSendId(userId);
            //显示礼物动画
            if (body.getGiftType() != null) {
                // Only small gifts animate in the gift view; big gifts are only logged.
                if (body.getGiftType() == GiftType.TYPE_SMALL)
                    gift.showGift(sendGift);
                else if (body.getGiftType() == GiftType.TYPE_BIG)
                    Logger.d("大礼物效果");
                else
                    Logger.e("不存在的礼物类型");
            } else {
                Logger.e("不存在的礼物类型");
            }
        }
        // Each case casts the payload to the type that goes with its message type; a mismatched
        // payload throws ClassCastException at the cast.
        switch (parsed.getType()) {
            case TYPE_LIVEDATA:
                setData(parsed);
                break;
            case TYPE_GIFT:
                // Gift messages are handled by the animation above and are not added to the chat
                // list.
                break;
            case TYPE_QUENE:
                // Queue entries are copied into the bean type LiveQueneView takes, keeping only
                // head image, nickname and user ID.
                List<LiveQueneBody> queneList = (List<LiveQueneBody>) parsed.getMessage();
                List<GetMicingListBean.BodyBean> micList = new ArrayList<>();
                for (LiveQueneBody body : queneList) {
                    GetMicingListBean.BodyBean bodyBean = new GetMicingListBean.BodyBean();
                    bodyBean.setHeadImg(body.getHeadImg());
                    bodyBean.setNickname(body.getNickname());
                    bodyBean.setUserId(body.getUserId());
                    micList.add(bodyBean);
                }
                if (quene != null)
                    quene.setItems(micList);
                break;
            case TYPE_START_MIC:
                if (listener != null) {
                    listener.onStartMic((LiveLinkingMicBean) parsed.getMessage());
                }
                break;
            case TYPE_EXIT_MIC:
                if (listener != null)
                    listener.onExitMic((LiveLinkingMicBean) parsed.getMessage());
                break;
            case TYPE_LIVE_OPERATE:
                LiveOperateBean operate = (LiveOperateBean) parsed.getMessage();
                // The operated user is removed from the visible queue.
                if (quene != null)
                    quene.removeByUserId(operate.getUserId());
                break;
            case TYPE_LIVE_MUTE:
                break;
            case TYPE_LIVE_EXIT:
                if (listener != null)
                    listener.onLiveExit();
                break;
            case TYPE_LIVE_KILL_PROCESS:
                if (listener != null)
                    listener.onLiveKill();
                break;
            // Every type without its own case above becomes a chat row.
            default: {
                if (parsed != null) {
                    chat.addMessage(chatBean);
                }
            }
            break;
        }
    }

    private void onHeadClicked() {

    }

    /**
     * A live-data message carries a list of typed entries: popularity values update the fan count,
     * like values go to onLikeCountChanged, and other types are skipped. Each value goes through
     * Integer.parseInt, which throws NumberFormatException on text that is not a whole number.
     */
    private void setData(Message parsed) {
        List<LiveDataBody> dataList = (List<LiveDataBody>) parsed.getMessage();
        for (LiveDataBody body : dataList) {
            LiveDataType type = body.getLiveDataType();
            String value = body.getMsgText();
            switch (type) {
                case TYPE_RQ://人气
                    setFansCount(Integer.parseInt(value));
                    break;
                case TYPE_DZ://点赞
                    onLikeCountChanged(Integer.parseInt(value));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uses the same rule as setRoomInfo: 9999 shows as 9999 followed by the unit text, while 10000
     * becomes 1.0 before the ten-thousands suffix.
     */
    public void setFansCount(int fansCount) {
        if (fansCount < 10000) {
            this.tvFansCount.setText(fansCount + "人");
        } else {
            this.tvFansCount.setText(DecimalFormatUtil.getInstance().format("0.0", fansCount / 10000.0) + "万人");
        }
    }


    /**
     * Entry point for messages from other users; dispatchChatMessage decides per type what
     * happens.
     */
    public void receiveChatMessage(String userId, String nickname, String headImage, String msg) {
        dispatchChatMessage(userId, nickname, headImage, msg);
    }


    /**
     * The binding class wires these IDs to this method, with repeated clicks debounced.
     */
    @OnClick({R.id.cl_head, R.id.tv_focus, R.id.iv_close, R.id.iv_tools, R.id.tv_input})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_head:
                onHeadClicked();
                break;
            case R.id.tv_focus:
                // Needs both a listener and roomInfo; otherwise the tap does nothing.
                if (listener != null && roomInfo != null) {
                    listener.onFocusAnchor(roomInfo.getAnchorId());
                }
                break;
            case R.id.iv_camera:
                if (listener != null) {
                    listener.onCameraClicked();
                }
                break;
            case R.id.iv_close: {
                // The close button closes nothing itself; it only asks the listener to show its
                // dialog.
                if (listener != null) listener.showPermissionDialog();
                break;
            }
            case R.id.iv_tools:
                showToolsDialog();
                break;
            case R.id.tv_input:
                showInputBox();
                break;
        }
    }

    /**
     * A fresh dialog is built on each call, and its beauty, camera and filter callbacks are
     * relayed to whatever listener is set when they fire, each checked for null at that moment.
     */
    private void showToolsDialog() {
        ToolsDialog dialog = new ToolsDialog();
        dialog.setListener(new ToolsDialog.ToolsListener() {
            @Override
            public void onBeautyChanged(BeautyParas bean) {
                if (listener != null) listener.onBeautyChanged(bean);
            }

            @Override
            public void onCameraClick() {
                if (listener != null) listener.onCameraClicked();
            }

            @Override
            public void onFilterChanged(FilterBean bean) {
                if (listener != null) listener.onFilterChanged(bean);
            }
        });
        // Requires the context to be a FragmentActivity for the support fragment manager.
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "tools");
    }

    /**
     * keyBoardHide does the reverse, so the bottom bar only returns when the keyboard goes away.
     */
    private void showInputBox() {
        input.setVisibility(VISIBLE);
        clBottom.setVisibility(GONE);
        KeyboardUtils.showKeyboard(input.getInputView());
    }

    public void sendSelfMessage(String msg) {
        // The user's own profile is read from preferences, falling back to empty strings when a
        // key is missing.
        String headImg = PreferenceUtils.getPrefString(context, "picUrl", "");
        String nick = PreferenceUtils.getPrefString(context, "nickName", "");
        dispatchChatMessage(PreferenceUtils.getPrefString(
                context, "id", ""), nick, headImg, msg);
        // Scrolls so the user's own message is in view after it is added.
        if (chat != null) {
            chat.scrollToBottom();
        }
    }

    /**
     * Overwrites whatever message tipBean carried with a system-type message whose body text is
     * empty, then appends the bean; the caller's nick, ID and avatar on the bean are kept.
     */
    public void addSystemMessage(ChatBean tipBean) {
        Message sysMessage = new Message();
        sysMessage.setType(MessageType.TYPE_SYS);
        SysBody body = new SysBody();
        body.setMsgText("");
        sysMessage.setMessage(body);
        tipBean.setMessage(sysMessage);
        chat.addMessage(tipBean);
    }

    /**
     * Appends a notice row built entirely here, with blank sender fields and empty body text.
     */
    public void addNoticeMessage() {
        ChatBean noticeBean = new ChatBean();
        noticeBean.setNick("");
        noticeBean.setUserId("");
        noticeBean.setAvator("");
        Message noticeMessage = new Message();
        noticeMessage.setType(MessageType.TYPE_NOTICE);
        NoticeBody body = new NoticeBody();
        body.setMsgText("");
        noticeMessage.setMessage(body);
        noticeBean.setMessage(noticeMessage);
        chat.addMessage(noticeBean);
    }

    /**
     * Only one listener is kept: a new call replaces the previous one, and null silences all
     * callbacks.
     */
    public void setListener(PusherListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the mic state to the queue view and swaps the close button between its mic and
     * non-mic icons.
     */
    public void setMicing(boolean micing) {
        if (quene != null) {
            quene.setMicing(micing);
        }
        if (micing) {
            ivClose.setImageResource(R.mipmap.icon_close_live_v2);
        } else {
            ivClose.setImageResource(R.mipmap.icon_exit_pusher_v2);
        }
    }

    /**
     * Callbacks to the host; every call site in this view checks for a null listener first.
     */
    public interface PusherListener {
        void onCameraClicked();

        void onFocusAnchor(String anchorId);

        void showPermissionDialog();

        void onBeautyChanged(BeautyParas bean);

        void onFilterChanged(FilterBean bean);

        void onLiveExit();

        void onExitMic(LiveLinkingMicBean body);

        void onStartMic(LiveLinkingMicBean body);

        /**
         * operate is the type value LiveQueneView passes through unchanged.
         */
        void onMicUserOperate(GetMicingListBean.BodyBean user, int operate);

        void onLiveKill();

        /**
         * Raised when the queue view confirms, asking the host to reload the queue.
         */
        void onQueneRefresh();

        /**
         * Receives the string built by CreateIMUtil.genTextMessage, not the raw typed text.
         */
        void onSendMessage(String message);
    }
}
