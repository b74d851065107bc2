/*
 * Binds CreateAnchorRoomDialog's eight view fields to its layout and sends clicks from six of them
 * to the target's onClick(View), which switches on view id. The edit text and the root layout are
 * only looked up by type and get no listener. Each clickable view is also kept in a field here,
 * because unbind needs it to detach the listener after the target's fields are nulled.
 * Construction requires all eight ids in the source view, and unbind can run only once.
 */
package com.lorvabex.live.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class CreateAnchorRoomDialog_ViewBinding implements Unbinder {
    private CreateAnchorRoomDialog target;

    /**
     * Held only so that unbind can reach the clickable views; there is one field for each view
     * that gets a listener.
     */
    private View ivSwitchCameraView;
    private View ivCloseView;
    private View ivStartView;
    private View llFilterView;
    private View llBeautyView;
    private View llProtocolView;

    @UiThread
    public CreateAnchorRoomDialog_ViewBinding(final CreateAnchorRoomDialog target, View source) {
        this.target = target;

        View view;
        // For clickable views, lookup and cast are separate so the found view can be stored here,
        // given a listener and assigned to the target field. A missing id or a wrong type throws
        // with the quoted description.
        view = Utils.findRequiredView(source, R.id.iv_switch_camera, "field 'ivSwitchCamera' and method 'onClick'");
        target.ivSwitchCamera = Utils.castView(view, R.id.iv_switch_camera, "field 'ivSwitchCamera'", ImageView.class);
        ivSwitchCameraView = view;
        // Clicks go through the debouncing listener, so a second tap that lands before the first
        // is handled is dropped; the same holds for every button here.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Plain lookup by type: the title field gets no click listener.
        target.edtInfo = Utils.findRequiredViewAsType(source, R.id.edt_info, "field 'edtInfo'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_start, "field 'ivStart' and method 'onClick'");
        target.ivStart = Utils.castView(view, R.id.iv_start, "field 'ivStart'", ImageView.class);
        ivStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_filter, "field 'llFilter' and method 'onClick'");
        target.llFilter = Utils.castView(view, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
        llFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_beauty, "field 'llBeauty' and method 'onClick'");
        target.llBeauty = Utils.castView(view, R.id.ll_beauty, "field 'llBeauty'", LinearLayout.class);
        llBeautyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_protocol, "field 'llProtocol' and method 'onClick'");
        target.llProtocol = Utils.castView(view, R.id.ll_protocol, "field 'llProtocol'", LinearLayout.class);
        llProtocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The root layout is bound for the target's own use and is not made clickable here.
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateAnchorRoomDialog target = this.target;
        // Throws on a second call, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSwitchCamera = null;
        target.ivClose = null;
        target.edtInfo = null;
        target.ivStart = null;
        target.llFilter = null;
        target.llBeauty = null;
        target.llProtocol = null;
        target.clRoot = null;

        // Detaching each listener drops its reference to target, and then the stored view is
        // cleared as well.
        ivSwitchCameraView.setOnClickListener(null);
        ivSwitchCameraView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        ivStartView.setOnClickListener(null);
        ivStartView = null;
        llFilterView.setOnClickListener(null);
        llFilterView = null;
        llBeautyView.setOnClickListener(null);
        llBeautyView = null;
        llProtocolView.setOnClickListener(null);
        llProtocolView = null;
    }
}
