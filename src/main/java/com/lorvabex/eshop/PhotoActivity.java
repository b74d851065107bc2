/*
 * Full-screen pager over a list of PhotoInfo items passed in the intent, where each item is an
 * image that may also carry a video. onCreate binds the views, and loadIntentData reads the start
 * "position" and the "list", then calls showPhotos. showPhotos inflates one page per item, picks
 * an adapter, jumps to the start page and starts its video if it has one. When the page changes,
 * onPageSelected maps the pager position back to a list index, stops any playing video and plays
 * the new page's video. The fields videoView, mediaController, playButton, playLayout and
 * seekbarLayout point into the page that playVideo last set up. Every stop nulls videoView and
 * mediaController, and the media callbacks only toggle the progress bar, the play button and the
 * seekbar.
 */
package com.lorvabex.eshop;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.Views.SuperViewPager;
import com.lorvabex.Views.TouchImageView;
import com.lorvabex.adapter.ViewAdapter;
import com.lorvabex.adapter.ViewPagerAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.PhotoInfo;
import com.lorvabex.universalvideoview.UniversalMediaController;
import com.lorvabex.universalvideoview.UniversalVideoView;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, ViewPager.OnPageChangeListener,UniversalVideoView.VideoViewCallback {
    /**
     * One inflated page per photoList entry, in the same order, so a list index also indexes this
     * list.
     */
    private List<View> views = new ArrayList<View>();
    private ViewAdapter viewAdapter;
    private SuperViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private TextView numberText;//图片数量
    private TextView nameText;//图片名称
    /**
     * Start index, parsed from the "position" extra.
     */
    private int currentPosition;//当前选中图片的位置
    private List<PhotoInfo> photoList = new ArrayList<PhotoInfo>();
    private UniversalMediaController mediaController;
    private UniversalVideoView videoView;
    private ImageView playButton;//视频播放按钮
    private String videoPath;//视频地址
    /**
     * List index of the page last selected, after mapping in onPageSelected.
     */
    private int currentIndex = 0;//当前播放的位置
    /**
     * Seekbar of the page last passed to playVideo; showPhotos uses a local variable of the same
     * name for each page.
     */
    private LinearLayout seekbarLayout;//进度条
    private RelativeLayout playLayout;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_photo);
        ActivityTaskManager.putActivity("PhotoActivity", this);
        initViews();
        loadIntentData();
    }

    private void loadIntentData() {
        // The extra must be a decimal string; a missing or non-numeric value makes parseInt throw
        // NumberFormatException.
        currentPosition = Integer.parseInt(getIntent().getStringExtra("position"));
        // Unchecked cast; with a null or empty list no pages are built and the pager gets no
        // adapter.
        photoList = (List<PhotoInfo>) getIntent().getSerializableExtra("list");
        if (photoList != null && photoList.size() > 0) {
            showPhotos();
        }
    }

    public  void  showPhotos(){
        for (int i = 0; i < photoList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
            final TouchImageView mSimpleDraweeView = (TouchImageView) view.findViewById(R.id.mSimpleDraweeView);
            RelativeLayout mRelativeLayout = (RelativeLayout) view.findViewById(R.id.mRelativeLayout);
            LinearLayout seekbarLayout = (LinearLayout)view.findViewById(R.id.mLinearLayout_seekbar);
            // Image-only pages show the zoomable image; video pages hide the seekbar until
            // playVideo shows it.
            if(Utility.isEmpty(photoList.get(i).getVideoPath())){
                mSimpleDraweeView.setVisibility(View.VISIBLE);
            }else{
                seekbarLayout.setVisibility(View.GONE);
            }
            // Tapping the page background stops any playing video, clears the player fields and
            // closes the page with the zoom animation.
            mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoView != null) {
                        playButton.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        videoView.pause();
                        videoView.stopPlayback();
                        videoView = null;
                        mediaController = null;
                    }
                    PhotoActivity.this.finish();
                    PhotoActivity.this.overridePendingTransition(R.anim.zoom_exit, R.anim.zoom_enter);

                }
            });
            ImageUtils.setTouchImageView(photoList.get(i).getImgPath(), mSimpleDraweeView, R.drawable.ic_default_photo);
            // Tapping the image itself closes the page the same way.
            mSimpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoView != null) {
                        playButton.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        videoView.pause();
                        videoView.stopPlayback();
                        videoView = null;
                        mediaController = null;
                    }
                    PhotoActivity.this.finish();
                    PhotoActivity.this.overridePendingTransition(R.anim.zoom_exit, R.anim.zoom_enter);
                }
            });

            views.add(view);
        }
        // A single page uses ViewPagerAdapter; two or more use ViewAdapter, which the inline
        // comment marks as looping, so pager positions can go past the list size.
        if (views.size() == 1) {
            pagerAdapter = new ViewPagerAdapter(views);
            viewPager.setAdapter(pagerAdapter);
        } else {
            viewAdapter = new ViewAdapter(this, views);//ViewPager循环滑动
            viewPager.setAdapter(viewAdapter);
        }
        // The page-change listener is attached after this jump, so the jump does not reach
        // onPageSelected, and the start page's video is started below instead.
        viewPager.setCurrentItem(currentPosition);
        viewPager.setOnPageChangeListener(this);
        // Counter is 1-based: currentPosition 0 with 5 photos shows "1/5".
        numberText.setText((currentPosition + 1) + "/" + photoList.size());//显示当前页位置
        nameText.setText("" + photoList.get(currentPosition).getTitle());//显示当前页图片名
        //显示视频初始化
        if(!Utility.isEmpty(photoList.get(currentPosition).getVideoPath()) && currentPosition < photoList.size()){
            progressBar.setVisibility(View.VISIBLE);
            playVideo(currentPosition);
        }else if(videoView != null){
            playButton.setVisibility(View.GONE);
            playLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            videoView.pause();
            videoView.stopPlayback();
            videoView = null;
            mediaController = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//点击返回按钮关闭本页面
        // Back stops and clears the video before finishing with the zoom animation; the key event
        // is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoView != null) {
                playButton.setVisibility(View.GONE);
                playLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                videoView.pause();
                videoView.stopPlayback();
                videoView = null;
                mediaController = null;
            }
            PhotoActivity.this.finish();
            PhotoActivity.this.overridePendingTransition(R.anim.zoom_exit, R.anim.zoom_enter);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 播放视频
     * @param position
     */
    public void playVideo(int position){
        // position must be a list index from 0 to size-1, not a raw looped pager position. This
        // method looks up the player views inside that page and keeps them in fields so the
        // callbacks and later stops act on the same page.
        progressBar.setVisibility(View.VISIBLE);
        TouchImageView mTouchImageView = (TouchImageView) views.get(position).findViewById(R.id.mSimpleDraweeView);
        seekbarLayout = (LinearLayout)views.get(position).findViewById(R.id.mLinearLayout_seekbar);
        ImageView mImageView = (ImageView)views.get(position).findViewById(R.id.mImageView);
        videoView = (UniversalVideoView) views.get(position).findViewById(R.id.mUniversalVideoView);
        mediaController = (UniversalMediaController) views.get(position).findViewById(R.id.media_controller);
        playButton = (ImageView) views.get(position).findViewById(R.id.img_player);
        playLayout = (RelativeLayout)views.get(position).findViewById(R.id.mRelativeLayoutPlay);
        // Hides the controller's own back button.
        mediaController.backButton.setVisibility(View.GONE);//隐藏返回按钮
        playLayout.setVisibility(View.VISIBLE);
        mediaController.setVisibility(View.VISIBLE);
        seekbarLayout.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        // Hides the zoomable image; mImageView on the same page shows the item's image behind the
        // player.
        mTouchImageView.setVisibility(View.GONE);
        ImageUtils.setImageUrl(photoList.get(position).getImgPath(),mImageView,R.drawable.ic_default_photo);
        videoView.setFitXY(true);//视频铺满屏幕
        videoView.setMediaController(mediaController);
        String videoPath = photoList.get(position).getVideoPath();
        // The path is set only when non-empty, but start is still called below.
        if(!Utility.isEmpty(videoPath)){
            videoView.setVideoPath(this,videoPath);
        }
        videoView.setOnCompletionListener(this);
        videoView.setVideoViewCallback(this);//界面回调
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is made visible by onCompletion with the end icon; pressing it shows
                // the controls again and restarts playback through pause and then start.
                playButton.setVisibility(View.GONE);
                mediaController.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                seekbarLayout.setVisibility(View.VISIBLE);
                videoView.pause();//暂停播放
                videoView.start();//播放/重播
            }
        });
        videoView.start();//开始播放
        mediaController.show();
    }

    private void initViews() {
        viewPager = (SuperViewPager) findViewById(R.id.mViewPager);
        nameText = (TextView) findViewById(R.id.text_name);
        numberText = (TextView) findViewById(R.id.text_number);
        progressBar = (ProgressBar)findViewById(R.id.mProgressBar);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // count is how many full list lengths the pager position covers. With 5 items and position
        // 12, count is 2, newPosition is 12 - 10 = 2, and the counter reads "3/5".
        int count = position / photoList.size();
        if (count == 0) {
            numberText.setText((position + 1) + "/" + photoList.size());
            nameText.setText("" + photoList.get(position).getTitle());
            videoPath = photoList.get(position).getVideoPath();//获取视频地址
            currentIndex = position;
        } else {
            int newPosition = position - photoList.size() * count;
            numberText.setText((newPosition + 1) + "/" + photoList.size());
            nameText.setText("" + photoList.get(newPosition).getTitle());
            videoPath = photoList.get(newPosition).getVideoPath();//获取视频地址
            currentIndex = newPosition;
        }
        /**
         * 播放视频
         */
        //释放之前播放视频
        if (videoView != null) {
            playButton.setVisibility(View.GONE);
            playLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            videoView.pause();
            videoView.stopPlayback();
            videoView = null;
            mediaController = null;
        }
        // Only items with a video path start playback; image items leave the progress bar hidden.
        if (!Utility.isEmpty(videoPath)) {
            progressBar.setVisibility(View.VISIBLE);
            playVideo(currentIndex);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // videoView is null once playback has been stopped by a page change or by closing the
        // page.
        if(videoView!=null){
            videoView.pause();
            videoView.setVisibility(View.VISIBLE);
            mediaController.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            // Shows the end icon; the click listener set in playVideo restarts playback from it.
            playButton.setImageResource(R.mipmap.icon_end);
            seekbarLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {

    }

    @Override
    public void onPause(MediaPlayer mp) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onStart(MediaPlayer mp) {
        playButton.setVisibility(View.GONE);
        // After 500 ms the seekbar is hidden, unless the player has been cleared by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(videoView != null && playButton != null){
                    seekbarLayout.setVisibility(View.GONE);
                }
            }
        },500);

    }

    @Override
    public void onBufferingStart(MediaPlayer mp) {
        // Shows the spinner while buffering, if it is not already visible; onBufferingEnd hides it
        // again.
        if(progressBar.getVisibility() != View.VISIBLE){
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBufferingEnd(MediaPlayer mp) {
        progressBar.setVisibility(View.GONE);
    }
}
