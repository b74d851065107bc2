/*
 * Connects ChatRoomViewPusherV2's annotated fields to the views of its inflated layout and routes
 * clicks on five of them to its onClick. The constructor looks up every view in source and assigns
 * it to the target. For each clickable view it also keeps its own reference, so unbind can detach
 * the listener later. unbind clears both the target fields and those listeners, and it may run
 * only once.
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

public class ChatRoomViewPusherV2_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private ChatRoomViewPusherV2 target;

    /**
     * References to the five views that have click listeners, held only so unbind can remove those
     * listeners.
     */
    private View viewClHead;
    private View viewIvClose;
    private View viewIvTools;
    private View viewTvInput;
    private View viewTvFocus;

    @UiThread
    public ChatRoomViewPusherV2_ViewBinding(final ChatRoomViewPusherV2 target, View source) {
        this.target = target;

        View view;
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
        target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_focus, "field 'tvFocus' and method 'onClick'");
        // castView checks that the found view is a TextView before it is assigned to the field.
        target.tvFocus = Utils.castView(view, R.id.tv_focus, "field 'tvFocus'", TextView.class);
        viewTvFocus = view;
        // DebouncingOnClickListener drops a click that arrives while a previous one is still
        // pending, so a quick double tap runs onClick once.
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
        view = Utils.findRequiredView(source, R.id.iv_tools, "field 'ivTools' and method 'onClick'");
        target.ivTools = Utils.castView(view, R.id.iv_tools, "field 'ivTools'", ImageView.class);
        viewIvTools = view;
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
        // Views without click handling are found and cast in one step.
        target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", InputView.class);
        target.chat = Utils.findRequiredViewAsType(source, R.id.chat, "field 'chat'", ChatRecycleView.class);
        target.gift = Utils.findRequiredViewAsType(source, R.id.gift, "field 'gift'", GiftAnimationLeftView.class);
        target.clBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'clBottom'", ConstraintLayout.class);
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
        target.quene = Utils.findRequiredViewAsType(source, R.id.quene, "field 'quene'", LiveQueneView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatRoomViewPusherV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the target's references to every bound view.
        target.ivLogo = null;
        target.tvRoomName = null;
        target.tvFansCount = null;
        target.tvFocus = null;
        target.clHead = null;
        target.ivClose = null;
        target.ivTools = null;
        target.tvInput = null;
        target.input = null;
        target.chat = null;
        target.gift = null;
        target.clBottom = null;
        target.clRoot = null;
        target.quene = null;

        // Detaching the listeners stops clicks from reaching a target whose view fields are now
        // null.
        viewTvFocus.setOnClickListener(null);
        viewTvFocus = null;
        viewClHead.setOnClickListener(null);
        viewClHead = null;
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
        viewIvTools.setOnClickListener(null);
        viewIvTools = null;
        viewTvInput.setOnClickListener(null);
        viewTvInput = null;
    }
}
