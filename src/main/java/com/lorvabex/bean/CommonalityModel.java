/*
 * Carries a status code, an error description and an error code as Strings. Callers may set all
 * three after construction.
 */
package com.lorvabex.bean;

public class CommonalityModel {
	private String statusCode;
	private String errorDesc;
	private String errorCode;

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
