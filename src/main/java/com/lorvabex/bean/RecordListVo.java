/*
 * Read-only money record with amount, withheld tax, mode, bank name, status and received amount as
 * strings, plus create and update times as long values.
 */
package com.lorvabex.bean;

public class RecordListVo {
	private String money;
	private String withholdingTaxMoney;
	private String withdrawalMode;
	private String bankName;
	private String status;
	/**
	 * A primitive long, so a missing value reads 0. This class does not fix its unit.
	 */
	private long createDate;
	private long updateDate;
	private String withdrawGetMoney;

	public String getMoney() {
		return money;
	}

	public String getWithholdingTaxMoney() {
		return withholdingTaxMoney;
	}

	public String getWithdrawalMode() {
		return withdrawalMode;
	}

	public String getBankName() {
		return bankName;
	}

	public String getStatus() {
		return status;
	}

	public long getCreateDate() {
		return createDate;
	}

	public long getUpdateDate() {
		return updateDate;
	}

	public String getWithdrawGetMoney() {
		return withdrawGetMoney;
	}
}
