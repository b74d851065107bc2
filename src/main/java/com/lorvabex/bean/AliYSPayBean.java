/*
 * Holds a payment's pay info, channel, trade number and out_trade_no through setters only; the
 * class has no getters.
 */
package com.lorvabex.bean;

public class AliYSPayBean {
	private String pay_info;
	private String channel;
	private String trade_no;
	private String out_trade_no;

	public void setPay_info(String pay_info) {
		this.pay_info = pay_info;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}
}
