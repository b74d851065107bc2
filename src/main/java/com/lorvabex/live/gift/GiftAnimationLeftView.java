/*
 * Shows incoming gift banners in a vertical stack of at most two rows and merges repeats of the
 * same gift from the same sender. Three sequences share indices: gifts holds the Gift in each row,
 * counts holds the row's age in seconds as a string, and the child views are the rows. showGift
 * acts only while the host is resumed. It either adds the amount to a matching row and resets that
 * row's age, or adds a new row. When both rows are taken, the row with the highest age is reused.
 * A Timer posts refreshCounts to the handler each second, which ages the rows and slides out those
 * that reach two; the lifecycle's destroy event cancels the timer.
 */
package com.lorvabex.live.gift;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.lorvabex.Views.CircleTransform;
import com.lorvabex.bean.Gift;
import com.lorvabex.eshop.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GiftAnimationLeftView extends LinearLayout implements LifecycleObserver {

    private Context context;
    private Activity activity;

    private LayoutInflater inflater;

    /**
     * Row index chosen by getRelaxPosition for the next new gift; addGift copies it into a local
     * variable right away.
     */
    private int relaxPosition;
    //同屏最多条数
    private int maxGiftSlots = 2;

    /**
     * gifts, counts and the child rows are matched by index, so each change has to keep them the
     * same length and order.
     */
    private List<Gift> gifts;
    private List<String> counts;

    /**
     * Scratch list for refreshCounts, cleared on each tick.
     */
    private List<Integer> positions;

    /**
     * True between the host's ON_RESUME and ON_STOP events; while it is false, showGift drops
     * gifts.
     */
    private boolean isResumed;

    /**
     * Bound to the looper of the thread that builds the view, so timer ticks and animation
     * callbacks run there and not on the Timer's own thread.
     */
    private Handler handler = new Handler(Looper.myLooper());

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Posted to the handler by the Timer once per second. A banner added with "0" goes to "1" and then "2",
     * and on the third tick it is collected for removal instead of counted up. Positions are
     * collected from the highest index down.
     */
    private synchronized void refreshCounts() {
        if (counts.size() == 0) return;
        positions.clear();
        for (int i = counts.size() - 1; i >= 0; i--) {
            // Ages are stored as strings, so each tick parses them and writes them back.
            int value = Integer.parseInt(counts.get(i));
            Logger.e("更新时间：" + value+"  i:"+i);
            if (value >= 2) {
                Logger.e("更新时间："+value);
                positions.add(i);
            } else {
                value++;
                counts.set(i, "" + value);
            }
        }
        // Each collected row only starts its exit animation here; the lists and the view change
        // later in the animation's end callback, so the row stays at 2 and is collected again on
        // every tick until it is gone.
        for (Integer i : positions) {
            removeGiftWithAnimation(gifts.get(i), i);
        }
    }

    public GiftAnimationLeftView(Context context) {
        this(context, null);
    }

    public GiftAnimationLeftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftAnimationLeftView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        // The context has to be an Activity; any other context makes this cast throw
        // ClassCastException.
        this.activity = (Activity) context;
        // Only a LifecycleOwner host registers this view; with any other host isResumed stays
        // false, so showGift ignores every gift.
        if(activity instanceof LifecycleOwner){
            ((LifecycleOwner)activity).getLifecycle().addObserver(this);
        }
        initView();
    }

    private void initView() {

        setOrientation(LinearLayout.VERTICAL);

        gifts = new LinkedList<>();
        counts = new LinkedList<>();
        positions = new LinkedList<>();
        inflater = LayoutInflater.from(context);
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshCounts();
                    }
                });
            }
        };
        // First tick after one second, then one each second on the Timer's background thread, with
        // the real work posted to handler.
        timer.schedule(timerTask, 1000, 1000);

    }

    /**
     * When both rows exist, the row at relaxPosition is reused in place; otherwise a new row is
     * inflated and appended at the bottom whatever relaxPosition is. In both cases the row slides
     * in and its count bounces when the slide ends.
     */
    private View getGiftView(int relaxPosition) {
        View convertView = null;
        if (getChildCount() == maxGiftSlots) { // 满了
            convertView = getChildAt(relaxPosition);

            Animation inAnimation = GiftAnimations.loadGiftIn(context);
            convertView.startAnimation(inAnimation);

            final TextView giftCount = (TextView) convertView.findViewById(R.id.txt_gift_count);

            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            new GiftCountBounce().bounce(giftCount);
                        }
                    });

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


        } else if (getChildCount() < maxGiftSlots) {  // 没满
            // Inflated with no parent, so the layout params come from addView's LinearLayout
            // defaults rather than the item's root XML.
            convertView = inflater.inflate(R.layout.item_gift_animation_left_view, null);
            addView(convertView);

            Animation inAnimation = GiftAnimations.loadGiftIn(context);
            convertView.startAnimation(inAnimation);

            final TextView giftCount = (TextView) convertView.findViewById(R.id.txt_gift_count);

            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            new GiftCountBounce().bounce(giftCount);
                        }
                    });

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


        }

        return convertView;
    }

    /**
     * Picks the row with the highest age, taking the first one on ties, and gives 0 when no age is
     * above 0; for example, ages [1, 2] give 1, while [0, 0] or an empty list give 0.
     */
    private synchronized void getRelaxPosition() {

        //先填满
        if (counts.size() < maxGiftSlots) {
            relaxPosition = counts.size();
        }

        //再替换最大的
        int maxCount = 0;
        int maxCountPosition = 0;
        for (int i = 0; i < counts.size(); i++) {
            if (Integer.parseInt(counts.get(i)) > maxCount) {
                maxCount = Integer.parseInt(counts.get(i));
                maxCountPosition = i;
            }
        }
        relaxPosition = maxCountPosition;
    }

    /* 显示新礼物 */
    public synchronized void addGift(Gift gift) {

        getRelaxPosition();
        int relaxPosition = this.relaxPosition; // 得到一个空闲位置

        int childCount = getChildCount();
        // With both rows taken, the chosen row's gift and age are replaced at that index, keeping
        // the lists matched to the reused view.
        if (childCount == maxGiftSlots) { // 满了
            if (relaxPosition >= 0 && gifts.size() > relaxPosition) {
                gifts.remove(relaxPosition);
            }
            gifts.add(relaxPosition, gift);

            if (relaxPosition >= 0 && counts.size() > relaxPosition) {
                counts.remove(relaxPosition);
            }
            counts.add(relaxPosition, "0");

        } else if (childCount < maxGiftSlots) { // 没满
            gifts.add(gift);
            counts.add("0");
        }

        // The child count has not changed since the check above, so getGiftView takes the same
        // full or not-full path.
        View convertView = getGiftView(relaxPosition);

        bindGiftView(convertView, gift);
    }

    /* 显示礼物 */
    private void bindGiftView(final View convertView, Gift gift) {

        ImageView userIcon = (ImageView) convertView.findViewById(R.id.img_icon);
        ImageView giftIcon = (ImageView) convertView.findViewById(R.id.img_gift);
        TextView txtName = (TextView) convertView.findViewById(R.id.txt_name);
        TextView txtAction = (TextView) convertView.findViewById(R.id.txt_gift);
        TextView txtGiftCount = (TextView) convertView.findViewById(R.id.txt_gift_count);

        txtAction.setText("送出" + gift.getName());
        txtName.setText(gift.getSendNick());
        // Both images load through Glide with a circle crop; only the sender's avatar has a
        // placeholder.
        Glide.with(context).load(gift.getImg()).transform(new CircleTransform(context)).into(giftIcon);
        Glide.with(context).load(gift.getSendImg()).transform(new CircleTransform(context)).placeholder(R.mipmap.icon_avator_default).into(userIcon);
        // Shows the gift's count, which updateGiftCount has already summed for a repeat gift.
        txtGiftCount.setText("x " + gift.getCount());
    }

    /* 移除礼物，带动画 */
    public void removeGiftWithAnimation(final Gift gift, final int relaxPosition) {
        // The view is captured now, so the row removed at the end is this one even if indices
        // shift during the animation.
        final View giftView = getChildAt(relaxPosition);

        final AnimationSet outAnimation = GiftAnimations.loadGiftOut(context);

        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (giftView != null) {
                    giftView.startAnimation(outAnimation);
                }
            }
        });

        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The gift is looked up again when the animation ends, because rows may
                        // have been replaced or shifted meanwhile; a gift no longer listed gives
                        // -1 and nothing is removed.
                        int position = gifts.indexOf(gift);
                        if (gifts.size() <= position || position < 0) {
                            return;
                        }
                        // Id and sender are checked again before the gift, its age entry and the
                        // captured view are removed together.
                        if (gift.getId().equals(gifts.get(position).getId()) &&
                                gift.getSendId().equals(gifts.get(position).getSendId())) {

                            gifts.remove(gift);
                            if(counts.size() > position && position >= 0){
                                counts.remove(position);
                            }
                            removeView(giftView);

                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /* 礼物数量更新 */
    public void updateGiftCount(Gift gift, int relaxPosition) {

        // relaxPosition here is the index from findGiftIndex, not the field of the same name.
        View convertView = getChildAt(relaxPosition);
        int oldCount = gifts.get(relaxPosition).getCount();
        int newCount = gift.getCount();
        // The incoming gift takes over the row with the summed count: a row showing 3 plus an
        // incoming 2 becomes 5, and the row's age restarts at 0.
        gift.setCount(oldCount + newCount);
        bindGiftView(convertView, gift);

        gifts.set(relaxPosition, gift);
        counts.set(relaxPosition, "0");

        TextView txtGiftCount = (TextView) convertView.findViewById(R.id.txt_gift_count);
        new GiftCountBounce().bounce(txtGiftCount);

    }

    /* 显示礼物 */
    public synchronized void showGift(Gift gift) {

        // Gifts that arrive while the host is stopped are dropped, not queued.
        if (!isResumed) {
            return;
        }
        int position = findGiftIndex(gift);
        if (position != -1) { // 如果礼物存在
            updateGiftCount(gift, position);
        } else { // 礼物不存在
            addGift(gift);
        }
    }

    /**
     * Matches on both gift id and sender id, skips rows whose id or sender id is empty or null,
     * and returns the first match or -1.
     */
    public synchronized int findGiftIndex(Gift gift) {

        for (int index = 0; index < gifts.size(); index++) {

            if (TextUtils.isEmpty(gifts.get(index).getId())) continue;
            if (gifts.get(index).getId().equals(gift.getId())) {
                if (TextUtils.isEmpty(gifts.get(index).getSendId())) continue;
                if (gifts.get(index).getSendId().equals(gift.getSendId())) {
                    return index;
                }
            }
        }

        return -1;

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        isResumed = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onPause() {
        // Tied to ON_STOP, so gifts still show while the host is paused but visible.
        isResumed = false;
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Cancelling stops further ticks; a tick already posted to handler can still run once.
        if(timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

}
