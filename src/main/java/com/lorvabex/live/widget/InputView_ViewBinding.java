/*
 * Connects an InputView to its inflated children: it finds edtInput, finds and casts tvSend, and
 * makes tvSend's clicks call the widget's no-argument onClick. unbind() clears both fields and
 * removes that one listener, and a second unbind throws.
 */
package com.lorvabex.live.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class InputView_ViewBinding implements Unbinder {
    private InputView target;
    private View viewTvSend;

    @UiThread
    public InputView_ViewBinding(final InputView target, View source) {
        this.target = target;

        View view;
        target.edtInput = Utils.findRequiredViewAsType(source, R.id.edt_input, "field 'edtInput'", EditText.class);
        // tv_send is fetched as a View so the same object can be cast into tvSend and kept in
        // viewTvSend for unbind.
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        viewTvSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The debouncing listener drops a click made while an earlier one is still
                // pending, so a fast double tap on send calls onClick once.
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InputView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling this.target first is what makes a repeated unbind hit the IllegalStateException
        // above.
        this.target = null;

        target.edtInput = null;
        target.tvSend = null;

        viewTvSend.setOnClickListener(null);
        viewTvSend = null;
    }
}
