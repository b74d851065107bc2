/*
 * Holds an order number and a picture string, both read-only through getters.
 */
package com.lorvabex.bean;

public class OseResouceBean {
	private int order;
	private String pic;

	public int getOrder() {
		return order;
	}

	public String getPic() {
		return pic;
	}
}
