/*
 * A bottom-anchored menu with three tiles: filter, beauty and camera. Each tap in onViewClicked
 * either opens a second dialog or calls the camera callback, then dismisses this menu. The filter
 * and beauty dialogs get anonymous callbacks that log the chosen value as JSON and pass it on to
 * the ToolsListener held here. Those callbacks keep a reference to this fragment, so its listener
 * still receives changes after the menu has closed.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.privezo.livelib.bean.BeautyParas;
import com.privezo.livelib.bean.FilterBean;
import com.lorvabex.eshop.R;
import com.lorvabex.util.LogUtils;

public class ToolsDialog extends DialogFragment {


    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.cl_filter)
    ConstraintLayout clFilter;
    @BindView(R.id.iv_beauty)
    ImageView ivBeauty;
    @BindView(R.id.tv_beauty)
    TextView tvBeauty;
    @BindView(R.id.cl_beauty)
    ConstraintLayout clBeauty;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.tv_camera)
    TextView tvCamera;
    @BindView(R.id.cl_camera)
    ConstraintLayout clCamera;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_tools, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.drawable.back_fialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        getDialog().setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public interface ToolsListener {
        /**
         * 美颜变动
         */
        void onBeautyChanged(BeautyParas beautyParas);

        /**
         * 滤镜变动
         */
        void onFilterChanged(FilterBean filterBean);

        /**
         * Called when the camera tile is tapped, just before this menu dismisses itself.
         */
        void onCameraClick();
    }

    /**
     * Optional; every use checks it for null, so with no listener set, all three events are
     * dropped.
     */
    private ToolsListener listener;

    public void setListener(ToolsListener listener) {
        this.listener = listener;
    }

    /**
     * Every branch ends in dismiss, so any tile tap closes the menu; filter and beauty show their
     * dialog before that dismiss.
     */
    @OnClick({R.id.cl_filter, R.id.cl_beauty, R.id.cl_camera})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cl_filter:
                showFilterDialog();
                dismiss();
                break;
            case R.id.cl_beauty:
                showBeautyDialog();
                dismiss();
                break;
            case R.id.cl_camera:
                if (listener != null) {
                    listener.onCameraClick();
                }
                dismiss();
                break;
        }
    }

    /**
     * 展示美颜弹窗
     */
    private void showBeautyDialog() {
        // A new dialog is built on every tap, so this menu keeps no beauty state between openings.
        BeautyDialog beautyDialog = new BeautyDialog();
        beautyDialog.setBeautyListener(new BeautyDialog.OnBeautyChangedListener() {
            @Override
            public void onBeautyChanged(BeautyParas beautyParas) {
                LogUtils.e("美颜参数：" + new Gson().toJson(beautyParas));
                if (listener != null) {
                    listener.onBeautyChanged(beautyParas);
                }
            }
        });
        beautyDialog.show(getActivity());
    }

    /**
     * 展示滤镜弹窗
     */
    private void showFilterDialog() {
        // Built fresh on each tap, like the beauty dialog.
        FilterDialog filterDialog = new FilterDialog();
        filterDialog.setFilterListener(new FilterDialog.FilterListener() {
            @Override
            public void onFilterSelected(FilterBean filterBean) {
                LogUtils.e("选择滤镜：" + new Gson().toJson(filterBean));
                if (listener != null) {
                    listener.onFilterChanged(filterBean);
                }
            }
        });
        filterDialog.show(getActivity());
    }
}
