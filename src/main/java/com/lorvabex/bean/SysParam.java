/*
 * Holds one rule or parameter record: a numeric id, a rule number and type as strings, a default
 * value as a double, and the other columns, creation and update data included, typed as Object.
 * Getters and setters pass values through unchanged.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class SysParam implements Serializable {

	/**
	 * The primitive id defaults to 0 when it is not set.
	 */
	private int id;
	private String ruleNo;
	/**
	 * Fields typed as Object keep whatever value was assigned, so a reader must check the runtime
	 * type before casting, and a wrong cast throws ClassCastException.
	 */
	private Object parentRuleNo;
	private String ruleType;
	private Object ruleName;
	private Object startVal;
	private Object endVal;
	/**
	 * Because defValue is a primitive double, it reads 0.0 when never set, so a missing default
	 * looks the same as a real zero.
	 */
	private double defValue;
	private Object secValue;
	private Object status;
	private Object createDate;
	private Object createrId;
	private Object updateDate;
	private Object modifierId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRuleNo() {
		return ruleNo;
	}

	public void setRuleNo(String ruleNo) {
		this.ruleNo = ruleNo;
	}

	public Object getParentRuleNo() {
		return parentRuleNo;
	}

	public void setParentRuleNo(Object parentRuleNo) {
		this.parentRuleNo = parentRuleNo;
	}

	public String getRuleType() {
		return ruleType;
	}

	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}

	public Object getRuleName() {
		return ruleName;
	}

	public void setRuleName(Object ruleName) {
		this.ruleName = ruleName;
	}

	public Object getStartVal() {
		return startVal;
	}

	public void setStartVal(Object startVal) {
		this.startVal = startVal;
	}

	public Object getEndVal() {
		return endVal;
	}

	public void setEndVal(Object endVal) {
		this.endVal = endVal;
	}

	public double getDefValue() {
		return defValue;
	}

	public void setDefValue(double defValue) {
		this.defValue = defValue;
	}

	public Object getSecValue() {
		return secValue;
	}

	public void setSecValue(Object secValue) {
		this.secValue = secValue;
	}

	public Object getStatus() {
		return status;
	}

	public void setStatus(Object status) {
		this.status = status;
	}

	public Object getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Object createDate) {
		this.createDate = createDate;
	}

	public Object getCreaterId() {
		return createrId;
	}

	public void setCreaterId(Object createrId) {
		this.createrId = createrId;
	}

	public Object getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Object updateDate) {
		this.updateDate = updateDate;
	}

	public Object getModifierId() {
		return modifierId;
	}

	public void setModifierId(Object modifierId) {
		this.modifierId = modifierId;
	}

}
