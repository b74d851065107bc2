/*
 * Empty type that Gson builds for each room entry in getRoomList; it has no fields.
 */
package com.lorvabex.live.liveroom.roomutil.commondef;

public class RoomInfo {

}
