/*
 * Binds the views of the chain membership bind screen to the fields of ChainVipBindActivity and
 * routes clicks on the title-left button, the title-right button and the confirm view to the
 * activity's onViewClicked(View). The constructor fills the fields and attaches the listeners.
 * unbind() later clears the same fields and listeners, and it may run only once.
 */
package com.lorvabex.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class ChainVipBindActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by the first unbind(). A second call then fails fast instead of clearing fields
     * twice.
     */
    private ChainVipBindActivity target;

    /**
     * The three clickable views are kept here only so that unbind() can remove their listeners
     * after the target's fields are nulled.
     */
    private View titleLeftView;
    private View titleRightView;
    private View sureView;

    @UiThread
    public ChainVipBindActivity_ViewBinding(final ChainVipBindActivity target, View source) {
        this.target = target;

        target.ivHomeSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_searchIcon, "field 'ivHomeSearchIcon'", ImageView.class);
        target.vSearchBg = Utils.findRequiredViewAsType(source, R.id.v_search_bg, "field 'vSearchBg'", RelativeLayout.class);
        target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
        // The description string is used in the exception that ButterKnife throws when the id is
        // missing from the layout, so a layout that lacks the view fails at bind time rather than
        // on first use.
        View view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
        target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
        titleLeftView = view;
        // All three clickable views share this listener shape and pass the clicked view on, so
        // onViewClicked must tell them apart by the view's id. The debouncing base class drops
        // rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_right_btn, "field 'titleRightBtn' and method 'onViewClicked'");
        target.titleRightBtn = Utils.castView(view, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
        titleRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shopName, "field 'tvShopName'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
        target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
        sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is nulled. This keeps the clearing
        // below working on the activity while making any re-entry throw.
        ChainVipBindActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHomeSearchIcon = null;
        target.vSearchBg = null;
        target.titleTextTv = null;
        target.titleLeftBtn = null;
        target.titleRightBtn = null;
        target.titleRightTv = null;
        target.tvShopName = null;
        target.tvDesc = null;
        target.tvAddress = null;
        target.tvSure = null;

        // Listeners are removed because each holds a reference to the activity. Leaving them would
        // keep it reachable from the views.
        titleLeftView.setOnClickListener(null);
        titleLeftView = null;
        titleRightView.setOnClickListener(null);
        titleRightView = null;
        sureView.setOnClickListener(null);
        sureView = null;
    }
}
