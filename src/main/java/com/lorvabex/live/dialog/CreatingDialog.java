/*
 * Non-cancelable loading dialog that spins an image until the caller dismisses it. onCreateView
 * binds the views. onActivityCreated sizes the window, blocks cancelling, sets the text and starts
 * the rotation. onDestroyView stops the animation and only then unbinds.
 */
package com.lorvabex.live.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvabex.eshop.R;

/**
 * 直播间创建中的等待弹窗，转圈直到调用方 dismiss；点外面和返回键都关不掉
 */
public class CreatingDialog extends DialogFragment {

    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    Unbinder unbinder;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_creating, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.drawable.back_fialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Both dimensions wrap content, so the window shrinks to the spinner and text rather than
        // spanning the screen.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Blocks both the back key and outside touches, so only an explicit dismiss from code
        // closes the dialog.
        setCancelable(false);
        tvLoading.setText("直播间创建中...");
        // Rotates about the view's own center (0.5, 0.5 relative), one full turn every 1000 ms.
        // The linear interpolator keeps the speed constant, and INFINITE repeats it until cleared.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        ivLoading.startAnimation(rotate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run before unbind: ButterKnife nulls the bound fields on unbind, so ivLoading would
        // no longer be reachable.
        ivLoading.clearAnimation();
        unbinder.unbind();
    }
}
