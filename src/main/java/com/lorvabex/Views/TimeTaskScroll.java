/*
 * Scrolls a ListView of comment entries a little each time a timer fires: run executes on the
 * timer's thread and only posts a message, and the handler, bound to the looper of the thread that
 * built this object, moves the list.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.lorvabex.adapter.DanmuAdapter;
import com.lorvabex.bean.CommentBarrageInfo;

import java.util.List;
import java.util.TimerTask;

public class TimeTaskScroll extends TimerTask {
    private ListView listView;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Each message scrolls 3 pixels, so the scroll speed depends on how often the timer
            // calls run.
            listView.smoothScrollBy(3,0);
        }
    };
    public TimeTaskScroll(Context context, ListView listView, List<CommentBarrageInfo> commentBarrageInfos) {
        this.listView=listView;
        listView.setAdapter(new DanmuAdapter(context,commentBarrageInfos));
    }

    @Override
    public void run() {
        Message message = handler.obtainMessage();
        handler.sendMessage(message);
    }
}
