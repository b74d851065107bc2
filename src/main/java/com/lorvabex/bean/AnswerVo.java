/*
 * Question and answer strings plus a qms_tel string, each with a getter and a setter.
 */
package com.lorvabex.bean;

public class AnswerVo {
	private String question;
	private String answer;
	private String qms_tel;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getQms_tel() {
		return qms_tel;
	}

	public void setQms_tel(String qms_tel) {
		this.qms_tel = qms_tel;
	}
}
