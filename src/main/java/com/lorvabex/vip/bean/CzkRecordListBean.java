/*
 * Response holder for a list of transaction records, each keeping title, amount, time, number,
 * description and balance as strings.
 */
package com.lorvabex.vip.bean;

import java.io.Serializable;
import java.util.List;

public class CzkRecordListBean {
	private List<BodyBean> body;

	public List<BodyBean> getBody() {
		return body;
	}

	/**
	 * Only the record is Serializable, so a single record can go through Java serialization, such
	 * as StringUtils.cloneTo, while the wrapper cannot.
	 */
	public static class BodyBean implements Serializable {
		private String title;
		private String remark;
		private String transactionAmout;
		private String createTime;
		private String transactionNo;
		private String paymenDesc;
		private String balance;

		public String getTitle() {
			return title;
		}

		public String getRemark() {
			return remark;
		}

		public String getTransactionAmout() {
			return transactionAmout;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getTransactionNo() {
			return transactionNo;
		}

		public String getPaymenDesc() {
			return paymenDesc;
		}

		public String getBalance() {
			return balance;
		}
	}
}
