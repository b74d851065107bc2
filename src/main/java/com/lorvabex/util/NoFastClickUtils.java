package com.lorvabex.util;

/**
 * lastClickTime is shared by both overloads and every caller in the process.
 */
public class NoFastClickUtils
{
	private static long lastClickTime;
	private static int spaceTime = 500;// 间隔500ms

	/**
	 * Returns true if this call follows the previous one within spaceTime ms.
	 */
	public static boolean isFastClick()
	{
		long currentTime = System.currentTimeMillis();
		boolean flag = false;
		// The first call returns false because lastClickTime starts at 0.
		if ((currentTime - lastClickTime) <= spaceTime)
		{
			flag = true;
		}

		// The time is stored even when returning true. Taps at 0, 400 and 800 ms therefore make
		// the second and third calls true.
		lastClickTime = currentTime;

		return flag;
	}

	/**
	 * Returns true if this call follows the previous one within intervalTime ms.
	 */
	public static boolean isFastClick(long intervalTime)
	{
		long currentTime = System.currentTimeMillis();
		boolean flag = false;
		if ((currentTime - lastClickTime) <= intervalTime)
		{
			flag = true;
		}

		lastClickTime = currentTime;

		return flag;
	}
}
