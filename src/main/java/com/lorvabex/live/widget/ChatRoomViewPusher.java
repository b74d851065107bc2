/*
 * Overlay for a live room that shows header data, a chat list, gift animations and a bottom action
 * bar, and ties them to an IM group through TxIMLifeUtil. The host must call initIM first to
 * create the IM helper, then setRoomInfo, which fills the header and logs in. After a successful
 * login the room's group is joined, and every sent or received text goes through handleIMMessage,
 * which turns it into a chat row, a gift animation or a counter update. Horizontal swipes and
 * showPanel/hidePanel switch between two ConstraintSets unless the soft keyboard is up, and taps
 * or beauty and filter choices are passed to a ChatRoomListener.
 */
package com.lorvabex.live.widget;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.TransitionManager;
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
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.imlib.util.TxIMLifeUtil;
import com.privezo.imlib.util.TxIMSdkHelper;
import com.privezo.livelib.bean.BeautyParas;
import com.privezo.livelib.bean.FilterBean;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.lorvabex.Views.CircleTransform;
import com.lorvabex.bean.ChatBean;
import com.lorvabex.bean.CreateRoomResultBean;
import com.lorvabex.bean.Gift;
import com.lorvabex.eshop.R;
import com.lorvabex.live.bean.GiftBody;
import com.lorvabex.live.bean.GiftType;
import com.lorvabex.live.bean.LiveDataBody;
import com.lorvabex.live.bean.LiveDataType;
import com.lorvabex.live.bean.Message;
import com.lorvabex.live.bean.MessageType;
import com.lorvabex.live.bean.NoticeBody;
import com.lorvabex.live.bean.SysBody;
import com.lorvabex.live.dialog.BeautyDialog;
import com.lorvabex.live.dialog.FilterDialog;
import com.lorvabex.live.gift.GiftAnimationLeftView;
import com.lorvabex.live.util.CreateIMUtil;
import com.lorvabex.live.util.PraseIMutil;
import com.lorvabex.util.DecimalFormatUtil;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.keyboard.KeyboardUtils;
import com.lorvabex.util.keyboard.SoftKeyBoardListener;

import java.util.List;

public class ChatRoomViewPusher extends ConstraintLayout{
    /**
     * Cloned from the item_chatroom_view_pusher layout resource in initConstraints; applying it to
     * clRoot gives the expanded arrangement.
     */
    private ConstraintSet panelShownSet;
    /**
     * Cloned from clRoot right after the item_chatroom_view_invisible_pusher layout is inflated,
     * so applying it restores the view's starting arrangement.
     */
    private ConstraintSet panelHiddenSet;

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.cl_head)
    ConstraintLayout clHead;
    @BindView(R.id.gift)
    GiftAnimationLeftView gift;
    @BindView(R.id.chat)
    ChatRecycleView chat;
    @BindView(R.id.input)
    InputView input;
    @BindView(R.id.tv_input)
    TextView tvInput;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.iv_beauty)
    ImageView ivBeauty;
    @BindView(R.id.cl_bottom)
    ConstraintLayout clBottom;
    @BindView(R.id.tv_room_name)
    TextView tvRoomName;
    @BindView(R.id.tv_start_count)
    TextView tvStartCount;
    @BindView(R.id.iv_avator)
    ImageView ivAvator;
    @BindView(R.id.tv_focus)
    TextView tvFocus;
    @BindView(R.id.tv_fans_count)
    TextView tvFansCount;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    @BindView(R.id.iv_star)
    ImageView ivStar;

    private Context context;
    /**
     * Written only by the soft-keyboard listener; while true, setPanelExpanded ignores every
     * request so the layout does not change under the input box.
     */
    private boolean keyboardShowing;
    private ChatRoomListener listener;
    /**
     * Set by setRoomInfo and read later by initIM, joinChatRoom, the login and member callbacks,
     * and the focus click, so those paths need it to be non-null first.
     */
    private CreateRoomResultBean roomInfo;
    private String chatId;
    private TxIMLifeUtil imUtil;

    /**
     * 主播信息
     */
    private String avatarUrl;
    private String roomName;
    private int fansCount;
    private int starCount;

    /**
     * Compared with MotionEvent x coordinates, so the unit is pixels.
     */
    private final int swipeThreshold = 50;
    /**
     * These coordinates are shared by onInterceptTouchEvent and onTouchEvent. A gesture taken over
     * mid-stream still has the down position that the intercept step recorded.
     */
    float touchDownX = 0f;
    float touchX = 0f;
    float touchDownY = 0f;
    float touchY = 0f;

    public void setListener(ChatRoomListener listener) {
        this.listener = listener;
    }

    public ChatRoomViewPusher(Context context) {
        super(context);
        init(context);
    }

    public ChatRoomViewPusher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatRoomViewPusher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The order matters. The window mode is set first, inflateViews binds clRoot, and only then
     * can initConstraints clone clRoot's current constraints. The context must be an Activity,
     * because both setSoftInputAdjust and the keyboard listener cast it.
     */
    private void init(Context context) {
        this.context = context;
        setSoftInputAdjust();
        inflateViews();
        initConstraints();
    }

    private void initConstraints() {
        panelShownSet = new ConstraintSet();
        panelHiddenSet = new ConstraintSet();
        // The expanded set comes from a separate layout file, while the hidden set below is the
        // state that was just inflated.
        panelShownSet.clone(context, R.layout.item_chatroom_view_pusher);
        panelHiddenSet.clone(clRoot);
    }

    /**
     * 设置输入法类型
     */
    private void setSoftInputAdjust() {
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void inflateViews() {
        // Inflation attaches the layout to this view before ButterKnife.bind, so the @BindView
        // fields resolve against these children.
        LayoutInflater.from(context).inflate(R.layout.item_chatroom_view_invisible_pusher, this, true);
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
                // Undoes showInput: once the keyboard closes, the bottom bar comes back and the
                // input view is hidden again.
                clBottom.setVisibility(VISIBLE);
                input.setVisibility(INVISIBLE);
            }
        });
        //绑定sendListener
        input.setListener(new InputView.SendListener() {
            @Override
            public void onSend(String text) {
                // imUtil only exists after initIM, so sending before then has no helper to send
                // through. Hiding the keyboard afterwards triggers keyBoardHide, which restores
                // the bottom bar.
                imUtil.sendText(CreateIMUtil.genTextMessage(text));
                KeyboardUtils.hideKeyboard(input.getInputView());
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on down keeps this view as the target for the rest of the gesture, so the
        // up event arrives here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = event.getX();
            // Only horizontal travel between down and up counts. For example, down at x=300 and up
            // at x=240 gives 60 ≥ 50, which collapses the panel; down at 240 and up at 300 gives
            // 60 > 50 on the other side, which expands it. Travel of exactly 50 collapses when
            // moving left but does nothing when moving right.
            if (touchDownX - touchX >= swipeThreshold) {
                setPanelExpanded(false);
                return true;
            } else if (touchX - touchDownX > swipeThreshold) {
                setPanelExpanded(true);
                return true;
            }
        }
        // Short moves and other actions fall through to the default ConstraintLayout handling.
        return super.onTouchEvent(event);
    }

    // Intercept mainly horizontal moves so the swipe reaches onTouchEvent
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touchX = event.getX();
            touchY = event.getY();
            float dx = Math.abs(touchDownX - touchX);
            float dy = Math.abs(touchDownY - touchY);
            // A move counts as horizontal when |dx| ≥ |dy| and |dx| > 20 px. For example, dx=30
            // and dy=10 makes this view take the gesture from its children, so the following up
            // event reaches onTouchEvent for the swipe check. dx=15 is left to the children.
            if (dx >= dy && dx > 20) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    public ChatRecycleView getChat() {
        return chat;
    }

    private void setPanelExpanded(boolean expanded) {
        // Requests made while the keyboard is open are dropped rather than queued.
        if (keyboardShowing) {
            LogUtils.e("输入中...");
            return;
        }
        // Starting the delayed transition before applyTo makes the constraint change animate
        // instead of jumping.
        TransitionManager.beginDelayedTransition(clRoot);
        if (expanded) {
            panelShownSet.applyTo(clRoot);
        } else {
            panelHiddenSet.applyTo(clRoot);
        }
    }

    public void setRoomInfo(CreateRoomResultBean bean) {
        this.roomInfo = bean;

        if (bean != null) {
            // Popularity feeds the fans label and like count feeds the star label. A null bean is
            // stored but does not touch the views or try to join.
            setRoomDetails(bean.getHeads(),
                    bean.getTitle(),
                    bean.getLivePopularity(),
                    bean.getLikeNum(),
                    bean.getChatId());
        }
    }

    /**
     * 设置主播详情
     *
     * @param avatarUrl
     * @param roomName
     * @param fansCount
     * @param starCount
     * @param chatId
     */
    public void setRoomDetails(String avatarUrl, String roomName, int fansCount, int starCount, String chatId) {
        this.avatarUrl = avatarUrl;
        this.roomName = roomName;
        this.fansCount = fansCount;
        this.starCount = starCount;
        this.chatId = chatId;

        // A null or empty title shows as blank text.
        tvRoomName.setText(TextUtils.isEmpty(roomName) ? "" : roomName);
        // Below 10000 the raw count is shown with 人. From 10000 up it is divided by 10000 to one
        // decimal, so 25000 gives "2.5万". The fans label below uses 万人 instead.
        if (starCount < 10000) {
            tvStartCount.setText(starCount + "人");
        } else {
            tvStartCount.setText(DecimalFormatUtil.getInstance().format("0.0", (double) starCount / 10000) + "万");
        }

        if (fansCount < 10000) {
            tvFansCount.setText(fansCount + "人");
        } else {
            tvFansCount.setText(DecimalFormatUtil.getInstance().format("0.0", (double) fansCount / 10000) + "万人");
        }

        // Loads the avatar as a circle-cropped bitmap and shows the default avatar while loading
        // and on error.
        Glide.with(context)
                .load(avatarUrl)
                .asBitmap()
                .error(R.mipmap.icon_avator_default)
                .placeholder(R.mipmap.icon_avator_default)
                .transform(new CircleTransform(context))
                .into(ivAvator);

        //加入聊天室
        joinChatRoom();
    }


    public void initIM(String userSig) {
        // The user id comes from preferences key "id" and is null if it was never stored. The
        // group id is read from roomInfo at this moment and becomes "" if setRoomInfo has not run
        // yet.
        String userId = PreferenceUtils.getPrefString(context, "id", null);
        String chatId = roomInfo == null ? "" : roomInfo.getChatId();
        imUtil = new TxIMLifeUtil(userId, userSig, chatId);
        // When the context is a LifecycleOwner, the IM helper is added as its lifecycle observer,
        // so it follows the Activity's lifecycle.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(imUtil);
        }
        imUtil.setListener(new TxIMLifeUtil.TxIMListener() {
            @Override
            public void onLoginSuccess() {
                Logger.d("登录成功");
                // The group id is read again from roomInfo here, not from the value passed to the
                // constructor. The profile picture and nickname come from the "picUrl" and
                // "nickName" preferences, defaulting to "".
                imUtil.joinGroup2(roomInfo.getChatId());
                TxIMSdkHelper.setUserProfile(
                        PreferenceUtils.getPrefString(context, "picUrl", ""),
                        PreferenceUtils.getPrefString(context, "nickName", ""));
            }

            @Override
            public void onLoginFailed(int code, String desc) {

            }

            @Override
            public void onLogoutSuccess() {

            }

            @Override
            public void onLogoutFailed(int code, String desc) {

            }

            @Override
            public void onJoinSuccess() {
                Logger.d("加入群组成功");
                // Adds one notice row with empty nick, id, avatar and text to mark a successful
                // join.
                ChatBean chatBean = new ChatBean();
                chatBean.setNick("");
                chatBean.setUserId("");
                chatBean.setAvator("");
                Message message = new Message();
                message.setType(MessageType.TYPE_NOTICE);
                NoticeBody body = new NoticeBody();
                body.setMsgText("");
                message.setMessage(body);
                chatBean.setMessage(message);
                chat.addMessage(chatBean);
            }

            @Override
            public void onJoinFailed(int code, String desc) {

            }

            @Override
            public void onQuitSuccess() {

            }

            @Override
            public void onQuitFailed(int code, String desc) {

            }

            @Override
            public void onMessageSent(V2TIMMessage msg) {
                // The user's own sent messages take the same path as incoming ones, so they are
                // parsed and shown the same way. This assumes the message has a text element.
                String text = msg.getTextElem().getText();
                String avatar = msg.getFaceUrl();
                String nick = msg.getNickName();
                String userId = msg.getUserID();
                handleIMMessage(userId, nick, avatar, text);
            }

            @Override
            public void onGroupTextReceived(V2TIMGroupMemberInfo sender, String text) {
                Logger.d("sender:" + new Gson().toJson(sender));
                Logger.d("text:" + text);
                handleIMMessage(sender.getUserID(), sender.getNickName(), sender.getFaceUrl(), text);
            }

            @Override
            public void onMemberEntered(String groupId, List<V2TIMGroupMemberInfo> memberList) {
                // Events for any group other than the current room's chat id are ignored.
                if (groupId == null || !groupId.equals(roomInfo.getChatId())) {
                    return;
                }
                Logger.d("加入成员个数：" + memberList.size());
                // Adds one system row per arriving member, carrying that member's nickname and
                // face URL and an empty user id and text.
                for (V2TIMGroupMemberInfo member : memberList) {
                    Logger.d("有成员加入：" + member.toString());
                    ChatBean bean = new ChatBean();
                    bean.setNick(member.getNickName());
                    bean.setUserId("");
                    bean.setAvator(member.getFaceUrl());
                    Message message = new Message();
                    message.setType(MessageType.TYPE_SYS);
                    SysBody sysBody = new SysBody();
                    sysBody.setMsgText("");
                    message.setMessage(sysBody);
                    bean.setMessage(message);
                    chat.addMessage(bean);
                }
            }

            @Override
            public void onMemberLeft(String groupId, V2TIMGroupMemberInfo member) {
                // Leaving members are only logged and produce no chat row.
                if (groupId == null || !groupId.equals(roomInfo.getChatId())) {
                    return;
                }
                Logger.d("有成员离开：" + member.toString());
            }
        });
        imUtil.startListening();
    }

    private void handleIMMessage(String userId, String nickName, String avatar, String data) {

        // The parser's result may be null or untyped. Both cases are checked below before the
        // message is used.
        Message message = PraseIMutil.parseMessage(data);
        ChatBean chatBean = new ChatBean();
        chatBean.setAvator(avatar);
        chatBean.setNick(nickName);
        chatBean.setUserId(userId);
        chatBean.setMessage(message);
        // A gift message whose body is a GiftBody is copied into a Gift together with the sender's
        // id, nick and avatar. Small gifts play in the left animation view, while big gifts and
        // unknown or null types are only logged.
        if (message != null && message.getType() != null && message.getType() == MessageType.TYPE_GIFT) {
            if (message.getMessage() != null && message.getMessage() instanceof GiftBody) {
                GiftBody giftBody = (GiftBody) message.getMessage();
                Gift gift = new Gift();
                gift.setId(giftBody.getGiftId());
                gift.setCount(giftBody.getGiftNumber());
                gift.setImg(giftBody.getGiftImage());
                gift.setName(giftBody.getGiftName());
                gift.setSendImg(avatar);
                gift.setSendNick(nickName);
                gift.setSendId(userId);
                if (giftBody.getGiftType() != null) {
                    if (giftBody.getGiftType() == GiftType.TYPE_SMALL) {
                        // this.gift refers to the animation view field, because the local Gift
                        // variable shadows that name.
                        this.gift.showGift(gift);
                    } else if (giftBody.getGiftType() == GiftType.TYPE_BIG) {
                        Logger.d("大礼物效果");
                    } else {
                        Logger.e("不存在的礼物类型");
                    }
                } else {
                    Logger.e("不存在的礼物类型");
                }
            }

        }
        // Gift messages are not returned from here, so besides any animation they also reach the
        // default case and are added to the chat list.
        if (message == null || message.getType() == null) {
            return;
        }
        switch (message.getType()) {
            // Live-data messages only update the header counters and are never added to the chat
            // list.
            case TYPE_LIVEDATA:
                setData(message);
                break;

            default:
                if (message != null) {
                    chat.addMessage(chatBean);
                }
                break;
        }

    }

    private void setData(Message message) {
        // The message body must be a list of LiveDataBody whenever the type is TYPE_LIVEDATA; this
        // is an unchecked cast.
        List<LiveDataBody> bodys = (List<LiveDataBody>) message.getMessage();
        for (LiveDataBody body : bodys) {
            LiveDataType liveDataType = body.getLiveDataType();
            String num = body.getMsgText();
            // Entries with no type, or whose text is not an integer, are skipped one by one, so a
            // bad entry does not block the rest of the list.
            if (liveDataType == null) {
                continue;
            }
            int count;
            try {
                count = Integer.parseInt(num);
            } catch (NumberFormatException e) {
                Logger.e("直播数据格式错误：" + num);
                continue;
            }
            // For example, a TYPE_DZ entry with text "25000" calls setStarCount(25000), and the
            // label reads "2.5万". Other types are ignored.
            switch (liveDataType) {
                case TYPE_DZ:
                    setStarCount(count);
                    break;
                case TYPE_RQ:
                    setFansCount(count);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only the label changes; the starCount field keeps the value set by setRoomDetails. The
     * formatting is the same as in setRoomDetails.
     */
    public void setStarCount(int starCount) {
        if (starCount < 10000) {
            tvStartCount.setText(starCount + "人");
        } else {
            tvStartCount.setText(DecimalFormatUtil.getInstance().format("0.0", (double) starCount / 10000) + "万");
        }
    }

    /**
     * Same as setStarCount but for the fans label, with 万人 as the suffix above 10000. The
     * fansCount field is not updated.
     */
    public void setFansCount(int fansCount) {
        if (fansCount < 10000) {
            tvFansCount.setText(fansCount + "人");
        } else {
            tvFansCount.setText(DecimalFormatUtil.getInstance().format("0.0", (double) fansCount / 10000) + "万人");
        }
    }


    /**
     * 加入聊天室
     */
    public void joinChatRoom() {
        // No login is attempted until setRoomInfo has stored a room. Beyond that, imUtil must
        // already exist from initIM.
        if (roomInfo == null) {
            Logger.e("bean is null  无法加入聊天室");
            return;
        }
        imUtil.login();
    }


    @OnClick({R.id.cl_head,
            R.id.tv_input,
            R.id.iv_camera,
            R.id.iv_beauty,
            R.id.iv_filter,
            R.id.iv_close,
            R.id.iv_star,
            R.id.tv_start_count,
            R.id.tv_focus})
    public void onClick(View view) {

        // Each tap that goes to the host is dropped when no listener is set. Focus reads the
        // anchor id from roomInfo, so it needs setRoomInfo first.
        switch (view.getId()) {
            case R.id.cl_head:
                onHeadClick();
                break;
            case R.id.tv_input:
                showInput();
                break;
            case R.id.iv_beauty:
                showBeautyDialog();
                break;
            case R.id.iv_filter:
                showFilterDialog();
                break;
            case R.id.iv_close:
                if (listener != null) {
                    listener.showPermissionDialog();
                }
                break;
            case R.id.tv_focus:
                if (listener != null) {
                    listener.onAnchorFocus(roomInfo.getAnchorId());
                }
                break;
            case R.id.iv_camera:
                if (listener != null) {
                    listener.onCameraClick();
                }
                break;
            // The star icon and the star count label share one callback.
            case R.id.iv_star:
            case R.id.tv_start_count:
                if (listener != null) {
                    listener.onStarClick();
                }
                break;
            default:
                break;
        }
    }

    private void showBeautyDialog() {
        final BeautyDialog beautyDialog = new BeautyDialog();
        // Every change in the dialog is forwarded to the host at once, rather than once when the
        // dialog closes.
        beautyDialog.setBeautyListener(new BeautyDialog.OnBeautyChangedListener() {
            @Override
            public void onBeautyChanged(BeautyParas paras) {
                if (listener != null) {
                    listener.onBeautyChanged(paras);
                }
            }
        });
        beautyDialog.showFullScreen(context);
    }

    private void showFilterDialog() {
        FilterDialog filterDialog = new FilterDialog();
        // Each filter selection is forwarded to the host as the user makes it.
        filterDialog.setFilterListener(new FilterDialog.FilterListener() {
            @Override
            public void onFilterSelected(FilterBean item) {
                if (listener != null) {
                    listener.onFilterChanged(item);
                }
            }
        });
        filterDialog.showTransparent(context);
    }

    private void onHeadClick() {

    }

    //显示输入框
    private void showInput() {
        // Swaps the bottom bar for the input view and opens the keyboard. keyBoardShow then sets
        // keyboardShowing, which blocks panel swipes until the keyboard hides.
        input.setVisibility(VISIBLE);
        clBottom.setVisibility(GONE);
        KeyboardUtils.showKeyboard(input.getInputView());
    }

    public void hidePanel() {
        // The panel change is skipped while the keyboard is showing, but the close button is still
        // hidden.
        setPanelExpanded(false);
        ivClose.setVisibility(View.GONE);
    }

    public void showPanel() {
        // Like hidePanel, the close button is shown even if the keyboard blocks the constraint
        // change.
        setPanelExpanded(true);
        ivClose.setVisibility(View.VISIBLE);
    }

    /**
     * Callbacks to the host for actions this view does not handle itself: focus, closing, star,
     * camera, and beauty or filter changes.
     */
    public interface ChatRoomListener {
        void onAnchorFocus(String anchorId);
        void showPermissionDialog();
        void onStarClick();
        void onCameraClick();
        void onBeautyChanged(BeautyParas paras);
        void onFilterChanged(FilterBean item);
    }

}
