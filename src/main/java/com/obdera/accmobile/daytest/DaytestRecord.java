/*
 * Plain holder for one daily-practice record, with an answer, a solution and a rate, each a string
 * set through its accessor.
 */
package com.obdera.accmobile.daytest;

/**
 * 
 * 功能：每日一练记录  
 */
public class DaytestRecord {
	private String answer;
	private String solution;
	private String rate;

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

}
