/*
 * Builds a live-room overlay on top of a video stream: a header with the anchor's avatar, viewer
 * count and follow button, a chat list, a gift animation lane, a row of microphone-queue avatars
 * and a bottom bar with an input box that swaps in when the keyboard opens. Incoming IM text goes
 * through dispatchMessage, which parses it and either updates this view, forwards an event to the
 * ChatRoomListener, or appends a chat row. Horizontal swipes switch between two ConstraintSets
 * that show or hide the overlay, and taps while shown send likes. The context must be an Activity,
 * because the constructors cast it to one.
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
import android.graphics.Color;
import android.graphics.PointF;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.lorvabex.Views.CircleTransform;
import com.lorvabex.bean.ChatBean;
import com.lorvabex.bean.Gift;
import com.lorvabex.bean.LiveGiftListBean;
import com.lorvabex.eshop.R;
import com.lorvabex.live.bean.GetMicingListBean;
import com.lorvabex.live.bean.GiftBody;
import com.lorvabex.live.bean.GiftType;
import com.lorvabex.live.bean.LiveDataBody;
import com.lorvabex.live.bean.LiveDataType;
import com.lorvabex.live.bean.LiveLinkingMicBean;
import com.lorvabex.live.bean.LiveMicingMuteBean;
import com.lorvabex.live.bean.LiveOperateBean;
import com.lorvabex.live.bean.LiveQueneBody;
import com.lorvabex.live.bean.Message;
import com.lorvabex.live.bean.MessageType;
import com.lorvabex.live.bean.NoticeBody;
import com.lorvabex.live.dialog.LiveAnchorInfoDialog;
import com.lorvabex.live.dialog.LiveGiftDialog;
import com.lorvabex.live.gift.GiftAnimationLeftView;
import com.lorvabex.live.util.CreateIMUtil;
import com.lorvabex.live.util.LikeUtil;
import com.lorvabex.live.util.PraseIMutil;
import com.lorvabex.util.DecimalFormatUtil;
import com.lorvabex.util.DensityUtil;
import com.lorvabex.util.GlideCircleTransformWithBorder;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.keyboard.KeyboardUtils;
import com.lorvabex.util.keyboard.SoftKeyBoardListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lays out its children with constraints so that whole-layout ConstraintSets can be applied to the
 * root container.
 */
public class ChatRoomViewV2 extends android.support.constraint.ConstraintLayout {
	@BindView(R.id.iv_share)
	ImageView ivShare;
	@BindView(R.id.v1)
	View v1;
	@BindView(R.id.tv_fans_count)
	TextView tvFansCount;
	@BindView(R.id.tv_mic)
	TextView tvMic;
	@BindView(R.id.iv_mic)
	ImageView ivMic;
	private ConstraintSet visibleSet;
	private ConstraintSet hiddenSet;
	/**
	 * Static, so it is shared by every instance; each constructor resets it to true. triggerLike
	 * reads it to refuse likes while the overlay is collapsed.
	 */
	public static boolean expanded = true;
	@BindView(R.id.chat)
	ChatRecycleView chat;
	@BindView(R.id.gift)
	GiftAnimationLeftView gift;
	@BindView(R.id.input)
	InputView input;
	@BindView(R.id.tv_input)
	TextView tvInput;

	@BindView(R.id.ll_mic)
	LinearLayout llMic;
	@BindView(R.id.tv_room_name)
	TextView tvRoomName;
	@BindView(R.id.tv_focus)
	TextView tvFocus;
	@BindView(R.id.cl_bottom)
	ConstraintLayout clBottom;
	@BindView(R.id.cl_head)
	ConstraintLayout clHead;
	@BindView(R.id.cl_root)
	ConstraintLayout clRoot;
	@BindView(R.id.iv_close)
	ImageView ivClose;
	@BindView(R.id.iv_avator)
	ImageView ivAvator;
	@BindView(R.id.iv_eat)
	ImageView ivEat;
	@BindView(R.id.iv_gift)
	ImageView ivGift;
	/**
	 * Touch coordinates shared by onInterceptTouchEvent and onTouchEvent; the down position
	 * recorded in one is compared with the up or move position in the other.
	 */
	float downX = 0;
	float currentX = 0;
	float downY = 0;
	float currentY = 0;
	private ChatRoomListener listener;
	/**
	 * Set and cleared by the soft keyboard listener; while true, switchLayout ignores swipes.
	 */
	private boolean keyboardShowing;
	private Context context;
	private LiveAnchorInfoDialog anchorDialog;
	/**
	 * Holds the same list object last passed to setMicList, so removeMicUser removes entries from
	 * the caller's list.
	 */
	private List<GetMicingListBean.BodyBean> micList;
	/**
	 * When true, the mic button text stays on the cancel-call label no matter what updateMicButton
	 * is told.
	 */
	private boolean calling = false;


	public ChatRoomViewV2(Context context) {
		super(context);
		initialize(context);
	}

	public ChatRoomViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public ChatRoomViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize(context);
	}

	/**
	 * The order matters: the layout has to be inflated and bound before initConstraintSets,
	 * because visibleSet copies clRoot's current constraints.
	 */
	private void initialize(Context context) {
		this.context = context;
		expanded = true;
		configureSoftInput();
		inflateLayout();
		initConstraintSets();
	}

	/**
	 * visibleSet is a snapshot of the inflated layout; hiddenSet is loaded from a separate layout
	 * resource whose views share the same ids.
	 */
	private void initConstraintSets() {
		visibleSet = new ConstraintSet();
		hiddenSet = new ConstraintSet();
		visibleSet.clone(clRoot);
		hiddenSet.clone(context, R.layout.item_chatroom_view_invisible_v2);
	}

	/**
	 * ADJUST_RESIZE makes the window shrink when the keyboard opens, so the input row stays
	 * visible above it.
	 */
	private void configureSoftInput() {
		((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void inflateLayout() {
		LayoutInflater.from(context).inflate(R.layout.item_chatroom_view_v2, this, true);
		ButterKnife.bind(this);
		setupListeners();
	}

	/**
	 * When the keyboard closes, the bottom bar comes back and the input row is hidden, which
	 * reverses what showInput does. A sent message is passed on only if a listener is set, and
	 * only in that case is the keyboard hidden.
	 */
	private void setupListeners() {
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
			public void onSend(String content) {
				if (listener != null) {
					listener.onSendMessage(CreateIMUtil.genTextMessage(content));
					KeyboardUtils.hideKeyboard(input.getInputView());
				}
			}
		});
	}

	/**
	 * Returns true on ACTION_DOWN so that this view receives the matching ACTION_UP. With a
	 * threshold of 50, a finger moving from x=300 to x=240 (60 px left) collapses the overlay, a
	 * move from 240 to 300 expands it, and a move of 50 px or less counts as a tap and sends a
	 * like.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			currentX = event.getX();
			if (downX - currentX >= swipeThreshold) {
				switchLayout(false);
				return true;
			} else if (currentX - downX > swipeThreshold) {
				switchLayout(true);
				return true;
			} else {
				triggerLike(event.getX(), event.getY());
				return false;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The listener is registered again after every click. likeClick runs the animation at the tap
	 * point and onLike reports the count to the room listener; the timing of those callbacks is up
	 * to LikeUtil.
	 */
	private void triggerLike(float x, float y) {
		if (!expanded) {
			Logger.e("非显示状态不能点赞");
			return;
		}
		LikeUtil.getInstance().click();
		LikeUtil.getInstance().setLikeUtilListener(new LikeUtil.LikeUtilListener() {
			@Override
			public void likeClick(int likeCount) {
				showLikeAnimation(x, y);
			}

			@Override
			public void likeBreak(int likeCount) {

			}

			@Override
			public void onLike(int likeCount) {
				if (listener != null) {
					listener.onLike2(likeCount);
				}
			}
		});
	}

	/**
	 * Adds a like icon as the top child, anchored to the parent's top-left with margins at the tap
	 * point. It first scales and fades for 500 ms, and when that ends a 1000 ms move runs from the
	 * tap point to the avatar; the icon is removed when the move finishes.
	 */
	private void showLikeAnimation(final float x, float y) {
		final ImageView likeView = new ImageView(context);
		likeView.setImageResource(LikeUtil.getInstance().getLikePicResId());
		int index = getChildCount();
		LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		);
		params.leftToLeft = 0;
		params.topToTop = 0;
		params.setMargins(
				((int) x) - likeView.getWidth() / 2,
				((int) y) - likeView.getHeight() / 2,
				0, 0);
		addView(likeView, index, params);
		PointF[] pointFS = {
				new PointF(x, y),
				new PointF(0, y),
				new PointF(),
		};
		int[] l = new int[2];
		ivAvator.getLocationOnScreen(l);
		int[] origin = new int[2];
		getLocationOnScreen(origin);
		// Subtracting this view's screen position from the avatar's turns the avatar position into
		// this view's own coordinates, which setX and setY expect.
		float avatorX = l[0] - origin[0];
		float avatorY = l[1] - origin[1];
		pointFS[2].x = avatorX;
		pointFS[2].y = avatorY;

		/*scale alpha*/
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(likeView, "scaleX", 1.0f, 1.2f, 0.5f);
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(likeView, "scaleY", 1.0f, 1.2f, 0.5f);
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(likeView, "alpha", 1.0f, 1, 0.5f);
		animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
		animatorSet.setDuration(500);
		animatorSet.start();
		/*translate*/
		final ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointEvaluator(), pointFS[0], pointFS[2]);
		valueAnimator.setDuration(1000);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				PointF pointF = (PointF) animation.getAnimatedValue();
				likeView.setX(pointF.x);
				likeView.setY(pointF.y);
			}
		});
		valueAnimator.setRepeatCount(0);
		valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				removeView(likeView);
			}
		});
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				valueAnimator.start();
			}
		});
	}

	/**
	 * Feeds the move animator a new PointF for each frame, placed on the straight line between the
	 * start and end points.
	 */
	class PointEvaluator implements TypeEvaluator {
		@Override
		public Object evaluate(float fraction, Object startValue, Object endValue) {
			return interpolate(fraction, (PointF) startValue, (PointF) endValue);
		}

		/**
		 * Linear blend of the two points. For example, with t=0.25, p0=(400,800) and p2=(40,100):
		 * x = 400*0.75 + 40*0.25 = 310 and y = 800*0.75 + 100*0.25 = 625.
		 */
		public PointF interpolate(float t, PointF p0, PointF p2) {
			float leftTime = 1 - t;
			PointF point = new PointF();//存放移动后的坐标
			PointF p1 = new PointF((p0.x + p2.x) / 2, p0.y);
			point.x = p0.x * leftTime + p2.x * t;//x坐标的移动轨迹
			point.y = leftTime * p0.y + t * p2.y;//y坐标的移动轨迹
			return point;
		}
	}


	/*drag logic*/
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			currentX = ev.getX();
			currentY = ev.getY();
			float distanceX = Math.abs(downX - currentX);
			float distanceY = Math.abs(downY - currentY);
			if (distanceX < distanceY) {
				return super.onInterceptTouchEvent(ev);
			}
			if (distanceX > 20) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	public ChatRecycleView getChat() {
		return chat;
	}

	public GiftAnimationLeftView getGift() {
		return gift;
	}

	/**
	 * beginDelayedTransition has to come before applyTo so that the constraint change is animated
	 * instead of jumping.
	 */
	private void switchLayout(boolean toVisible) {
		if (keyboardShowing) {
			LogUtils.e("输入中...");
			return;
		}
		TransitionManager.beginDelayedTransition(clRoot);
		if (toVisible) {
			visibleSet.applyTo(clRoot);
			expanded = true;
		} else {
			hiddenSet.applyTo(clRoot);
			expanded = false;
		}
	}

	private final int swipeThreshold = 50;

	/**
	 * Counts below 10000 are shown as a plain number of people. Larger counts are divided by 10000
	 * and shown with one decimal plus the ten-thousand suffix; for example, 15000 becomes 1.5. The
	 * avatar is loaded as a circle, with a default image used while loading and on error.
	 */
	public void setRoomInfo(String head, String roomName, int wached, boolean focued) {
		tvRoomName.setText(TextUtils.isEmpty(roomName) ? "" : roomName);
		if (wached < 10000) {
			tvFansCount.setText(wached + "人");
		} else {
			tvFansCount.setText(DecimalFormatUtil.getInstance().
					format("0.0", wached / 10000d) + "万人");
		}
		Glide.with(context).load(head).asBitmap()
				.error(R.mipmap.icon_avator_default)
				.placeholder(R.mipmap.icon_avator_default)
				.transform(new CircleTransform(context)).into(ivAvator);
		if (focued) {
			tvFocus.setText("已关注");
			tvFocus.setTextColor(Color.WHITE);
			tvFocus.setBackgroundResource(R.drawable.back_live_focus_select);
		} else {
			tvFocus.setText("关注");
			tvFocus.setTextColor(Color.parseColor("#ffed8d1c"));
			tvFocus.setBackgroundResource(R.drawable.back_live_focus_normal);
		}
	}

	public void setFansCount(int fans) {
		if (fans < 10000) {
			tvFansCount.setText(fans + "人");
		} else {
			tvFansCount.setText(DecimalFormatUtil.getInstance().
					format("0.0", fans / 10000d) + "万人");
		}
	}

	/**
	 * Applies the same follow-button styling as setRoomInfo. If the anchor dialog is open, it also
	 * updates the dialog's follow flag and calls onHeadClick.
	 */
	public void setFocusState(boolean focued) {
		if (focued) {
			tvFocus.setText("已关注");
			tvFocus.setTextColor(Color.WHITE);
			tvFocus.setBackgroundResource(R.drawable.back_live_focus_select);
		} else {
			tvFocus.setText("关注");
			tvFocus.setTextColor(Color.parseColor("#ffed8d1c"));
			tvFocus.setBackgroundResource(R.drawable.back_live_focus_normal);
		}
		if (anchorDialog != null && anchorDialog.isShowing()) {
			anchorDialog.setFollowed(focued);
			if (listener != null) {
				listener.onHeadClick();
			}
		}
	}

	/**
	 * The list must not be null, since its size is read first. Each server gift bean is copied
	 * into a Gift, with its price turned into a string, and the dialog's send events are forwarded
	 * to the room listener.
	 */
	public void showGiftDialog(List<LiveGiftListBean.BodyBean> list) {
		List<Gift> gifts = new ArrayList<>(list.size());
		for (LiveGiftListBean.BodyBean bean : list) {
			Gift g = new Gift();
			g.setId(bean.getId());
			g.setImg(bean.getPhoto());
			g.setName(bean.getTitle());
			g.setPrice(bean.getPrice() + "");
			g.setType(bean.getGiftType());
			gifts.add(g);
		}
		LiveGiftDialog dialog = new LiveGiftDialog();
		dialog.show(getContext(), gifts);
		dialog.setListener(new LiveGiftDialog.GiftSendListener() {
			@Override
			public void onGiftSent(Gift gift) {
				if (listener != null) {
					listener.onGiftSend(gift);
				}
			}
		});
	}

	/**
	 * Appends a notice row with empty sender fields and empty text.
	 */
	public void sendNoticeMessage() {
		ChatBean chatBean = new ChatBean();
		chatBean.setNick("");
		chatBean.setUserId("");
		chatBean.setAvator("");
		Message message = new Message();
		message.setType(MessageType.TYPE_NOTICE);
		NoticeBody noticeBody = new NoticeBody();
		noticeBody.setMsgText("");
		message.setMessage(noticeBody);
		chatBean.setMessage(message);
		chat.addMessage(chatBean);
	}

	/**
	 * Reads the current user's avatar, nickname and id from preferences so that the message is
	 * shown like an incoming one, then scrolls to the newest row.
	 */
	public void addSelfMessage(String msg) {
		String head = PreferenceUtils.getPrefString(context, "picUrl", "");
		String nick = PreferenceUtils.getPrefString(context, "nickName", "");
		String userId = PreferenceUtils.getPrefString(context, "id", "");
		dispatchMessage(userId, nick, head, msg);
		if (chat != null)
			chat.scrollToBottom();
	}

	public void addMessage(final String userId, final String nick, final String avator, final String msg) {
		dispatchMessage(userId, nick, avator, msg);
	}

	/**
	 * Removes every entry whose user id matches; a null id removes nothing. The avatar row is
	 * rebuilt only if at least one entry was removed.
	 */
	private void removeMicUser(String userId) {
		boolean flag = false;
		if (micList != null && micList.size() != 0) {
			Iterator iterator = micList.iterator();
			while (iterator.hasNext()) {
				GetMicingListBean.BodyBean bean = (GetMicingListBean.BodyBean) iterator.next();
				if (userId != null && userId.equals(bean.getUserId())) {
					iterator.remove();
					flag = true;
				}
			}
		}
		if (flag) {
			setMicList(micList);
		}
	}

	/**
	 * A null list clears the row and forgets the stored list. Otherwise, one 24 dp circular avatar
	 * is added for each entry, and the mic button label shows whether the current user's stored id
	 * is in the queue.
	 */
	public void setMicList(List<GetMicingListBean.BodyBean> list) {
		micList = list;
		llMic.removeAllViews();
		if (list == null) {
			return;
		}
		boolean hasSelf = false;
		String id = PreferenceUtils.getPrefString(getContext(), "id", "");
		int w = DensityUtil.dip2px(context, 24);
		int h = DensityUtil.dip2px(context, 24);
		for (GetMicingListBean.BodyBean bean : list) {
			if (!TextUtils.isEmpty(bean.getUserId()) && bean.getUserId().equals(id)) {
				hasSelf = true;
			}
			ImageView iv = new ImageView(context);
			iv.setLayoutParams(new LayoutParams(w, h));
			Glide.with(context).load(bean.getHeadImg()).placeholder(R.mipmap.icon_avator_default)
					.error(R.mipmap.icon_avator_default)
					.transform(new GlideCircleTransformWithBorder(context)).into(iv);
			llMic.addView(iv);
		}
		updateMicButton(hasSelf);
	}

	public void setCalling(boolean callingState) {
		this.calling = callingState;
		if (calling) {
			ivMic.setImageResource(R.mipmap.live_calling);
			tvMic.setText("取消连麦");
		} else {
			ivMic.setImageResource(R.mipmap.live_call);
			tvMic.setText("呼叫");
		}
	}

	/**
	 * The calling state comes first. When not calling, a user who is in the queue sees the
	 * cancel-queue label and everyone else sees the call label.
	 */
	public void updateMicButton(boolean hasSelf) {
		if (calling) {
			tvMic.setText("取消连麦");
		} else {
			if (hasSelf) {
				tvMic.setText("取消排队");
			} else {
				tvMic.setText("呼叫");
			}
		}
	}

	/**
	 * A message that cannot be parsed is logged and dropped. Small gifts are queued on the gift
	 * lane and large ones are only logged. The switch then sends control messages to this view or
	 * to the listener; only types that reach the default case become chat rows, so gifts and
	 * control messages never show in the chat list.
	 */
	private void dispatchMessage(String id, String nick, String head, String msg) {
		Message message = PraseIMutil.parseMessage(msg);
		ChatBean chatBean = new ChatBean();
		chatBean.setAvator(head);
		chatBean.setNick(nick);
		chatBean.setUserId(id);
		chatBean.setMessage(message);
		if (message == null) {
			Logger.e("空消息，可能是未知的消息类型");
			return;
		}
		/*礼物处理开始*/
		if (message != null
				&& message.getType() != null
				&& message.getType() == MessageType.TYPE_GIFT
				&& message.getMessage() != null) {
			if (message.getMessage() instanceof GiftBody) {
				GiftBody giftBody = (GiftBody) message.getMessage();
				Gift gift = new Gift();
				gift.setId(giftBody.getGiftId());
				gift.setCount(giftBody.getGiftNumber());
				gift.setImg(giftBody.getGiftImage());
				gift.setName(giftBody.getGiftName());
				gift.setSendImg(head);
				gift.setSendNick(nick);
				gift.setSendId(id);
				if (giftBody.getGiftType() != null) {
					if (giftBody.getGiftType() == GiftType.TYPE_SMALL) {
						this.gift.addGift(gift);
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
		/*礼物处理结束*/
		switch (message.getType()) {
			case TYPE_LIVEDATA:
				setData(message);
				break;
			// A queue message replaces the whole mic row. Each queue entry is copied into a mic
			// bean with its avatar, nickname and user id.
			case TYPE_QUENE:
				List<LiveQueneBody> list = (List<LiveQueneBody>) message.getMessage();
				List<GetMicingListBean.BodyBean> beans = new ArrayList<>();
				for (LiveQueneBody bean : list) {
					GetMicingListBean.BodyBean b = new GetMicingListBean.BodyBean();
					b.setHeadImg(bean.getHeadImg());
					b.setNickname(bean.getNickname());
					b.setUserId(bean.getUserId());
					beans.add(b);
				}
				setMicList(beans);
				break;
			case TYPE_LIVE_EXIT:
				if (listener != null) {
					listener.onLiveExit();
				}
				break;
			// The user is removed from the mic row only when a listener is set.
			case TYPE_LIVE_OPERATE:
				LiveOperateBean operateBean = (LiveOperateBean) message.getMessage();
				if (listener != null) {
					listener.onOperate(operateBean.getUserId(), operateBean.getOperateType());
					removeMicUser(operateBean.getUserId());
				}
				break;
			// Ending a linked mic also reports unmuted with an empty user id.
			case TYPE_EXIT_MIC:
				if (listener != null) {
					listener.onExitMic((LiveLinkingMicBean) message.getMessage());
					listener.onMute(false, "");
				}
				break;
			case TYPE_START_MIC:
				if (listener != null) {
					listener.onStartMic((LiveLinkingMicBean) message.getMessage());
				}
				break;
			case TYPE_LIVE_KILL_PROCESS:
				if (listener != null) {
					listener.onLiveKill();
				}
				break;
			// An ifSecret of "1" means muted. "0", any other value, and a missing body all report
			// unmuted; a missing body also uses an empty user id.
			case TYPE_LIVE_MUTE:
				if (listener != null) {
					LiveMicingMuteBean bean = (LiveMicingMuteBean) message.getMessage();
					if (bean == null) {
						listener.onMute(false, "");
						break;
					}
					String ifSecret = bean.getIfSecret();
					if ("0".equals(ifSecret)) {
						listener.onMute(false, bean.getUserId());
					} else if ("1".equals(ifSecret)) {
						listener.onMute(true, bean.getUserId());
					} else {
						listener.onMute(false, bean.getUserId());
					}
				}
				break;
			case TYPE_GIFT:
				break;
			default:
				chat.addMessage(chatBean);
				break;
		}
	}

	/**
	 * Only the TYPE_RQ entry is used, and it updates the viewer count. Its text has to be a
	 * decimal integer, because Integer.parseInt throws on anything else.
	 */
	private void setData(Message message) {
		List<LiveDataBody> list = (List<LiveDataBody>) message.getMessage();
		for (LiveDataBody body : list) {
			LiveDataType type = body.getLiveDataType();
			String text = body.getMsgText();
			switch (type) {
				case TYPE_RQ:
					setFansCount(Integer.parseInt(text));
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Gift, mic, follow and, through showInput, the input box all need a non-empty stored session.
	 * Without one, a login prompt toast is shown and the login flow starts. The share, eat, head
	 * and close buttons forward to the listener with no check.
	 */
	@OnClick({R.id.iv_gift, R.id.iv_share, R.id.iv_mic, R.id.tv_input, R.id.cl_head, R.id.iv_close, R.id.tv_focus,R.id.iv_eat})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_gift:/*礼物*/
				if (TextUtils.isEmpty(PreferenceUtils.getPrefString(context, "session", ""))) {
					ToastUtils.showToast((Activity) context, "请先登录");
					LoginUtils.login(context,null);
					return;
				}
				if (listener != null) {
					listener.onGiftClick();
				}
				break;
			case R.id.iv_eat:
				if(listener != null){
					listener.onEatClick();
				}
				break;
			case R.id.iv_share:/*分享*/
				if (listener != null) {
					listener.onShareClick();
				}
				break;
			case R.id.iv_mic:/*连麦*/
				if (TextUtils.isEmpty(PreferenceUtils.getPrefString(context, "session", ""))) {
					ToastUtils.showToast((Activity) context, "请先登录");
					LoginUtils.login(context,null);
					return;
				}
				if (listener != null) {
					listener.onMicClick();

				}
				break;
			case R.id.tv_input:/*输入框*/
				showInput();
				break;
			case R.id.cl_head:/*主播信息*/
				if (listener != null) {
					listener.onHeadClick();
				}
				break;
			case R.id.iv_close:/*关闭*/
				if (listener != null) {
					listener.showPermissionDialog();
				}
				break;
			case R.id.tv_focus:
				if (TextUtils.isEmpty(PreferenceUtils.getPrefString(context, "session", ""))) {
					ToastUtils.showToast((Activity) context, "请先登录");
					LoginUtils.login(context,null);
					return;
				}
				if (listener != null) {
					listener.onFocusClick();
				}
				break;
		}
	}

	/**
	 * Showing the input row hides the bottom bar. The keyboard listener reverses this when the
	 * keyboard closes.
	 */
	private void showInput() {
		if (TextUtils.isEmpty(PreferenceUtils.getPrefString(context, "session", ""))) {
			ToastUtils.showToast((Activity) context, "请先登录");
			LoginUtils.login(context,null);
			return;
		}
		input.setVisibility(VISIBLE);
		clBottom.setVisibility(GONE);
		KeyboardUtils.showKeyboard(input.getInputView());
	}

	public void setListener(ChatRoomListener listener) {
		this.listener = listener;
	}

	/**
	 * Callbacks from the overlay to its host. Each call in this class is skipped when no listener
	 * has been set.
	 */
	public interface ChatRoomListener {
		void onSendMessage(String msg);

		void onGiftClick();

		void onMicClick();

		void onHeadClick();

		void onShareClick();

		void onLike2(int likeCount);

		void onFocusClick();

		void showPermissionDialog();

		void onGiftSend(Gift gift);

		void onOperate(String userId, String operateType);

		void onMute(boolean mute, String id);

		void onExitMic(LiveLinkingMicBean liveLinkingMicBean);

		void onStartMic(LiveLinkingMicBean liveLinkingMicBean);

		void onLiveKill();

		void onLiveExit();

		void onEatClick();
	}
}
