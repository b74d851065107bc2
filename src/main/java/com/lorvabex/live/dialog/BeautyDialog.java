/*
 * Shows a beauty picker as an AlertDialog docked to the bottom of the screen, with a horizontal
 * list of beauty presets and a level slider. Both controls read from and write to the shared
 * BeautyManager singleton. show and showFullScreen build the same view; the full-screen variant
 * only changes how the window dims what lies behind it. Each slider move or preset tap updates
 * BeautyManager first, then passes its current BeautyParas to the optional
 * OnBeautyChangedListener. When the host context is a LifecycleOwner, the dialog registers as an
 * observer, so the host's ON_DESTROY dismisses it and releases BeautyManager.
 */
package com.lorvabex.live.dialog;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privezo.livelib.bean.BeautyBean;
import com.privezo.livelib.bean.BeautyParas;
import com.privezo.livelib.util.BeautyManager;
import com.lorvabex.eshop.R;

import java.util.List;

public class BeautyDialog implements LifecycleObserver {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.seekbarThird)
    SeekBar seekbarThird;
    @BindView(R.id.tvSeekbarValue)
    TextView tvSeekbarValue;
    @BindView(R.id.record_layout_seekbar)
    LinearLayout recordLayoutSeekbar;


    private AlertDialog dialog;

    /**
     * Index of the highlighted preset row. It is reset to 0 on each show and read by
     * BeautyAdapter.bindBeauty to pick the text color.
     */
    private int selectedPosition;

    /**
     * Optional callback, read at event time, so it may be set before or after show. Every
     * notification site checks it for null, so the dialog works without one.
     */
    private OnBeautyChangedListener beautyListener;

    public interface OnBeautyChangedListener {
        void onBeautyChanged(BeautyParas beautyParas);
    }

    public void show(Context context) {
        selectedPosition = 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_beauty, null);
        ButterKnife.bind(this, view);
        builder.setView(view);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
        // The window attributes below are set after show(), so they apply to the window that is
        // already showing.
        Window window = dialog.getWindow();

        //让当前的Activity监听其生命周期的变化
        if (context instanceof LifecycleOwner) {
            LifecycleOwner lifecycleOwner = (LifecycleOwner) context;
            Lifecycle lifecycle = lifecycleOwner.getLifecycle();
            lifecycle.addObserver(this);
        }

        window.setBackgroundDrawableResource(R.drawable.back_fialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        // MATCH_PARENT width with BOTTOM gravity stretches the panel across the bottom edge of the
        // screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);


        rvContent.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // The slider starts at the level BeautyManager currently holds, and the label shows the
        // same number as text.
        seekbarThird.setProgress(BeautyManager.getInstance().getBeautyParas().getBeautyLevel());
        tvSeekbarValue.setText(BeautyManager.getInstance().getBeautyParas().getBeautyLevel() + "");

        // Every progress change, whether from the user or from setProgress in the item click
        // below, updates the label, stores the level in BeautyManager and notifies the listener;
        // fromUser is not checked.
        seekbarThird.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvSeekbarValue.setText(progress + "");
                BeautyManager.getInstance().setBeautyLevel(progress);
                if (beautyListener != null) {
                    beautyListener.onBeautyChanged(BeautyManager.getInstance().getBeautyParas());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The rows come from BeautyManager.getBeautyList(), and bindToRecyclerView attaches the
        // adapter to rvContent.
        final BeautyAdapter adapter = new BeautyAdapter(BeautyManager.getInstance().getBeautyList());

        adapter.bindToRecyclerView(rvContent);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View v, int position) {

                // BeautyManager switches preset first, then the slider moves to that preset's
                // level. If that level differs from the current progress, setProgress fires
                // onProgressChanged, which also stores the level and notifies. Example: slider at
                // 40 and the new preset at 70 gives onProgressChanged(70) with a notification,
                // then the check below notifies again.
                BeautyManager.getInstance().selectBeauty(position);
                selectedPosition = position;
                seekbarThird.setProgress(BeautyManager.getInstance().getBeautyParas().getBeautyLevel());
                if (beautyListener != null) {
                    beautyListener.onBeautyChanged(BeautyManager.getInstance().getBeautyParas());
                }
                // setNewData reloads the list and rebinds every row, so bindBeauty repaints the
                // highlight for the new selectedPosition.
                baseQuickAdapter.setNewData(BeautyManager.getInstance().getBeautyList());
            }
        });
    }


    /**
     * Same setup as show, except that the window below keeps FLAG_DIM_BEHIND with dimAmount 0.
     */
    public void showFullScreen(Context context) {
        selectedPosition = 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_beauty, null);
        ButterKnife.bind(this, view);
        builder.setView(view);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();

        //让当前的Activity监听其生命周期的变化
        if (context instanceof LifecycleOwner) {
            LifecycleOwner lifecycleOwner = (LifecycleOwner) context;
            Lifecycle lifecycle = lifecycleOwner.getLifecycle();
            lifecycle.addObserver(this);
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawableResource(R.drawable.back_fialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        // A dim amount of 0 makes the dim layer fully transparent, so the content behind the
        // dialog stays at full brightness.
        lp.dimAmount = 0f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);


        rvContent.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        seekbarThird.setProgress(BeautyManager.getInstance().getBeautyParas().getBeautyLevel());
        tvSeekbarValue.setText(BeautyManager.getInstance().getBeautyParas().getBeautyLevel() + "");

        seekbarThird.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvSeekbarValue.setText(progress + "");
                BeautyManager.getInstance().setBeautyLevel(progress);
                if (beautyListener != null) {
                    beautyListener.onBeautyChanged(BeautyManager.getInstance().getBeautyParas());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        final BeautyAdapter adapter = new BeautyAdapter(BeautyManager.getInstance().getBeautyList());

        adapter.bindToRecyclerView(rvContent);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View v, int position) {

                BeautyManager.getInstance().selectBeauty(position);
                selectedPosition = position;
                seekbarThird.setProgress(BeautyManager.getInstance().getBeautyParas().getBeautyLevel());
                if (beautyListener != null) {
                    beautyListener.onBeautyChanged(BeautyManager.getInstance().getBeautyParas());
                }
                baseQuickAdapter.setNewData(BeautyManager.getInstance().getBeautyList());
            }
        });
    }


    /**
     * Row adapter inflating item_beauty. As an inner class it reads the outer selectedPosition
     * when binding.
     */
    public class BeautyAdapter extends BaseQuickAdapter {
        public BeautyAdapter(@Nullable List<BeautyBean> data) {
            super(R.layout.item_beauty, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // The list given to the constructor is typed as BeautyBean, so each item is cast back
            // to BeautyBean before binding.
            bindBeauty(helper, ((BeautyBean) item));
        }

        protected void bindBeauty(BaseViewHolder helper, BeautyBean item) {
            ImageView ivBeauty = helper.getView(R.id.iv_beauty);
            TextView tv = helper.getView(R.id.tv_beauty);
            ivBeauty.setImageResource(item.getBeautyIcon());
            tv.setText(item.getBeautyName());

            // The row whose adapter position equals selectedPosition gets blue text, and every
            // other row gets the fixed grey. That else branch also resets recycled rows that were
            // highlighted before.
            if (selectedPosition == helper.getAdapterPosition()) {
                tv.setTextColor(Color.BLUE);
            } else {
                tv.setTextColor(Color.parseColor("#ff323232"));
            }
        }
    }

    /**
     * Runs on the host's ON_DESTROY. It dismisses the latest dialog only if it is still showing,
     * then releases BeautyManager even when the dialog had already been closed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        BeautyManager.getInstance().release();
    }

    public void setBeautyListener(OnBeautyChangedListener beautyListener) {
        this.beautyListener = beautyListener;
    }
}
