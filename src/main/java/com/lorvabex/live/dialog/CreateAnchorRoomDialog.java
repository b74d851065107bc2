/*
 * Full-screen setup panel, shown before a broadcast, built as a support DialogFragment. It holds
 * one LiveParas that collects camera side, beauty settings and the chosen filter, and reports each
 * change to a RoomCreateListener. The params are built in onActivityCreated, so the listener must
 * be set before then to receive onParasReady. The beauty and filter buttons open child dialogs
 * whose callbacks write into that same LiveParas. Start passes the title and params out, while
 * close and the back key end the panel.
 */
package com.lorvabex.live.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.privezo.livelib.bean.BeautyParas;
import com.privezo.livelib.bean.FilterBean;
import com.privezo.livelib.bean.LiveParas;
import com.privezo.livelib.util.BeautyManager;
import com.privezo.livelib.util.FilterManager;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.WebBrowserActivity;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.ToastUtils;

public class CreateAnchorRoomDialog extends DialogFragment {

    @BindView(R.id.iv_switch_camera)
    ImageView ivSwitchCamera;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.edt_info)
    EditText edtInfo;
    @BindView(R.id.iv_start)
    ImageView ivStart;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.ll_beauty)
    LinearLayout llBeauty;
    @BindView(R.id.ll_protocol)
    LinearLayout llProtocol;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;


    /**
     * Host callbacks. Each call site checks for null, so events are dropped when no listener is
     * set.
     */
    private RoomCreateListener listener;

    public interface RoomCreateListener {
        void onClose();

        void onStartLive(String roomTitle, LiveParas liveParas);

        void onParasReady(LiveParas liveParas);

        void onBeautyUpdated(LiveParas liveParas);

        void onCameraSwitched(LiveParas liveParas);

        void onFilterUpdated(LiveParas liveParas);
    }

    Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_create_anchor_room, container, false);
        // The Unbinder is kept so that onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepareParas();

        // Width and height MATCH_PARENT with CENTER gravity make the dialog cover the whole
        // screen.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.drawable.back_fialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // Touches outside cannot close the panel; the back key is handled below instead.
        getDialog().setCanceledOnTouchOutside(false);

        // Only the key code is checked, not the action, so the first back event to arrive
        // dismisses the dialog and finishes the host activity. Returning true consumes it, while
        // other keys fall through to the default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * One params object shared by every action. It is changed in place, and the same reference
     * goes to every listener callback.
     */
    private LiveParas liveParas;

    private void prepareParas() {
        // Starts from the current BeautyManager params and the first filter from FilterManager, so
        // the filter list must not be empty here or get(0) throws.
        liveParas = new LiveParas(0, BeautyManager.getInstance().getBeautyParas(), FilterManager.getInstance().getFilters().get(0));
        if (listener != null) {
            listener.onParasReady(liveParas);
        }
    }


    /**
     * One handler for six bound views, chosen by view id. Close dismisses the panel before telling
     * the listener.
     */
    @OnClick({R.id.iv_switch_camera, R.id.iv_close, R.id.iv_start, R.id.ll_beauty, R.id.ll_filter, R.id.ll_protocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_start:
                startLive();
                break;
            case R.id.ll_beauty:
                openBeautyDialog();
                break;
            case R.id.ll_protocol:
                openAgreement();
                break;
            case R.id.ll_filter:
                openFilterDialog();
                break;
            case R.id.iv_close:
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
                break;
            case R.id.iv_switch_camera:
                switchCamera();
                break;
            default:
                break;

        }
    }

    private void openAgreement() {
        Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
        intent.putExtra("url", "https://app.shop.example/w/agreement/agreement.html");
        intent.putExtra("title", "示例商城用户协议");
        startActivity(intent);
    }

    /**
     * A new BeautyDialog is built on each tap. Each change it reports replaces the beauty params
     * in liveParas and passes the updated object on through onBeautyUpdated.
     */
    private void openBeautyDialog() {
        BeautyDialog beautyDialog = new BeautyDialog();
        beautyDialog.setBeautyListener(new BeautyDialog.OnBeautyChangedListener() {
            @Override
            public void onBeautyChanged(BeautyParas beautyParas) {
                LogUtils.e("美颜参数：" + new Gson().toJson(beautyParas));
                liveParas.setBeautyParas(beautyParas);
                if (listener != null) {
                    listener.onBeautyUpdated(liveParas);
                }
            }
        });
        beautyDialog.show(getActivity());
    }

    private void switchCamera() {
        // Toggles between 0 and 1; any value other than 0 becomes 0.
        if(liveParas.getCameraSwitch() == 0){
            liveParas.setCameraSwitch(1);
        }else{
            liveParas.setCameraSwitch(0);
        }
        if(listener != null){
            listener.onCameraSwitched(liveParas);
        }
        LogUtils.e("摄像头方向：" + liveParas.getCameraSwitch());
    }

    private void openFilterDialog() {
        // As with beauty, each tap builds a new FilterDialog, and its selection is written into
        // liveParas before onFilterUpdated.
        FilterDialog filterDialog = new FilterDialog();
        filterDialog.setFilterListener(new FilterDialog.FilterListener() {
            @Override
            public void onFilterSelected(FilterBean filterBean) {
                LogUtils.e("选择滤镜：" + new Gson().toJson(filterBean));
                liveParas.setFilterBean(filterBean);
                if (listener != null) {
                    listener.onFilterUpdated(liveParas);
                }
            }
        });
        filterDialog.show(getActivity());
    }

    private void startLive() {
        String roomTitle = edtInfo.getText().toString();
        // An empty title shows a prompt toast and returns, leaving the panel open. The text is not
        // trimmed, so a title made only of spaces passes.
        if (TextUtils.isEmpty(roomTitle)) {
            ToastUtils.showToast(getActivity(), "请输入直播主题");
            return;
        }
        LogUtils.e("直播主题：" + roomTitle);
        LogUtils.e("直播参数：" + new Gson().toJson(liveParas));

        // Dismisses the panel before onStartLive, so it is gone when the host receives the title
        // and params.
        dismiss();

        if (listener != null) {
            listener.onStartLive(roomTitle, liveParas);
        }


    }

    public void setRoomCreateListener(RoomCreateListener listener) {
        this.listener = listener;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views after the view hierarchy is torn down; the fields are null
        // after this.
        unbinder.unbind();
    }
}
