/*
 * Shows one shop video: bindViews reads a serialized VideoBean and a shop name from the launching
 * intent, then initVideoPlayer sets up the player view with a cover image, title and URL and
 * starts playback. A single OrientationUtils instance is shared by the player callbacks, the lock
 * listener, back handling and teardown. Rotation and player release wait for onPrepared to set
 * isPrepared. Pause, resume and release go through getCurrentPlayer, which picks the full-window
 * player when one exists and the embedded view otherwise.
 */
package com.lorvabex.eshop;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.lorvabex.Views.LandLayoutVideo;
import com.lorvabex.bean.VideoBean;

public class ShopVideoDetailActivity extends AppCompatActivity implements View.OnClickListener {
    LandLayoutVideo playerView;//播布局
    private boolean isPrepared = false;//初始化
    private VideoBean videoBean;
    private boolean isPaused;//暂停是否
    private String shopName;
    private boolean cacheWithPlay;
    private String defaultVideoUrl="http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f20.mp4";
    private TextView titleLeftButton;//返回按钮
    private OrientationUtils orientationUtils;//横屏切换
    private TextView titleText;//标题
    private GSYVideoOptionBuilder videoOptionBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        // bindViews has to run first, because initVideoPlayer reads videoBean and playerView, and
        // both stay null until bindViews assigns them from the layout and the intent's "VideoBean"
        // extra.
        bindViews();
        initVideoPlayer();

    }

    private void initVideoPlayer() {//加载GSYVideoPlayer开源包
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);//设置imageView裁剪
        // Glide fills the cover image in the background, so the thumbnail passed to the builder
        // below may appear after playback setup has finished.
        Glide.with(this).load(videoBean.getFacePicUrl()).into(imageView);

        hideTitleViews();

        //设置旋转
        orientationUtils = new OrientationUtils(this, playerView);
        // Rotation stays off until onPrepared runs, so the screen cannot turn before that point.
        orientationUtils.setEnable(false);
        //设置播放属性
        videoOptionBuilder = new GSYVideoOptionBuilder()
                .setThumbImageView(imageView).
                        setIsTouchWiget(true).//是否可以操作
                        setRotateViewAuto(false).
                setLockLand(false).
                setShowFullAnimation(false).
                setNeedLockFull(true).
                setSeekRatio(1).
                        setPlayTag("DetailVideoActivity").
                        setUrl(videoBean.getVideoUrl()).
                setCacheWithPlay(cacheWithPlay).
                setVideoTitle(videoBean.getVideoName()).
                setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // From here on, OrientationUtils may follow device rotation.
                        orientationUtils.setEnable(true);
                        // isPrepared controls whether onDestroy and the back button release the
                        // player, and whether onConfigurationChanged forwards rotation to it.
                        isPrepared = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                });
        videoOptionBuilder.build(playerView);

        playerView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Orientation is switched before the full-window player is created, and
                // getCurrentPlayer returns that new player from then on.
                orientationUtils.resolveByClick();
                playerView.startWindowFullscreen(ShopVideoDetailActivity.this, true, true);
            }
        });
        playerView.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    // Locking the player stops rotation, and unlocking turns it back on, even if
                    // onPrepared has not run yet.
                    orientationUtils.setEnable(!lock);
                }
            }
        });
        playerView.startPlayLogic();//开启播放
    }

    private void bindViews() {//绑定ID
        playerView = (LandLayoutVideo) findViewById(R.id.detail_player);
        titleLeftButton = (TextView) findViewById(R.id.title_left_btn);
        titleText=(TextView) findViewById(R.id.title_text_tv);
        titleLeftButton.setOnClickListener(this);
        videoBean = (VideoBean) getIntent().getSerializableExtra("VideoBean");
        shopName=getIntent().getStringExtra("ShopeName");
        titleText.setText(shopName);
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }

        // When backFromWindowFull(this) returns true, the back press stops here and the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // The player is paused before super.onPause, and isPaused then stops
        // onConfigurationChanged from forwarding rotations until onResume clears it.
        getCurrentPlayer().onVideoPause();
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        getCurrentPlayer().onVideoResume();
        super.onResume();
        isPaused = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If playback never reached onPrepared, the player is not released here, and only the
        // orientation listener is dropped.
        if (isPrepared) {
            getCurrentPlayer().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // For example, a rotation that arrives while the activity is paused, or before the first
        // prepare, is not passed to the player and only reaches the activity's default handling.
        if (isPrepared && !isPaused) {
            playerView.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    private GSYVideoPlayer getCurrentPlayer() {
        // While a full-window player is showing, pause, resume and release must reach it rather
        // than the embedded view, or the visible player would keep running.
        if (playerView.getFullWindowPlayer() != null) {
            return playerView.getFullWindowPlayer();
        }
        return playerView;

    }


    private void hideTitleViews() {
        playerView.getTitleTextView().setVisibility(View.GONE);
        playerView.getBackButton().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title back button releases the player and the orientation listener before finish,
        // and onDestroy later runs the same guarded release steps again.
        if (id == R.id.title_left_btn) {
            if (isPrepared) {
                getCurrentPlayer().release();
            }
            if (orientationUtils != null)
                orientationUtils.releaseListener();
            finish();
        }
    }




}
