/*
 * Binds the views of a ChatRoomViewV2 layout into fields of that widget and routes clicks on eight
 * of them to its onClick(View) method, using ButterKnife helpers. The constructor looks up each id
 * in source, casts it to the field's type and, for clickable views, keeps the view in a private
 * field here and attaches a debouncing listener. unbind() must be called at most once; it clears
 * the widget's fields and then removes the listeners through the views kept here.
 */
package com.lorvabex.live.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;
import com.lorvabex.live.gift.GiftAnimationLeftView;

public class ChatRoomViewV2_ViewBinding implements Unbinder {
    private ChatRoomViewV2 target;
    /**
     * Only views that got a click listener are kept here, because unbind must reach them to detach
     * the listener; views that are only found and cast need no copy.
     */
    private View viewClHead;
    private View viewIvClose;
    private View viewIvShare;
    private View viewTvFocus;
    private View viewIvEat;
    private View viewTvInput;
    private View viewIvMic;
    private View viewIvGift;

    @UiThread
    public ChatRoomViewV2_ViewBinding(final ChatRoomViewV2 target, View source) {
        this.target = target;

        View view;
        target.ivAvator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'ivAvator'", ImageView.class);
        target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
        target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
        // Clickable views are fetched as a plain View first, then cast for the field, so the same
        // reference can be stored and given a listener; the description names both the field and
        // the method so one failure message covers both.
        view = Utils.findRequiredView(source, R.id.tv_focus, "field 'tvFocus' and method 'onClick'");
        target.tvFocus = Utils.castView(view, R.id.tv_focus, "field 'tvFocus'", TextView.class);
        viewTvFocus = view;
        // Every listener here forwards to the same target.onClick(v), so ChatRoomViewV2 has to
        // tell the buttons apart by the id of v; the debouncing base ignores a click that arrives
        // while an earlier one is still pending, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_head, "field 'clHead' and method 'onClick'");
        target.clHead = Utils.castView(view, R.id.cl_head, "field 'clHead'", ConstraintLayout.class);
        viewClHead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
        target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
        viewIvShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_gift, "field 'ivGift' and method 'onClick'");
        target.ivGift = Utils.castView(view, R.id.iv_gift, "field 'ivGift'", ImageView.class);
        viewIvGift = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_input, "field 'tvInput' and method 'onClick'");
        target.tvInput = Utils.castView(view, R.id.tv_input, "field 'tvInput'", TextView.class);
        viewTvInput = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views are found and cast in one step and get no listener, so nothing about them is
        // kept in this class.
        target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", InputView.class);
        target.chat = Utils.findRequiredViewAsType(source, R.id.chat, "field 'chat'", ChatRecycleView.class);
        target.gift = Utils.findRequiredViewAsType(source, R.id.gift, "field 'gift'", GiftAnimationLeftView.class);
        target.clBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'clBottom'", ConstraintLayout.class);
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
        // v1 is bound as a plain View with no cast, so any view type with id v_1 is accepted.
        target.v1 = Utils.findRequiredView(source, R.id.v_1, "field 'v1'");
        target.llMic = Utils.findRequiredViewAsType(source, R.id.ll_mic, "field 'llMic'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_mic, "field 'ivMic' and method 'onClick'");
        target.ivMic = Utils.castView(view, R.id.iv_mic, "field 'ivMic'", ImageView.class);
        viewIvMic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvMic = Utils.findRequiredViewAsType(source, R.id.tv_mic, "field 'tvMic'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_eat, "field 'ivEat' and method 'onClick'");
        target.ivEat = Utils.castView(view, R.id.iv_eat, "field 'ivEat'", ImageView.class);
        viewIvEat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing this.target before anything else makes a second unbind throw
        // IllegalStateException instead of running the clean-up twice.
        ChatRoomViewV2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling each field drops the widget's references to its child views, including input,
        // chat and gift.
        target.ivAvator = null;
        target.tvRoomName = null;
        target.tvFansCount = null;
        target.tvFocus = null;
        target.clHead = null;
        target.ivClose = null;
        target.ivShare = null;
        target.ivGift = null;
        target.tvInput = null;
        target.input = null;
        target.chat = null;
        target.gift = null;
        target.clBottom = null;
        target.clRoot = null;
        target.v1 = null;
        target.llMic = null;
        target.ivMic = null;
        target.tvMic = null;
        target.ivEat = null;

        // Detaching the listeners matters because each anonymous listener captures target; all
        // eight stored views are cleared, matching the eight set in the constructor.
        viewTvFocus.setOnClickListener(null);
        viewTvFocus = null;
        viewClHead.setOnClickListener(null);
        viewClHead = null;
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
        viewIvShare.setOnClickListener(null);
        viewIvShare = null;
        viewIvGift.setOnClickListener(null);
        viewIvGift = null;
        viewTvInput.setOnClickListener(null);
        viewTvInput = null;
        viewIvMic.setOnClickListener(null);
        viewIvMic = null;
        viewIvEat.setOnClickListener(null);
        viewIvEat = null;
    }
}
