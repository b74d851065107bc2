/*
 * Callback that takes one boolean, NetIsOnLine, giving the connectivity state.
 */
package com.lorvabex.interfaces;

public interface NetConnectedListener {

	void isConnected(boolean NetIsOnLine);

}
