/*
 * Serializable bean of nineteen String fields describing one application. The fields cover the
 * body that applies, the user it concerns, and the project's title, amounts, purpose, story, plan
 * and end time. Every field has a getter and setter that store and return the value unchanged,
 * with no validation, trimming or parsing, so every field is null until set.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class StepVo implements Serializable {

	private String bodyName;//主体名称
	private String itemUsage;//项目用途
	/**
	 * money is held as text, so amounts are neither checked nor compared in this class.
	 */
	private String money;//融资金额
	private String charityType;//救助类型
	private String helpIns;//资助途径对象
	/**
	 * qmsUserTel and bodyTel are free-form Strings, and neither setter checks their format.
	 */
	private String qmsUserTel;//参保人手机号
	private String story;//慈善故事
	private String itemPhoto;//封面照片
	/**
	 * residueIns and helpIns are separate fields, and this class does not derive either one from
	 * the other.
	 */
	private String residueIns;//剩余对象
	private String qmsUserName;//参保人
	private String plan;//救助方案
	/**
	 * endTime is kept as an unparsed String, so its date format and ordering depend entirely on
	 * what the setter receives.
	 */
	private String endTime;//融资到期时间
	private String bodyNo;//主体编号
	/**
	 * userId and qmsUserId are two independent String fields, and setting one does not fill the
	 * other.
	 */
	private String userId;
	private String bodyTel;//主体联系方式
	private String targetGroup;//目标对象
	private String qmsUserPic;//参保人头像
	private String qmsUserId;//参保人id
	private String title;//项目名称

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getBodyName() {
		return bodyName;
	}

	public void setBodyName(String bodyName) {
		this.bodyName = bodyName;
	}

	public String getBodyNo() {
		return bodyNo;
	}

	public void setBodyNo(String bodyNo) {
		this.bodyNo = bodyNo;
	}

	public String getBodyTel() {
		return bodyTel;
	}

	public void setBodyTel(String bodyTel) {
		this.bodyTel = bodyTel;
	}

	public String getCharityType() {
		return charityType;
	}

	public void setCharityType(String charityType) {
		this.charityType = charityType;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getHelpIns() {
		return helpIns;
	}

	public void setHelpIns(String helpIns) {
		this.helpIns = helpIns;
	}

	public String getItemPhoto() {
		return itemPhoto;
	}

	public void setItemPhoto(String itemPhoto) {
		this.itemPhoto = itemPhoto;
	}

	public String getItemUsage() {
		return itemUsage;
	}

	public void setItemUsage(String itemUsage) {
		this.itemUsage = itemUsage;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPlan() {
		return plan;
	}

	public void setPlan(String plan) {
		this.plan = plan;
	}

	public String getQmsUserId() {
		return qmsUserId;
	}

	public void setQmsUserId(String qmsUserId) {
		this.qmsUserId = qmsUserId;
	}

	public String getQmsUserName() {
		return qmsUserName;
	}

	public void setQmsUserName(String qmsUserName) {
		this.qmsUserName = qmsUserName;
	}

	public String getQmsUserTel() {
		return qmsUserTel;
	}

	public void setQmsUserTel(String qmsUserTel) {
		this.qmsUserTel = qmsUserTel;
	}

	public String getResidueIns() {
		return residueIns;
	}

	public void setResidueIns(String residueIns) {
		this.residueIns = residueIns;
	}

	public String getStory() {
		return story;
	}

	public void setStory(String story) {
		this.story = story;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTargetGroup() {
		return targetGroup;
	}

	public void setTargetGroup(String targetGroup) {
		this.targetGroup = targetGroup;
	}

	public String getQmsUserPic() {
		return qmsUserPic;
	}

	public void setQmsUserPic(String qmsUserPic) {
		this.qmsUserPic = qmsUserPic;
	}

}
