/*
 * Serializable value object of five String fields describing one user's entry, each with a direct
 * getter and setter and no validation or trimming.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class ProgressVo implements Serializable{

	private String qmsUserPic;
	/**
	 * createTime is stored as an unparsed String, so any ordering or formatting by time has to
	 * happen outside this class.
	 */
	private String createTime;
	private String applyCredentials;
	private String applyUserIns;
	private String qmsUserName;
	public String getQmsUserName() {
		return qmsUserName;
	}
	public void setQmsUserName(String qmsUserName) {
		this.qmsUserName = qmsUserName;
	}
	public String getApplyUserIns() {
		return applyUserIns;
	}
	public void setApplyUserIns(String applyUserIns) {
		this.applyUserIns = applyUserIns;
	}
	public String getApplyCredentials() {
		return applyCredentials;
	}
	public void setApplyCredentials(String applyCredentials) {
		this.applyCredentials = applyCredentials;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getQmsUserPic() {
		return qmsUserPic;
	}
	public void setQmsUserPic(String qmsUserPic) {
		this.qmsUserPic = qmsUserPic;
	}
}
