/*
 * Stores ten string values, one for each upper-case operation name (such as ADD, PAYMENT, DELETE
 * and NOTIFYBTN), each with its own getter and setter and no logic between them.
 */
package com.lorvabex.bean;

import java.io.Serializable;

/**
 * Under JavaBeans naming, an accessor such as getMAKESTATE gives a property that stays all upper
 * case, because names whose first two letters are capitals are not decapitalized. Renaming a field
 * or its accessors changes the key that reflection-based tools see.
 */
public class OperateMapVo implements Serializable{
	private String MAKESTATE;
	private String ADD; 
	private String REFUNDITEMPROCESS;
	private String PAYMENT;
	private String REPAYMENT;
	private String SYSPROCESS;
	private String NOTIFYSCAN;
	private String COMMENT;
	private String DELETE;
	private String NOTIFYBTN;
	public String getMAKESTATE() {
		return MAKESTATE;
	}
	/**
	 * The parameter names are lower case and the fields upper case, so each setter writes the
	 * field of the matching name.
	 */
	public void setMAKESTATE(String makestate) {
		this.MAKESTATE = makestate;
	}
	public String getADD() {
		return ADD;
	}
	public void setADD(String add) {
		this.ADD = add;
	}
	public String getREFUNDITEMPROCESS() {
		return REFUNDITEMPROCESS;
	}
	public void setREFUNDITEMPROCESS(String refunditemprocess) {
		this.REFUNDITEMPROCESS = refunditemprocess;
	}
	public String getPAYMENT() {
		return PAYMENT;
	}
	public void setPAYMENT(String payment) {
		this.PAYMENT = payment;
	}
	public String getREPAYMENT() {
		return REPAYMENT;
	}
	public void setREPAYMENT(String repayment) {
		this.REPAYMENT = repayment;
	}
	public String getSYSPROCESS() {
		return SYSPROCESS;
	}
	public void setSYSPROCESS(String sysprocess) {
		this.SYSPROCESS = sysprocess;
	}
	public String getNOTIFYSCAN() {
		return NOTIFYSCAN;
	}
	public void setNOTIFYSCAN(String notifyscan) {
		this.NOTIFYSCAN = notifyscan;
	}
	public String getCOMMENT() {
		return COMMENT;
	}
	public void setCOMMENT(String comment) {
		this.COMMENT = comment;
	}
	public String getDELETE() {
		return DELETE;
	}
	public void setDELETE(String delete) {
		this.DELETE = delete;
	}
	public String getNOTIFYBTN() {
		return NOTIFYBTN;
	}
	public void setNOTIFYBTN(String notifybtn) {
		this.NOTIFYBTN = notifybtn;
	}
	
	
}
