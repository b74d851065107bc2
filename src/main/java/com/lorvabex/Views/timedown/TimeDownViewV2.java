/*
 * Shows a sale window as one of three states (not started, counting down, ended), using a start
 * and an end time given as epoch-millisecond strings. setStartAndEndTime classifies the current
 * time, draws the first frame and starts a one-second repeating task on a shared scheduler. Each
 * tick only posts an empty message to mHandler, so updateStatus and all view writes run on the
 * thread whose looper the Handler was bound to. updateStatus reclassifies the time, redraws the
 * static labels only when the state changes, and reports forward transitions to the listener. As a
 * lifecycle observer, an ON_DESTROY event calls end(), which cancels the task.
 */
package com.lorvabex.Views.timedown;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvabex.eshop.R;
import com.lorvabex.util.ScheduledThreadManager;

import java.util.Calendar;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 倒计时状态视图（未开始、倒计时、已结束）
 */

public class TimeDownViewV2 extends ConstraintLayout implements LifecycleObserver {

    /**
     * 未开始
     */
    public static final int STATUS_UNOPEN = 101;

    /**
     * 正在进行
     */
    public static final int STATUS_OPENING = 102;

    /**
     * 已结束
     */
    public static final int STATUS_ENDED = 103;


    private LinearLayout llBottom;

    private TextView tvStatus;

    private TextView tvDay;

    private TextView tvHour;

    private TextView tvMinute;

    private TextView tvSecond;

    /**
     * Handle to the repeating tick. setStartAndEndTime replaces it on each call, and end() cancels
     * it.
     */
    private ScheduledFuture<?> scheduledFuture;

    /**
     * Kept so setCustomView can inflate a replacement layout after construction.
     */
    private Context context;

    //当前状态
    private int status = 0;
    /**
     * Epoch milliseconds parsed in setStartAndEndTime. end() overwrites endTime with the current
     * time, so later ticks classify the window as ended.
     */
    private long startTime;
    private long endTime;
    /**
     * end() clears this right after its final callback, so later ticks notify nobody until a new
     * listener is set.
     */
    private OnTimeStatusChangeListener mOnTimeStatusChangeListener;//状态变化监听

    /**
     * Created during construction, so it uses the constructing thread's looper. Each message,
     * whatever it holds, triggers one updateStatus pass, which keeps view access off the scheduler
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateStatus();
        }
    };

    /**
     * 生命周期销毁时结束倒计时
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destory() {
        end();
    }


    public TimeDownViewV2(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public TimeDownViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public TimeDownViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }


    /**
     * Inflates the default layout into this view and caches the six children the timer writes to.
     * All of them must exist, because later setText and setVisibility calls use them without null
     * checks.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.time_down_view_item_goods_detail, this);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvDay = (TextView) findViewById(R.id.tv_day);
        tvHour = (TextView) findViewById(R.id.tv_hour);
        tvMinute = (TextView) findViewById(R.id.tv_minute);
        tvSecond = (TextView) findViewById(R.id.tv_second);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
    }

    /**
     * Old children are removed first so that the lookups below find the new ones. The supplied
     * layout needs the same ids as the default one, or the cached fields become null and the next
     * tick throws. The times and the running task are kept.
     */
    public void setCustomView(int itemViewId) {
        removeAllViews();
        LayoutInflater.from(context).inflate(itemViewId, this);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvDay = (TextView) findViewById(R.id.tv_day);
        tvHour = (TextView) findViewById(R.id.tv_hour);
        tvMinute = (TextView) findViewById(R.id.tv_minute);
        tvSecond = (TextView) findViewById(R.id.tv_second);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
    }


    /**
     * Returns the current day, hour, minute and second views in that order, so after setCustomView
     * it reflects the new layout.
     */
    public TextView[] getAllNumberViews() {
        return new TextView[]{tvDay, tvHour, tvMinute, tvSecond};
    }

    public void setStartAndEndTime(String startTime, String endTime) {
        // TextUtils.isEmpty covers both null and empty. If either bound is missing, an error label
        // is shown, the digit row is hidden, and the method returns before parsing.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            tvStatus.setText("时间异常");
            llBottom.setVisibility(GONE);
            return;
        }
        // Both values must be decimal epoch milliseconds; Long.parseLong throws
        // NumberFormatException on anything else.
        this.startTime = Long.parseLong(startTime);
        this.endTime = Long.parseLong(endTime);
        //当前系统时间
        long currentTimeMillis = System.currentTimeMillis();
        // Start is checked first, so a future start means not started even if end is earlier. For
        // example, start=now+5000 and end=now+60000 gives STATUS_UNOPEN, while start=now-1000 and
        // end=now+60000 gives STATUS_OPENING.
        if (this.startTime > currentTimeMillis) {
            this.status = (STATUS_UNOPEN);
        } else if (currentTimeMillis < this.endTime) {
            this.status = (STATUS_OPENING);
        } else {
            this.status = (STATUS_ENDED);
        }


        // Any earlier task is cancelled before rescheduling, otherwise repeated calls would stack
        // several ticks per second. cancel(false) lets a tick that is already running finish.
        if (scheduledFuture != null) {
            scheduledFuture.cancel(false);
            scheduledFuture = null;
        }

        // No task is started for a window that has already ended; the switch below draws it once.
        if (status == STATUS_UNOPEN || status == STATUS_OPENING) {
            //延迟0秒，每隔1秒执行一次rxRunnable
            Runnable rxRunnable = new Runnable() {
                @Override
                public void run() {

                    Message message = Message.obtain();
                    mHandler.sendMessage(message);
                }
            };
            // With an initial delay of 0, the first tick follows almost at once, but the switch
            // below still draws the first frame synchronously.
            scheduledFuture = ScheduledThreadManager.getThreadPollProxy().scheduleAtFixedRate(rxRunnable, 0, 1, TimeUnit.SECONDS);
        }

        //初始化状态提示
        switch (status) {
            // This first draw sets status without notifying the listener. Because status is
            // already set, the first tick sees no change and does not redraw the static labels.
            case STATUS_UNOPEN:
                Calendar startTimeCalendar = Calendar.getInstance();
                startTimeCalendar.setTimeInMillis(this.startTime);
                setStarText(startTimeCalendar);
                break;
            case STATUS_OPENING:
                ResidueTime residueTime = genResidueTime();
                setTimeDownText(residueTime);
                break;
            case STATUS_ENDED:
                Calendar endTimeCalendar = Calendar.getInstance();
                endTimeCalendar.setTimeInMillis(this.endTime);
                setEndText(endTimeCalendar);
                break;
        }
    }

    /**
     * 清理倒计时
     */
    public void end() {
        // Moving endTime to now makes any tick still queued classify as ended, while the listener
        // gets an explicit transition from the current status.
        endTime = System.currentTimeMillis();
        if (mOnTimeStatusChangeListener != null) {
            mOnTimeStatusChangeListener.onStatusChanged(status, STATUS_ENDED);
        }
        mOnTimeStatusChangeListener = null;
        if (scheduledFuture != null) {
            scheduledFuture.cancel(false);
        }
    }


    private void updateStatus() {
        // Holds the state from the previous pass, so a change can be detected below.
        int statusBackup = status;
        long currentTimeMillis = System.currentTimeMillis();
        if (startTime > currentTimeMillis) {
            status = STATUS_UNOPEN;
        } else if (currentTimeMillis < endTime) {
            status = STATUS_OPENING;
        } else {
            status = STATUS_ENDED;
        }
        switch (status) {
            case STATUS_UNOPEN://未开始
                // Static labels are redrawn only when this state is newly entered, not every
                // second.
                if (statusBackup != STATUS_UNOPEN) {
                    Calendar startCalendar = Calendar.getInstance();
                    startCalendar.setTimeInMillis(this.startTime);
                    setStarText(startCalendar);
                }
                break;
            case STATUS_OPENING://正在进行中
                // Only the UNOPEN to OPENING step is reported here; the countdown digits are
                // refreshed on every tick.
                if (statusBackup == STATUS_UNOPEN && mOnTimeStatusChangeListener != null) {
                    mOnTimeStatusChangeListener.onStatusChanged(statusBackup, status);
                }
                ResidueTime residueTime = genResidueTime();
                setTimeDownText(residueTime);
                break;
            case STATUS_ENDED://已结束
                // Reported only when coming from OPENING. A jump straight from UNOPEN to ENDED,
                // such as start and end both passing between two ticks, draws the ended label but
                // calls no listener.
                if (statusBackup == STATUS_OPENING && mOnTimeStatusChangeListener != null) {
                    mOnTimeStatusChangeListener.onStatusChanged(statusBackup, status);
                }
                if (statusBackup != STATUS_ENDED) {
                    Calendar endCalendar = Calendar.getInstance();
                    endCalendar.setTimeInMillis(this.endTime);
                    setEndText(endCalendar);
                }
                break;
        }
    }

    /**
     * 获取当前时间离活动结束剩下的时间
     */
    private ResidueTime genResidueTime() {
        // Remaining time is zero outside [startTime, endTime). Inside, it is endTime minus now;
        // for example, an end 90,000 ms after now gives 90,000.
        ResidueTime residueTime = new ResidueTime(0);
        long currentTimeMillis = System.currentTimeMillis();

        //小于开始时间
        if (currentTimeMillis < startTime) {
            return residueTime;
        } else if (currentTimeMillis >= startTime && currentTimeMillis < endTime) {
            residueTime.setTimeMillons(endTime - currentTimeMillis);
            return residueTime;
        } else if (currentTimeMillis >= endTime) {
            return residueTime;
        }

        return residueTime;
    }

    /**
     * 展示开始（未开始）
     */
    private void setStarText(Calendar startCalendar) {

        tvStatus.setText("未开始");

        tvDay.setText("00");
        tvHour.setText("00");
        tvMinute.setText("00");
        tvSecond.setText("00");
    }

    /**
     * 展示结束（已结束）
     */
    private void setEndText(Calendar starCalendar) {

        tvStatus.setText("已结束");

        tvDay.setText("00");
        tvHour.setText("00");
        tvMinute.setText("00");
        tvSecond.setText("00");
    }

    /**
     * 展示倒计时
     */
    private void setTimeDownText(ResidueTime residueTime) {
        //活动状态
        tvStatus.setText("倒计时");
        // Days are folded into the hour field, and tvDay is not written here. With getDay() 1 and
        // getHour() 2, h is 26, so 26h 3m 4s shows as 26, 03 and 04. Values under 10 get a leading
        // zero.
        llBottom.setVisibility(VISIBLE);
        //天
        int d = residueTime.getDay();
        //时
        int h = residueTime.getHour() + d * 24;
        //分
        int m = residueTime.getMinute();
        //秒
        int s = residueTime.getSecond();

        //更新数字文本显示
        tvHour.setText((h < 10 ? "0" : "") + h);
        tvMinute.setText((m < 10 ? "0" : "") + m);
        tvSecond.setText((s < 10 ? "0" : "") + s);
    }


    public void setOnTimeStatusChangeListener(OnTimeStatusChangeListener listener) {
        mOnTimeStatusChangeListener = listener;
    }

    public interface OnTimeStatusChangeListener {
        /**
         * 状态发生改变 {@link #STATUS_ENDED}
         * {@link #STATUS_OPENING}
         * {@link #STATUS_UNOPEN}
         */
        void onStatusChanged(int oldStatus, int nowStatus);

    }
}
