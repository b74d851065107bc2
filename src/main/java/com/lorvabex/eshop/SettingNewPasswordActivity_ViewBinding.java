/*
 * Connects SettingNewPasswordActivity's @BindView fields and its onClick handler to the views
 * under a given root. The constructor looks up each required id, casts it to the field's type, and
 * sets the three clickable views to forward clicks to target.onClick. It keeps references to those
 * three views so unbind can detach their listeners later. unbind clears every field on the target
 * and may run only once.
 */
package com.lorvabex.eshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.Views.ClearEditText;

public class SettingNewPasswordActivity_ViewBinding implements Unbinder {
    private SettingNewPasswordActivity target;
    private View titleLeftBtnView;
    private View ivPasswordView;
    private View tvSaveView;

    @UiThread
    public SettingNewPasswordActivity_ViewBinding(final SettingNewPasswordActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onClick'");
        target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
        titleLeftBtnView = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so a double
        // tap on back or save reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.cetPassword = Utils.findRequiredViewAsType(source, R.id.cet_password, "field 'cetPassword'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.iv_password, "field 'ivPassword' and method 'onClick'");
        target.ivPassword = Utils.castView(view, R.id.iv_password, "field 'ivPassword'", ImageView.class);
        ivPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llPassword = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'llPassword'", LinearLayout.class);
        // linePassword and linePasswordAgain are plain View fields, so no cast is needed.
        target.linePassword = Utils.findRequiredView(source, R.id.line_password, "field 'linePassword'");
        target.cetPasswordAgain = Utils.findRequiredViewAsType(source, R.id.cet_password_again, "field 'cetPasswordAgain'", ClearEditText.class);
        target.llPasswordAgain = Utils.findRequiredViewAsType(source, R.id.ll_password_again, "field 'llPasswordAgain'", LinearLayout.class);
        target.linePasswordAgain = Utils.findRequiredView(source, R.id.line_password_again, "field 'linePasswordAgain'");
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        tvSaveView = view;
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
        SettingNewPasswordActivity target = this.target;
        // A null target means unbind already ran, so a second call fails instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleLeftBtn = null;
        target.cetPassword = null;
        target.ivPassword = null;
        target.llPassword = null;
        target.linePassword = null;
        target.cetPasswordAgain = null;
        target.llPasswordAgain = null;
        target.linePasswordAgain = null;
        target.tvSave = null;

        // Listeners are removed through the kept view references, because the target's fields were
        // nulled just above.
        titleLeftBtnView.setOnClickListener(null);
        titleLeftBtnView = null;
        ivPasswordView.setOnClickListener(null);
        ivPasswordView = null;
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
    }
}
