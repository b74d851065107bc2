/*
 * Holds IM login data; sdkAppID is used for initSDK when IM is not initialised.
 */
package com.lorvabex.live.liveroom.roomutil.commondef;

public class LoginInfo {
	public long sdkAppID;
	public String userName;
	public String userAvatar;
	public String userID;
	public String userSig;
}
