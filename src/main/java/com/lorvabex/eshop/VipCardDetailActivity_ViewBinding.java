/*
 * Connects VipCardDetailActivity's annotated fields and click handler to the inflated layout, and
 * later undoes that. The constructor looks up each view by id and assigns it to the activity's
 * field. For each clickable view it also keeps a private reference and installs a
 * DebouncingOnClickListener that forwards to onViewClicked. unbind clears the activity fields and
 * those listeners, and may run only once per instance.
 */
package com.lorvabex.eshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VipCardDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind; a null value marks the binding as already
     * cleared.
     */
    private VipCardDetailActivity target;

    /**
     * References to the clickable views, kept only so unbind can remove their listeners after the
     * activity fields are cleared.
     */
    private View titleLeftBtnView;
    private View titleRightBtnView;
    private View rlTwoView;
    private View rlThreeView;
    private View rlFourView;
    private View rlFiveView;
    private View viewMsgView;
    private View viewShareView;
    private View viewBshView;

    /**
     * Must run on the main thread. findRequiredView and findRequiredViewAsType throw an
     * IllegalStateException naming the field when the id is absent from source, and castView
     * throws when the view has the wrong class, so the layout and field types must stay in step.
     */
    @UiThread
    public VipCardDetailActivity_ViewBinding(final VipCardDetailActivity target, View source) {
        this.target = target;

        // Reused for each clickable view, it holds the lookup result long enough to cast it, store
        // it for unbind and attach the listener.
        View view;
        target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
        target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
        titleLeftBtnView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has processed the
        // current one, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p2) {
                target.onViewClicked(p2);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_right_btn, "field 'titleRightBtn' and method 'onViewClicked'");
        target.titleRightBtn = Utils.castView(view, R.id.title_right_btn, "field 'titleRightBtn'", ImageView.class);
        titleRightBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p2) {
                target.onViewClicked(p2);
            }
        });
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.llStart = Utils.findRequiredViewAsType(source, R.id.ll_start, "field 'llStart'", LinearLayout.class);
        // rlOne is bound as a field only and gets no listener, because its id is not listed in the
        // activity's OnClick annotation.
        target.rlOne = Utils.findRequiredViewAsType(source, R.id.rl_one, "field 'rlOne'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_two, "field 'rlTwo' and method 'onViewClicked'");
        target.rlTwo = Utils.castView(view, R.id.rl_two, "field 'rlTwo'", RelativeLayout.class);
        rlTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p2) {
                target.onViewClicked(p2);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_three, "field 'rlThree' and method 'onViewClicked'");
        target.rlThree = Utils.castView(view, R.id.rl_three, "field 'rlThree'", RelativeLayout.class);
        rlThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p2) {
                target.onViewClicked(p2);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_four, "field 'rlFour' and method 'onViewClicked'");
        target.rlFour = Utils.castView(view, R.id.rl_four, "field 'rlFour'", RelativeLayout.class);
        rlFourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p2) {
                target.onViewClicked(p2);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_five, "field 'rlFive' and method 'onViewClicked'");
        target.rlFive = Utils.castView(view, R.id.rl_five, "field 'rlFive'", RelativeLayout.class);
        rlFiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p2) {
                target.onViewClicked(p2);
            }
        });
        // view_msg and view_bsh are declared as plain View in the activity, so they are assigned
        // without castView.
        view = Utils.findRequiredView(source, R.id.view_msg, "field 'view_msg' and method 'onViewClicked'");
        target.view_msg = view;
        viewMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p2) {
                target.onViewClicked(p2);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_share, "field 'view_share' and method 'onViewClicked'");
        target.view_share = Utils.castView(view, R.id.view_share, "field 'view_share'", ImageView.class);
        viewShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p2) {
                target.onViewClicked(p2);
            }
        });
        // iv_msg is only shown or hidden by the activity, so it is looked up without a listener.
        target.iv_msg = Utils.findRequiredViewAsType(source, R.id.iv_msg, "field 'iv_msg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.view_bsh, "field 'view_bsh' and method 'onViewClicked'");
        target.view_bsh = view;
        viewBshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p2) {
                target.onViewClicked(p2);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying and then nulling target first makes a second call hit the exception instead of
        // clearing twice.
        VipCardDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTextTv = null;
        target.titleLeftBtn = null;
        target.titleRightBtn = null;
        target.tvNum = null;
        target.llStart = null;
        target.rlOne = null;
        target.rlTwo = null;
        target.rlThree = null;
        target.rlFour = null;
        target.rlFive = null;
        target.view_msg = null;
        target.view_share = null;
        target.iv_msg = null;
        target.view_bsh = null;

        // Removing each listener drops the reference the view holds to the activity through the
        // forwarding listener.
        titleLeftBtnView.setOnClickListener(null);
        titleLeftBtnView = null;
        titleRightBtnView.setOnClickListener(null);
        titleRightBtnView = null;
        rlTwoView.setOnClickListener(null);
        rlTwoView = null;
        rlThreeView.setOnClickListener(null);
        rlThreeView = null;
        rlFourView.setOnClickListener(null);
        rlFourView = null;
        rlFiveView.setOnClickListener(null);
        rlFiveView = null;
        viewMsgView.setOnClickListener(null);
        viewMsgView = null;
        viewShareView.setOnClickListener(null);
        viewShareView = null;
        viewBshView.setOnClickListener(null);
        viewBshView = null;
    }
}
