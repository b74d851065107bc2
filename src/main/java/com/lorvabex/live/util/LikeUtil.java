/*
 * Process-wide singleton that groups rapid like taps into bursts. click() counts taps that come
 * within one second of the previous tap and reports each one to the listener; the first counted
 * tap starts a polling task on the shared thread pool, which reports the total through onLike once
 * no like has arrived for over a second. A tap after a longer gap reports likeBreak with the
 * current count and resets it.
 */
package com.lorvabex.live.util;

import com.orhanobut.logger.Logger;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ThreadManager;

import java.util.Random;

public class LikeUtil {
    private volatile int likeCount;
    private long lastClickTimeLong;
    private volatile long lastLikeTimeLong;
    private int likePicRes[] = {R.mipmap.icon_six, R.mipmap.icon_awesome};
    private LikeUtilListener likeUtilListener;
    private volatile boolean isCommit;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                while (!isCommit) {
                    Thread.sleep(300);
                    // The loop wakes every 300 ms, so the final report lands roughly 1.0 to 1.3
                    // seconds after the last like.
                    if (System.currentTimeMillis() - lastLikeTimeLong > 1000) {//1秒没点赞，执行发送
                        if (likeUtilListener != null) {
                            likeUtilListener.onLike(likeCount);
                        }
                        stopTask();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    private LikeUtil() {
    }

    private static final LikeUtil ourInstance = new LikeUtil();

    public static LikeUtil getInstance() {
        return ourInstance;
    }

    public void click() {
        if (lastClickTimeLong > System.currentTimeMillis()) {
            Logger.e("时间出现异常");
            return;
        }
        // Example: on the first tap lastClickTimeLong is 0, so the gap is huge and the tap only
        // resets the count; taps at +500 ms and +900 ms then give counts 1 and 2, and about a
        // second after the last one the task reports 2.
        if (System.currentTimeMillis() - lastClickTimeLong < 1000) {// 1s内点下就响应
            like();
        } else {
            Logger.e("间隔时间过长：非连击");
            if (likeUtilListener != null) {
                likeUtilListener.likeBreak(likeCount);
            }
            likeCount = 0;
        }
        lastClickTimeLong = System.currentTimeMillis();
    }

    private void like() {
        likeCount++;
        lastLikeTimeLong = System.currentTimeMillis();
        if (likeUtilListener != null) {
            likeUtilListener.likeClick(likeCount);
        }
        if (likeCount == 1) {//启动轮询检测
            startTask();
        }
    }

    private void stopTask() {
        isCommit = true;
        ThreadManager.getThreadPollProxy().remove(runnable);
    }

    private void startTask() {
        isCommit = false;
        ThreadManager.getThreadPollProxy().execute(runnable);
    }

    public int getLikePicResId() {
        int i = Math.abs(new Random().nextInt()) % likePicRes.length;
        return likePicRes[i];
    }

    public void setLikeUtilListener(LikeUtilListener likeUtilListener) {
        this.likeUtilListener = likeUtilListener;
    }

    public interface LikeUtilListener {
        void onLike(int count);

        void likeBreak(int count);

        void likeClick(int count);
    }
}
