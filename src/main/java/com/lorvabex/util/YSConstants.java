/*
 * Integer codes for three pay channels, plus zero for the unsupported case.
 */
package com.lorvabex.util;

/**
 * 支付渠道常量定义。
 */
public class YSConstants {
	public static final int PAY_CHANNEL_WX = 1902000;
	public static final int PAY_CHANNEL_ALI = 1903000;
	public static final int PAY_CHANNEL_QQ = 1904000;

	public final static int PAY_CHANNEL_UNSUPPORT = 0;
	
}
