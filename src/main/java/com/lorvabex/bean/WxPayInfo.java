/*
 * Read-only set of seven strings (appid, mch_id, prepay_id, package_str, nonce_str, timestamp,
 * sign). There is no setter or constructor, so only reflective filling sets them, and each getter
 * returns its field unchanged.
 */
package com.lorvabex.bean;

public class WxPayInfo {
	private String appid;
	private String mch_id;
	private String prepay_id;
	private String package_str;
	private String nonce_str;
	private String timestamp;
	private String sign;

	public String getAppid() {
		return appid;
	}

	public String getMch_id() {
		return mch_id;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public String getPackage_str() {
		return package_str;
	}

	public String getNonce_str() {
		return nonce_str;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}
}
