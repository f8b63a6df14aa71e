/*
 * Pairs a Question with its position index and the total count, with no check that index lies
 * within total.
 */
package com.renvinix.yaodongli.framework.entity;

public class QuestionProgress {

    private int index;
    private int total;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    private Question question;
}
