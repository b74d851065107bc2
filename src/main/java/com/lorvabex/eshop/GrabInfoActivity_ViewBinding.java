/*
 * Fills GrabInfoActivity's view fields from the source view and routes clicks on the back button
 * and on tv_opt to its onViewClicked. Both listeners are debouncing listeners, so rapid repeated
 * clicks are suppressed. unbind reverses this by clearing the fields and detaching both listeners,
 * and it may run only once: a second call throws IllegalStateException.
 */
package com.lorvabex.eshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GrabInfoActivity_ViewBinding implements Unbinder {
    private GrabInfoActivity target;

    /**
     * The two clickable views are kept so unbind can detach their listeners after the target's
     * fields are nulled.
     */
    private View titleLeftBtnView;
    private View tvOptView;

    @UiThread
    public GrabInfoActivity_ViewBinding(GrabInfoActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an exception when the view is missing or has the wrong
        // type, and the quoted description goes into that message.
        target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
        // The same view is looked up once and then used both as a field and as a click source.
        view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
        target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
        titleLeftBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Both right-hand title views are bound but get no listener.
        target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
        target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
        target.edtUserName = Utils.findRequiredViewAsType(source, R.id.edt_userName, "field 'edtUserName'", EditText.class);
        target.edtTel = Utils.findRequiredViewAsType(source, R.id.edt_tel, "field 'edtTel'", EditText.class);
        target.edtIdCard = Utils.findRequiredViewAsType(source, R.id.edt_idCard, "field 'edtIdCard'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_opt, "field 'tvOpt' and method 'onViewClicked'");
        target.tvOpt = Utils.castView(view, R.id.tv_opt, "field 'tvOpt'", TextView.class);
        tvOptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GrabInfoActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped first, so a repeated call hits the check above.
        this.target = null;

        target.titleTextTv = null;
        target.titleLeftBtn = null;
        target.titleRightBtn = null;
        target.titleRightTv = null;
        target.edtUserName = null;
        target.edtTel = null;
        target.edtIdCard = null;
        target.tvOpt = null;

        // Removing the listeners stops the views from keeping this binding and the activity
        // reachable.
        titleLeftBtnView.setOnClickListener(null);
        titleLeftBtnView = null;
        tvOptView.setOnClickListener(null);
        tvOptView = null;
    }
}
