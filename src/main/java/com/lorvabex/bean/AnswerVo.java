package com.lorvabex.bean;

public class AnswerVo {
	private String qms_tel;

	public String getQms_tel() {
		return qms_tel;
	}

	public void setQms_tel(String qms_tel) {
		this.qms_tel = qms_tel;
	}
}
