/*
 * A response wrapper whose body holds one BigDecimal amount, which keeps decimal values exact
 * instead of rounding them the way a double would.
 */
package com.lorvabex.bean;

import java.math.BigDecimal;

public class CardRedPackageResultBean {
	private BodyBean body;

	public BodyBean getBody() {
		return body;
	}

	public static class BodyBean {
		private BigDecimal redPacketPrice;

		public BigDecimal getRedPacketPrice() {
			return redPacketPrice;
		}
	}
}
