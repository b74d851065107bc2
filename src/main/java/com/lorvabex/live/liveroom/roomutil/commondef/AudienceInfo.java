/*
 * Holds an audience member's ID, nickname and avatar from IM sender info.
 */
package com.lorvabex.live.liveroom.roomutil.commondef;

public class AudienceInfo {
	public String userName;
	public String userID;
	public String userAvatar;
}
