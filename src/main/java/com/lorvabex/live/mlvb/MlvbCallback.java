/*
 * Callback surface that MlvbEvent forwards live-room events to; a screen implements it to react to
 * anchors, audience, kicks, errors and text messages.
 */
package com.lorvabex.live.mlvb;

import android.os.Bundle;

import com.lorvabex.live.liveroom.roomutil.commondef.AnchorInfo;
import com.lorvabex.live.liveroom.roomutil.commondef.AudienceInfo;

public interface MlvbCallback {
    public void onAnchorEnter(AnchorInfo anchorInfo);

    public void onAnchorExit(AnchorInfo anchorInfo);

    public void onAudienceEnter(AudienceInfo audienceInfo);

    public void onJoinAnchorKicked();

    /**
     * Receives both room errors and room warnings, so only the code tells them apart.
     */
    public void onRoomError(int errCode, String errMsg, Bundle extraInfo);

    public void onRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message);
}
