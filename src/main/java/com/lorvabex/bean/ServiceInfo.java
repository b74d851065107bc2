/*
 * Read-only pair of a service name and a picture URL.
 */
package com.lorvabex.bean;

public class ServiceInfo {
	private String name;
	private String picUrl;

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}
}
