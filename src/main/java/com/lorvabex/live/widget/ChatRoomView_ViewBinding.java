/*
 * Binds the views of a ChatRoomView layout into that widget's fields and sends clicks on eight of
 * them to its onClick(View) method through ButterKnife helpers. Compared with the layout for
 * ChatRoomViewV2 it has a star button and a star count instead of the mic and eat controls, and no
 * llMic or tvMic. The constructor finds, casts and wires every view in one pass; unbind() reverses
 * it once, first clearing the widget's fields and then removing the listeners through the views
 * stored here.
 */
package com.lorvabex.live.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;
import com.lorvabex.live.gift.GiftAnimationLeftView;

public class ChatRoomView_ViewBinding implements Unbinder {
    private ChatRoomView target;
    /**
     * Each of these holds a view that received a click listener, so unbind can later set that
     * listener to null; plain lookups such as tvRoomName are not stored.
     */
    private View viewClHead;
    private View viewIvClose;
    private View viewIvShare;
    private View viewTvFocus;
    private View viewIvStar;
    private View viewTvStartCount;
    private View viewTvInput;
    private View viewIvGift;

    @UiThread
    public ChatRoomView_ViewBinding(final ChatRoomView target, View source) {
        this.target = target;

        View view;
        target.ivAvator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'ivAvator'", ImageView.class);
        target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
        target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
        // For clickable views the lookup returns a View that is both cast into the widget's field
        // and stored here, so the field and the listener refer to the same object.
        view = Utils.findRequiredView(source, R.id.tv_focus, "field 'tvFocus' and method 'onClick'");
        target.tvFocus = Utils.castView(view, R.id.tv_focus, "field 'tvFocus'", TextView.class);
        viewTvFocus = view;
        // All listeners call the same target.onClick(v), leaving ChatRoomView to branch on v's id;
        // the debouncing base discards a click made while an earlier one is still pending.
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
        view = Utils.findRequiredView(source, R.id.iv_star, "field 'ivStar' and method 'onClick'");
        target.ivStar = Utils.castView(view, R.id.iv_star, "field 'ivStar'", ImageView.class);
        viewIvStar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tvStartCount is a TextView yet takes clicks like the buttons, so tapping the count and
        // tapping ivStar both reach onClick, told apart only by id.
        view = Utils.findRequiredView(source, R.id.tv_start_count, "field 'tvStartCount' and method 'onClick'");
        target.tvStartCount = Utils.castView(view, R.id.tv_start_count, "field 'tvStartCount'", TextView.class);
        viewTvStartCount = view;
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
        // The remaining views are looked up and cast without listeners; input, chat and gift are
        // custom widgets whose own constructors run before they are found here.
        target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", InputView.class);
        target.chat = Utils.findRequiredViewAsType(source, R.id.chat, "field 'chat'", ChatRecycleView.class);
        target.gift = Utils.findRequiredViewAsType(source, R.id.gift, "field 'gift'", GiftAnimationLeftView.class);
        target.clBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'clBottom'", ConstraintLayout.class);
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
        // v1 is kept as a plain View, so any view class with id v_1 fits.
        target.v1 = Utils.findRequiredView(source, R.id.v_1, "field 'v1'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading and then nulling this.target first means a repeated unbind finds null and
        // throws, rather than touching views that were already released.
        ChatRoomView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every field set in the constructor is cleared here, seventeen in all, so the widget
        // stops referencing its child views.
        target.ivAvator = null;
        target.tvRoomName = null;
        target.tvFansCount = null;
        target.tvFocus = null;
        target.clHead = null;
        target.ivClose = null;
        target.ivStar = null;
        target.tvStartCount = null;
        target.ivShare = null;
        target.ivGift = null;
        target.tvInput = null;
        target.input = null;
        target.chat = null;
        target.gift = null;
        target.clBottom = null;
        target.clRoot = null;
        target.v1 = null;

        // Each stored view loses its listener before the field is cleared; the listeners capture
        // target, so leaving them attached would keep it reachable through the views.
        viewTvFocus.setOnClickListener(null);
        viewTvFocus = null;
        viewClHead.setOnClickListener(null);
        viewClHead = null;
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
        viewIvStar.setOnClickListener(null);
        viewIvStar = null;
        viewTvStartCount.setOnClickListener(null);
        viewTvStartCount = null;
        viewIvShare.setOnClickListener(null);
        viewIvShare = null;
        viewIvGift.setOnClickListener(null);
        viewIvGift = null;
        viewTvInput.setOnClickListener(null);
        viewTvInput = null;
    }
}
