/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer): a small working
 * replacement written from the app's callers; the real library is not served at the version the
 * app uses. A player view of plain views (cover, title bar, start button, bottom bar with times,
 * progress and full-screen button, lock) that keeps its url, title and state; it decodes nothing,
 * so "prepared" follows the start at once. Full screen is a copy of the player laid over the
 * activity's content view.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * A state change here only swaps the cover, the start icon and the lock's visibility, with no
 * media behind it. onVideoPause, onVideoResume and release set the state and nothing else, whereas
 * the library's player also pauses, resumes or frees the decoding player it holds through the
 * manager.
 */
public abstract class GSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;
    /** Tag of the full-screen copy inside the activity's content view. */
    public static final String FULLSCREEN_TAG = "GSYVideoPlayer.fullscreen";

    protected ViewGroup mBottomContainer;
    protected FrameLayout mThumbImageViewLayout;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected ImageView mBackButton;
    protected ImageView mStartButton;
    protected ImageView mFullscreenButton;
    protected ImageView mLockScreen;

    protected String mUrl;
    protected String mTitle = "";
    protected boolean mCache;
    protected String mPlayTag = "";
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mIfCurrentIsFullscreen;
    /**
     * This flag is stored and copied to the full-screen copy, but this player has no touch
     * gestures for it to switch. In the library it turns on sliding to seek and to change volume
     * and brightness.
     */
    protected boolean mIsTouchWiget = true;
    protected boolean mNeedLockFull;
    protected boolean mLockCurScreen;
    protected VideoAllCallBack mVideoAllCallBack;
    protected LockClickListener mLockClickListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GSYVideoPlayer fullPlayer;
    private GSYVideoPlayer smallPlayer;

    public GSYVideoPlayer(Context context) {
        this(context, (AttributeSet) null);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init();
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Context c = getContext();
        setBackgroundColor(Color.BLACK);
        mThumbImageViewLayout = new FrameLayout(c);
        addView(mThumbImageViewLayout, new LayoutParams(-1, -1));

        LinearLayout top = new LinearLayout(c);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(c);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mTitleTextView = new TextView(c);
        mTitleTextView.setTextColor(Color.WHITE);
        top.addView(mBackButton);
        top.addView(mTitleTextView);
        addView(top, new LayoutParams(-1, -2, Gravity.TOP));

        mStartButton = new ImageView(c);
        addView(mStartButton, new LayoutParams(-2, -2, Gravity.CENTER));
        mLockScreen = new ImageView(c);
        mLockScreen.setImageResource(android.R.drawable.ic_lock_lock);
        addView(mLockScreen, new LayoutParams(-2, -2, Gravity.CENTER_VERTICAL | Gravity.START));

        LinearLayout bottom = new LinearLayout(c);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x99000000);
        mCurrentTimeTextView = new TextView(c);
        mTotalTimeTextView = new TextView(c);
        mProgressBar = new SeekBar(c);
        mFullscreenButton = new ImageView(c);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        bottom.addView(mCurrentTimeTextView);
        bottom.addView(mProgressBar, new LinearLayout.LayoutParams(0, -2, 1));
        bottom.addView(mTotalTimeTextView);
        bottom.addView(mFullscreenButton);
        mBottomContainer = bottom;
        addView(bottom, new LayoutParams(-1, -2, Gravity.BOTTOM));
        for (TextView time : new TextView[]{mCurrentTimeTextView, mTotalTimeTextView}) {
            time.setTextColor(Color.WHITE);
            // In this stub the times stay at 00:00 and the seek bar never moves, unlike the
            // library, which updates both while the video plays.
            time.setText("00:00");
        }

        mStartButton.setOnClickListener(v -> clickStart());
        mBackButton.setOnClickListener(v -> {
            if (mIfCurrentIsFullscreen) {
                clearFullscreenLayout();
            }
        });
        mFullscreenButton.setOnClickListener(v -> {
            if (mIfCurrentIsFullscreen) {
                clearFullscreenLayout();
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        });
        mLockScreen.setOnClickListener(v -> {
            mLockCurScreen = !mLockCurScreen;
            mBottomContainer.setVisibility(mLockCurScreen ? GONE : VISIBLE);
            if (mLockClickListener != null) {
                mLockClickListener.onClick(v, mLockCurScreen);
            }
        });
        setState(CURRENT_STATE_NORMAL);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        // cacheWithPlay is only stored and copied to the full-screen copy, and nothing is cached.
        // The library plays through its proxy cache when this is set.
        mCache = cacheWithPlay;
        mTitle = title == null ? "" : title;
        mTitleTextView.setText(mTitle);
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new LayoutParams(-1, -1));
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
        setState(mCurrentState);
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setLockClickListener(LockClickListener listener) {
        mLockClickListener = listener;
    }

    /** Starts from the beginning: an empty url fails (onPlayError), otherwise it is prepared and plays. */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            setState(CURRENT_STATE_ERROR);
            call(CURRENT_STATE_ERROR);
            return;
        }
        GSYVideoManager.instance().setListener(this);
        setState(CURRENT_STATE_PREPAREING);
        call(CURRENT_STATE_PREPAREING);
        handler.post(() -> {
            if (mCurrentState == CURRENT_STATE_PREPAREING) {
                setState(CURRENT_STATE_PLAYING);
                call(CURRENT_STATE_PLAYING);
            }
        });
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING) {
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setState(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops playing and gives up the manager; the player can be started again. */
    public void release() {
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.instance().setListener(null);
        }
        setState(CURRENT_STATE_NORMAL);
    }

    /** Called by the manager when another player takes over. */
    public void onCompletion() {
        setState(CURRENT_STATE_NORMAL);
    }

    public GSYVideoPlayer getFullWindowPlayer() {
        return fullPlayer;
    }

    /** Lays a full-screen copy of this player, in the same state, over the activity's content. */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = activityOf(context);
        if (activity == null || mIfCurrentIsFullscreen) {
            return null;
        }
        GSYVideoManager.backFromWindowFull(activity);
        GSYVideoPlayer full;
        try {
            java.lang.reflect.Constructor<? extends GSYVideoPlayer> ctor =
                    getClass().getDeclaredConstructor(Context.class, Boolean.class);
            ctor.setAccessible(true);
            full = ctor.newInstance(activity, true);
        } catch (Exception e) {
            full = new StandardGSYVideoPlayer(activity, true);
        }
        full.setTag(FULLSCREEN_TAG);
        full.setUp(mUrl, mCache, mTitle);
        full.mPlayTag = mPlayTag;
        full.mIsTouchWiget = mIsTouchWiget;
        full.mNeedLockFull = mNeedLockFull;
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.mLockClickListener = mLockClickListener;
        full.smallPlayer = this;
        full.setState(mCurrentState);
        fullPlayer = full;
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.instance().setListener(full);
        }
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (actionBar && activity.getActionBar() != null) {
            activity.getActionBar().hide();
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(full, new LayoutParams(-1, -1));
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /** On the full-screen copy: hands its state back to the inline player and removes itself. */
    public void clearFullscreenLayout() {
        GSYVideoPlayer small = smallPlayer;
        if (small == null) {
            return;
        }
        smallPlayer = null;
        small.fullPlayer = null;
        small.setState(mCurrentState);
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.instance().setListener(small);
        }
        Activity activity = activityOf(getContext());
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (activity.getActionBar() != null) {
                activity.getActionBar().show();
            }
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, small);
        }
    }

    /** Landscape opens full screen, portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        // The orientationUtils argument is not used in this stub, whereas the library re-enables
        // it after switching.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (fullPlayer == null && !mIfCurrentIsFullscreen) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (fullPlayer != null) {
            fullPlayer.clearFullscreenLayout();
        }
    }

    private void clickStart() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setState(CURRENT_STATE_PAUSE);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            setState(CURRENT_STATE_PLAYING);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
            }
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            startPlayLogic();
        }
    }

    private void call(int state) {
        VideoAllCallBack cb = mVideoAllCallBack;
        if (cb == null) {
            return;
        }
        if (state == CURRENT_STATE_ERROR) {
            cb.onPlayError(mUrl, mTitle, this);
        } else if (state == CURRENT_STATE_PREPAREING) {
            cb.onStartPrepared(mUrl, mTitle, this);
        } else {
            cb.onPrepared(mUrl, mTitle, this);
        }
    }

    private void setState(int state) {
        mCurrentState = state;
        boolean playing = state == CURRENT_STATE_PLAYING;
        mThumbImageViewLayout.setVisibility(playing || state == CURRENT_STATE_PAUSE ? GONE : VISIBLE);
        mStartButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mLockScreen.setVisibility(mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
