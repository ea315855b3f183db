package com.garvinex.locoso.revise.android.ui.person.credit.model;

import java.util.List;

/**
 * One question of the credit rules with its answer: either plain text or a two-column table.
 */
public class BeanRulesAQ {
	private String question;
	/**
	 * answer and tables are set independently; nothing here keeps only one of them filled.
	 */
	private String answer;
	private List<BeanTable> tables;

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

	public List<BeanTable> getTables() {
		return tables;
	}

	public void setTables(List<BeanTable> tables) {
		this.tables = tables;
	}
}
