package com.zenvalor.live.model;

/**
 * One question of the help page; the page groups them by category.
 */
public class FaqModel {
    private String category;
    private String question;
    private String answer;

    public String getCategory() {
        return category;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
