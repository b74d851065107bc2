/*
 * Connects the shop list layout to the dialog's fields and routes taps on the cancel and OK views
 * to onViewClicked, then undoes all of it in unbind. The two clickable views are kept in fields so
 * that unbind can detach their listeners. The constructor and unbind each run once, in that order.
 */
package com.lorvabex.live.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class ShopListDialog_ViewBinding implements Unbinder {
    private ShopListDialog target;
    private View cancelClickView;
    private View okClickView;

    @UiThread
    public ShopListDialog_ViewBinding(ShopListDialog shopListDialog, View source) {
        this.target = shopListDialog;
        // A required lookup throws with the quoted description if the id is missing from the
        // inflated layout.
        shopListDialog.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        shopListDialog.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        cancelClickView = view;
        // The debouncing listener drops a repeat tap that arrives before the previous one has been
        // handled, so a quick double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                shopListDialog.onViewClicked(view);
            }
        });
        View viewTvOk = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
        shopListDialog.tvOk = Utils.castView(viewTvOk, R.id.tv_ok, "field 'tvOk'", TextView.class);
        okClickView = viewTvOk;
        viewTvOk.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                shopListDialog.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopListDialog shopListDialog = this.target;
        if (shopListDialog == null) {
            // A second unbind lands here because the first one cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            shopListDialog.rvContent = null;
            shopListDialog.tvCancel = null;
            shopListDialog.tvOk = null;
            // Removing the listeners means the views no longer point back at the dialog.
            cancelClickView.setOnClickListener(null);
            this.cancelClickView = null;
            okClickView.setOnClickListener(null);
            this.okClickView = null;
        }
    }
}
