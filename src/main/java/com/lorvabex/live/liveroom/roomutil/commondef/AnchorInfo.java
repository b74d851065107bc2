/*
 * Holds a linked user's ID, nickname and avatar from their IM profile.
 */
package com.lorvabex.live.liveroom.roomutil.commondef;

public class AnchorInfo {
	public String userID;
	public String userAvatar;
	public String userName;
}
