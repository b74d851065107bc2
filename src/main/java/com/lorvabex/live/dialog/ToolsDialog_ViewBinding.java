/*
 * Connects the ten views of the tools menu layout to the dialog's fields, and sends taps on the
 * filter, beauty and camera containers to onViewClicked. Each container is looked up, cast, kept
 * in a field of this binding and given a debouncing listener, in the order filter, beauty, camera;
 * the icon and label inside each are bound only as fields. unbind reverses all of this: it nulls
 * the dialog's fields, removes the three listeners and drops the binding's own references. It may
 * run only once.
 */
package com.lorvabex.live.dialog;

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

public class ToolsDialog_ViewBinding implements Unbinder {
    private ToolsDialog target;
    private View filterClickView;
    private View beautyClickView;
    private View cameraClickView;

    @UiThread
    public ToolsDialog_ViewBinding(ToolsDialog toolsDialog, View source) {
        // unbind later clears target; while it is set, the binding counts as active.
        this.target = toolsDialog;
        toolsDialog.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
        toolsDialog.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
        // Looked up as a plain View first because the same object serves both as the field value
        // and as the click target.
        View viewClFilter = Utils.findRequiredView(source, R.id.cl_filter, "field 'clFilter' and method 'onViewClicked'");
        toolsDialog.clFilter = Utils.castView(viewClFilter, R.id.cl_filter, "field 'clFilter'", ConstraintLayout.class);
        filterClickView = viewClFilter;
        // A second tap that arrives before the first has been handled is dropped, so a quick
        // double tap reaches onViewClicked once.
        viewClFilter.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                toolsDialog.onViewClicked(view);
            }
        });
        toolsDialog.ivBeauty = Utils.findRequiredViewAsType(source, R.id.iv_beauty, "field 'ivBeauty'", ImageView.class);
        toolsDialog.tvBeauty = Utils.findRequiredViewAsType(source, R.id.tv_beauty, "field 'tvBeauty'", TextView.class);
        View viewClBeauty = Utils.findRequiredView(source, R.id.cl_beauty, "field 'clBeauty' and method 'onViewClicked'");
        toolsDialog.clBeauty = Utils.castView(viewClBeauty, R.id.cl_beauty, "field 'clBeauty'", ConstraintLayout.class);
        beautyClickView = viewClBeauty;
        viewClBeauty.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                toolsDialog.onViewClicked(view);
            }
        });
        toolsDialog.ivCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
        toolsDialog.tvCamera = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'tvCamera'", TextView.class);
        View vClCamera = Utils.findRequiredView(source, R.id.cl_camera, "field 'clCamera' and method 'onViewClicked'");
        toolsDialog.clCamera = Utils.castView(vClCamera, R.id.cl_camera, "field 'clCamera'", ConstraintLayout.class);
        cameraClickView = vClCamera;
        vClCamera.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                toolsDialog.onViewClicked(view);
            }
        });
        // The root layout is bound last. A missing id among the ten makes the constructor throw
        // before the later fields are set.
        toolsDialog.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ToolsDialog toolsDialog = this.target;
        // Calling unbind twice throws here, since the first call nulled target.
        if (toolsDialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            toolsDialog.ivFilter = null;
            toolsDialog.tvFilter = null;
            toolsDialog.clFilter = null;
            toolsDialog.ivBeauty = null;
            toolsDialog.tvBeauty = null;
            toolsDialog.clBeauty = null;
            toolsDialog.ivCamera = null;
            toolsDialog.tvCamera = null;
            toolsDialog.clCamera = null;
            toolsDialog.llRoot = null;
            // Removing the listeners means the containers no longer point back at the dialog.
            filterClickView.setOnClickListener(null);
            this.filterClickView = null;
            beautyClickView.setOnClickListener(null);
            this.beautyClickView = null;
            cameraClickView.setOnClickListener(null);
            this.cameraClickView = null;
        }
    }
}
