/*
 * Builds a translucent bottom bar with back, play/pause, a seek bar and a time label, and keeps it
 * in step with a UniversalVideoView. The video view links itself in through setMediaPlayer and
 * calls updateProgress after preparing, starting or pausing. show makes the bar visible and starts
 * a refresh loop. The seek bar works in thousandths of the duration: updateProgress maps position
 * to progress, and a user drag maps progress back to a seek position. The play button, seeking and
 * refresh do nothing until a player is linked.
 */
package com.lorvabex.universalvideoview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvabex.eshop.R;

import java.util.Locale;

/**
 * UniversalVideoView 的控制条：返回、播放/暂停、进度条和时间，显示时每秒刷新进度
 */
public class UniversalMediaController extends FrameLayout {
    public final View backButton;
    private final ImageView playButton;
    private final SeekBar seekBar;
    private final TextView timeText;
    private UniversalVideoView player;
    /**
     * A single refresh task is shared by show and updateProgress, so removeCallbacks on it cancels
     * any pending refresh before a new one is queued.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#66000000"));
        ImageView back = new ImageView(context);
        back.setImageResource(R.mipmap.return_normal);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back tap closes the screen only when the view was created with an Activity
                // context; with any other context it does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        backButton = back;
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setMediaPlayer are ignored.
                if (player == null) {
                    return;
                }
                // This only toggles playback. The icon changes because the linked view's start and
                // pause overrides call back into updateProgress.
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
            }
        });
        seekBar = new SeekBar(context);
        // Progress runs from 0 to 1000, so each step is a thousandth of the duration whatever the
        // clip length.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                // Only user drags seek, so setProgress calls from updateProgress never trigger a
                // seek. With a zero or unknown duration nothing happens.
                if (fromUser && player != null && player.getDuration() > 0) {
                    // The long cast keeps duration*progress from overflowing int. A 2400000 ms
                    // clip at progress 1000 gives a product of 2400000000, past int range. At
                    // progress 500 it seeks to 1200000 ms.
                    player.seekTo((int) ((long) player.getDuration() * progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
            }
        });
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        bar.addView(backButton);
        bar.addView(playButton);
        // Zero width with weight 1 lets the seek bar take whatever width the buttons and time
        // label leave.
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(timeText);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    void setMediaPlayer(UniversalVideoView player) {
        this.player = player;
    }

    public void show() {
        setVisibility(VISIBLE);
        // Clearing any queued refresh first keeps repeated show calls from running several refresh
        // loops at once.
        removeCallbacks(progressTask);
        post(progressTask);
    }

    /**
     * Redraws the seek position, time text and play icon from the player, then reschedules itself
     * once a second while playing and visible. A paused or hidden bar stops the loop until start,
     * pause, prepare or show runs it again.
     */
    void updateProgress() {
        if (player == null) {
            return;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        // Position becomes thousandths of the duration: 50000 ms of 200000 ms gives 250. The long
        // product avoids overflow once position passes 2147483 ms. A non-positive duration shows
        // 0.
        seekBar.setProgress(duration > 0 ? (int) ((long) position * 1000 / duration) : 0);
        // A negative duration is shown as 00:00 rather than as a minus value.
        timeText.setText(format(position) + "/" + format(Math.max(duration, 0)));
        playButton.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // Removing first ensures at most one pending refresh, even when this runs from start,
        // pause or prepare while a loop is already queued.
        removeCallbacks(progressTask);
        if (player.isPlaying() && getVisibility() == VISIBLE) {
            postDelayed(progressTask, 1000);
        }
    }

    /**
     * Formats milliseconds as minutes:seconds and drops leftover milliseconds. Minutes are not
     * wrapped into hours, so 125000 gives 02:05 and 3725000 gives 62:05.
     */
    private static String format(int millis) {
        int seconds = millis / 1000;
        // Locale.US keeps the digits ASCII whatever the device language.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
