/*
 * Counts down to an end time based on SystemClock.elapsedRealtime, so wall-clock changes do not
 * affect it. The tick runnable shows the remaining time rounded up to whole seconds and reposts
 * itself to the next second boundary until the time runs out. start() always stops the previous
 * chain first, so only one chain runs.
 */
package com.lorvabex.Views.CountdownView;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时：start(毫秒) 后每秒刷新显示 "时:分:秒"（天数由页面另行显示），到 0 时停止并回调
 */
public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView view);
    }

    private long endTime;
    private OnCountdownEndListener onCountdownEndListener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long remain = endTime - SystemClock.elapsedRealtime();
            show(Math.max(0, remain));
            if (remain <= 0) {
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
            } else {
                // Waits until the next whole second: with 2500 ms left it waits 500, then shows 2
                // s at 2000 ms left; at an exact second it waits a full 1000.
                postDelayed(this, Math.min(1000, remain % 1000 == 0 ? 1000 : remain % 1000));
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.onCountdownEndListener = listener;
    }

    /**
     * @param millisecond 剩余毫秒数
     */
    public void start(long millisecond) {
        stop();
        endTime = SystemClock.elapsedRealtime() + millisecond;
        // The first tick runs right away; start(0) shows 00:00:00 and calls onEnd before
        // returning.
        tick.run();
    }

    public void stop() {
        removeCallbacks(tick);
    }

    private void show(long millis) {
        // Rounding up keeps a nonzero display until the time is fully gone; the modulo drops whole
        // days, so 90061000 ms shows 01:01:01.
        long seconds = (millis + 999) / 1000 % 86400;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
