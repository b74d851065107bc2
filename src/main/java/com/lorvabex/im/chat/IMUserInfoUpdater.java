/*
 * Pushes the signed-in user's nickname and avatar URL to the IM SDK's self profile. updateProfile
 * builds one profile object, sets only the values that are non-null and not blank, and submits it
 * asynchronously. The result is only logged, so callers get no success or failure signal.
 * updateNickname and updateAvatar each pass null for the other field.
 */
package com.lorvabex.im.chat;

import com.orhanobut.logger.Logger;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

/**
 * IM 用户信息更新工具类
 */
public class IMUserInfoUpdater {

    /**
     * 更新 IM 用户信息
     * @param nickname 用户昵称（可为 null）
     * @param avatarUrl 用户头像 URL（可为 null）
     */
    public static void updateProfile(String nickname, String avatarUrl) {
        V2TIMUserFullInfo userInfo = new V2TIMUserFullInfo();

        // 设置昵称（非空才更新）
        if (nickname != null && !nickname.trim().isEmpty()) {
            userInfo.setNickname(nickname);
        }

        // 设置头像 URL（非空才更新）
        if (avatarUrl != null && !avatarUrl.trim().isEmpty()) {
            userInfo.setFaceUrl(avatarUrl);
        }

        // The call returns at once, and the callback runs later with the outcome.
        V2TIMManager.getInstance().setSelfInfo(userInfo, new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                Logger.d("修改IM用户信息失败");
            }

            @Override
            public void onSuccess() {
                Logger.d("修改IM用户信息成功");
            }
        });
    }

    /**
     * 仅更新昵称
     * @param nickname 新昵称
     */
    public static void updateNickname(String nickname) {
        updateProfile(nickname, null);
    }

    /**
     * 仅更新头像
     * @param avatarUrl 新头像 URL
     */
    public static void updateAvatar(String avatarUrl) {
        updateProfile(null, avatarUrl);
    }
}
