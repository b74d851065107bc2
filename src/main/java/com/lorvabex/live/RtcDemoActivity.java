/*
 * Joins a live video room on creation and shows the local camera preview, moving it between two
 * video views as remote video appears or disappears. startLive picks the user id, enters the room
 * with liveListener, then starts the preview in the large view. onDestroy leaves the room.
 */
package com.lorvabex.live;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privezo.livelib.auth.UserSigGenerator;
import com.privezo.livelib.util.LiveManager;
import com.privezo.livelib.util.UserIdUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.util.PreferenceUtils;

public class RtcDemoActivity extends BaseActivity {

    @BindView(R.id.tx_video)
    TXCloudVideoView txVideo;
    @BindView(R.id.tx_video_small)
    TXCloudVideoView txVideoSmall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtc_demo);
        ButterKnife.bind(this);
        startLive();
    }

    private void startLive() {
        // When no id is stored, one from UserIdUtil is used instead, so the room is still entered.
        String userId = PreferenceUtils.getPrefString(this, "id", null);
        if(userId==null){
            userId = UserIdUtil.generateUserId();
        }
        // The signature is generated from the same userId passed here, and room events go to
        // liveListener.
        LiveManager.getInstance().enterRoom(userId, 1001,UserSigGenerator.generate(userId),liveListener);
        LiveManager.getInstance().startLocalPreview(txVideo);
    }

    public LiveManager.RoomListener liveListener = new LiveManager.RoomListener() {
        @Override
        public void onUserVideoAvailable(String userID, boolean available) {
            // Returns early when the large view is not bound.
            if (txVideo == null) {
                return;
            }
            // Remote video goes to the large view, the local preview moves to the small one;
            // when remote video is unavailable the local preview returns to the large view
            LiveManager.getInstance().stopLocalPreview();
            LiveManager.getInstance().startRemoteView(userID, available, txVideo);
            LiveManager.getInstance().startLocalPreview(available ? txVideoSmall : txVideo);
        }

        @Override
        public void onUserAudioAvailable(String userID, boolean available) {

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the room session entered in startLive.
        LiveManager.getInstance().exitRoom();
    }

}
