package com.ixnono.entity;

/**
 * A row of a doctor's consultation record: the question, and whether a section starts at it.
 */
public class QuestionRecordBySortEntity {
	private QuestionsRecordEntity question;
	private boolean firtsort;

	public QuestionsRecordEntity getQuestion() {
		return question;
	}

	public void setQuestion(QuestionsRecordEntity question) {
		this.question = question;
	}

	public boolean getFirtsort() {
		return firtsort;
	}

	public void setFirtsort(boolean firtsort) {
		this.firtsort = firtsort;
	}
}
