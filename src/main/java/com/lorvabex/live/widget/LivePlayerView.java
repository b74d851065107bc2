/*
 * Inflates view_live_player, binds the video view and the cover image, and creates one
 * TXLivePlayer that renders into the video view for the whole life of the view. The player's
 * events only toggle the cover: the start of playback hides it, and the end of playback or any
 * error shows it again. Callers start and stop playback themselves through getPlayer; this view
 * never starts or stops the player.
 */
package com.lorvabex.live.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.lorvabex.eshop.R;

/**
 * 直播列表里一页的播放器：自带一个渲染到 txVideo 的 TXLivePlayer；开播前和播放结束后盖着默认图
 */
public class LivePlayerView extends FrameLayout {

    @BindView(R.id.tx_video)
    TXCloudVideoView txVideo;
    @BindView(R.id.iv_default)
    ImageView ivDefault;

    private TXLivePlayer player;

    public LivePlayerView(Context context) {
        this(context, null);
    }

    public LivePlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_live_player, this, true);
        // Binding must follow the inflate so txVideo exists before the player is attached to it.
        ButterKnife.bind(this);
        // Made once per view; getPlayer hands out this same instance each time.
        player = new TXLivePlayer(context);
        player.setPlayerView(txVideo);
        player.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                // 2004 开始播放时露出画面；结束（2006）或出错时盖回默认图
                if (event == 2004) {
                    ivDefault.setVisibility(GONE);
                } else if (event == 2006 || event < 0) {
                    ivDefault.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        });
    }

    public TXLivePlayer getPlayer() {
        return player;
    }

    public TXCloudVideoView getTxVideo() {
        return txVideo;
    }
}
