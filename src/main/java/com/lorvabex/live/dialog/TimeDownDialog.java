/*
 * Shows a full-screen 3, 2, 1 countdown, then closes itself and tells an optional listener that it
 * reached zero. onActivityCreated styles the window, starts the count and registers the dialog as
 * an observer of the activity lifecycle. A task on the ScheduledThreadManager pool fires once a
 * second and only posts a message. countdownHandler does the decrement and the text update on its
 * own thread, and at zero it calls shutDown, the listener and dismissAllowingStateLoss. shutDown
 * is also called from onDestroyView and on the activity's ON_DESTROY, so closing early by either
 * path reaches it too.
 */
package com.lorvabex.live.dialog;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ScheduledThreadManager;

import java.util.concurrent.TimeUnit;

public class TimeDownDialog extends DialogFragment implements LifecycleObserver {


    @BindView(R.id.tv_time)
    TextView tvTime;
    Unbinder unbinder;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_time_down, container, false);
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
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Taps outside cannot close this dialog.
        getDialog().setCanceledOnTouchOutside(false);
        startCountdown();
        // Observing the activity is what lets onViewDestroy run on the activity's ON_DESTROY.
        getActivity().getLifecycle().addObserver(this);
    }

    /**
     * Changed only inside countdownHandler; the scheduled task reads it just for logging.
     */
    private int countdown = 3;

    /**
     * 倒计时
     */
    private void startCountdown() {
        // Example: the text shows 3 at once, then 2 and 1 after the first and second ticks; the
        // third tick reaches 0 and closes the dialog, about three seconds in.
        countdown = 3;
        tvTime.setText(countdown + "");
        Runnable command = new Runnable() {
            @Override
            public void run() {
                Logger.d("count:" + countdown);
                countdownHandler.sendEmptyMessage(1);
            }
        };
        // The first tick comes after one second, then one per second. The handler does not read
        // the message's what value.
        ScheduledThreadManager.getThreadPollProxy().scheduleAtFixedRate(command, 1, 1, TimeUnit.SECONDS);
    }

    /**
     * A Handler created without a looper binds to the thread that constructs the dialog. As an
     * inner class it holds the dialog, which is why onDestroyView clears its queue.
     */
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks that arrive after zero, before the schedule stops, fall through this guard and
            // do nothing.
            if (countdown > 0) {
                countdown--;
                if (countdown > 0) {
                    tvTime.setText(countdown + "");
                    Logger.d("count1:" + countdown);
                } else {
                    Logger.d("count2:" + countdown);
                    Logger.d("count：干掉：任务");
                    ScheduledThreadManager.getThreadPollProxy().shutDown();
                    // The listener runs before the dismiss, while the fragment is still attached.
                    if (onFinishListener != null) {
                        onFinishListener.onFinish();
                    }
                    // The count may end while the app is in the background, after the state
                    // was saved.
                    dismissAllowingStateLoss();
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closed before 0 (the back key): no later tick may reach the unbound views.
        ScheduledThreadManager.getThreadPollProxy().shutDown();
        // Also drops messages that earlier ticks have already queued.
        countdownHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onViewDestroy() {
        ScheduledThreadManager.getThreadPollProxy().shutDown();
    }

    public interface OnCountdownFinishListener {
        void onFinish();
    }

    private TimeDownDialog.OnCountdownFinishListener onFinishListener;

    public void setOnFinishListener(OnCountdownFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }
}
