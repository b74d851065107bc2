package com.lorvabex.live.liveroom;

/**
 * 主播创建房间过程中的各步结果，由 MLVBLiveRoom.createRoom 依次回调
 */
public interface CustomListener {
    /**
     * 房间创建成功（推流中，IM 群已建好）
     */
    void onCreateRoomSuccess(String roomId, String pushUrl);

    /**
     * IM 群（房间消息）创建成功
     */
    void onCreateIMRoomSuccess(String roomId, String pushUrl);

    /**
     * 推流开始
     */
    void onPushSuccess(String pushUrl);
}
