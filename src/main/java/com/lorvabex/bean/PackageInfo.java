/*
 * Carries one integer package type, which reads 0 when unset.
 */
package com.lorvabex.bean;

public class PackageInfo {
	private int packageType;

	public int getPackageType() {
		return packageType;
	}
}
