/*
 * A mutable record of bank details: bankOpen, account number, bank name, owner and id, each with a
 * getter and a setter. targetName has only a setter, so nothing in this class reads it back.
 */
package com.lorvabex.bean;

public class CashRecord {
	private String bankOpen;
	private String bankNo;
	private String bankName;
	private String targetName;
	private String bankOwner;
	private String bankId;

	public String getBankOpen() {
		return bankOpen;
	}

	public void setBankOpen(String bankOpen) {
		this.bankOpen = bankOpen;
	}

	public String getBankNo() {
		return bankNo;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getBankOwner() {
		return bankOwner;
	}

	public void setBankOwner(String bankOwner) {
		this.bankOwner = bankOwner;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}
}
