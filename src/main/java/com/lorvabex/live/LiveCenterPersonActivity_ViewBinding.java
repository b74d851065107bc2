/*
 * Connects the views of the LiveCenterPersonActivity layout to that activity's fields and sends
 * taps on the back icon, live icon, follow count and live banner to its onClick. The constructor
 * finds each view by id under the root, casts it to the field's type and assigns it. The four
 * clickable views are also kept in private fields and given debouncing listeners. Unlike the
 * binding for LiveCenterActivity, tvFocus here is bound as a field only. unbind nulls every field,
 * detaches those listeners and may run only once.
 */
package com.lorvabex.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.Views.MyTabLayout;
import com.lorvabex.Views.NoScrollViewPager;
import com.lorvabex.eshop.R;

public class LiveCenterPersonActivity_ViewBinding implements Unbinder {
    /**
     * Serves as the bound flag: unbind nulls it first, so a repeated call throws
     * IllegalStateException.
     */
    private LiveCenterPersonActivity target;

    private View ivBackView;
    private View ivLiveView;
    private View tvFocusCountView;
    /**
     * The banner is clickable here, so its view is kept for listener removal. These four fields
     * are the exact set of views whose listeners unbind detaches.
     */
    private View rltLiveView;

    @UiThread
    public LiveCenterPersonActivity_ViewBinding(final LiveCenterPersonActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // Every listener forwards to the same onClick, which tells the views apart by id. The
        // debouncing listener ignores a second tap until it re-enables itself on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivAvator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'ivAvator'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_live, "field 'ivLive' and method 'onClick'");
        target.ivLive = Utils.castView(view, R.id.iv_live, "field 'ivLive'", ImageView.class);
        ivLiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
        target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_focus_count, "field 'tvFocusCount' and method 'onClick'");
        target.tvFocusCount = Utils.castView(view, R.id.tv_focus_count, "field 'tvFocusCount'", TextView.class);
        tvFocusCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // No listener is attached, so taps on tvFocus do nothing through this binding.
        target.tvFocus = Utils.findRequiredViewAsType(source, R.id.tv_focus, "field 'tvFocus'", TextView.class);
        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", MyTabLayout.class);
        target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", NoScrollViewPager.class);
        view = Utils.findRequiredView(source, R.id.rlt_live, "field 'rltLive' and method 'onClick'");
        target.rltLive = Utils.castView(view, R.id.rlt_live, "field 'rltLive'", RelativeLayout.class);
        rltLiveView = view;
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
        LiveCenterPersonActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.ivAvator = null;
        target.ivLive = null;
        target.tvUserName = null;
        target.tvPhone = null;
        target.tvStar = null;
        target.tvFans = null;
        target.tvFocusCount = null;
        target.tvFocus = null;
        target.tab = null;
        target.vpMain = null;
        target.rltLive = null;

        // Dropping the listeners releases the anonymous classes that hold the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivLiveView.setOnClickListener(null);
        ivLiveView = null;
        tvFocusCountView.setOnClickListener(null);
        tvFocusCountView = null;
        rltLiveView.setOnClickListener(null);
        rltLiveView = null;
    }
}
